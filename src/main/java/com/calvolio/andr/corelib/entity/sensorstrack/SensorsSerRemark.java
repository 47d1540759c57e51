/*
 * Rating payload: a target ID, a star rating kept as a string, and a channel string.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsSerRemark {
    public String targetId; // 服务人员id
    public String stars; // 评价星级
    public String channelStr;
}
