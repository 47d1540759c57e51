/*
 * Plain Serializable value object with getters and setters and no logic, so one live lesson can be
 * put into an Intent or Bundle extra and read back unchanged on the next screen.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

/**
 * A booked (or immediate) live lesson as handed to the live screens: the order, the other party,
 * the course and its times. startTime and endTime are in milliseconds, the durations in seconds.
 */
public class LiveSubsInfo implements Serializable {
    private String orderId;
    private String targetUserId;
    private String targetUserName;
    private String targetUserAvatar;
    /**
     * An int, unlike the String user ids above, so the two cannot be compared or swapped without
     * converting one of them.
     */
    private int chanelUserId;
    private boolean tutor;
    /**
     * True for an immediate lesson rather than a booked one.
     */
    private boolean now;
    private String courseId;
    private String courseName;
    private String courseDec;
    private String pdfUrl;
    /**
     * Milliseconds, while the durations below count seconds. To compare the two, divide the
     * difference by 1000: a start of 1,000,000 and an end of 4,600,000 span 3600 seconds.
     */
    private long startTime;
    private long endTime;
    /**
     * Seconds. An hour-long lesson is 3600 here but 3,600,000 in the difference of the two times
     * above.
     */
    private int duration;
    /**
     * Seconds, like duration, so the two can be compared directly.
     */
    private int duration_real;
    /**
     * Kept as a String, so no arithmetic is done on it in this class.
     */
    private String reward_real;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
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

    public int getChanelUserId() {
        return chanelUserId;
    }

    public void setChanelUserId(int chanelUserId) {
        this.chanelUserId = chanelUserId;
    }

    public boolean isTutor() {
        return tutor;
    }

    public void setTutor(boolean tutor) {
        this.tutor = tutor;
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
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

    public int getDuration_real() {
        return duration_real;
    }

    public void setDuration_real(int duration_real) {
        this.duration_real = duration_real;
    }

    public String getReward_real() {
        return reward_real;
    }

    public void setReward_real(String reward_real) {
        this.reward_real = reward_real;
    }
}
