/*
 * Response beans for a paged list of evaluations: result holds empty and last-page flags, a total
 * count and items. Each item has the rater's brief profile, a star rating, text and audio comments
 * and keyword tags.
 */
package com.calvolio.andr.corelib.entity.response.user;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 评价信息
 */
public class UserEvaluateRsp extends WDBaseBeanJava {
    public EvaluateBean result;

    public class EvaluateBean {
        public boolean empty;
        public int totalItemsCount;
        public List<EvaluateItemBean> items;
        public boolean lastPage;
    }

    public class EvaluateItemBean {
        public UsersBriefBean usersBrief;
        public String audioInfo;
        public int serviceStars;//评价星级
        public int id;
        public String createdAt;
        public String audioComment;
        public String comment;
        public int fromUserId;
        /**
         * Playback flag kept beside the server fields; it is false for every item until set.
         */
        public boolean isPlaying;//是否正在播放
        public List<WDIdentify> serviceKeyWordsList;//标签

    }

    public class UsersBriefBean {
        public String userNickName;
        public int userId;
        public String userAvatar;
    }
}
