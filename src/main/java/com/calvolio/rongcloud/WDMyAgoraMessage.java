/*
 * Declares a message type the client stores but does not count as unread, because ISCOUNTED is
 * absent. It can be composed locally through obtain() and decoded from received bytes through the
 * byte[] constructor.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Call signal between the two sides of a service (type names the signal, extra the order id).
 */
@MessageTag(value = "WDMyAgoraMessage", flag = MessageTag.ISPERSISTED)
public class WDMyAgoraMessage extends WDRCMsgContent {

    /**
     * Kept private so that local creation goes through obtain().
     */
    private WDMyAgoraMessage() {
    }

    /**
     * Sets only content. Type and extra stay null until setType and setExtra are called, and
     * encode() leaves null fields out of the JSON.
     */
    public static WDMyAgoraMessage obtain(String content) {
        WDMyAgoraMessage message = new WDMyAgoraMessage();
        message.setContent(content);
        return message;
    }

    /**
     * Decoding path for received or parcelled bytes. Non-JSON bytes leave every field null.
     */
    public WDMyAgoraMessage(byte[] data) {
        super(data);
    }

    /**
     * Rebuilds from the parcel's byte array by way of the decoding constructor.
     */
    public static final Parcelable.Creator<WDMyAgoraMessage> CREATOR = new Parcelable.Creator<WDMyAgoraMessage>() {
        @Override
        public WDMyAgoraMessage createFromParcel(Parcel source) {
            return new WDMyAgoraMessage(source.createByteArray());
        }

        @Override
        public WDMyAgoraMessage[] newArray(int size) {
            return new WDMyAgoraMessage[size];
        }
    };
}
