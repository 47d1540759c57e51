/*
 * Declares a stored, unread-counted message type carrying only the shared JSON fields that
 * WDRCMsgContent reads and writes.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Social notice: a comment was published on the user's tribe post.
 */
@MessageTag(value = "WDTribePostCommentPublish2CMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDTribePostCommentPublish2CMsg extends WDRCMsgContent {

    /**
     * Receive-only: instances come solely from encoded bytes, and malformed input yields null
     * fields instead of an exception.
     */
    public WDTribePostCommentPublish2CMsg(byte[] data) {
        super(data);
    }

    /**
     * Parcel unmarshalling feeds the byte array back into the decoding constructor.
     */
    public static final Parcelable.Creator<WDTribePostCommentPublish2CMsg> CREATOR = new Parcelable.Creator<WDTribePostCommentPublish2CMsg>() {
        @Override
        public WDTribePostCommentPublish2CMsg createFromParcel(Parcel source) {
            return new WDTribePostCommentPublish2CMsg(source.createByteArray());
        }

        @Override
        public WDTribePostCommentPublish2CMsg[] newArray(int size) {
            return new WDTribePostCommentPublish2CMsg[size];
        }
    };
}
