/*
 * Clan members grouped by role: each result entry names a role by id, name and default key and
 * lists its members as TribeMemberRsp.MemberInfo.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;

import java.util.List;

/**
 * 描述：部落角色对应成员列表
 */
public class TribeMemberByRoleResponse extends WDBaseBeanJava {

    public List<TribeMemberListByRole> result;

    public class TribeMemberListByRole {
        public String roleId;
        public String roleName;
        /**
         * Same field name as defaultKey on ClanRoleInfo and MemberClanInfo.
         */
        public String defaultKey;
        public List<TribeMemberRsp.MemberInfo> members;
    }

}
