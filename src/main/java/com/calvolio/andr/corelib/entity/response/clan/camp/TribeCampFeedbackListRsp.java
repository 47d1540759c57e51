/*
 * Describes the camp feedback list response: a page of feedback items, each with report text and
 * image, the reporting user and the operating user, plus paging flags.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 游学反馈列表
 */

public class TribeCampFeedbackListRsp extends WDBaseBeanJava {

    public ResultBean result;

    /**
     * Shared shape for both reportUserInfo and optUserInfo, so one view can render either user.
     */
    public class SimpleUserBean implements Serializable {
        public int userId;
        public String userNickName;
        public String userAvatar;
        public WDIdentify sex;
    }

    public class FeedBackItemsBean implements Serializable {
        public String id;
        public String campId;
        /**
         * A single String, so one image per feedback item.
         */
        public String reportImg;
        public String reportText;
        public String reportUserId;
        public SimpleUserBean reportUserInfo;
        public String createdAt;

        /**
         * An int, while reportUserId is a String, so comparing reporter and operator ids needs a
         * conversion.
         */
        public int optUserId;
        public SimpleUserBean optUserInfo; // 操作人信息
        public String contactEmail;
        public String contactMobile;
    }

    /**
     * Standard page summary: items plus totalItemsCount, lastPage and empty for paging decisions.
     */
    public class ResultBean {
        public List<FeedBackItemsBean> items;
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
    }
}
