/*
 * Mutable bean of extra message data: translation text, order id, sender name and avatar, image
 * thumbnail, conversation type, service level, message id and send state. Each private field is
 * reached only through its own getter and setter, which store and return the value unchanged with
 * no checks.
 */
package com.calvolio.rongcloud.entity;

public class WDMsgExtraInfo {
    private String trans;
    private String orderId;
    private String name;
    private String avatar;
    private String imageThumbUri;
    /**
     * Read and written through getMyConversationType and setMyConversationType, not through
     * accessors named after the field.
     */
    private String conversationType;

    private String serviceLevel;

    /**
     * camp is the only constant, and conversationType itself stays a plain String.
     */
    public enum MSG_CONVERSATIONTYPE_ENUM {
        camp
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImageThumbUri() {
        return imageThumbUri;
    }

    public void setImageThumbUri(String imageThumbUri) {
        this.imageThumbUri = imageThumbUri;
    }

    /**
     * Unset int fields such as this one default to 0, while unset String fields default to null.
     */
    private int messageId;//消息id

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    private int msgState;//消息发送状态
    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getMyConversationType() {
        return conversationType;
    }

    public void setMyConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
