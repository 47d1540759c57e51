/*
 * Declares a stored, unread-counted message type for service chat. Outgoing messages are made with
 * obtain(content) followed by the setters, and incoming ones are parsed by the byte[] constructor.
 * Both paths share WDRCMsgContent's JSON encoding, so a sent message decodes back to the same
 * content, extra and type.
 */
package com.calvolio.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * Chat message inside a service session; type tells text from image (WD_SERVICECHATMSG_*), extra carries WDMsgExtraInfo JSON.
 */
@MessageTag(value = "WDMyServiceChatMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WDMyServiceChatMessage extends WDRCMsgContent {

    /**
     * Private so that callers cannot skip obtain().
     */
    private WDMyServiceChatMessage() {
    }

    /**
     * Fills content only. Callers must set type before sending if the receiver tells text from
     * image by it, because a null type is omitted from the encoded JSON.
     */
    public static WDMyServiceChatMessage obtain(String content) {
        WDMyServiceChatMessage message = new WDMyServiceChatMessage();
        message.setContent(content);
        return message;
    }

    /**
     * Parses received bytes. A body that is not JSON gives null content, extra and type.
     */
    public WDMyServiceChatMessage(byte[] data) {
        super(data);
    }

    /**
     * Recreates the message from the parcelled byte array through the JSON constructor.
     */
    public static final Parcelable.Creator<WDMyServiceChatMessage> CREATOR = new Parcelable.Creator<WDMyServiceChatMessage>() {
        @Override
        public WDMyServiceChatMessage createFromParcel(Parcel source) {
            return new WDMyServiceChatMessage(source.createByteArray());
        }

        @Override
        public WDMyServiceChatMessage[] newArray(int size) {
            return new WDMyServiceChatMessage[size];
        }
    };
}
