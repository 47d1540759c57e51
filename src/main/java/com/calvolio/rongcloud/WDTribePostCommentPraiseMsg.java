/*
 * Declares a stored, unread-counted message type that reuses WDRCMsgContent's content, extra, type
 * and user body without changes.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Social notice: a tribe post comment was praised.
 */
@MessageTag(value = "WDTribePostCommentPraiseMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDTribePostCommentPraiseMsg extends WDRCMsgContent {

    /**
     * This constructor, the only one, decodes received bytes. A non-JSON body leaves all fields
     * null.
     */
    public WDTribePostCommentPraiseMsg(byte[] data) {
        super(data);
    }

    /**
     * Rebuilds from the parcelled byte array through the same decoding path.
     */
    public static final Parcelable.Creator<WDTribePostCommentPraiseMsg> CREATOR = new Parcelable.Creator<WDTribePostCommentPraiseMsg>() {
        @Override
        public WDTribePostCommentPraiseMsg createFromParcel(Parcel source) {
            return new WDTribePostCommentPraiseMsg(source.createByteArray());
        }

        @Override
        public WDTribePostCommentPraiseMsg[] newArray(int size) {
            return new WDTribePostCommentPraiseMsg[size];
        }
    };
}
