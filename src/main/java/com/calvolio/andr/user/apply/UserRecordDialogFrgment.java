/*
 * Shows a bottom-sheet dialog that records one audio clip up to a set length, lets the user play
 * it back, and hands the file path and length to a callback on confirm. Tapping the record button
 * calls checkRecordPermission. The overridden startRecord hook opens an AudioRecorder on a
 * timestamped temp file and starts RecordCountdownTimer, whose ticks keep recordedSeconds current.
 * A manual stop after at least 15 seconds, or the timer running out, closes the recorder and swaps
 * in the cancel, confirm and play controls. Playback uses a lazily built WDMediaUtil whose
 * listeners share the app-wide isPlayingAudio flag with startPlayback and stopPlayback.
 */
package com.calvolio.andr.user.apply;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserRecordDialogFrgment extends FixBottomSheetDialogFragment {
    private static final String LOG_TAG = UserRecordDialogFrgment.class.getSimpleName();

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.v_top)
    View mVTop;
    @BindView(R2.id.tv_recoed_duration)
    TextView mTvRecoedDuration;
    @BindView(R2.id.tv_recoed_hint)
    TextView mTvRecoedHint;
    @BindView(R2.id.img_recording)
    ImageView mImgRecording;
    @BindView(R2.id.img_record)
    ImageView mImgRecord;
    @BindView(R2.id.fr_record)
    FrameLayout mFrRecord;
    @BindView(R2.id.img_play_stop)
    ImageView mImgPlayStop;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the settings survive the
     * fragment being re-created.
     */
    private static final String ARGUMENT_RECORD_MAX_SECONDS = "arg_record_max";
    private static final String ARGUMENT_RECORD_FORMAT = "arg_record_format";

    private RecordCallback callback;
    private int maxRecordSeconds;
    private String recordFormat;
    /**
     * Elapsed seconds, set on each timer tick; it keeps its last value after stopping and is what
     * confirm passes to the callback.
     */
    private int recordedSeconds = 0;

    /**
     * recordPath is the absolute form of tempFilePath and is set only when recording stops;
     * tempFilePath is replaced at each new start and has no extension.
     */
    private String recordPath;
    private String tempFilePath;

    private RecordCountdownTimer countdownTimer;
    private AudioRecorder audioRecorder;
    /**
     * Set when a start or stop throws and cleared at each new start; checked after stopping to
     * choose between the failure toast and the confirm controls.
     */
    private boolean recordFailed = false;

    /**
     * Use this factory rather than the constructor so the limit and format travel in the arguments
     * Bundle; the format string is passed to AudioRecorder unchanged.
     */
    public static UserRecordDialogFrgment newInstance(int maxRecordSeconds, String recordFormat) {
        UserRecordDialogFrgment recordFragment = new UserRecordDialogFrgment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RECORD_MAX_SECONDS, maxRecordSeconds);
        args.putString(ARGUMENT_RECORD_FORMAT, recordFormat);
        recordFragment.setArguments(args);
        return recordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to 60 seconds; with no arguments at all the fields keep 0
            // and null.
            maxRecordSeconds = getArguments().getInt(ARGUMENT_RECORD_MAX_SECONDS, 60);
            recordFormat = getArguments().getString(ARGUMENT_RECORD_FORMAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_fragment_record_dialog, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Draws the grab bar as a grey shape; the play button starts unselected, which here means
        // not playing.
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0f));
        mImgPlayStop.setSelected(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        //set dialog background to transparent
        final View rootView = getView();
        // Deferred with post so the parent lookup runs after the view has been attached; the cast
        // expects that parent's layout params to carry a BottomSheetBehavior.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                // Color 0 makes the sheet container transparent, so only this layout's own
                // background shows.
                parent.setBackgroundColor(0);
                BottomSheetBehavior behavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) parent.getLayoutParams()).getBehavior();
                // Not hideable, so dragging the sheet down cannot hide it; tapping v_top dismisses
                // instead.
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so its onFinish cannot run later against a destroyed
        // fragment; recording and playback are then stopped and the player released.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        stopRecording();

        releaseMedia();
        resetPlayButton();
    }

    /**
     * One handler for all six clickable views, chosen by id. The views move through three states:
     * idle (record button), recording (recording image and duration), and recorded (cancel,
     * confirm and play button).
     */
    @OnClick({R2.id.v_top, R2.id.img_recording, R2.id.img_record, R2.id.tv_cancel, R2.id.tv_confirm, R2.id.img_play_stop})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.v_top) {
            dismiss();
        } else if (view.getId() == R.id.tv_cancel) {
            // Cancel returns to idle and stops any playback; recordPath and the file are left as
            // they are until a new recording replaces them.
            mTvCancel.setVisibility(View.INVISIBLE);
            mTvConfirm.setVisibility(View.INVISIBLE);

            mImgRecord.setVisibility(View.VISIBLE);

            mImgRecording.setVisibility(View.GONE);
            mImgPlayStop.setVisibility(View.GONE);

            mTvRecoedDuration.setVisibility(View.INVISIBLE);
            //Stop media play
            stopPlayback();
            resetPlayButton();
        } else if (view.getId() == R.id.tv_confirm) {
            // Confirm is made visible only in the successful-stop branches here, so recordPath
            // points at the finished file; the callback may be null.
            if (callback != null) {
                callback.onRecordFinished(recordPath, recordedSeconds);
            }
            dismiss();
        } else if (view.getId() == R.id.img_record) {
            checkRecordPermission();
        } else if (view.getId() == R.id.img_recording) {
            // A manual stop needs at least 15 recorded seconds; below that only a toast is shown
            // and recording goes on. Example: a limit of 60 and a tick of 46 give 60 - 46 = 14
            // seconds, which is still too short.
            if (recordedSeconds < 15) {
                showToastByID(R.string.wd_record_failed_shorttime);
            } else {
                // A failed stop sets recordFailed, which the check below turns into the failure
                // toast.
                stopRecording();
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                recordPath = getRecordFilePath();

                // The failure path returns to idle; on success, cancel, confirm and the play
                // button replace the recording image.
                if (TextUtils.isEmpty(recordPath) || recordFailed) {
                    showToastByStr(getString(R.string.wd_operator_failure));
                    mImgRecord.setVisibility(View.VISIBLE);

                    mImgRecording.setVisibility(View.INVISIBLE);
                    mTvRecoedDuration.setVisibility(View.INVISIBLE);
                } else {
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);

                    mImgRecording.setVisibility(View.INVISIBLE);
                    mImgPlayStop.setVisibility(View.VISIBLE);
                }
            }
        } else if (view.getId() == R.id.img_play_stop) {
            mTvRecoedDuration.setVisibility(View.INVISIBLE);
            // The button's selected state records whether playback was started from here.
            if (mImgPlayStop.isSelected()) {
                mImgPlayStop.setSelected(false);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);

                //Stop media play
                stopPlayback();
                resetPlayButton();
            } else {
                mImgPlayStop.setSelected(true);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_ing_225);

                //Play media play
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
                // initMediaPlayer returns at once when a player already exists, so repeated plays
                // reuse it; the recording is played as a local file.
                initMediaPlayer();
                startPlayback(recordPath, true);
            }
        }
    }

    /**
     * Stops playback first so recorder and player never run together, switches to the recording
     * state, then opens the recorder. If the constructor or start throws, only recordFailed is set
     * and no timer starts, so nothing ends the attempt on its own.
     */
    @Override
    protected void startRecord() {
        super.startRecord();

        stopPlayback();

        mTvCancel.setVisibility(View.INVISIBLE);
        mImgRecord.setVisibility(View.GONE);

        mImgRecording.setVisibility(View.VISIBLE);
        mTvRecoedDuration.setVisibility(View.VISIBLE);

        recordFailed = false;

        try {
            // Each start writes to a new file in the temp directory, named by the current time to
            // the second.
            tempFilePath = WDFileContants.FilePathTmp + generateFileName();
            audioRecorder = new AudioRecorder(tempFilePath, recordFormat);
            audioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;
            WDL.e(LOG_TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
        }

        if (!recordFailed) {
            startCountdown();
        }
    }

    /**
     * The pattern yy-MM-dd-HH-mm-ss gives six two-digit fields joined by hyphens, with no
     * extension.
     */
    private String generateFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /**
     * Returns null when no recording has started; otherwise the absolute form of the temp path,
     * without checking that the file exists.
     */
    private String getRecordFilePath() {
        if (TextUtils.isEmpty(tempFilePath)) {
            return null;
        } else {
            File file = new File(tempFilePath);
            return file.getAbsolutePath();
        }
    }

    /**
     * Stops and drops the recorder. If stop throws, the attempt is marked failed and a new
     * AudioRecorder on the same path is built so the second block can call stop once more; after a
     * successful first stop the field is already null and the second block does nothing.
     */
    private boolean stopRecording() {
        boolean stopFailed = false;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopFailed = true;
            recordFailed = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(tempFilePath, recordFormat);
        }
        // try once more
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            stopFailed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stopFailed;
    }

    /**
     * Any running timer is cancelled first so two timers never write recordedSeconds at once.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new RecordCountdownTimer(maxRecordSeconds);
        countdownTimer.start();
    }

    /**
     * Started with the recording limit; turns each tick from WDTickTick into elapsed seconds for
     * the duration label.
     */
    class RecordCountdownTimer extends WDTickTick {
        int duration;

        public RecordCountdownTimer(int duration) {
            super(duration);
            this.duration = duration;
        }

        @Override
        public void onTick(int tick) {
            // Elapsed time is the limit minus the tick; with a limit of 60 and a tick of 35, the
            // label shows 25 seconds through showTimeCountMMSS.
            recordedSeconds = duration - tick;
            mTvRecoedDuration.setText(WDDateFormatUtils.showTimeCountMMSS(recordedSeconds));
        }

        @Override
        public void onFinish() {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            stopRecording();
            recordPath = getRecordFilePath();

            if (TextUtils.isEmpty(recordPath) || recordFailed) {
                showToastByStr(getString(R.string.wd_operator_failure));
                mImgRecord.setVisibility(View.VISIBLE);

                mImgRecording.setVisibility(View.INVISIBLE);
                mTvRecoedDuration.setVisibility(View.INVISIBLE);
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
                mTvConfirm.setVisibility(View.VISIBLE);

                mImgRecording.setVisibility(View.INVISIBLE);
                mImgPlayStop.setVisibility(View.VISIBLE);
            }
        }
    }

    //    /***************************** Player Start ******************************************/
    private WDMediaUtil mediaUtil;

    /**
     * Listeners are kept after releaseMedia, so a later initMediaPlayer attaches the same ones to
     * the new player.
     */
    private PlayErrorListener errorListener;
    private PlayCompletionListener completionListener;
    private PlayerPreparedListener preparedListener;

    /**
     * Builds the music-stream player and attaches the three listeners; does nothing while a player
     * already exists.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (errorListener == null) {
            errorListener = new PlayErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new PlayCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PlayerPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * @param source : url or file
     */
    public void startPlayback(String source, boolean isFile) {
        if (TextUtils.isEmpty(source)) {
            showToastByStr("path == nulll");
        } else {
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMediaPlayer();
            }
            try {
                if (mediaUtil != null) {
                    //设置该参数为true，代表正在播放语音
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isFile) {
                        mediaUtil.startsWithFPathAsync(source);
                    } else {
                        mediaUtil.startsWithURLAsync(source);
                    }
                }
            } catch (Exception e) {
                WDL.e(LOG_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * Acts only while the shared flag says audio is playing, and clears the flag before stopping;
     * exceptions are logged and swallowed.
     */
    public void stopPlayback() {
        try {
            if (mediaUtil != null) {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                    mediaUtil.stops();
                }
            }
        } catch (Exception e) {
            WDL.e(LOG_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * The null check covers calls made while the view field is not bound.
     */
    public void resetPlayButton() {
        if (mImgPlayStop != null) {
            mImgPlayStop.setSelected(false);
            mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);
        }
    }

    /**
     * Stops, releases and drops the player; the next playback builds a new one.
     */
    public void releaseMedia() {
        try {
            stopPlayback();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(LOG_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Holds the fragment weakly so the player's reference to this listener does not keep a
     * finished fragment in memory. On error it clears the shared flag, resets the player and posts
     * a play-button reset to the UI thread; returning false lets MediaPlayer go on to call the
     * completion listener.
     */
    static class PlayErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<UserRecordDialogFrgment> frgmentRef;

        public PlayErrorListener(UserRecordDialogFrgment frgment) {
            frgmentRef = new WeakReference<UserRecordDialogFrgment>(frgment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (frgmentRef == null) {
                return false;
            }
            UserRecordDialogFrgment frgment = frgmentRef.get();
            if (frgment == null) {
                return false;
            }
            if (frgment.mediaUtil != null) {
                try {
                    frgment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(LOG_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() ->
                    frgment.resetPlayButton());
            return false;
        }
    }

    /**
     * Clears the shared flag when playback ends and posts a play-button reset to the UI thread;
     * once the fragment has been collected it only clears the flag.
     */
    static class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<UserRecordDialogFrgment> frgmentRef;

        public PlayCompletionListener(UserRecordDialogFrgment frgment) {
            frgmentRef = new WeakReference<UserRecordDialogFrgment>(frgment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (frgmentRef == null) {
                return;
            }
            UserRecordDialogFrgment frgment = frgmentRef.get();
            if (frgment == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> frgment.resetPlayButton());
        }
    }

    /**
     * Starts the prepared player only while the shared flag is set; if a stop cleared the flag
     * during preparation, a player that is playing is stopped and reset instead.
     */
    static class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp == null) {
                return;
            }
            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                } else {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(LOG_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }
//    /*****************************Player End******************************************/

    public void setCallback(RecordCallback callback) {
        // The callback may stay null; confirm then only dismisses.
        this.callback = callback;
    }

    /**
     * Receives the absolute file path and the recorded seconds, for example 25 for a clip stopped
     * at 25 seconds.
     */
    public interface RecordCallback {
        void onRecordFinished(String recordPath, int duration);
    }
}
