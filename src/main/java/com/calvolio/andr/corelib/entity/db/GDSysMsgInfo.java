/*
 * A plain mutable record for one system message: owner and target ids, sender and receiver, three
 * timestamps, content and extra text, a read flag, two separate type strings and a clan id. It
 * only stores values through getters, setters and two constructors; nothing is checked or
 * computed.
 */
package com.calvolio.andr.corelib.entity.db;

public class GDSysMsgInfo {

    /**
     * Boxed so a record can exist without an id (null); every other numeric field is a primitive
     * that defaults to 0.
     */
    private Long id;
    private String targetId;
    private String loginUserId;
    private String sender;
    private String receiver;
    /**
     * sendTime, receiveTime and systemTime are independent longs; nothing here keeps them ordered
     * or relates one to another.
     */
    private long sendTime;
    private long receiveTime;
    private long systemTime;
    private String msgContent;
    private String msgExtra;
    /**
     * megType and messageType are two distinct fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String megType;
    private boolean isRead;
    private String messageType;
    private String clanId;


    public String getClanId() {
        return this.clanId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Named getIsRead rather than isRead, following the field name literally.
     */
    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMegType() {
        return this.megType;
    }

    public void setMegType(String megType) {
        this.megType = megType;
    }

    public String getMsgExtra() {
        return this.msgExtra;
    }

    public void setMsgExtra(String msgExtra) {
        this.msgExtra = msgExtra;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Assigns all fourteen arguments by position. Many neighbors share a type (String or long), so
     * swapping, for example, sendTime and receiveTime compiles silently but stores each value in
     * the other field.
     */
    public GDSysMsgInfo(Long id, String targetId,
            String loginUserId, String sender,
            String receiver, long sendTime, long receiveTime,
            long systemTime, String msgContent,
            String msgExtra, String megType, boolean isRead,
            String messageType, String clanId) {
        this.id = id;
        this.targetId = targetId;
        this.loginUserId = loginUserId;
        this.sender = sender;
        this.receiver = receiver;
        this.sendTime = sendTime;
        this.receiveTime = receiveTime;
        this.systemTime = systemTime;
        this.msgContent = msgContent;
        this.msgExtra = msgExtra;
        this.megType = megType;
        this.isRead = isRead;
        this.messageType = messageType;
        this.clanId = clanId;
    }

    /**
     * Leaves id and every String null, every time 0 and isRead false.
     */
    public GDSysMsgInfo() {
    }

}
