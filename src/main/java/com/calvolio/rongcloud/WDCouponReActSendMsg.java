/*
 * Declares a stored, unread-counted message type whose payload is handled entirely by
 * WDRCMsgContent's JSON body.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Coupon handed out on activity; content is WDMsgContentCouponInfo JSON for the coupon dialog.
 */
@MessageTag(value = "WDCouponReActSendMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDCouponReActSendMsg extends WDRCMsgContent {

    /**
     * Decodes a received body. Since no other constructor or obtain() exists, the app never
     * composes this type itself.
     */
    public WDCouponReActSendMsg(byte[] data) {
        super(data);
    }

    /**
     * Reads one byte array from the parcel and hands it to the decoding constructor.
     */
    public static final Parcelable.Creator<WDCouponReActSendMsg> CREATOR = new Parcelable.Creator<WDCouponReActSendMsg>() {
        @Override
        public WDCouponReActSendMsg createFromParcel(Parcel source) {
            return new WDCouponReActSendMsg(source.createByteArray());
        }

        @Override
        public WDCouponReActSendMsg[] newArray(int size) {
            return new WDCouponReActSendMsg[size];
        }
    };
}
