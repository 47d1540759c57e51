/*
 * Event object pairing a free-form data string with a type string. DELETE_EXPIRED_COUPON is the
 * one type defined here.
 */
package com.calvolio.andr.corelib.external.otto.eventbusdata;

/**
 * Description:信息数据封装
 */

public class CouponInfoData {

    public static final String DELETE_EXPIRED_COUPON = "delete_expired_coupon";

    public CouponInfoData() {
    }

    /**
     * Takes data first and then type.
     */
    public CouponInfoData(String data, String type) {
        this.data = data;
        this.type = type;
    }

    public String type;

    public String data;
}
