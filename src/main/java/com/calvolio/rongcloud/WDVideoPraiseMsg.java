/*
 * Declares a stored, unread-counted message type that reuses the common JSON body unchanged.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Social notice: the user's video was praised.
 */
@MessageTag(value = "WDVideoPraiseMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDVideoPraiseMsg extends WDRCMsgContent {

    /**
     * Parses received bytes. A non-JSON body leaves all fields null.
     */
    public WDVideoPraiseMsg(byte[] data) {
        super(data);
    }

    /**
     * Unmarshals through the decoding constructor from one byte array.
     */
    public static final Parcelable.Creator<WDVideoPraiseMsg> CREATOR = new Parcelable.Creator<WDVideoPraiseMsg>() {
        @Override
        public WDVideoPraiseMsg createFromParcel(Parcel source) {
            return new WDVideoPraiseMsg(source.createByteArray());
        }

        @Override
        public WDVideoPraiseMsg[] newArray(int size) {
            return new WDVideoPraiseMsg[size];
        }
    };
}
