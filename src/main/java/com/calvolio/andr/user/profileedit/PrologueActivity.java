/*
 * Shows a screen where the user records a voice self-introduction, plays it back and submits it to
 * the server. onCreate seeds selfIntroVoice and selfIntroDuration from the cached user info.
 * Recording happens in a dialog whose callback stores the local path and length, then uploads the
 * file; a successful upload replaces selfIntroVoice with the returned download URL. The next
 * button posts the URL and duration, updates the cached user info and returns both as the activity
 * result. Playback uses a WDMediaUtil created on demand, and the app-wide isPlayingAudio flag in
 * WDAppConfigsInfo, shared by the click handler, player listeners and stopAudio, decides whether a
 * tap plays or stops.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.apply.UserRecordDialogFrgment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user record, play back and submit a voice self-introduction.
 */
public class PrologueActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.rl_add)
    RelativeLayout mRlAdd;
    @BindView(R2.id.tv_add)
    TextView mTvAdd;
    @BindView(R2.id.tv_audio_duration)
    TextView mTvAudioDuration;
    @BindView(R2.id.tv_re_record)
    TextView mTvReRecord;
    /**
     * Remote URL of the intro: empty at first, then taken from cached user info in onCreate or
     * from the upload callback, and sent as selfIntroductionVoice on submit.
     */
    private String selfIntroVoice = "";
    /**
     * Length reported by the record dialog or cached user info; it seeds the playback timer and
     * the reset label, and zero counts as no intro.
     */
    private int selfIntroDuration;
    private int recordStatus = 1;
    private boolean isRecording = false;
    private String tempDirPath = WDFileContants.FilePathTmp;
    /**
     * Built the first time startRecord runs, as the temp directory plus a timestamp; the recorder
     * created then keeps this path for later starts.
     */
    private String recordFilePath = "";
    AnimationDrawable audioAnimation;
    /**
     * Set to 4 before each record dialog opens; the upload callback applies the returned URL to
     * the screen only while it is still 4.
     */
    private int recordState;
    /**
     * Local file of the latest recording; when set, playback uses it instead of the remote
     * selfIntroVoice.
     */
    private String recordedPath;
    /**
     * Created by the first playAudio and nulled by releasePlayer, so a later playAudio builds a
     * new one.
     */
    private WDMediaUtil mediaUtil;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private AudioRecorder audioRecorder;
    /**
     * Elapsed-time ticker for the current playback; any earlier one is cancelled before a new one
     * starts.
     */
    private PlaybackTimer playbackTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_prologue);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // Without cached user info the screen keeps its layout defaults, with the add prompt
        // showing.
        if (userInfo == null) {
            return;
        }
        // A stored intro needs both a non-empty URL and a positive duration; only then is the add
        // prompt swapped for the duration label and re-record button.
        if (!TextUtils.isEmpty(userInfo.selfIntroduction)
                && userInfo.selfIntroductionDuration > 0) {
            selfIntroVoice = userInfo.selfIntroduction;
            selfIntroDuration = userInfo.selfIntroductionDuration;
            mTvAdd.setVisibility(View.GONE);
            mTvAudioDuration.setVisibility(View.VISIBLE);
            mTvReRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releasePlayer calls stopAudio again, but that second call does nothing because the first
        // already cleared the playing flag.
        stopAudio();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the same unsaved-change check as the back arrow.
        confirmExit();
    }

    @OnClick({R2.id.img_back, R2.id.tv_next, R2.id.rl_add, R2.id.tv_re_record})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            confirmExit();
        } else if (i == R.id.tv_next) {
            // Nothing changed finishes at once; a changed intro with a URL and a non-zero duration
            // is submitted; otherwise the user is asked to fill it in.
            if (!isIntroductionChanged()) {
                finish();
            } else if (hasIntroduction()) {
                submitPrologue();
            } else {
                showToastByStr(getString(R.string.wd_please_put_info));
            }
        } else if (i == R.id.rl_add) {
            // The visible add prompt means no intro exists yet, so the tap records; once the
            // duration label shows, the same tap toggles playback.
            if (mTvAdd.getVisibility() == View.VISIBLE) {
                recordState = 4;
                showRecordDialog();
            } else if (mTvAudioDuration.getVisibility() == View.VISIBLE) {
                // The shared flag decides between stop and play, so a tap during playback stops
                // it.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    stopAudio();
                } else {
                    // A fresh local recording is played from its file path, which avoids a network
                    // fetch; otherwise the stored remote URL is streamed.
                    if (!TextUtils.isEmpty(recordedPath)) {
                        playAudio(recordedPath, true);
                    } else {
                        playAudio(selfIntroVoice, false);
                    }
                }

            }
        } else if (i == R.id.tv_re_record) {
            // Playback is stopped before recording so the two do not overlap.
            if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                stopAudio();
            }
            recordState = 4;
            showRecordDialog();

        }
    }

    @Override
    protected void checkRecordPermission() {
        super.checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        // The recorder is created only once, so every later start writes to the same file path.
        if (audioRecorder == null) {
            recordFilePath = tempDirPath + buildRecordFileName();
            audioRecorder = new AudioRecorder(recordFilePath, "aac");
        }

        try {
            if (recordStatus != 2) {
                recordStatus = 2;
            }
            // An IOException from start is printed and not rethrown, and recordStatus stays at 2.
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成音频名字
     */
    private String buildRecordFileName() {
        // The pattern uses two-digit fields down to seconds and adds no extension, so two
        // recordings started within the same second get the same name.
        return new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
    }

    /**
     * 上传音频七牛
     */
    private void uploadAudio(String path) {
        // The offline check returns before the loading dialog is shown, so there is nothing to
        // dismiss.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        //显示上传dialog
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        File audioFile = WDFileUtil.getFile(path);
        if (audioFile != null && audioFile.exists()) {
            // The remote key joins the current time in milliseconds and the device id with an
            // underscore.
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String downloadLoadUrl) {
                    WDProgressDialogLoading.dismissDialog();
                    // Only a recording started from this screen, with recordState 4, replaces the
                    // URL and switches to the recorded layout; the failure branch only closes the
                    // dialog and keeps the previous URL.
                    if (recordState == 4) {
                        selfIntroVoice = downloadLoadUrl;
                        mTvAdd.setVisibility(View.GONE);
                        mTvAudioDuration.setVisibility(View.VISIBLE);
                        mTvReRecord.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void updateQiNiuFailure(String message) {
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            // A missing or unreadable file closes the dialog without a message.
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Posts the duration, URL and login user id. A 200 code writes the new values into the cached
     * user info, saves it as JSON and returns them as the result; any other code shows the server
     * message. An unsuccessful HTTP status, a null body or a network failure only closes the
     * dialog.
     */
    private void submitPrologue() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("selfIntroductionDuration", String.valueOf(selfIntroDuration));
        params.put("selfIntroductionVoice", selfIntroVoice);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postAddPrologue(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean == null) {
                        return;
                    }
                    if (baseBean.code == 200) {
                        WDUserBasicDetailInfo userBasicDetail = WDApplication.getInstance().getUserInfo();
                        userBasicDetail.selfIntroduction = selfIntroVoice;
                        userBasicDetail.selfIntroductionDuration = selfIntroDuration;
                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userBasicDetail), userBasicDetail);
                        // Delivering the result is posted to the UI thread and skipped if the
                        // activity is already finishing.
                        WDApplication.post2UIRunnable(() -> {
                            if (isFinishingActivity()) {
                                return;
                            }
                            Intent data = new Intent();
                            data.putExtra("extra_prologue_result", selfIntroVoice);
                            data.putExtra("extra_prologue_result_leng", selfIntroDuration);
                            setResult(RESULT_OK, data);
                            finish();
                        });
                    } else {
                        if (isFinishingActivity()) {
                            return;
                        }
                        showToastByStr(baseBean.codemsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable throwable) {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showRecordDialog() {
        // The dialog is created with 60 and "aac". Its callback stores the path and length and
        // updates the duration label, then uploads only when a non-empty path came back.
        UserRecordDialogFrgment recordDialogFrgment = UserRecordDialogFrgment.newInstance(60, "aac");
        recordDialogFrgment.show(getSupportFragmentManager(), "dialog");
        recordDialogFrgment.setCancelable(true);
        recordDialogFrgment.setCallback((path, length) -> {
                    recordedPath = path;
                    selfIntroDuration = length;
                    // The label shows the length as a plain number here; resetPlaybackUi later
                    // formats it with showTimeCountMMSS.
                    mTvAudioDuration.setText(getString(R.string.wd_audio_time, String.valueOf(selfIntroDuration)));
                    if (!TextUtils.isEmpty(recordedPath)) {
                        recordStatus = 4;
                        uploadAudio(recordedPath);
                    }
                }
        );
    }

    private boolean hasIntroduction() {

        // An empty URL or a zero duration means no intro.
        if (TextUtils.isEmpty(selfIntroVoice) || selfIntroDuration == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A change is reported only when the URL is non-null, the duration is non-zero and the URL
     * differs, ignoring case, from the cached one. An untouched stored intro compares equal and
     * returns false, and a new duration with the same URL also counts as unchanged.
     */
    private boolean isIntroductionChanged() {
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (selfIntroVoice == null || selfIntroDuration == 0) {
            return false;
        }
        return TextUtils.isEmpty(selfIntroVoice) || !selfIntroVoice.equalsIgnoreCase(userInfo.selfIntroduction);
    }

    /**
     * Finishes directly when nothing changed. Otherwise it asks first: confirm finishes, and
     * cancel leaves the user on the screen.
     */
    private void confirmExit() {
        if (!isIntroductionChanged()) {
            finish();
        } else {
            new WDCommonYesNoDialog.Builder(this)
                    .setTitle(getString(R.string.user_ask_quite))
                    .setMessage(getString(R.string.user_ask_quite_info))
                    .setCancelStr(getString(R.string.wd_cancel_dialog))
                    .setOkStr(getString(R.string.wd_confirm_dialog)
                    ).setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    finish();
                }

                @Override
                public void doCancle() {

                }
            }).build().show();
        }
    }

    //--------------- audio play -----------------
    private void startPlaybackCountdown() {
        // Puts the animated play icon on the duration label and restarts the elapsed timer for
        // selfIntroDuration.
        Drawable drawable1 =
                getResources().getDrawable(R.drawable.wd_animation_audio_play);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable1.setBounds(
                0,
                0,
                drawable1.getMinimumWidth(),
                drawable1.getMinimumHeight());
        mTvAudioDuration.setCompoundDrawables(drawable1, null, null, null);
        // The icon is read back from the view and cast, so this drawable resource must be an
        // AnimationDrawable.
        Drawable[] audioLeftDraw = mTvAudioDuration.getCompoundDrawables();
        if (audioLeftDraw.length > 0) {
            audioAnimation = (AnimationDrawable) audioLeftDraw[0];
        }

        if (audioAnimation != null && !audioAnimation.isRunning()) {
            audioAnimation.start();
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        playbackTimer = new PlaybackTimer(selfIntroDuration);
        playbackTimer.startTotal();
    }

    /**
     * Used both by stopAudio and by the timer's finish. It cancels the timer, stops the animation,
     * shows the full duration through showTimeCountMMSS and puts back the static play icon.
     */
    public void resetPlaybackUi() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
        }
        String limitTime = WDDateFormatUtils.showTimeCountMMSS(selfIntroDuration);
        mTvAudioDuration.setText(limitTime);

        Drawable drawable1 =
                getResources().getDrawable(R.drawable.wd_audio_play3);
        drawable1.setBounds(
                0,
                0,
                drawable1.getMinimumWidth(),
                drawable1.getMinimumHeight());
        mTvAudioDuration.setCompoundDrawables(drawable1, null, null, null);
    }

    public void onPlaybackFinished() {
    }

    /**
     * Builds the player on the music stream and attaches the three listeners. Later calls return
     * early while mediaUtil exists, and the listeners are reused when the player is rebuilt after
     * releasePlayer.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    public void playAudio(String path, boolean isFilePath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }

        // An existing player is switched to speaker output; when there is none, a new one is built
        // instead.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                // The flag is set before the async start so that PreparedListener starts playback
                // rather than stopping it.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFilePath) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
                // The countdown starts right away, not when preparation ends.
                startPlaybackCountdown();
            }

        } catch (Exception e) {
        }

    }

    public void stopAudio() {
        try {
            if (mediaUtil != null) {
                // Acts only when a player exists and the flag says audio is playing. It clears the
                // flag, stops the player and resets the label.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                    mediaUtil.stops();
                    resetPlaybackUi();
                }
            }
        } catch (Exception e) {
        }
    }

    public void releasePlayer() {
        try {
            // Stopping first clears the flag and the UI before the player is released and nulled.
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens this screen for a result and puts the current intro in the extras extra_prologue and
     * extra_prologue_leng.
     */
    public static void startPrologue(Activity activity, String prologueVoice, int prologueLeng, int requestCode) {
        Intent intent = new Intent(activity, PrologueActivity.class);
        intent.putExtra("extra_prologue", prologueVoice);
        intent.putExtra("extra_prologue_leng", prologueLeng);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static and holds no activity, so it decides only from the shared flag. A player that
     * finishes preparing while the flag is set starts. If the flag was cleared meanwhile, a player
     * that is already playing is stopped and reset.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                if (mediaPlayer != null) {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mediaPlayer.start();
                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Holds the activity weakly so the player does not keep it alive. On error it clears the flag,
     * resets the player and posts onPlaybackFinished to the UI thread. Returning false tells
     * MediaPlayer the error was not handled.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<PrologueActivity> activityRef;

        public ErrorListener(PrologueActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            PrologueActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                }
            }
            WDApplication.post2UIRunnable(() -> {
                activity.onPlaybackFinished();
            });
            return false;
        }
    }

    /**
     * Clears the shared flag when playback ends and posts onPlaybackFinished, with the activity
     * held weakly. The label and animation are reset by the timer's own finish, not here.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<PrologueActivity> activityRef;

        public CompletionListener(PrologueActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            PrologueActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                activity.onPlaybackFinished();
            });
        }
    }

    /**
     * An inner class, so its ticks can update the label and the activity's playbackTimer field.
     * onTick shows elapsed time as total minus remaining: with a total of 15 and 6 remaining, it
     * formats 9 through showTimeCountMMSS. onFinish clears the field and resets the UI.
     */
    class PlaybackTimer extends WDTickTimer {
        int totalDuration;

        public PlaybackTimer(int totalDuration) {
            super(totalDuration);
            this.totalDuration = totalDuration;
        }

        @Override
        public void onTick(int remaining) {
            String limitTime = WDDateFormatUtils.showTimeCountMMSS(totalDuration - remaining);
            mTvAudioDuration.setText(limitTime);
        }

        @Override
        public void onFinish() {
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;
            }
            resetPlaybackUi();
        }
    }

}
