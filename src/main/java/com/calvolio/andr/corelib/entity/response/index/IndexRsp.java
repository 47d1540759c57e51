/*
 * Models the home-page index payload. IndexBean gathers banner and activity lists, single guide
 * banners and feature switches. It also holds one recommendation page each for subscribed courses,
 * groups, video courses and quality services, and takes those page types from their own response
 * classes.
 */
package com.calvolio.andr.corelib.entity.response.index;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;
import com.calvolio.andr.corelib.entity.response.course.learnnercourse.LearnnerCourseListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;

import java.util.List;

public class IndexRsp extends WDBaseBeanJava {

    public IndexBean result;

    public class IndexBean {
        public List<HomePageBannerBean> banners;
        public List<HomePageBannerBean> activity;
        /**
         * A primitive boolean, like videoCourseEnable, so it reads false unless something sets it.
         */
        public boolean hqProvderGuideEnable;
        public HomePageBannerBean newbieGuide;
        public HomePageBannerBean serverGuide;
        public boolean videoCourseEnable;
        public LearnnerCourseListRsp.CourseListInfo courseRecommendPage; //订阅推荐
        public ClanIndexResponse.ClanListInfo clanRecommendPage; //小组推荐
        public VideoListRsp.VideoListBean videoCourseRecommendPage; //视频课程推荐
        public QualityServerRsp.QualityServerInfo serveRecommendPage; //精品服务推荐
    }

    /**
     * Duplicates IndexBannerRsp.HomePageBannerBean, so a change to one type's fields does not
     * reach the other.
     */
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
