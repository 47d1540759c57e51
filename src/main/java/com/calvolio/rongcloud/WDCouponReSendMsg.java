/*
 * Declares a stored, unread-counted message type that carries only the shared content, extra, type
 * and user fields.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Coupon handed out again; content is WDMsgContentCouponInfo JSON for the coupon dialog.
 */
@MessageTag(value = "WDCouponReSendMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDCouponReSendMsg extends WDRCMsgContent {

    /**
     * Parses received bytes. Non-JSON input leaves all fields null instead of failing.
     */
    public WDCouponReSendMsg(byte[] data) {
        super(data);
    }

    /**
     * Parcel unmarshalling feeds the stored byte array back through the JSON constructor.
     */
    public static final Parcelable.Creator<WDCouponReSendMsg> CREATOR = new Parcelable.Creator<WDCouponReSendMsg>() {
        @Override
        public WDCouponReSendMsg createFromParcel(Parcel source) {
            return new WDCouponReSendMsg(source.createByteArray());
        }

        @Override
        public WDCouponReSendMsg[] newArray(int size) {
            return new WDCouponReSendMsg[size];
        }
    };
}
