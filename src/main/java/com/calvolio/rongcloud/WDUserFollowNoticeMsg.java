/*
 * Declares a stored, unread-counted message type whose body is entirely the common WDRCMsgContent
 * JSON.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Social notice: someone followed the user.
 */
@MessageTag(value = "WDUserFollowNoticeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDUserFollowNoticeMsg extends WDRCMsgContent {

    /**
     * Decodes received bytes. Content, extra and type are null when the body is not JSON.
     */
    public WDUserFollowNoticeMsg(byte[] data) {
        super(data);
    }

    /**
     * Recreates the message from the parcel's byte array through the byte[] constructor.
     */
    public static final Parcelable.Creator<WDUserFollowNoticeMsg> CREATOR = new Parcelable.Creator<WDUserFollowNoticeMsg>() {
        @Override
        public WDUserFollowNoticeMsg createFromParcel(Parcel source) {
            return new WDUserFollowNoticeMsg(source.createByteArray());
        }

        @Override
        public WDUserFollowNoticeMsg[] newArray(int size) {
            return new WDUserFollowNoticeMsg[size];
        }
    };
}
