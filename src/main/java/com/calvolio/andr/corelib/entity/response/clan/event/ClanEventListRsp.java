/*
 * Describes the clan event list response and defines ClanEventDetail, which the create and detail
 * responses also return as their result. Each event carries manager, location, display text and
 * paired text and stamp times for the event and its join window. Members reach avatars through
 * three nested holders. ClanEventDetail and its helpers are inner, Serializable classes, so each
 * instance is tied to an enclosing ClanEventListRsp.
 */
package com.calvolio.andr.corelib.entity.response.clan.event;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表信息
 */

public class ClanEventListRsp extends WDBaseBeanJava {

    public ClanEventListInfo result;

    /**
     * No empty flag here, unlike other page results; rely on lastPage and totalItemsCount.
     */
    public class ClanEventListInfo {
        public List<ClanEventDetail> items;
        public int totalItemsCount;
        public boolean lastPage;
    }

    public class ClanEventDetail implements Serializable{
        public String id;
        public String tribeId;
        public String creator;
        /**
         * An int, while creator is a String, so the two ids cannot be compared directly.
         */
        public int managerId;
        public String managerMobile;
        public ManagerInfo managerInfo;
        /**
         * Stored as doubles, unlike the String lat and lon on posts.
         */
        public double lon;
        public double lat;
        public String title;
        public String description;
        public String cover;
        public String sponsor;
        public String createdAt;
        public String updatedAt;
        public String address;
        /**
         * Event and join times come both as text and as long stamps; use the stamps for ordering
         * or countdowns.
         */
        public long startTimeStamp;
        public long endTimeStamp;
        public long createdAtStamp;
        public long updatedAtStamp;
        public String joinStartTime;
        public String joinEndTime;
        public String startTime;
        public String endTime;
        public long joinStartTimeStamp;
        public long joinEndTimeStamp;
        /**
         * Status codes are ints with no mapping in this class.
         */
        public int processStatus;
        public int joinStatus;
        public int joinNum;
        /**
         * An int, not a boolean, so code tests its value rather than truth.
         */
        public int isManager;
        /**
         * Each entry reaches an avatar only via memberInfos[i].userBriefViewVTO.userAvatar; any
         * null link in that chain stops the lookup.
         */
        public List<MemberInfos> memberInfos;
    }

    /**
     * Carries only the manager's nickname.
     */
    public class ManagerInfo implements Serializable {
        public String userNickName;
    }

    public class MemberInfos implements Serializable {
        public UserBriefViewVTO userBriefViewVTO;
    }

    public class UserBriefViewVTO implements Serializable {
        public String userAvatar;
    }
}
