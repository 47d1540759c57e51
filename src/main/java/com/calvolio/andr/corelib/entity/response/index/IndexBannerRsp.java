/*
 * Wraps a list of home-page banner entries. HomePageBannerBean has the same fields as
 * IndexRsp.HomePageBannerBean but is a distinct type, so neither can be assigned to the other.
 */
package com.calvolio.andr.corelib.entity.response.index;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class IndexBannerRsp extends WDBaseBeanJava {

    public List<HomePageBannerBean> result;

    public static class HomePageBannerBean {
        public int type;
        public String cover;
        public String url;
        public int sortNo;
        public String resourceType; //资源类型
        public String resourceId; //资源 ID
        public String resourceCreatorId; //资源创建人ID
        public String referenceCourseId; //所属的课程 ID
    }
}
