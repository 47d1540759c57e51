/*
 * Plain holder of a business type, an order id and an invitation code.
 */
package com.calvolio.andr.corelib.entity.appself;

public class OpenInstallBean {

    public String bizType;
    public String orderId;
    public String invitationCode;//课程邀请码
}
