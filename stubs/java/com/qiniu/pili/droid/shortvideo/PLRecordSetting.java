/* Stand-in for PLDroidShortVideo's PLRecordSetting (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    long maxRecordDuration = 10 * 1000;
    String videoCacheDir;
    String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long ms) {
        maxRecordDuration = ms;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        videoCacheDir = dir;
        return this;
    }

    /** Where the concatenated sections go. */
    public PLRecordSetting setVideoFilepath(String path) {
        videoFilepath = path;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }
}
