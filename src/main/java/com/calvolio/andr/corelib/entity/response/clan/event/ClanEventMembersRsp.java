/*
 * Describes the clan event member list response: a page of member records, each tying an activity
 * id and user id to role, join and sign states and a brief user view.
 */
package com.calvolio.andr.corelib.entity.response.clan.event;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

import java.util.List;

/**
 * 活动成员列表
 */

public class ClanEventMembersRsp extends WDBaseBeanJava {

    public ResultBean result;

    public class ResultBean {
        public int totalItemsCount;
        public boolean lastPage;
        public List<ClanEventMembersInfo> items;
    }

    public class ClanEventMembersInfo {
        public String activityId;
        public String userId;
        public String role;
        /**
         * Reuses ClanIndexResponse.MemberInfo, so the user view matches the clan index member
         * shape.
         */
        public ClanIndexResponse.MemberInfo userBriefViewVTO;
        /**
         * A String here, while ClanEventDetail.joinStatus is an int, so the two cannot be compared
         * without conversion.
         */
        public String joinStatus;
        public int signStatus;
        public String createdAt;
        public String updatedAt;
    }
}
