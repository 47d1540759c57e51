/*
 * Declares a control message that is stored without adding to the unread count. It can be composed
 * through obtain() plus the setters, or decoded from bytes. Its fields and their JSON keys all
 * come from WDRCMsgContent, so sender and receiver agree on the format without code in this class.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Service session control message, e.g. renewal or end (type names it, extra the order id).
 */
@MessageTag(value = "WDMyServiceExtensionMessage", flag = MessageTag.ISPERSISTED)
public class WDMyServiceExtensionMessage extends WDRCMsgContent {

    /**
     * Private, so local instances come only from obtain().
     */
    private WDMyServiceExtensionMessage() {
    }

    /**
     * Sets content alone. Extra and type must be set separately, because a null field is dropped
     * from the encoded body and reads back as null.
     */
    public static WDMyServiceExtensionMessage obtain(String content) {
        WDMyServiceExtensionMessage message = new WDMyServiceExtensionMessage();
        message.setContent(content);
        return message;
    }

    /**
     * Decoding constructor for received or parcelled bytes. Non-JSON input leaves every field
     * null.
     */
    public WDMyServiceExtensionMessage(byte[] data) {
        super(data);
    }

    /**
     * Unmarshals from the parcel's byte array through the decoding constructor.
     */
    public static final Parcelable.Creator<WDMyServiceExtensionMessage> CREATOR = new Parcelable.Creator<WDMyServiceExtensionMessage>() {
        @Override
        public WDMyServiceExtensionMessage createFromParcel(Parcel source) {
            return new WDMyServiceExtensionMessage(source.createByteArray());
        }

        @Override
        public WDMyServiceExtensionMessage[] newArray(int size) {
            return new WDMyServiceExtensionMessage[size];
        }
    };
}
