/*
 * Declares a stored, unread-counted message type with no fields beyond those WDRCMsgContent reads
 * and writes.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Coupon notice; content is WDMsgContentCouponInfo JSON for the coupon dialog.
 */
@MessageTag(value = "WDCouponNoticeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDCouponNoticeMsg extends WDRCMsgContent {

    /**
     * This type can only be built from received bytes, because this is its only constructor. Bytes
     * that are not JSON give null content.
     */
    public WDCouponNoticeMsg(byte[] data) {
        super(data);
    }

    /**
     * Parcel round trip: the byte array read here is parsed exactly like a body from the network.
     */
    public static final Parcelable.Creator<WDCouponNoticeMsg> CREATOR = new Parcelable.Creator<WDCouponNoticeMsg>() {
        @Override
        public WDCouponNoticeMsg createFromParcel(Parcel source) {
            return new WDCouponNoticeMsg(source.createByteArray());
        }

        @Override
        public WDCouponNoticeMsg[] newArray(int size) {
            return new WDCouponNoticeMsg[size];
        }
    };
}
