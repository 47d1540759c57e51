/*
 * Describes the camp appraisal response: result says whether the user may appraise, gives a paged
 * list of appraisals and star-count statistics for the camp.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 游学评论
 */

public class TribeCampEvaRsp extends WDBaseBeanJava {

    public ResultBean result;

    public class CampAppraiseStatisticsBean {
        /**
         * The average arrives as a String while every count is an int, so it is shown as given
         * rather than recomputed.
         */
        public String appraiseAverage;
        public int appraiseCount;
        /**
         * Five per-star buckets sit beside appraiseCount; nothing here ties their sum to that
         * total.
         */
        public int oneStarCount;
        public int twoStarCount;
        public int threeStarCount;
        public int fourStarCount;
        public int fiveStarCount;
    }

    public class AppraiseUserInfoBean {
        public String userId;
        public String userAvatar;
        public String userNickName;
        public WDIdentify sex;
    }

    public class ItemsBean {
        public String campId;
        public String appraiseUserId;
        public int star;
        public String appraiseText;
        public AppraiseUserInfoBean appraiseUserInfo;
        public String createdAt;
        /**
         * Stored on each item, so each appraisal keeps its own expanded state while the list is
         * reused.
         */
        public boolean commentExpend; //是否展开评论

    }

    public class AppraisesBean {
        public boolean empty;
        public boolean lastPage;
        public List<ItemsBean> items;
        public int totalItemsCount;
    }

    public class ResultBean {
        public boolean canAppraise; //是否可以评论
        /**
         * Separate from appraises.totalItemsCount; the code keeps both and does not reconcile
         * them.
         */
        public int campAppraiseItemsCount;
        public String campId;
        public AppraisesBean appraises;
        public CampAppraiseStatisticsBean campAppraiseStatistics;
    }
}
