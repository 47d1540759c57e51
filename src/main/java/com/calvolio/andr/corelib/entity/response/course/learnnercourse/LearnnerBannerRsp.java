/*
 * Holds a list of banner entries; each one pairs a course id with cover, url and sortNo values,
 * all kept as strings.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/***
 * 轮播图
 */

public class LearnnerBannerRsp extends WDBaseBeanJava {

    public List<BannerInfo> result;

    public class BannerInfo {
        public String courseId;
        public String cover;
        public String url;
        public String sortNo;
    }
}
