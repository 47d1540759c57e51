/* Stand-in for PLDroidShortVideo's PLVideoEditSetting under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public class aa {
    String sourceFilepath;
    String destFilepath;

    /** setSourceFilepath */
    public aa a(String path) {
        sourceFilepath = path;
        return this;
    }

    /** setDestFilepath */
    public aa b(String path) {
        destFilepath = path;
        return this;
    }
}
