/*
 * Request data for urgently ending a service when it is killed while in the foreground. Private
 * fields are reached only through plain getters and setters with no checks or defaults, so unset
 * strings read as null and unset numbers as zero.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * 当service在前台被杀死时，发起紧急结束服务的请求数据
 */
public class OrderCrashInfo {
    private String orderid;
    /**
     * Two separate int values, serviceTime and serviceDuration; their setters store whatever is
     * passed, including zero or negatives.
     */
    private int serviceTime;
    /**
     * A long, so a millisecond timestamp fits without overflow; the class never fills it itself,
     * and callers must set it.
     */
    private long currentTimeMillis;
    private String userid;
    private int serviceDuration;
    private String servicecode;
    private String sections;
    private String userType;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
