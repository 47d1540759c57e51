// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (RongCloud is not served by
// Maven Central): one conversation the RongIMClient stand-in keeps, with its latest message and
// unread count.
package io.rong.imlib.model;

public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private int latestMessageId;
    private long sentTime;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The content of the newest stored message; null once the conversation has none. */
    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The stand-in offers no pinning, so no conversation is on top. */
    public boolean isTop() {
        return false;
    }

    /**
     * RongCloud's ConversationType also has DISCUSSION, SYSTEM and CUSTOMER_SERVICE among others,
     * each with an int value; this stub has only three plain constants.
     */
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
