package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 部落角色管理列表
 */
public class ClanRoleListResponse extends WDBaseBeanJava {

    public List<ClanRoleInfo> result;

    public class ClanRoleInfo implements Serializable {
        /**
         * sort is a string, so compare it as a number only after parsing.
         */
        public String sort;
        public String name;
        public String campId;
        public boolean adjustable;
        public String roleId;
        /**
         * defaultKey values come from the list in ClanRoleAssign, such as CREATOR or MEMBER.
         */
        public String defaultKey;
        public String defaultName;
        public List<WDTagBean> privileges;
        /**
         * deletable and adjustable decide what the editor may offer.
         */
        public boolean choose;
        public boolean deletable;
        /*
        {sort: "排序"，name: "角色名"，campId: "部落ID"，clan_role: "角色Role"
            {
                deletable: "是否可删除角色",
                choose: "已选用角色",
                adjustable: "是否可调整",
                roleId: "角色ID",
                defaultKey: "默认角色Role",
                defaultName: "默认角色名"
            }privileges: "权限级别",
        }*/
    }
}
