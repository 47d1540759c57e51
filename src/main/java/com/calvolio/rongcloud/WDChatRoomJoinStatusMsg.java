/*
 * Registers a RongCloud message type that the client stores and counts as unread. It adds nothing
 * of its own, so its whole body is the content, extra, type and user fields that WDRCMsgContent
 * decodes.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Result of a request to join a tribe chat.
 */
@MessageTag(value = "WDChatRoomJoinStatusMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDChatRoomJoinStatusMsg extends WDRCMsgContent {

    /**
     * The only constructor takes encoded bytes. A body that is not a JSON object leaves every
     * field null and does not throw.
     */
    public WDChatRoomJoinStatusMsg(byte[] data) {
        super(data);
    }

    /**
     * Rebuilds a message from a parcel by reading one byte array and parsing it through the same
     * JSON constructor.
     */
    public static final Parcelable.Creator<WDChatRoomJoinStatusMsg> CREATOR = new Parcelable.Creator<WDChatRoomJoinStatusMsg>() {
        @Override
        public WDChatRoomJoinStatusMsg createFromParcel(Parcel source) {
            return new WDChatRoomJoinStatusMsg(source.createByteArray());
        }

        @Override
        public WDChatRoomJoinStatusMsg[] newArray(int size) {
            return new WDChatRoomJoinStatusMsg[size];
        }
    };
}
