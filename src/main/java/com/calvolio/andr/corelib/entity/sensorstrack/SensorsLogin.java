/*
 * Login tracking payload; it does not extend the page-field base class.
 */
package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorsLogin {
    public String channelStr;
    public String from;  //触发登录页面
}
