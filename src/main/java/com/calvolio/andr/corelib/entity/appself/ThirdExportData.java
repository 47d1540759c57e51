package com.calvolio.andr.corelib.entity.appself;

/**
 * 第三方登录获取的属性
 */

public class ThirdExportData {
    /**
     * This can be null if the platform returned no UnionID.
     */
    public String unionid;//要功能正常使用，请至少获得一个应用的 UnionID
}
