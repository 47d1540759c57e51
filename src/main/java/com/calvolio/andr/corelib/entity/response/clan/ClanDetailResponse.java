/*
 * Clan detail reply pairing a clan summary from ClanIndexResponse with one page of member entries.
 * MemberClanInfo is static and Serializable, so it can be built without an outer instance;
 * ClanMemberDetailResponse uses it as its whole result. It links to ClanIndexResponse.MemberInfo
 * for the profile and to ClanRoleListResponse.ClanRoleInfo for the role.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 社群详情
 */
public class ClanDetailResponse extends WDBaseBeanJava {

    public ClanDetail result;

    public class ClanDetail {
        public ClanIndexResponse.ClanSimpleInfo clan;
        public ClanMemberList nativeMembers;
    }

    /**
     * Same paging shape of lastPage, totalItemsCount and items as the other list replies in this
     * package.
     */
    public class ClanMemberList {
        public boolean lastPage;
        public int totalItemsCount;
        public List<MemberClanInfo> items;
    }

    public static class MemberClanInfo implements Serializable {
        public boolean creator;
        /**
         * tags holds the member's badges; its gcp is a string, like userGcp in the creation check.
         */
        public ClanUserTag tags;
        public int totalCount;
        public String clanId;
        public String roleId;
        public ClanIndexResponse.MemberInfo brief;
        public String nickName;
        public int coursePublishNum;
        public String defaultKey;        // clanRole
        public String roleName;          // clanRole
        public boolean selected;         // tag_select
        public ClanRoleListResponse.ClanRoleInfo role; // tribe_member_by_role
        public int memberDays;//在该社群生活了几天，0表示少于一天，注册时间是创建时间计算
    }

    // tag
    public class ClanUserTag implements Serializable {
        public boolean creator;          //创建者
        public String serviceLevel;      //服务等级 Gold,Silver,Bronze
        public boolean serviceProvider;  //授课老师
        public boolean nativeSpeaker;    //native

        public String gcp;
    }
}
