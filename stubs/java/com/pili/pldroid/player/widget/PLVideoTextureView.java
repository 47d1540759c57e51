/*
 * Stand-in for PLDroidPlayer's PLVideoTextureView (not served by Maven Central). It decodes nothing: start
 * with a path set plays at once (the buffering view is hidden and "first frame rendered", 3, is reported);
 * without a path it reports an I/O error. pause, seekTo and stopPlayback keep the state.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout {
    private String videoPath;
    private AVOptions options;
    private boolean looping;
    private View bufferingIndicator;
    private View coverView;
    private PLOnCompletionListener completionListener;
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private boolean playing;
    private long positionMs;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        positionMs = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        completionListener = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        infoListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        errorListener = l;
    }

    public void start() {
        if (videoPath == null || videoPath.isEmpty()) {
            if (errorListener != null) errorListener.onError(PLOnErrorListener.ERROR_CODE_IO_ERROR);
            return;
        }
        if (playing) return;
        playing = true;
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
        // Playback never reaches an end in this stub, so the completion listener is never called
        // and looping changes nothing, unlike the real player.
        if (infoListener != null) infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    public void pause() {
        playing = false;
    }

    public void seekTo(long ms) {
        positionMs = ms;
    }

    public long getCurrentPosition() {
        // The real player's position moves forward while it plays; this one only returns what
        // seekTo set, or 0 after setVideoPath or stopPlayback.
        return positionMs;
    }

    public void stopPlayback() {
        playing = false;
        positionMs = 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
