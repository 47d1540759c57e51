/*
 * Live-session message holding an order id, a join time and a type, with one type constant
 * defined.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * Agora直播
 */

public class LiveAgoraSendInfo {

    public static final String SERVICE_JOIN_JOINTIME = "SERVICE_JOIN_JOINTIME";//学习者进入，服务同步进入

    public String orderId;
    public long joinTime;
    public String type;
}
