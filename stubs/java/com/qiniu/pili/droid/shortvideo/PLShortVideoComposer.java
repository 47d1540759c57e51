/*
 * Stand-in for PLDroidShortVideo's PLShortVideoComposer (not served by Maven Central). composeToGIF writes
 * the first picture (PNG) to the path; composeVideos writes one stand-in video file as long as all the
 * inputs together. cancelComposeToGIF / cancelComposeVideos cancel them.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PLShortVideoComposer {
    private boolean gifCanceled;
    private boolean videosCanceled;

    public PLShortVideoComposer(Context context) {
    }

    public void composeToGIF(List<Bitmap> bitmaps, int delayMs, boolean repeat, String destPath, PLVideoSaveListener listener) {
        gifCanceled = false;
        if (bitmaps == null || bitmaps.isEmpty() || bitmaps.get(0) == null) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        File file = new File(destPath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // delayMs and repeat are ignored and only the first bitmap is kept, where the real
            // composer encodes all the bitmaps as an animated GIF.
            bitmaps.get(0).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        if (gifCanceled) {
            listener.onSaveVideoCanceled();
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(destPath);
    }

    public void cancelComposeToGIF() {
        gifCanceled = true;
    }

    /** False when there is nothing to compose. */
    public boolean composeVideos(List<String> videoPaths, String destPath, PLVideoEncodeSetting setting, PLVideoSaveListener listener) {
        if (videoPaths == null || videoPaths.isEmpty()) return false;
        videosCanceled = false;
        long total = 0;
        for (String p : videoPaths) {
            PLMediaFile f = new PLMediaFile(p);
            total += f.getDurationMs();
            f.release();
        }
        if (videosCanceled) {
            listener.onSaveVideoCanceled();
        } else if (StandInVideoFile.write(destPath, total, StandInVideoFile.WIDTH, StandInVideoFile.HEIGHT)) {
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(destPath);
        } else {
            listener.onSaveVideoFailed(-1);
        }
        return true;
    }

    public void cancelComposeVideos() {
        videosCanceled = true;
    }
}
