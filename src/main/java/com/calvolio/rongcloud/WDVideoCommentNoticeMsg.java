/*
 * Declares a stored, unread-counted message type with no fields beyond the shared content, extra,
 * type and user.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Social notice: a comment on the user's video.
 */
@MessageTag(value = "WDVideoCommentNoticeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDVideoCommentNoticeMsg extends WDRCMsgContent {

    /**
     * The only way to build this type. Bytes that fail to parse leave every field null.
     */
    public WDVideoCommentNoticeMsg(byte[] data) {
        super(data);
    }

    /**
     * Reads the parcelled bytes and decodes them exactly as a received body.
     */
    public static final Parcelable.Creator<WDVideoCommentNoticeMsg> CREATOR = new Parcelable.Creator<WDVideoCommentNoticeMsg>() {
        @Override
        public WDVideoCommentNoticeMsg createFromParcel(Parcel source) {
            return new WDVideoCommentNoticeMsg(source.createByteArray());
        }

        @Override
        public WDVideoCommentNoticeMsg[] newArray(int size) {
            return new WDVideoCommentNoticeMsg[size];
        }
    };
}
