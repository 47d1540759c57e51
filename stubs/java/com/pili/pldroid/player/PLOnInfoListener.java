/* Stand-in for PLDroidPlayer's PLOnInfoListener (not served by Maven Central). */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** The first video frame has been rendered. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
