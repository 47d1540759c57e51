/*
 * Reply after saving a clan role, returning the role and clan ids plus a hint flag with its
 * description text.
 */
package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @Description: 部落角色保存
 */
public class ClanRoleSaveResponse extends WDBaseBeanJava {

    public ClanRoleSave result;

    public class ClanRoleSave {

        /*
        {
            "roleId": "角色ID",
            "clanId": "部落ID",
            "hint": "是否需要通知服务器",
            "hintDesc": "通知服务器的描述"
        }*/

        public boolean hint;
        /**
         * Pairs with the boolean hint above; in ClanRoleAssign, hint is the text and needHint the
         * flag.
         */
        public String hintDesc;
        public String clanId;
        public String roleId;
    }
}
