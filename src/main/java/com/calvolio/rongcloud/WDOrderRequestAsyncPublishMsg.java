/*
 * Declares a message type that is stored but not counted as unread. All of its parsing is
 * inherited from WDRCMsgContent.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A new asynchronous order request (buType 3) for providers; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderRequestAsyncPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderRequestAsyncPublishMsg extends WDRCMsgContent {

    /**
     * Parses the received body. With no obtain() or no-arg constructor, instances exist only from
     * decoded bytes, and a malformed body gives null content.
     */
    public WDOrderRequestAsyncPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Recreates the message from the parcel's byte array through the decoding constructor.
     */
    public static final Parcelable.Creator<WDOrderRequestAsyncPublishMsg> CREATOR = new Parcelable.Creator<WDOrderRequestAsyncPublishMsg>() {
        @Override
        public WDOrderRequestAsyncPublishMsg createFromParcel(Parcel source) {
            return new WDOrderRequestAsyncPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderRequestAsyncPublishMsg[] newArray(int size) {
            return new WDOrderRequestAsyncPublishMsg[size];
        }
    };
}
