/*
 * Defines the accepted application notice as a RongCloud message type, stored and counted as
 * unread. Its bytes are handed to WDRCMsgContent, and its Parcelable creator restores it from a
 * byte array.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * System notice that the user's application to serve was accepted ("ServerApplyForSuccessed").
 */
@MessageTag(value = "WDServerApplySuccMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDServerApplySuccMsg extends WDRCMsgContent {

    public WDServerApplySuccMsg(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<WDServerApplySuccMsg> CREATOR = new Parcelable.Creator<WDServerApplySuccMsg>() {
        @Override
        public WDServerApplySuccMsg createFromParcel(Parcel source) {
            // Rebuilding from the parcel's byte array uses the byte constructor, so decoding stays
            // in WDRCMsgContent.
            return new WDServerApplySuccMsg(source.createByteArray());
        }

        @Override
        public WDServerApplySuccMsg[] newArray(int size) {
            return new WDServerApplySuccMsg[size];
        }
    };
}
