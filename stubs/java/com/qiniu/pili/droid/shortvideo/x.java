/* Stand-in for PLDroidShortVideo's PLUploadProgressListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface x {
    /** onUploadProgress */
    void a(String fileName, double percent);
}
