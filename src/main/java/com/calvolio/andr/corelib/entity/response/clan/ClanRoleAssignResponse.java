package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @Description: 用户分配角色
 */
public class ClanRoleAssignResponse extends WDBaseBeanJava {

    public ClanRoleAssign result;

    public class ClanRoleAssign {
        /**
         * Show hint only when needHint is true.
         */
        public boolean needHint;//是否需要弹出提示
        public String hint;
        public String clanId;
        /**
         * Final role after assignment; it can differ from the one that was asked for.
         */
        public String roleId;//分配的角色ID
        /*
        clan_role_assign_expert: EXPERT
        clan_role_assign_recommend : RECOMMEND
            default key              name
            "CREATOR"  " 创建者"
            "EXPERT" " 专家"
            "LEADER" " 负责人"
            "MEMBER" " 成员"
            "BETA" " 体验用户"
        {
            "needHint": "是否需要弹出提示",
            "hint": "提示信息",
            "clanId": "部落id",
            "roleId": "用户最后角色id"
        }
        */
    }
}
