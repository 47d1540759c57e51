/*
 * Holds the fields of one billing event for an order, set and read only through getters and
 * setters. Nothing here checks values, so fields left unset stay null, 0 or false.
 */
package com.calvolio.andr.corelib.entity.request;

public class BillingRequest {

    private String orderId; //订单ID
    private String userId; //用户ID
    private String orderType; //(appbusPudic)公开课 和 (single)1v1的  订单类型
    private int reason; //事件原因 (课程状态变更时要传值）
    /**
     * The time unit is chosen by the caller; nothing here converts it.
     */
    private long occurredTime; // 发生的时间
    private int exDuration; //异常时间（课程状态变更时要传值）
    private String sections; //课程已经进行的资源ID，“，”分开（课程状态变更时要传值）
    /**
     * The setters for this flag and isOtherEx drop the is prefix (setClick, setOtherEx), while the
     * getters keep the field names isClick and isOtherEx.
     */
    private boolean isClick; //是否是老师手动点击（课程状态变更时要传值）
    private boolean isOtherEx; //是否是老师自己异常(网络异常)
    private int serviceDuration;//老师课程开始夜间拿到服务时间

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public long getOccurredTime() {
        return occurredTime;
    }

    public void setOccurredTime(long occurredTime) {
        this.occurredTime = occurredTime;
    }

    public int getExDuration() {
        return exDuration;
    }

    public void setExDuration(int exDuration) {
        this.exDuration = exDuration;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isOtherEx() {
        return isOtherEx;
    }

    public void setOtherEx(boolean otherEx) {
        isOtherEx = otherEx;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
