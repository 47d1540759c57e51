/*
 * Plays one url through a lazily built MediaPlayer onto a TextureView, which sits under the
 * controller inside a black container. Callers call setUp and setController, then start or
 * start(position). openMediaPlayer sets the data source and prepares asynchronously, and the
 * MediaPlayer listeners then move mCurrentState. Every state change goes through setmCurrentState,
 * which also forwards it to the controller so its icon, cover and progress timer follow. The
 * Surface is attached to the player as soon as both exist, whichever comes first. release tears
 * down the player, surface and texture and returns to idle, so start can be called again.
 */
package com.calvolio.andr.corelib.external.videoui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.calvolio.andr.corelib.utils.WDL;

import java.util.Map;

/**
 * 视频播放器 View: plays one url on android.media.MediaPlayer into a TextureView, with a
 * TxVideoPlayerController laid over it that shows the state and takes the user's controls.
 */
public class NicePLVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "NicePLVideoPlayer";

    /**
     * mCurrentState takes these values, and getDuration relies on their order: everything from
     * PREPARED (2) upward counts as having a known length, and ERROR at -1 falls below that.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    private final FrameLayout mContainer;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private TxVideoPlayerController mController;

    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * Changed only through setmCurrentState, except in release, which sets IDLE directly and
     * resets the controller instead.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Position in ms to jump to once prepared; 0 means play from the beginning. It is set by
     * start(position) and by seekTo before the player is ready, and cleared after use.
     */
    private long mStartPosition;
    private boolean mSoftwareDecode;
    private boolean mSeekEnd;

    public NicePLVideoPlayer(Context context) {
        this(context, null);
    }

    public NicePLVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * A replaced controller is removed from the container first, so one overlay stays attached.
     * The new one is reset and given this player before it is added above the TextureView.
     */
    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decoding in software; android.media.MediaPlayer picks its decoder itself, so this only
     * records the wish.
     */
    public void setMediaCodec_SW_DECODE() {
        mSoftwareDecode = true;
    }

    /**
     * Whether the current segment has been played to its end.
     */
    public void setSeekEnd(boolean seekEnd) {
        mSeekEnd = seekEnd;
    }

    /**
     * State changes pass through here so that the controller's icon, cover and timer stay in step
     * with the player.
     */
    public void setmCurrentState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(mCurrentState);
        }
    }

    /**
     * Ignored unless idle. After completion or an error, restart is the way back; after release,
     * start works again.
     */
    public void start() {
        if (mCurrentState == STATE_IDLE) {
            openMediaPlayer();
        } else {
            WDL.d(TAG, "start() only works in the idle state");
        }
    }

    /**
     * Starts and jumps to position (ms) once prepared.
     */
    public void start(long position) {
        mStartPosition = position;
        start();
    }

    /**
     * Resumes from a pause and keeps the buffering flavour. It reopens the same url after
     * completion or an error, and acts as start when idle. In PREPARING, PREPARED or a playing
     * state it does nothing.
     */
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setmCurrentState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setmCurrentState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // reset brings the MediaPlayer back to its idle state, which it needs before
            // openMediaPlayer can call setDataSource again.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else if (mCurrentState == STATE_IDLE) {
            start();
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setmCurrentState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setmCurrentState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * Seeks at once when a source is prepared; otherwise the position is kept and applied in
     * onPrepared.
     */
    public void seekTo(long pos) {
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING
                && mCurrentState != STATE_ERROR) {
            mMediaPlayer.seekTo((int) pos);
        } else {
            mStartPosition = pos;
        }
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    /**
     * Returns 0 rather than asking the player when nothing is loaded or loading failed.
     */
    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR
                ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * After this the instance can be reused. The TextureView object is kept but detached, and
     * openMediaPlayer re-adds it and builds a new MediaPlayer.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // If removing the view reports its texture destroyed, mSurfaceTexture is still set at that
        // point. The callback then returns false, and the texture is released just below.
        mContainer.removeView(mTextureView);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
        }
    }

    /**
     * The MediaPlayer and TextureView are created once and reused, and the listeners are attached
     * only when the player is created.
     */
    private void openMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        }
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
        }
        // Index 0 places the video under the controller overlay that setController added.
        if (mTextureView.getParent() == null) {
            mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        try {
            // The application context is used for the data source, and headers may be null. Any
            // failure here, such as a bad url, is logged and ends in STATE_ERROR instead of
            // throwing to the caller.
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // On the first open the surface may not exist yet; onSurfaceTextureAvailable attaches
            // it once it does.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Preparation finishes in mOnPreparedListener, which starts playback by itself.
            mMediaPlayer.prepareAsync();
            setmCurrentState(STATE_PREPARING);
        } catch (Exception e) {
            WDL.e(TAG, "open " + mUrl, e);
            setmCurrentState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        // MediaPlayer renders into a Surface wrapping the texture. If the player already exists,
        // it is given the surface now.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returns false while this view still holds the texture, so the TextureView must not
        // release it, because release does. Once that field has been cleared it returns true.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Sets PREPARED and then PLAYING right away, so the controller sees both. Playback
            // starts first, and any stored start position is applied after that.
            setmCurrentState(STATE_PREPARED);
            mp.start();
            // For example, start(5000) or an early seekTo(5000) jumps to 5 s here. The field then
            // returns to 0, so a later reopen starts from the beginning.
            if (mStartPosition > 0) {
                mp.seekTo((int) mStartPosition);
                mStartPosition = 0;
            }
            setmCurrentState(STATE_PLAYING);
        }
    };

    private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            setmCurrentState(STATE_COMPLETED);
        }
    };

    private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDL.e(TAG, "onError what=" + what + " extra=" + extra);
            setmCurrentState(STATE_ERROR);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering splits playing and paused into two flavours, so the end of buffering
            // returns to whichever one the user had. For example, a pause during buffering gives
            // BUFFERING_PAUSED, and then PAUSED when the data arrives.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    setmCurrentState(STATE_BUFFERING_PAUSED);
                } else {
                    setmCurrentState(STATE_BUFFERING_PLAYING);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    setmCurrentState(STATE_PLAYING);
                } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    setmCurrentState(STATE_PAUSED);
                }
            }
            return true;
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Lets the controller refresh its labels right after a jump instead of waiting for the
            // next timer tick.
            if (mController != null) {
                mController.onSeekComplete();
            }
        }
    };
}
