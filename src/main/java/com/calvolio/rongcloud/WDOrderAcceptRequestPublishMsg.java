/*
 * Declares a message type that is stored but, lacking ISCOUNTED, is not counted as unread. It is
 * built only from received bytes.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * An order request was accepted; content is the order as WDMsgContentOrderInfo JSON.
 */
@MessageTag(value = "WDOrderAcceptRequestPublishMsg", flag = MessageTag.ISPERSISTED)
public class WDOrderAcceptRequestPublishMsg extends WDRCMsgContent {

    /**
     * Only the encoded-bytes constructor exists, so the app reads this type but never builds it.
     * Unparseable bytes give null content rather than an exception.
     */
    public WDOrderAcceptRequestPublishMsg(byte[] data) {
        super(data);
    }

    /**
     * Parcel unmarshalling goes through the same byte[] constructor as network input.
     */
    public static final Parcelable.Creator<WDOrderAcceptRequestPublishMsg> CREATOR = new Parcelable.Creator<WDOrderAcceptRequestPublishMsg>() {
        @Override
        public WDOrderAcceptRequestPublishMsg createFromParcel(Parcel source) {
            return new WDOrderAcceptRequestPublishMsg(source.createByteArray());
        }

        @Override
        public WDOrderAcceptRequestPublishMsg[] newArray(int size) {
            return new WDOrderAcceptRequestPublishMsg[size];
        }
    };
}
