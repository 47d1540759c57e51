/*
 * Response bean whose result is a flat list of WDIdentify entries, with no paging fields.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 标签搜索
 */
public class LearnnerTagsRsp extends WDBaseBeanJava {
    public List<WDIdentify> result;
}
