/*
 * Stand-in for PLDroidShortVideo's PLShortVideoEditor under its shrunk name (not served by Maven Central).
 * Nothing is drawn: playback tells the filter listener its surface came and went, and save writes the
 * source as the stand-in video file to the destination path and reports it.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class r {
    private final GLSurfaceView view;
    private final aa setting;
    private PLVideoSaveListener saveListener;
    private ad playerListener;
    private ab playbackFilter;
    private boolean playing;
    String audioMixFile;
    long audioBeginMs;
    long audioEndMs;
    float videoVolume = 1f;
    float audioVolume = 1f;

    public r(GLSurfaceView view, aa setting) {
        this.view = view;
        this.setting = setting;
    }

    /** setVideoSaveListener */
    public void a(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    /** setVideoPlayerListener */
    public void a(ad listener) {
        playerListener = listener;
    }

    /** startPlayback with a filter listener */
    public void a(ab filterListener) {
        playbackFilter = filterListener;
        if (filterListener != null) {
            filterListener.c();
            filterListener.a(view.getWidth(), view.getHeight());
        }
        playing = true;
    }

    /** resumePlayback */
    public void a() {
        playing = true;
    }

    /** pausePlayback */
    public void b() {
        playing = false;
    }

    /** stopPlayback */
    public void c() {
        playing = false;
        if (playbackFilter != null) {
            playbackFilter.d();
            playbackFilter = null;
        }
    }

    /** getDurationMs */
    public long d() {
        PLMediaFile f = new PLMediaFile(setting.sourceFilepath);
        long d = f.getDurationMs();
        f.release();
        return d;
    }

    /** setAudioMixFile */
    public void a(String path) {
        audioMixFile = path;
    }

    /** setAudioMixFileRange */
    public void a(long beginMs, long endMs) {
        audioBeginMs = beginMs;
        audioEndMs = endMs;
    }

    /** setAudioMixVolume */
    public void a(float videoVolume, float audioVolume) {
        this.videoVolume = videoVolume;
        this.audioVolume = audioVolume;
    }

    /** save with a filter listener */
    public void b(ab filterListener) {
        if (filterListener != null) {
            filterListener.c();
            filterListener.a(view.getWidth(), view.getHeight());
        }
        PLMediaFile in = new PLMediaFile(setting.sourceFilepath);
        boolean ok = in.getDurationMs() > 0
                && StandInVideoFile.write(setting.destFilepath, in.getDurationMs(), in.getVideoWidth(), in.getVideoHeight());
        in.release();
        if (filterListener != null) filterListener.d();
        if (saveListener == null) return;
        if (ok) {
            saveListener.onProgressUpdate(1f);
            saveListener.onSaveVideoSuccess(setting.destFilepath);
        } else {
            saveListener.onSaveVideoFailed(-1);
        }
    }

    boolean isPlaying() {
        return playing;
    }
}
