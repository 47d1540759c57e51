package com.calvolio.andr.corelib.external.videoui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

import java.util.List;

/**
 * 播放器控制层 laid over NicePLVideoPlayer: cover image, title, the subtitle at the playhead,
 * play/pause button, position / length and a seek bar. While playing it reports the position to
 * the listener every 300 ms.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Period of the progress timer, in ms.
     */
    private static final long UPDATE_INTERVAL = 300L;

    public interface ITxControllerListener {
        /**
         * @param pos      playhead in ms
         * @param seek     true when the position comes from the user dragging the seek bar, and on the
         *                 ticks of sentence-by-sentence playback (the listener pauses at a sentence's end)
         */
        void onVideoPos(long pos, boolean seek);

        /** @param forceStop false when the video played to its end */
        void onCompleted(boolean forceStop);

        void onSeekComplete();
    }

    /**
     * Set by NicePLVideoPlayer.setController. Until then, taps, drags and ticks do nothing.
     */
    private NicePLVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final LinearLayout mTop;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;

    private ITxControllerListener mITxControllerListener;
    private IClickListener mIClickListener;
    private List<VideoDetailRsp.VideoCourseSubtitles> mSubtitleList;
    private boolean mIsSection;
    private boolean mHideFullScreen;
    /**
     * Mirrors the bars' visibility so that a tap on the overlay can flip it.
     */
    private boolean topBottomVisible = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run reposts itself, so one post keeps it ticking until removeCallbacks. It all runs on
     * the main looper, the same thread as the views.
     */
    private final Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress(false);
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTop = new LinearLayout(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTop.addView(mTitle);
        addView(mTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mSubtitle = new TextView(context);
        mSubtitle.setTextColor(Color.WHITE);
        mSubtitle.setGravity(Gravity.CENTER);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // 48 dp, converted with this context's density, keeps the subtitle clear of the bottom
        // bar.
        subtitleParams.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mSubtitle, subtitleParams);

        mBottom = new LinearLayout(context);
        mBottom.setOrientation(LinearLayout.HORIZONTAL);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mRestartPause = new ImageView(context);
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
        mRestartPause.setOnClickListener(this);
        mBottom.addView(mRestartPause);
        mPosition = new TextView(context);
        mPosition.setTextColor(Color.WHITE);
        mPosition.setText(NiceUtil.formatTime(0));
        mBottom.addView(mPosition);
        mSeek = new SeekBar(context);
        mSeek.setOnSeekBarChangeListener(this);
        // Width 0 with weight 1 lets the seek bar take whatever space the other controls leave.
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mDuration = new TextView(context);
        mDuration.setTextColor(Color.WHITE);
        mDuration.setText(NiceUtil.formatTime(0));
        mBottom.addView(mDuration);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on empty overlay area reaches onClick with v == this.
        setOnClickListener(this);
    }

    void setNiceVideoPlayer(NicePLVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 视频长度, ms
     */
    public void setLenght(long length) {
        mDuration.setText(NiceUtil.formatTime(length));
    }

    /**
     * 封面图
     */
    public ImageView imageView() {
        return mImage;
    }

    public void setmITxControllerListener(ITxControllerListener listener) {
        mITxControllerListener = listener;
    }

    public void setIClickListener(IClickListener listener) {
        mIClickListener = listener;
    }

    /**
     * 字幕: the one whose time span holds the playhead is shown over the video
     */
    public void setmSubtitleList(List<VideoDetailRsp.VideoCourseSubtitles> subtitleList) {
        mSubtitleList = subtitleList;
    }

    /**
     * Section mode: the screen plays chosen segments, so the seek bar is not draggable.
     */
    public void setmIsSection(boolean isSection) {
        // Dragging is disabled here, and the drag callbacks also return early in this mode.
        mIsSection = isSection;
        mSeek.setEnabled(!isSection);
    }

    public void setmHideFullScreen(boolean hideFullScreen) {
        mHideFullScreen = hideFullScreen;
    }

    public void setTopBottomVisible(boolean visible) {
        topBottomVisible = visible;
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Back to the look before playing: cover shown, progress at 0, timer stopped.
     */
    public void reset() {
        cancelUpdateProgressTimerTx();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mPosition.setText(NiceUtil.formatTime(0));
        mSubtitle.setText("");
        mImage.setVisibility(View.VISIBLE);
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
        setTopBottomVisible(true);
    }

    /**
     * Cancels first, so repeated playing states never stack a second chain of ticks.
     */
    public void resetUpdateProgressTimer() {
        cancelUpdateProgressTimerTx();
        mHandler.postDelayed(mProgressUpdate, UPDATE_INTERVAL);
    }

    public void cancelUpdateProgressTimerTx() {
        mHandler.removeCallbacks(mProgressUpdate);
    }

    /**
     * Called by the player after every state change. IDLE, PREPARED and unknown values change
     * nothing here.
     */
    void onPlayStateChanged(int playState) {
        switch (playState) {
            case NicePLVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(View.GONE);
                break;
            // Both playing flavours restart the timer, so the first report arrives one interval
            // later.
            case NicePLVideoPlayer.STATE_PLAYING:
            case NicePLVideoPlayer.STATE_BUFFERING_PLAYING:
                mImage.setVisibility(View.GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                resetUpdateProgressTimer();
                break;
            case NicePLVideoPlayer.STATE_PAUSED:
            case NicePLVideoPlayer.STATE_BUFFERING_PAUSED:
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                cancelUpdateProgressTimerTx();
                break;
            // Only natural completion leads here, which is why onCompleted is told false.
            case NicePLVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimerTx();
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                mImage.setVisibility(View.VISIBLE);
                if (mITxControllerListener != null) {
                    mITxControllerListener.onCompleted(false);
                }
                break;
            case NicePLVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimerTx();
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes once at the new position with seek false (true in section mode), then tells the
     * listener the jump has finished.
     */
    void onSeekComplete() {
        updateProgress(false);
        if (mITxControllerListener != null) {
            mITxControllerListener.onSeekComplete();
        }
    }

    /**
     * The player returns 0 for position and length before they are known. The seek bar and length
     * label are only touched once a length exists, which avoids dividing by zero.
     */
    private void updateProgress(boolean seek) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mPosition.setText(NiceUtil.formatTime(position));
        if (duration > 0) {
            mDuration.setText(NiceUtil.formatTime(duration));
            // Progress is a percentage on the SeekBar's default 0 to 100 range; for example,
            // 30,000 of 120,000 ms gives 25.
            mSeek.setProgress((int) (100f * position / duration));
        }
        mSubtitle.setText(subtitleAt(position));
        if (mITxControllerListener != null) {
            mITxControllerListener.onVideoPos(position, seek || mIsSection);
        }
    }

    /**
     * Returns the text of the first subtitle whose span holds the position. It returns an empty
     * string when there is no list, no match or no text.
     */
    private String subtitleAt(long position) {
        if (mSubtitleList == null) {
            return "";
        }
        for (VideoDetailRsp.VideoCourseSubtitles subtitle : mSubtitleList) {
            // The span is half-open, so at exactly seekEnd a subtitle starting there is shown
            // instead.
            if (position >= subtitle.seekStart && position < subtitle.seekEnd) {
                return subtitle.sourceContent == null ? "" : subtitle.sourceContent;
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        if (v == mRestartPause) {
            // Both playing flavours count as playing for the toggle. Every other state, including
            // completed or error, goes through restart.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
                if (mIClickListener != null) {
                    mIClickListener.clickPause();
                }
            } else {
                mNiceVideoPlayer.restart();
                if (mIClickListener != null) {
                    mIClickListener.clickStart();
                }
            }
        } else if (v == this) {
            setTopBottomVisible(!topBottomVisible);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks during a drag so that timer updates do not move the thumb under the
        // finger.
        if (mNiceVideoPlayer != null && !mIsSection) {
            cancelUpdateProgressTimerTx();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mNiceVideoPlayer == null || mIsSection) {
            return;
        }
        // Turns the percentage back into ms; for example, 25 on a 120,000 ms video gives 30,000.
        // Before the length is known, this is 0.
        long position = mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100;
        mNiceVideoPlayer.seekTo(position);
        // A paused player keeps its timer stopped; the timer restarts only while playing.
        if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
            resetUpdateProgressTimer();
        }
        if (mITxControllerListener != null) {
            // The listener hears the target at once with seek true. onSeekComplete reports again
            // when the jump finishes.
            mITxControllerListener.onVideoPos(position, true);
        }
    }
}
