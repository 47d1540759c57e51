/* Stand-in for PLDroidShortVideo's PLUploadProgressListener (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
