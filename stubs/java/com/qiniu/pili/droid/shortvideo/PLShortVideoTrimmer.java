/*
 * Stand-in for PLDroidShortVideo's PLShortVideoTrimmer (not served by Maven Central): writes the stand-in
 * video file for the chosen range to the destination path and reports it.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTrimmer {
    public enum TRIM_MODE {FAST, ACCURATE}

    private final String src;
    private final String dst;
    private boolean destroyed;

    public PLShortVideoTrimmer(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        PLMediaFile in = new PLMediaFile(src);
        long duration = in.getDurationMs();
        in.release();
        if (destroyed || beginMs < 0 || endMs <= beginMs || (duration > 0 && beginMs >= duration)) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        // mode is ignored; the real trimmer cuts at key frames in FAST mode and at the exact times
        // in ACCURATE mode.
        long end = duration > 0 ? Math.min(endMs, duration) : endMs;
        listener.onProgressUpdate(1f);
        if (StandInVideoFile.write(dst, end - beginMs, in.getVideoWidth(), in.getVideoHeight())) {
            listener.onSaveVideoSuccess(dst);
        } else {
            listener.onSaveVideoFailed(-1);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
