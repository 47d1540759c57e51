/*
 * Stand-in for PLDroidShortVideo's PLShortVideoEditor (not served by Maven Central).
 * Nothing is drawn: playback tells the filter listener its surface came and went, and save writes the
 * source as the stand-in video file to the destination path and reports it.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {
    private final GLSurfaceView view;
    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;
    private PLVideoPlayerListener playerListener;
    private PLVideoFilterListener playbackFilter;
    private boolean playing;
    String audioMixFile;
    long audioBeginMs;
    long audioEndMs;
    float videoVolume = 1f;
    float audioVolume = 1f;

    public PLShortVideoEditor(GLSurfaceView view, PLVideoEditSetting setting) {
        this.view = view;
        this.setting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        saveListener = listener;
    }

    public void setVideoPlayerListener(PLVideoPlayerListener listener) {
        playerListener = listener;
    }

    /** Starts playback with a filter listener. */
    public void startPlayback(PLVideoFilterListener filterListener) {
        playbackFilter = filterListener;
        if (filterListener != null) {
            filterListener.onSurfaceCreated();
            filterListener.onSurfaceChanged(view.getWidth(), view.getHeight());
        }
        playing = true;
    }

    public void resumePlayback() {
        playing = true;
    }

    public void pausePlayback() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        if (playbackFilter != null) {
            playbackFilter.onSurfaceDestroy();
            playbackFilter = null;
        }
    }

    public long getDurationMs() {
        PLMediaFile f = new PLMediaFile(setting.sourceFilepath);
        long d = f.getDurationMs();
        f.release();
        return d;
    }

    public void setAudioMixFile(String path) {
        audioMixFile = path;
    }

    public void setAudioMixFileRange(long beginMs, long endMs) {
        audioBeginMs = beginMs;
        audioEndMs = endMs;
    }

    public void setAudioMixVolume(float videoVolume, float audioVolume) {
        this.videoVolume = videoVolume;
        this.audioVolume = audioVolume;
    }

    /** Saves with a filter listener. */
    public void save(PLVideoFilterListener filterListener) {
        if (filterListener != null) {
            filterListener.onSurfaceCreated();
            filterListener.onSurfaceChanged(view.getWidth(), view.getHeight());
        }
        PLMediaFile in = new PLMediaFile(setting.sourceFilepath);
        // The audio mix file, range and volumes are not applied to the output here, unlike the
        // real editor, which mixes them in when saving.
        boolean ok = in.getDurationMs() > 0
                && StandInVideoFile.write(setting.destFilepath, in.getDurationMs(), in.getVideoWidth(), in.getVideoHeight());
        in.release();
        if (filterListener != null) filterListener.onSurfaceDestroy();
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
