/*
 * Declares a message type that is stored and not counted as unread. Its payload is the shared
 * content, extra, type and user JSON.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A new order request (buType 1 or 2) for providers; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderRequestPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderRequestPublishMsg extends WDRCMsgContent {

    /**
     * Only received bytes create this type. If they are not JSON, content stays null instead of an
     * exception being thrown.
     */
    public WDOrderRequestPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Reads the stored byte array back and decodes it through the same constructor.
     */
    public static final Parcelable.Creator<WDOrderRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderRequestPublishMsg>() {
        @Override
        public WDOrderRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderRequestPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderRequestPublishMsg[] newArray(int size) {
            return new WDOrderRequestPublishMsg[size];
        }
    };
}
