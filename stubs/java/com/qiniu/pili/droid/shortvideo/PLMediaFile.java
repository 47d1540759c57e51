/*
 * Stand-in for PLDroidShortVideo's PLMediaFile (not served by Maven Central). Reads the length and size of
 * a file the stand-ins wrote, or of any other file through MediaMetadataRetriever; a frame is the
 * retriever's frame at that time or, where there is none, a plain picture of the asked size in a shade of
 * grey that tells the seconds apart.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;
    private long durationMs;
    private int width;
    private int height;
    private int rotation;
    private MediaMetadataRetriever retriever;

    public PLMediaFile(String path) {
        this.path = path;
        long[] own = StandInVideoFile.read(path);
        if (own != null) {
            durationMs = own[0];
            width = (int) own[1];
            height = (int) own[2];
            return;
        }
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            retriever = null;
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getDurationMs() {
        return durationMs;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** One frame a second (all frames are key frames in the stand-in). */
    public int getVideoFrameCount(boolean keyFrame) {
        return (int) (durationMs / 1000);
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame) {
        return getVideoFrameByTime(timeMs, keyFrame, width > 0 ? width : StandInVideoFile.WIDTH, height > 0 ? height : StandInVideoFile.HEIGHT);
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int outWidth, int outHeight) {
        if (timeMs < 0 || (durationMs > 0 && timeMs > durationMs)) return null;
        Bitmap bitmap = null;
        if (retriever != null) {
            try {
                // keyFrame is ignored: this one-argument getFrameAtTime returns the sync frame
                // nearest the time, while the real class gives the exact frame when keyFrame is
                // false.
                bitmap = retriever.getFrameAtTime(timeMs * 1000);
            } catch (RuntimeException ignored) {
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(1, outWidth), Math.max(1, outHeight), Bitmap.Config.ARGB_8888);
            // each second of the stand-in video has its own shade of grey
            int shade = 64 + (int) (timeMs / 1000 % 8) * 24;
            bitmap.eraseColor(Color.rgb(shade, shade, shade));
        } else if (outWidth > 0 && outHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
        }
        return new PLVideoFrame(bitmap, rotation);
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    String getPath() {
        return path;
    }
}
