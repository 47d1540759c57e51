/*
 * Declares a stored, unread-counted message type that reuses the common content, extra, type and
 * user JSON body without adding fields.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Coupon handed out on first activity; content is WDMsgContentCouponInfo JSON for the coupon dialog.
 */
@MessageTag(value = "WDCouponReActFistSendMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDCouponReActFistSendMsg extends WDRCMsgContent {

    /**
     * Only encoded bytes can create this type. Unparseable input yields an instance whose content
     * is null, so the coupon dialog's reader must expect null.
     */
    public WDCouponReActFistSendMsg(byte[] data) {
        super(data);
    }

    /**
     * Recreates the message from the byte array stored in the parcel, through the byte[]
     * constructor.
     */
    public static final Parcelable.Creator<WDCouponReActFistSendMsg> CREATOR = new Parcelable.Creator<WDCouponReActFistSendMsg>() {
        @Override
        public WDCouponReActFistSendMsg createFromParcel(Parcel source) {
            return new WDCouponReActFistSendMsg(source.createByteArray());
        }

        @Override
        public WDCouponReActFistSendMsg[] newArray(int size) {
            return new WDCouponReActFistSendMsg[size];
        }
    };
}
