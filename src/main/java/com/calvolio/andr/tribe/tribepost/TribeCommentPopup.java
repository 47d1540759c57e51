/*
 * Builds a comment popup where the user writes text with @-mentions, attaches one image, or
 * records, plays back and publishes a voice clip. Publishing either passes text straight to the
 * PostSubmitCallback as a JSON contentItems string, or first uploads the image or audio file and
 * then sends that JSON with the returned URL. Recording is driven by touch events on the record
 * button, a countdown timer that fills recordDuration, and recordState. Playback shares one
 * MediaPlayer and a progress timer, which are cancelled and released together. The popup joins the
 * Otto bus when built, so it can receive picked images and mentioned people, and leaves it in
 * dismiss, which also stops any recording or playback.
 */
package com.calvolio.andr.tribe.tribepost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.widget.WDAtEditText;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.tribe.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Desc 评论PopupWindow
 */
public class TribeCommentPopup extends PopupWindow implements WDBaseActivity.IGetImagePathListener {
    private static final String TAG = "b";
    Activity context;
    private LayoutInflater layoutInflater;

    View contentView;
    //文本内容
    WDAtEditText commentEditText;
    View dividerLine;
    ImageView publishCommentImage;
    RelativeLayout recordLayout;
    ImageView recordIcon;
    ImageView picImage;
    ImageView atImage;

    //评论图片
    RelativeLayout imageContainer;
    ImageView commentImage;
    ImageView deleteImage;

    //录音布局
    ImageView recordImage;
    TextView durationText;
    TextView hintText;
    ImageView recordingImage;
    FrameLayout recordFrame;
    ImageView playStopImage;
    ImageView cancelImage;
    TextView retryText;
    RelativeLayout operatorLayout;
    TextView publishText;
    ImageView voiceImage;

    /**
     * Created on a press only when null and set to null after each stop, so every new recording
     * gets a new recorder and a new time-stamped file.
     */
    private AudioRecorder audioRecorder;//录音器
    private MediaPlayer mediaPlayer;//播放器
    /**
     * Non-null only while a clip is playing or paused. Its onFinish and the player's completion
     * listener both check it, so whichever comes first resets playback and the other does nothing.
     */
    private PlaybackProgressTimer playbackTimer;
    /**
     * Counts down from recordMaxSeconds. It is cancelled on release, on cancel and in dismiss, and
     * its onFinish ends the recording when the limit is reached.
     */
    private RecordCountdownTimer recordTimer;

    private String parentCommentId;
    private String clanId;

    /**
     * Filled from the edit text's mention list at publish time. It is left untouched when that
     * list is empty, so it may be null or still hold an earlier list.
     */
    private List<String> atUserIds;

    private int recordMaxSeconds = 60;
    /**
     * When true, a kept clip swaps the record button for the play controls.
     */
    private boolean showPlayAfterRecord = true;

    /**
     * True when the next play tap should start playback from the beginning. It is false while a
     * clip is playing or paused, so taps then toggle pause and resume.
     */
    private boolean readyToPlay = true;
    private int recordState = 0;      //录音状态 0 空闲/失败结束   1 录音中   2 录音成功结束/准备播放
    /**
     * Set when stopping or starting the recorder throws. A failed clip is never shown with play or
     * publish controls.
     */
    private boolean recordFailed = false;
    /**
     * The file name from createFileName is appended directly to this prefix, with no separator
     * added.
     */
    private String tempFileDir = WDFileContants.FilePathTmp;
    private String recordFilePath = "";
    /**
     * Absolute path of the last kept clip. It serves both as the playback source and as the upload
     * path.
     */
    private String recordUrl;
    /**
     * Elapsed recording time in whole seconds, written only by the countdown ticks. It is sent as
     * the clip length and sets the length of the playback timer.
     */
    private int recordDuration = 0;
    private AnimationDrawable voiceAnimation;

    private float cancelBtnWidth = 0.00f;
    private float cancelBtnHeight = 0.00f;
    /**
     * False while the finger is over the cancel button. On release or timeout it decides whether
     * the clip is kept or deleted.
     */
    private boolean touchInsideArea = false;
    private float touchX;
    private float touchY;

    //时间到了自动结束
    private boolean recordTimeUp = false;
    private String initialContent;
    /**
     * Remote image already attached to the comment. It is shown as a thumbnail and passed to
     * onSendMedia when no local image is chosen.
     */
    private String imageUrl;
    /**
     * Local file picked from the album or delivered over the bus. When it is non-empty, publishing
     * uploads it instead of sending text only.
     */
    private String imagePath;
    private String uploadedImageUrl;

    /**
     * Passed back unchanged to onSendMedia. The values 1 and 2 hide the voice and mention buttons.
     */
    private int commentType;
    private String replyToName;//评论回复人名字

    private String uploadedAudioUrl;

    /**
     * Registering on the bus here pairs with the unregister in dismiss, so a popup that is never
     * dismissed stays registered.
     */
    public TribeCommentPopup(Activity context, String parentCommentId, String clanId, int commentType, String initialContent, String imageUrl, String replyToName) {
        super(context);
        OttoBus.getInstance().register(this);
        //加载布局
        this.context = context;
        this.parentCommentId = parentCommentId;
        this.clanId = clanId;
        this.initialContent = initialContent;
        this.imageUrl = imageUrl;
        this.commentType = commentType;
        this.replyToName = replyToName;
        layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.tribe_fragment_post_comment, null);
        setContentView(contentView);
        //设置大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundDrawable(new ColorDrawable());
        //设置属性
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning true for ACTION_OUTSIDE consumes outside touches before the popup's own
        // handling, so a touch outside does not dismiss it despite setOutsideTouchable; all other
        // events pass through.
        setTouchInterceptor((v, event) -> event.getAction() == MotionEvent.ACTION_OUTSIDE);
        initViews(contentView);
    }

    /**
     * Otto delivers every String event posted on the bus to this method while the popup is
     * registered. Clearing uploadedImageUrl marks the new file as not yet uploaded.
     */
    @Subscribe
    public void getImage(String imagePath) {
        this.imagePath = imagePath;
        this.uploadedImageUrl = null;
        imageContainer.setVisibility(View.VISIBLE);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage, "file://" + imagePath));
    }

    private void initViews(View rootView) {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the host activity to half opacity while the popup is open; the dismiss listener
        // restores full opacity.
        setWindowAlpha(context, 0.5f);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(context, 1f);
            }
        });
        picImage = rootView.findViewById(R.id.img_pic);
        recordLayout = rootView.findViewById(R.id.ll_record_all);
        recordIcon = rootView.findViewById(R.id.img_record_ic);
        publishCommentImage = rootView.findViewById(R.id.tv_publish_comment);
        commentEditText = rootView.findViewById(R.id.et_comment);
        dividerLine = rootView.findViewById(R.id.line_devide);
        atImage = rootView.findViewById(R.id.img_at);
        durationText = rootView.findViewById(R.id.tv_recoed_duration);
        hintText = rootView.findViewById(R.id.tv_hint);
        recordingImage = rootView.findViewById(R.id.img_recording);
        recordImage = rootView.findViewById(R.id.img_record);
        publishText = rootView.findViewById(R.id.tv_publish);
        recordFrame = rootView.findViewById(R.id.fr_record);
        playStopImage = rootView.findViewById(R.id.img_play_stop);
        cancelImage = rootView.findViewById(R.id.img_cancel);
        retryText = rootView.findViewById(R.id.tv_retry);
        operatorLayout = rootView.findViewById(R.id.rl_optare);
        commentImage = rootView.findViewById(R.id.img_comment);
        deleteImage = rootView.findViewById(R.id.img_delete);
        imageContainer = rootView.findViewById(R.id.rl_img);
        voiceImage = rootView.findViewById(R.id.img_voice);
        focusEditText();
        //类型为 1 或 2 时隐藏语音和 at
        if (1 == commentType || 2 == commentType) {
            recordIcon.setVisibility(View.GONE);
            atImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(initialContent)) {
            commentEditText.setText(initialContent);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageContainer.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage, imageUrl + "?imageMogr2/thumbnail/300x300"));
        }
        publishCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (commentEditText.getAtList() != null && commentEditText.getAtList().size() > 0) {
                    atUserIds = new ArrayList<>();
                    for (int i = 0; i < commentEditText.getAtList().size(); i++) {
                        atUserIds.add(commentEditText.getAtList().get(i).id);
                    }
                }
                // With no local image, the comment is sent at once without any upload. For reply
                // name X and text " hi " the JSON is {"contentItems":[{"t":"txt","c":"@X hi"}]},
                // and an empty reply name adds no prefix.
                if (TextUtils.isEmpty(imagePath)) {
                    JsonObject jsonObject = new JsonObject();
                    JsonArray contentArr = new JsonArray();
                    JsonObject contentObj = new JsonObject();
                    contentObj.addProperty("t", "txt");
                    contentObj.addProperty("c", (TextUtils.isEmpty(replyToName) ? "" : "@" + replyToName + " ") + commentEditText.getText().toString().trim());
                    contentArr.add(contentObj);
                    jsonObject.add("contentItems", contentArr);
                    // onSendText runs first with the JSON, then onSendMedia with the plain trimmed
                    // text. setSubmitCallback must have been called before this, since
                    // submitCallback is used without a null check.
                    submitCallback.onSendText(jsonObject.toString(), parentCommentId, atUserIds);
                    //仅仅评论
                    if (!TextUtils.isEmpty(imageUrl)) {
                        submitCallback.onSendMedia(commentType, commentEditText.getText().toString().trim(), imageUrl);
                    } else {
                        submitCallback.onSendMedia(commentType, commentEditText.getText().toString().trim(), "");
                    }
                } else {
                    // A local image is uploaded first, and the callbacks run only if the upload
                    // succeeds.
                    uploadAndSubmit(1, imagePath);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only these two host activities are asked to check the record permission; with
                // any other host the tap does nothing except the analytics call.
                if (context instanceof TribePostDetailActivity) {
                    ((TribePostDetailActivity) context).checkRecordPermission();
                } else if (context instanceof TribePostCommentActivity) {
                    ((TribePostCommentActivity) context).checkRecordPermission();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        picImage.setOnClickListener(new AlbumClickListener(this));
        atImage.setOnClickListener(new AtClickListener(this));
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the record panel, and losing focus hides the keyboard.
                if (hasFocus) {
                    recordLayout.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                }
            }
        });
        playStopImage.setOnClickListener(new TogglePlaybackClickListener(this));
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry stops and releases any playback and shows the record layout again.
                // recordUrl and recordState are not cleared here.
                if (playbackTimer != null) {
                    playbackTimer.cancel();
                    playbackTimer = null;
                }
                releasePlayer();
                readyToPlay = true;
                stopVoiceAnimation();
                playStopImage.setImageResource(R.drawable.tribe_audition);
                resetRecordViews();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing all three image fields sends the next publish down the text-only path
                // with an empty media URL.
                imagePath = "";
                uploadedImageUrl = "";
                imageUrl = "";
                imageContainer.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                stopVoiceAnimation();
                // Publishes the kept clip as audio (type 2) from its local path.
                uploadAndSubmit(2, recordUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setupRecordTouch();
    }

    final void openAlbum(View view) {
        // The record panel is hidden even when the double-click guard then drops the tap.
        recordLayout.setVisibility(View.GONE);
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, WDAlbumActivity.class);
        // The album screen is started for result and allows at most one image.
        intent.putExtra("extra_max_image_num", 1);
        context.startActivityForResult(intent, WDBaseActivity.CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    final void openAtPerson(View view) {
        TribePostAtPersonActivity.start(context, clanId);
    }

    /**
     * The first tap after a reset starts playback and its animation and flips readyToPlay. Later
     * taps pause or resume until completion, the timer's end or retry sets readyToPlay back to
     * true.
     */
    final void togglePlayback(View view) {
        if (readyToPlay)//开始播放
        {
            startPlayback();
            startVoiceAnimation(voiceImage);
            readyToPlay = !readyToPlay;
        } else//暂停或继续播放
        {
            pauseOrResumePlayback();
        }
    }

    /**
     * Switches the popup from text mode to voice mode. The keyboard, publish icon and album button
     * are hidden and the record panel is shown; the edit text is made unfocusable, so its focus
     * listener cannot hide the panel again.
     */
    public void resetRecordPanel() {
        hideKeyboard();
        commentEditText.clearFocus();
        recordLayout.setVisibility(View.VISIBLE);
        publishCommentImage.setVisibility(View.GONE);
        commentEditText.setFocusable(false);
        picImage.setVisibility(View.GONE);
    }

    private void showToast(String msg, int... time) {
        WDToastUtils.instance().showToastByStr(context, msg, time);
    }

    private void showToastById(int resId, int... time) {
        WDToastUtils.instance().showToastByID(context, resId, time);
    }

    @Override
    public void getImagePathListener(List<String> mSelectPath) {
        // Only the first path is used. An empty list, or the same file as the current one, is
        // ignored, so picking the same image again does not clear an uploaded URL.
        if (mSelectPath != null && mSelectPath.size() > 0 && !TextUtils.equals(imagePath, mSelectPath.get(0))) {
            imagePath = mSelectPath.get(0);
            uploadedImageUrl = null;
            imageContainer.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage, "file://" + imagePath));
        }
    }

    @Override
    public void getImagePathListener(String mSelectPath) {

    }

    public void setSubmitCallback(PostSubmitCallback commentCallback) {
        this.submitCallback = commentCallback;
    }

    private PostSubmitCallback submitCallback;

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecordTouch() {
        // Always returns true, so the record button receives the whole gesture from press to
        // release.
        recordImage.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    WDL.i(TAG, "ACTION_DOWN");
                    //显示UI
                    recordImage.setVisibility(View.INVISIBLE);
                    recordingImage.setVisibility(View.VISIBLE);
                    hintText.setText(context.getString(R.string.wd_record_up_lister));

                    //开始录音
                    touchInsideArea = true;
                    recordFailed = false;
                    // A second press while already recording starts no new recorder or timer.
                    if (recordState != 1) {
                        try {
                            recordState = 1;
                            if (audioRecorder == null) {
                                recordFilePath = tempFileDir + createFileName();
                                audioRecorder = new AudioRecorder(recordFilePath, "aac");
                            }
                            audioRecorder.start();
                            cancelImage.setVisibility(View.VISIBLE);
                            // The cancel button size is read on the first press where it has been
                            // laid out. A zero means not yet measured, so it is read again on the
                            // next press.
                            if (cancelBtnWidth == 0) {
                                cancelBtnWidth = cancelImage.getWidth();
                            }
                            if (cancelBtnHeight == 0) {
                                cancelBtnHeight = cancelImage.getHeight();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            recordFailed = true;
                            WDL.e(TAG, "ACTION_DOWN audioRecorder.startAty() Exception :", e);
                        }
                        // The countdown starts only if the recorder started, so after a failure
                        // recordDuration stays at 0.
                        if (!recordFailed) {
                            startRecordTimer();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // After a timeout, the timer's onFinish has already kept or deleted the clip.
                    // The rest of the gesture is ignored until the next press resets recordTimeUp.
                    if (recordTimeUp) {
                        break;
                    }
                    // The timer is stopped before finishing, so no late tick changes
                    // recordDuration.
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    // A release over the cancel button deletes the clip; a release anywhere else
                    // keeps it.
                    if (touchInsideArea) {
                        WDL.i(TAG, "区域内");
                        finishRecording();
                        showRecordedViews();
                    } else {
                        WDL.i(TAG, "区域外");
                        cancelRecording();
                        resetRecordViews();
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL: {
                    if (recordTimeUp) {
                        break;
                    }
                    WDL.i(TAG, "ACTION_CANCEL");
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recordTimer = null;
                    }
                    cancelRecording();
                    resetRecordViews();
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (recordTimeUp) {
                        break;
                    }
                    // The touch point is local to the record button, so it is moved into the
                    // cancel button's coordinates. For x, the button's and the frame's left edges
                    // are added; for y, only the button's top is added. For example, a touch x of
                    // 20 with offsets 30 and 100 gives 150, which counts as over the cancel button
                    // if it lies between that button's left and right.
                    touchX = event.getX();
                    touchY = event.getY();
                    //手指移到取消按钮上
                    if (!(touchX + recordImage.getLeft() + recordFrame.getLeft() < cancelImage.getLeft()
                            || touchX + recordImage.getLeft() + recordFrame.getLeft() > cancelImage.getRight()
                            || touchY + recordImage.getTop() < cancelImage.getTop()
                            || touchY + recordImage.getTop() > cancelImage.getBottom())) {
                        cancelImage.setImageResource(R.drawable.tribe_voice_cancel_selected);
                        hintText.setText(context.getString(R.string.wd_record_up_cancel));
                        touchInsideArea = false;
                    } else {
                        cancelImage.setImageResource(R.drawable.tribe_voice_cancel_normal);
                        hintText.setText(context.getString(R.string.wd_record_up_lister));
                        touchInsideArea = true;
                    }
                }
                break;
            }
            return true;
        });
    }

    /**
     * Names the file by the current local time to the second, with no extension.
     */
    private String createFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * Returns null when no file path has been set yet.
     */
    private String getAbsoluteRecordPath() {
        if (TextUtils.isEmpty(recordFilePath))
            return null;
        File file = new File(recordFilePath);
        return file.getAbsolutePath();
    }

    private void finishRecording() {
        // Acts only while recording. The state moves to 2 before the recorder is stopped, and a
        // true result from stopRecorder returns without checking the length.
        if (recordState == 1) {
            recordState = 2;
            if (stopRecorder())//录音失败
            {
                return;
            }
            // A release before the first countdown tick leaves recordDuration at 0. Such a clip is
            // deleted and the state returns to 0.
            if (recordDuration < 1)//录音时长过短
            {
                showToastById(R.string.wd_record_failed_shorttime);

                recordState = 0;
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                recordUrl = getAbsoluteRecordPath();
                if (!TextUtils.isEmpty(recordUrl) && !recordFailed) {//录音结束后，准备播放
                    if (showPlayAfterRecord) {
                        recordImage.setVisibility(View.GONE);
                        playStopImage.setVisibility(View.VISIBLE);
                        voiceImage.setVisibility(View.VISIBLE);
                    } else {
                        // With showPlayAfterRecord false, the clip is kept but the record button
                        // stays in place.
                        recordImage.setVisibility(View.VISIBLE);
                        playStopImage.setVisibility(View.GONE);
                        voiceImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void cancelRecording() {
        // Acts only while recording: the state returns to 0, the recorder stops and the partial
        // file is deleted. In the idle or kept states it does nothing, so dismiss can call it at
        // any time.
        if (recordState == 1) {
            recordState = 0;
            stopRecorder();
            try {
                File file = new File(recordFilePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * retrn true 异常
     */
    private boolean stopRecorder() {
        // The first block stops and clears the recorder. If that throws, recordFailed is set and a
        // new recorder on the same path is made, so the second block can stop and clear it.
        boolean isException = false;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isException = true;
            recordFailed = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(recordFilePath, "aac");
        }

        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            isException = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isException;
    }

    private void startRecordTimer() {
        // Any earlier countdown is cancelled first, so only one timer writes recordDuration. Both
        // the duration and the timeout flag are reset for the new clip.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordDuration = 0;
        recordTimer = new RecordCountdownTimer(recordMaxSeconds);
        recordTimer.start();
        recordTimeUp = false;
    }

    /**
     * Plays recordUrl from the start on an existing or new MediaPlayer. A failure in setup or
     * start is only logged, and the stop icon and progress timer are still started.
     */
    private void startPlayback() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordUrl);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            WDL.e(TAG, "startPlayRecord Exception:", e);
        }

        playStopImage.setImageResource(R.drawable.tribe_voice_stop);

        playbackTimer = new PlaybackProgressTimer(recordDuration);
        playbackTimer.startTotal();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Because of this null check, only the first of completion and the timer's
                // onFinish resets playback.
                if (playbackTimer != null) {
                    playbackTimer.cancel();
                    playbackTimer = null;

                    releasePlayer();

                    readyToPlay = true;
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                    }
                    playStopImage.setImageResource(R.drawable.tribe_audition);
                }
            }
        });
    }

    private void pauseOrResumePlayback() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                // voiceAnimation can be null here if stopVoiceAnimation ran, for example after
                // publishing, so it is taken again from the voice image.
                if (voiceAnimation == null)
                    voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
                voiceAnimation.start();
                playStopImage.setImageResource(R.drawable.tribe_voice_stop);
                // Pausing and resuming the timer together with the player keeps the shown time in
                // step.
                if (playbackTimer != null)
                    playbackTimer.resume();
            } else {
                mediaPlayer.pause();
                if (voiceAnimation != null)
                    voiceAnimation.stop();
                playStopImage.setImageResource(R.drawable.tribe_audition);
                if (playbackTimer != null)
                    playbackTimer.pause();
            }
        } else {
            WDL.e(TAG, "playRecord:mp == null");
        }
    }

    private void releasePlayer() {
        // The player is stopped, released and set to null, so the next playback builds a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the play and publish controls for a kept clip; without one the record views are reset.
     */
    private void showRecordedViews() {
        // State 2 with no failure means finishRecording kept the clip. A clip that was too short
        // or failed falls through to the reset.
        if (recordState == 2 && !recordFailed) {
            hintText.setText("");
            cancelImage.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            publishText.setVisibility(View.VISIBLE);
            recordFrame.setVisibility(View.GONE);
            playStopImage.setVisibility(View.VISIBLE);
            voiceImage.setVisibility(View.VISIBLE);
        } else {
            resetRecordViews();
        }
    }

    /**
     * Only the views return to the press-to-record layout; recordState, recordUrl and the files
     * are left as they are.
     */
    private void resetRecordViews() {
        retryText.setVisibility(View.GONE);
        publishText.setVisibility(View.GONE);
        hintText.setText(context.getString(R.string.wd_press_record));

        playStopImage.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        recordFrame.setVisibility(View.VISIBLE);
        recordImage.setVisibility(View.VISIBLE);
        recordingImage.setVisibility(View.GONE);
        cancelImage.setVisibility(View.GONE);
        durationText.setText("00:00");
    }

    @Subscribe
    public void getAtPerson(WDIdentify wdIdentify) {
        // Otto delivers each posted WDIdentify here, and its id and name are added as a mention.
        commentEditText.addAtContent(wdIdentify.id, wdIdentify.name);
    }

    @Override
    public void dismiss() {
        // Teardown order: the countdown stops before the recording is cancelled, so no tick runs
        // after it. A recording in progress is deleted, playback is released, and the popup leaves
        // the bus before the window closes.
        if (commentEditText != null) {
            commentEditText.setFocusable(false);
            commentEditText.setFocusableInTouchMode(false);
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        cancelRecording();
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        releasePlayer();
        OttoBus.getInstance().unregister(this);
        super.dismiss();
    }

    class RecordCountdownTimer extends WDTickTick {
        int totalSeconds;

        public RecordCountdownTimer(int sMaxSeconds) {
            super(sMaxSeconds);
            this.totalSeconds = sMaxSeconds;
        }

        @Override
        public void onTick(int sSeconds) {
            // The tick value is taken from the total. With a total of 60 and a tick of 45,
            // recordDuration becomes 15 and the label shows 15 seconds in MM:SS followed by the
            // fixed "/01:00".
            recordDuration = totalSeconds - sSeconds;
            durationText.setText(WDDateFormatUtils.showTimeCountMMSS(recordDuration) + "/01:00");
        }

        @Override
        public void onFinish() {
            // Set first, so the finger's later move, release and cancel events are ignored.
            recordTimeUp = true;
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            // If the finger is still off the cancel button, the clip is kept as if released;
            // otherwise it is deleted and the record button is shown again.
            if (touchInsideArea) {
                WDL.i(TAG, "区域内");
                finishRecording();
            } else {
                WDL.i(TAG, "区域外");
                cancelRecording();
                recordImage.setVisibility(View.VISIBLE);
                playStopImage.setVisibility(View.GONE);
                voiceImage.setVisibility(View.GONE);
            }
            // resetRecordViews runs only when no clip was kept; a kept clip shows its play and
            // publish controls after a timeout.
            showRecordedViews();
        }
    }

    class PlaybackProgressTimer extends WDTickTimer {

        public PlaybackProgressTimer(int total) {
            super(total);
        }

        @Override
        public void onTick(int millisUntilFinished) {
            // Shows recordDuration minus the tick value: a 15-second clip with a tick of 10 shows
            // 5 elapsed seconds.
            String time = WDDateFormatUtils.showTimeCountMMSS(recordDuration - millisUntilFinished);
            durationText.setText(time);
        }

        @Override
        public void onFinish() {
            // Does the same reset as the completion listener, but leaves the voice animation as it
            // is.
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;

                releasePlayer();

                readyToPlay = true;
                playStopImage.setImageResource(R.drawable.tribe_audition);
            }
        }
    }

    private void focusEditText() {
        // Enables touch focus on the edit text, then requests focus and performs a click on it.
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.performClick();
    }

    //设置窗口透明度
    public void setWindowAlpha(Activity context, float alpha) {
        // Sets the alpha of the host activity's whole window and adds the dim-behind flag: 0.5 on
        // open, 1 on dismiss.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Forces the soft input hidden for the window, then hides it using the decor view's token.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = context.getWindow().peekDecorView();
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void startVoiceAnimation(ImageView animationImgea) {
        // Stops any running animation and takes the image's drawable as the new one. It starts
        // that animation after 500 ms from a one-shot timer task, which cancels itself once
        // started.
        stopVoiceAnimation();
        voiceAnimation = (AnimationDrawable) animationImgea.getDrawable();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                    cancel();
                }
            }
        }, 500);
    }

    private void stopVoiceAnimation() {
        // Acts only on a running animation: it rewinds to the first frame and drops the reference.
        // A stopped animation keeps its reference.
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
            voiceAnimation = null;
        }
    }

    private void uploadAndSubmit(int type, String path) {
        // Type 1 uploads an image and type 2 an audio clip; any other type still uploads but sends
        // an empty contentItems array.
        if (!WDCommonUtil.checkNetwork()) {
            showToast(this.context.getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this.context).showMessage(this.context.getString(R.string.wd_progress_dialog_loading)).show();

        // The loading dialog is already showing at this point, so the early return below must
        // dismiss it.
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            showToast(this.context.getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        // The upload key is the current milliseconds and the device id joined by an underscore.
        WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String url) {
                if (1 == type) {
                    uploadedImageUrl = url;
                } else if (2 == type) {
                    uploadedAudioUrl = url;
                }
                JsonObject jsonObject = new JsonObject();
                JsonArray contentArr = new JsonArray();
                if (1 == type) {
                    JsonObject contentObj = new JsonObject();
                    contentObj.addProperty("t", "txt");
                    contentObj.addProperty("c", (TextUtils.isEmpty(replyToName) ? "" : "@" + replyToName + " ") + commentEditText.getText().toString().trim());
                    contentArr.add(contentObj);

                    JsonObject imageObj = new JsonObject();
                    imageObj.addProperty("url", uploadedImageUrl);
                    imageObj.addProperty("t", "image");
                    try {
                        // Adds the image size as width x height, for example 1080x1920. If reading
                        // the size throws, the key is left out.
                        int[] wh = WDBitmapUtil.getImageWidthHeight(path);
                        imageObj.addProperty("vrat", wh[0] + "x" + wh[1]);
                    } catch (Exception e) {
                        //忽略
                    }
                    contentArr.add(imageObj);
                } else if (2 == type) {
                    JsonObject contentObj = new JsonObject();
                    contentObj.addProperty("t", "audio");
                    contentObj.addProperty("url", uploadedAudioUrl);
                    // du is recordDuration in whole seconds, taken from the countdown.
                    contentObj.addProperty("du", recordDuration);
                    contentObj.addProperty("ft", "wav");
                    contentArr.add(contentObj);
                }
                jsonObject.add("contentItems", contentArr);
                // The callbacks run in the same order as on the text-only path, and the dialog
                // closes after both return.
                submitCallback.onSendText(jsonObject.toString(), parentCommentId, atUserIds);
                submitCallback.onSendMedia(commentType, commentEditText.getText().toString().trim(), 1 == type ? uploadedImageUrl : uploadedAudioUrl);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void updateQiNiuFailure(String error) {
                // On failure no callback runs; the dialog closes and the error text is appended to
                // the toast.
                uploadedImageUrl = null;
                WDProgressDialogLoading.dismissDialog();
                showToast(context.getString(R.string.wd_operator_failure) + ":" + error);
            }
        });
    }

    /**
     * Receives a finished comment. onSendText gets the contentItems JSON, the parent comment id
     * and the mention ids; onSendMedia gets the comment type, the trimmed text and the media URL.
     */
    public interface PostSubmitCallback {

        void onSendMedia(int type, String text, String imageUrl);

        void onSendText(String content, String parentCommentId, List<String> atUserIds);
    }

}
