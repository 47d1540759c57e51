/*
 * Describes the clan post comment list response: a page of comments carrying threading ids, raw
 * content items, publisher view, post statistics and the viewer's actions, plus per-item like and
 * playback flags. Statistics and user action reuse the beans in ClanPostListRes.
 */
package com.calvolio.andr.corelib.entity.response.clan.post;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanDetailResponse;

import java.util.List;

/**
 * 部落帖子评论列表
 */

public class ClanPostCommentListRsp extends WDBaseBeanJava {

    public ClanPostCommentListInfo result;

    public static class ClanPostCommentListInfo {
        public List<ClanPostCommentItemInfo> items;
        public int totalItemsCount;
        public boolean lastPage;
    }

    public static class ClanPostCommentItemInfo {
        public String id;
        public String clanId;
        public String postId;
        /**
         * Threading comes from path, root, rootCommentId and parentCommentId together; a reply
         * points to both its thread root and its direct parent.
         */
        public String path;
        public boolean root;
        public String rootCommentId;
        public String content;
        /**
         * A String holding array text, so it must be parsed before its items are used.
         */
        public String contentItems; // [{type: 'PICTURE', duration: 200, resource: 图片地址}]
        public boolean status;
        public String publisher;
        public ClanDetailResponse.MemberClanInfo publisherView;
        public String parentCommentId;
        public String parentCommentPublisher;
        public long createdAtStamp;
        public ClanPostListRes.StatisticsBean statistics;
        public ClanPostListRes.UserActionBean userAction;
        /**
         * Both start false on every new item.
         */
        public boolean isLikeing = false;
        public boolean isPlaying = false;
    }
}
