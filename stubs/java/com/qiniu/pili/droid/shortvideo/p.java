/* Stand-in for PLDroidShortVideo's PLRecordSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class p {
    long maxRecordDuration = 10 * 1000;
    String videoCacheDir;
    String videoFilepath;

    /** setMaxRecordDuration */
    public p a(long ms) {
        maxRecordDuration = ms;
        return this;
    }

    /** setVideoCacheDir */
    public p a(String dir) {
        videoCacheDir = dir;
        return this;
    }

    /** setVideoFilepath: where the concatenated sections go */
    public p b(String path) {
        videoFilepath = path;
        return this;
    }

    /** getMaxRecordDuration */
    public long b() {
        return maxRecordDuration;
    }
}
