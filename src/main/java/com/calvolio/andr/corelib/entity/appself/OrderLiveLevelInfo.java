/*
 * Plain value object with getters and setters and no logic. Its fields repeat LiveSubsInfo's
 * order, partner and course data and add the running values (joinTime, partnerJoinTime,
 * connectTime, stayTime and currentTimeMillis) that let a stored service be billed or called
 * again. It does not implement Serializable; the JSON form named above is how it is kept.
 */
package com.calvolio.andr.corelib.entity.appself;

/**
 * State of a live service kept (as JSON, keyed by order id) while it runs, so that it can be billed
 * or called again after the app was closed. Times are in milliseconds, durations in seconds.
 */
public class OrderLiveLevelInfo {
    /**
     * Key under which the JSON is stored, so each order holds at most one saved service state.
     */
    private String orderId;
    /**
     * A String id, like the user ids in LiveSubsInfo.
     */
    private String userId;
    private String targetUserName;
    private String targetUserAvatar;
    /**
     * Carried over unchanged so the service can be restored in the same role.
     */
    private boolean tutor;
    private String courseId;
    private String courseName;
    private String courseDec;
    private String pdfUrl;
    /**
     * startTime and endTime are milliseconds. Dividing their difference by 1000 gives seconds,
     * which can be compared with duration.
     */
    private long startTime;
    private long endTime;
    /**
     * Seconds. For example, 3600 for an hour, matched by a 3,600,000 ms span between startTime and
     * endTime.
     */
    private int duration;
    /**
     * Also an int count of seconds, like duration, so the two compare without conversion.
     */
    private int serviceDuration;
    /**
     * joinTime and partnerJoinTime are long like the other millisecond times. connectTime and
     * stayTime below are int like the second durations.
     */
    private long joinTime;
    private long partnerJoinTime;
    private int connectTime;
    private int stayTime;
    /**
     * A millisecond value kept with the state. A difference with another millisecond field divides
     * by 1000 to compare with the durations; for example, 300,000 ms is 300 seconds.
     */
    private long currentTimeMillis;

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

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getTargetUserAvatar() {
        return targetUserAvatar;
    }

    public void setTargetUserAvatar(String targetUserAvatar) {
        this.targetUserAvatar = targetUserAvatar;
    }

    public boolean isTutor() {
        return tutor;
    }

    public void setTutor(boolean tutor) {
        this.tutor = tutor;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDec() {
        return courseDec;
    }

    public void setCourseDec(String courseDec) {
        this.courseDec = courseDec;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(int serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public long getPartnerJoinTime() {
        return partnerJoinTime;
    }

    public void setPartnerJoinTime(long partnerJoinTime) {
        this.partnerJoinTime = partnerJoinTime;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
}
