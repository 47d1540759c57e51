/*
 * A plain mutable record for one message tied to an order, keyed by a nullable Long id and
 * carrying login, target, order and message ids, message text and extra data, two image paths, a
 * creation time and several status flags. It has only field access and two constructors: one
 * empty, and one that fills every field in declared order. Nothing is validated or derived.
 */
package com.calvolio.andr.corelib.entity.db;

public class GDOrderMsgInfo {

    /**
     * Boxed Long rather than long, so a record can carry no id at all (null) until one is
     * assigned; the getter returns it as is.
     */
    private Long id;
    private String targetid;
    private String orderid;
    private String loginid;
    private String messageid;
    /**
     * A bare true/false flag; nothing here gives either value a meaning, so writers must keep
     * whatever convention readers already expect.
     */
    private boolean direction;
    private String message;
    private String messageextra;
    private String messagetype;
    private String imgsourcepath;
    private String imgthumbpath;
    private String trans;
    /**
     * Spelled creattime, and the accessors follow that spelling, so callers must use getCreattime
     * and setCreattime.
     */
    private long creattime;
    private boolean isread;
    /**
     * An int status code; no range or set of values is enforced here, and a record built with the
     * empty constructor starts at 0.
     */
    private int sentstatus;
    private boolean istrans;
    private boolean isupload;

    /**
     * Boolean getters here use the get prefix (getIsupload, not isIsupload), matching the field
     * names literally.
     */
    public boolean getIsupload() {
        return this.isupload;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public boolean getIstrans() {
        return this.istrans;
    }

    public void setIstrans(boolean istrans) {
        this.istrans = istrans;
    }

    public int getSentstatus() {
        return this.sentstatus;
    }

    public void setSentstatus(int sentstatus) {
        this.sentstatus = sentstatus;
    }

    public boolean getIsread() {
        return this.isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public long getCreattime() {
        return this.creattime;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }

    public String getTrans() {
        return this.trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getImgthumbpath() {
        return this.imgthumbpath;
    }

    public void setImgthumbpath(String imgthumbpath) {
        this.imgthumbpath = imgthumbpath;
    }

    public String getImgsourcepath() {
        return this.imgsourcepath;
    }

    public void setImgsourcepath(String imgsourcepath) {
        this.imgsourcepath = imgsourcepath;
    }

    public String getMessagetype() {
        return this.messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageextra() {
        return this.messageextra;
    }

    public void setMessageextra(String messageextra) {
        this.messageextra = messageextra;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getDirection() {
        return this.direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public String getMessageid() {
        return this.messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getLoginid() {
        return this.loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTargetid() {
        return this.targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned by position, so the order must match exactly. Many neighbors share a
     * type (ten Strings, four booleans), so swapping two of them, such as isread and istrans,
     * compiles but stores each value in the other field.
     */
    public GDOrderMsgInfo(Long id, String targetid, String orderid,
            String loginid, String messageid, boolean direction,
            String message, String messageextra,
            String messagetype, String imgsourcepath,
            String imgthumbpath, String trans, long creattime,
            boolean isread, int sentstatus, boolean istrans, boolean isupload) {
        this.id = id;
        this.targetid = targetid;
        this.orderid = orderid;
        this.loginid = loginid;
        this.messageid = messageid;
        this.direction = direction;
        this.message = message;
        this.messageextra = messageextra;
        this.messagetype = messagetype;
        this.imgsourcepath = imgsourcepath;
        this.imgthumbpath = imgthumbpath;
        this.trans = trans;
        this.creattime = creattime;
        this.isread = isread;
        this.sentstatus = sentstatus;
        this.istrans = istrans;
        this.isupload = isupload;
    }

    /**
     * Leaves id and every String null, every boolean false, and creattime and sentstatus 0;
     * callers fill fields through the setters.
     */
    public GDOrderMsgInfo() {
    }

}
