package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @ClassName TribeUserPermissiontRsp
 * @Description 判断部落类型用户是否可建
 */

public class TribeUserPermissiontRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "createdNum": 0,
     * "hasPermission": true
     * }
     * }
     */

    public TribeUserPermission result;

    /**
     * hasPermission is false when the user is not a teacher.
     */
    public class TribeUserPermission {
        public boolean hasPermission; //不是教师-false
        /**
         * canCreateNum does not appear in the sample JSON; it keeps 0 when the key is absent.
         */
        public int canCreateNum ; // 能创建个数
        public int createdNum; //已创建个数
    }
}
