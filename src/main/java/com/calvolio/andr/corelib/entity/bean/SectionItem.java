/*
 * A serializable holder for one video section with a start time, an end time, a video trim path
 * and a video ori path; each value is read and written through its own getter and setter pair.
 */
package com.calvolio.andr.corelib.entity.bean;

import java.io.Serializable;

public class SectionItem implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    long mStartTime;
    long mEndTime;
    String mVideoTrimPath;
    String mVideoOriPath;

    public SectionItem() {
    }

    /**
     * mVideoOriPath is not set here, so it stays null until setmVideoOriPath is called.
     */
    public SectionItem(long mStartTime, long mEndTime, String mVideoTrimPath) {
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mVideoTrimPath = mVideoTrimPath;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmVideoTrimPath() {
        return mVideoTrimPath;
    }

    public void setmVideoTrimPath(String mVideoTrimPath) {
        this.mVideoTrimPath = mVideoTrimPath;
    }

    public String getmVideoOriPath() {
        return mVideoOriPath;
    }

    public void setmVideoOriPath(String mVideoOriPath) {
        this.mVideoOriPath = mVideoOriPath;
    }
}
