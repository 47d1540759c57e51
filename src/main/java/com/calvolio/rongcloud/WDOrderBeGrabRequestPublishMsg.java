/*
 * Declares a message type that is stored but not counted as unread. Its body is the common
 * content, extra, type and user JSON read by WDRCMsgContent.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * An order request was taken by another provider; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderBeGrabRequestPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderBeGrabRequestPublishMsg extends WDRCMsgContent {

    /**
     * Decodes received bytes. There is no obtain(), so this type is receive-only. Content is null
     * whenever the body is not JSON.
     */
    public WDOrderBeGrabRequestPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Reads the byte array from the parcel and decodes it like a freshly received body.
     */
    public static final Parcelable.Creator<WDOrderBeGrabRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderBeGrabRequestPublishMsg>() {
        @Override
        public WDOrderBeGrabRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderBeGrabRequestPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderBeGrabRequestPublishMsg[] newArray(int size) {
            return new WDOrderBeGrabRequestPublishMsg[size];
        }
    };
}
