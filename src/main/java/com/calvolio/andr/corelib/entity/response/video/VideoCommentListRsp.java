/*
 * Holds one page of video comments in plain public-field holders with no logic. result carries the
 * page's items, a total count and a last-page flag. Each comment links to its parent and root
 * comments by id, to the publisher's profile and to a StatisticsBean of counters.
 */
package com.calvolio.andr.corelib.entity.response.video;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

import java.util.List;

public class VideoCommentListRsp extends WDBaseBeanJava {

    public VideoCommentList result;

    /**
     * These nested classes are non-static, so each instance needs an enclosing
     * VideoCommentListRsp. Nothing here guards items against null.
     */
    public class VideoCommentList {
        public List<VideoCommentInfo> items;
        public int totalItemsCount;
        public boolean lastPage;
    }

    public class VideoCommentInfo {
        public String id;
        public String contentItems;
        public String parentCommentPublisher;
        public String videoCourseId;
        public String content;
        public long createdAtStamp;
        public boolean status;
        public boolean root;
        public String parentCommentId;
        public String rootCommentId;
        public String publisher;
        public String path;
        public UserDetailResponse.UserDetailInfo publisherView;
        public StatisticsBean statistics;
        // add
        public boolean isLikeing;   // 是否正在点赞
        public boolean userPraised; // 点赞字段
        public boolean isPlaying;   // 正在播放
    }

    public class StatisticsBean {
        public String id;
        public int praiseNum;
        public int commentNum;
        public int shareNum;
        public int collectNum;
        public int heatNum;
        public String lastCommentUserId;
        public UserDetailResponse.UserDetailInfo lastCommentUserView;
    }

}
