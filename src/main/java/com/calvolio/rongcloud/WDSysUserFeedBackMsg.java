/*
 * Defines the reply to user feedback as a RongCloud message type that is persisted and counted as
 * unread. The raw payload goes to WDRCMsgContent, and CREATOR recreates it from a parcel's byte
 * array.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * System notice answering the user's feedback; saved as a system message ("SYSFeedBack2C").
 */
@MessageTag(value = "WDSysUserFeedBackMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDSysUserFeedBackMsg extends WDRCMsgContent {

    public WDSysUserFeedBackMsg(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<WDSysUserFeedBackMsg> CREATOR = new Parcelable.Creator<WDSysUserFeedBackMsg>() {
        @Override
        public WDSysUserFeedBackMsg createFromParcel(Parcel source) {
            // Uses the same byte constructor as an incoming message, so both paths decode alike.
            return new WDSysUserFeedBackMsg(source.createByteArray());
        }

        @Override
        public WDSysUserFeedBackMsg[] newArray(int size) {
            return new WDSysUserFeedBackMsg[size];
        }
    };
}
