/*
 * Tracking payload carrying user ID, identity, last login time and channel source.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorUserInfo extends BaseSensorsModel {
    public String userId; // 用户ID
    public String identity;// 身份
    public String lastestLoginDate; // 上次登录时间
    public String marketName;//渠道来源
}
