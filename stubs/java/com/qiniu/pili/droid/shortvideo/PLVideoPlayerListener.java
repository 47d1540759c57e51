/* Stand-in for PLDroidShortVideo's PLVideoPlayerListener (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoPlayerListener {
    void onCompletion();
}
