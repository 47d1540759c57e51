/*
 * Defines the turned-down application notice as a RongCloud message type. Its tag makes it stored
 * and counted as unread. The raw bytes go to WDRCMsgContent, and CREATOR rebuilds the message from
 * a parcel.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * System notice that the user's application to serve was turned down ("ServerApplyForFailed").
 */
@MessageTag(value = "WDServerApplyFailMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDServerApplyFailMsg extends WDRCMsgContent {

    public WDServerApplyFailMsg(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<WDServerApplyFailMsg> CREATOR = new Parcelable.Creator<WDServerApplyFailMsg>() {
        @Override
        public WDServerApplyFailMsg createFromParcel(Parcel source) {
            // Takes a byte array from the parcel and passes it through the same constructor as a
            // received message.
            return new WDServerApplyFailMsg(source.createByteArray());
        }

        @Override
        public WDServerApplyFailMsg[] newArray(int size) {
            return new WDServerApplyFailMsg[size];
        }
    };
}
