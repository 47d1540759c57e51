/*
 * Describes the clan post list response and defines the post item, statistics, user action and
 * clan beans that detail, comment and share responses reuse. Each post carries content, publisher
 * view, location text, statistics and the viewer's actions. Its isLikeing and isCollecteing flags
 * start false on every new item. All nested classes are inner, so each needs an enclosing
 * ClanPostListRes.
 */
package com.calvolio.andr.corelib.entity.response.clan.post;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanDetailResponse;

import java.io.Serializable;
import java.util.List;

public class ClanPostListRes extends WDBaseBeanJava {

    public ClanPostListInfo result;

    /**
     * No empty flag; rely on lastPage and totalItemsCount for paging.
     */
    public class ClanPostListInfo {
        public List<ClanPostListItemBean> items;
        public int totalItemsCount;
        public boolean lastPage;
    }

    /**
     * Also used by ClanPostDetailResp and ClanPostShareDataRsp, so changes here reach those
     * responses too.
     */
    public class ClanPostListItemBean implements Serializable {
        public String id;
        public String title;
        public String tribeId;
        public String publisher;
        public boolean top;
        public boolean quality;
        public String content;
        /**
         * A String like the comment's contentItems, so it needs parsing before use.
         */
        public String contentItems;
        public long createdAtStamp;
        public StatisticsBean statistics;
        public ClanDetailResponse.MemberClanInfo publisherView;
        public UserActionBean userAction;
        public ClanPostClan tribe;
        public String location;
        /**
         * Stored as Strings, unlike the double lat and lon on events.
         */
        public String locationLat;
        public String locationLon;
        public boolean status; //表明当前贴子是否是收藏数据 true = 是 false = 不是
        public boolean isLikeing = false; //点赞状态
        public boolean isCollecteing = false; //收藏状态
    }

    /**
     * All counters are ints; lastCommentUserId and lastCommentUserView describe the latest
     * commenter.
     */
    public class StatisticsBean implements Serializable {
        public String id;
        public int praiseNum;
        public int commentNum;
        public int collectNum;
        public int shareNum;
        public int heatNum;
        public String lastCommentUserId;
        public ClanDetailResponse.MemberClanInfo lastCommentUserView;
    }

    /**
     * userCollected and userPraised reflect the viewer.
     */
    public class UserActionBean implements Serializable {
        public boolean userCollected;
        public boolean userPraised;
    }

    public class ClanPostClan implements Serializable {
        public String id;
        public String name;
        public String cover;
    }
}
