/*
 * Wraps renewal details with the order id and a message type string.
 */
package com.calvolio.andr.corelib.entity.appself;

public class RenewalSendInfo {
    public String orderId;
    public RenewalInfo content;
    public String type;
}
