/*
 * Exposes the fields a chat row needs by reading them from the wrapped Message on every call.
 * Nothing is copied, so any later change to the Message shows up through these getters.
 */
package com.calvolio.rongcloud.entity;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * One row of the chat screen, read from an IM message. The received status is the message's own
 * object, so marking a voice message listened here marks the message too.
 */
public class WDRCChatMsgInfo {
    /**
     * Never reassigned after construction. A null Message makes every getter throw.
     */
    private Message message;

    public WDRCChatMsgInfo(Message message) {
        this.message = message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    /**
     * Returns the Message's own status object, so changing its flags changes the Message itself.
     */
    public Message.ReceivedStatus getReceivedStatus() {
        return message.getReceivedStatus();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    /**
     * Returns whichever MessageContent subclass the message holds. Callers tell text, image, voice
     * or custom content apart by its type.
     */
    public MessageContent getContent() {
        return message.getContent();
    }
}
