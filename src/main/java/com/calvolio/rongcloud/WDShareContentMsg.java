/*
 * Defines a resource shared in a chat as a RongCloud message type, kept and counted as unread. The
 * payload is decoded by WDRCMsgContent, and CREATOR restores it from a parcel's byte array.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Shared resource in a chat; content is WDMsgContentShareInfo JSON, type the share type.
 */
@MessageTag(value = "WDShareContentMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDShareContentMsg extends WDRCMsgContent {

    public WDShareContentMsg(byte[] data) {
        // Decoding of the raw message bytes is left to WDRCMsgContent.
        super(data);
    }

    public static final Parcelable.Creator<WDShareContentMsg> CREATOR = new Parcelable.Creator<WDShareContentMsg>() {
        @Override
        public WDShareContentMsg createFromParcel(Parcel source) {
            return new WDShareContentMsg(source.createByteArray());
        }

        @Override
        public WDShareContentMsg[] newArray(int size) {
            return new WDShareContentMsg[size];
        }
    };
}
