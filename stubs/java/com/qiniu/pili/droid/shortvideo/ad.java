/* Stand-in for PLDroidShortVideo's PLVideoPlayerListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface ad {
    /** onCompletion */
    void a();
}
