/*
 * Reply whose result is a list of tag beans, with the inherited status fields.
 */
package com.calvolio.andr.corelib.entity.response;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;

import java.util.List;

/**
 * 描述：Tag 标签相关的请求
 */
public class WDTagListResponse extends WDBaseBeanJava {

    public List<WDTagBean> result;

}
