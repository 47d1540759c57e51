/*
 * Declares a message type that is stored without being counted as unread, using WDRCMsgContent's
 * body unchanged.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * An order request was rejected; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderRejectRequestPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderRejectRequestPublishMsg extends WDRCMsgContent {

    /**
     * Receive-only decoding: the app has no other way to create this type. Non-JSON bytes leave
     * all fields null.
     */
    public WDOrderRejectRequestPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Parcel unmarshalling reuses the byte[] constructor, so both paths parse identically.
     */
    public static final Parcelable.Creator<WDOrderRejectRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderRejectRequestPublishMsg>() {
        @Override
        public WDOrderRejectRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderRejectRequestPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderRejectRequestPublishMsg[] newArray(int size) {
            return new WDOrderRejectRequestPublishMsg[size];
        }
    };
}
