/*
 * Declares a message type that is stored but left out of the unread count, carrying only the
 * shared JSON fields.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * An order request was cancelled; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderCancelRequestPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderCancelRequestPublishMsg extends WDRCMsgContent {

    /**
     * The sole constructor parses received bytes. Bad JSON leaves content null, which anything
     * parsing the order out of it has to handle.
     */
    public WDOrderCancelRequestPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Rebuilds from the parcelled byte array through the JSON constructor.
     */
    public static final Parcelable.Creator<WDOrderCancelRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderCancelRequestPublishMsg>() {
        @Override
        public WDOrderCancelRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderCancelRequestPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderCancelRequestPublishMsg[] newArray(int size) {
            return new WDOrderCancelRequestPublishMsg[size];
        }
    };
}
