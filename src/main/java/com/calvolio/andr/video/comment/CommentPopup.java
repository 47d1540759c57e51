/*
 * A full-width popup for writing a comment as text with an optional single image, or as a
 * hold-to-record voice clip, which it hands to a CommentSubmitListener as a JSON content string
 * plus a media call. Text-only comments are published at once; a picked image or recorded clip is
 * uploaded first and published from the upload's success callback, after which the popup dismisses
 * itself. Recording is driven by the record button's touch listener together with RecordCountdown,
 * which share recordState, inRecordArea, countdownFinished and recordSeconds; playback of a kept
 * clip pairs a MediaPlayer with PlaybackTimer. The constructor registers the popup on the Otto bus
 * to receive image paths and @ mentions, and dismiss unregisters it. setSubmitListener must be
 * called before the user can publish, since every publish path calls the listener directly.
 */
package com.calvolio.andr.video.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.calvolio.andr.video.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the image path listener so a host activity can hand picked pictures to the popup.
 */
public class CommentPopup extends PopupWindow implements WDBaseActivity.IGetImagePathListener {

    private static final String TAG = "c";

    // 录音
    private AudioRecorder audioRecorder;
    /**
     * Created lazily by startPlayback and set back to null by releasePlayer, so null means no clip
     * is loaded for playback.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;

    // 录音计时器
    private RecordCountdown recordCountdown;
    /**
     * Runs alongside mediaPlayer during playback; the completion listener and
     * PlaybackTimer.onFinish both clean up only while this is non-null, so whichever fires first
     * does the cleanup once.
     */
    private PlaybackTimer playbackTimer;

    /**
     * Recording limit in seconds, handed to RecordCountdown each time a press starts recording.
     */
    private int maxDuration = 60;
    /**
     * When false, finishRecording leaves the record button showing instead of the play control for
     * a kept clip.
     */
    private boolean replayEnabled = true;
    /**
     * True means the next play click loads and starts the clip from its file; false means the
     * click pauses or resumes the current player. Set back to true when playback completes.
     */
    private boolean playToggle = true;

    private int recordState = 0; // 0:空闲 1:正在录制 2:录制结束
    /**
     * Set when stopping the recorder or starting it throws, and cleared on each new press; while
     * set, showRecordedViews resets the panel instead of offering the clip.
     */
    private boolean recordFailed = false;

    // 暂存录音文件的目录和文件名
    private String tempDir = WDFileContants.FilePathTmp;
    /**
     * Full path of the file the current AudioRecorder writes to, built from tempDir and a
     * timestamp name on the press that creates the recorder; empty until the first recording.
     */
    private String recordFile = "";
    // 录制时长（秒）
    private int recordSeconds = 0;

    /**
     * Size of cancelImage cached on the first successful press; zero means it has not been read
     * yet.
     */
    private float cancelWidth = 0;
    private float cancelHeight = 0;

    /**
     * Last move position relative to recordImage, used only for the cancel hit test.
     */
    private float touchX;
    private float touchY;

    /**
     * True means releasing keeps the clip and false means it is discarded; each press sets it to
     * true and the move hit test updates it.
     */
    private boolean inRecordArea = false; // 是否在录制区域内
    /**
     * Once true, the rest of the gesture's move, up and cancel events are ignored because onFinish
     * has already kept or dropped the clip; startCountdown clears it.
     */
    private boolean countdownFinished = false;// 录制计时是否结束

    /**
     * Absolute path of the last kept clip, set by finishRecording and read by playback and the
     * voice upload.
     */
    private String recordPath;
    private String imagePath;
    /**
     * Remote URLs filled in by the upload success callback for the voice clip and the image.
     */
    private String audioUrl;
    private String imageUrl;

    // @的用户id列表
    private List<String> atUserIds;

    /**
     * Values 1 and 2 hide the record and @ icons, and 1 also relabels the publish button; the
     * value is passed back unchanged in publishMedia.
     */
    private int commentType;
    /**
     * Prefill values from the constructor; initialImageUrl is also reported on text-only publishes
     * and is cleared by the delete button.
     */
    private String initialText;
    private String initialImageUrl;

    /**
     * Passed to publishContent with every publish.
     */
    private String targetId;
    private String ownerId;

    private LayoutInflater inflater;
    private View contentView;

    WDAtEditText commentEdit;// 评论文本
    View divider;
    ImageView commentImage;// 评论的图片
    ImageView deleteImage;

    RelativeLayout imageContainer;
    ImageView recordIcon;
    ImageView picImage;
    ImageView atImage;

    TextView publishCommentText;// 发布评论

    TextView publishText;  //录音文件发布键
    TextView durationText;
    TextView hintText;
    ImageView recordingImage;
    ImageView recordImage;
    FrameLayout recordFrame;
    ImageView playStopImage;
    ImageView cancelImage;
    TextView retryText;
    RelativeLayout operateLayout;
    RelativeLayout recordLayout;
    ImageView voiceImage;

    /**
     * Must be set before any publish, since both the text path and the upload callback call it
     * without a check.
     */
    private CommentSubmitListener submitListener;
    Activity activity;

    /**
     * Registers on the Otto bus before building the views, so dismiss must run for the popup to be
     * unregistered; text and image prefill the editor and the image preview.
     */
    public CommentPopup(Activity activity, String targetId, String ownerId, int commentType, String text, String image) {
        super(activity);
        // 注册Otto
        OttoBus.getInstance().register(this);
        this.activity = activity;
        this.targetId = targetId;
        this.ownerId = ownerId;
        this.initialText = text;
        this.initialImageUrl = image;
        this.commentType = commentType;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.video_fragment_comment, null);
        setContentView(contentView);
        // Full width with content height; focusable so the editor inside can take keyboard input.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Consumes touches reported as outside the popup and passes every other event on to normal
        // handling.
        setTouchInterceptor((v, event) -> event.getAction() == MotionEvent.ACTION_OUTSIDE);
        initViews(contentView);
    }

    /**
     * Otto delivers events by parameter type, so any String posted on the bus while the popup is
     * registered is taken as a local image path.
     */
    @Subscribe
    public void getImage(String url) {
        this.imagePath = url;
        // Clears the URL of any earlier upload; the new non-empty local path makes the publish
        // click take the upload branch.
        imageUrl = null;
        imageContainer.setVisibility(View.VISIBLE);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage, "file://" + imagePath));
    }

    /**
     * 初始化
     * @param rootView
     */
    private void initViews(View rootView) {
        // Replaces the constructor's background, then dims the host activity window to half
        // opacity while the popup is open; the dismiss listener restores full opacity.
        setBackgroundDrawable(new ColorDrawable(0));
        setActivityAlpha(activity, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlpha(activity, 1.0f);
            }
        });
        picImage = (ImageView) rootView.findViewById(R.id.img_pic);
        recordLayout = (RelativeLayout) rootView.findViewById(R.id.ll_record_all);
        recordIcon = (ImageView) rootView.findViewById(R.id.img_record_ic);
        publishCommentText = (TextView) rootView.findViewById(R.id.tv_publish_comment);
        commentEdit = (WDAtEditText) rootView.findViewById(R.id.et_comment);
        divider = rootView.findViewById(R.id.line_devide);
        atImage = (ImageView) rootView.findViewById(R.id.img_at);
        durationText = (TextView) rootView.findViewById(R.id.tv_recoed_duration);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        recordingImage = (ImageView) rootView.findViewById(R.id.img_recording);
        recordImage = (ImageView) rootView.findViewById(R.id.img_record);
        recordFrame = (FrameLayout) rootView.findViewById(R.id.fr_record);
        playStopImage = (ImageView) rootView.findViewById(R.id.img_play_stop);
        cancelImage = (ImageView) rootView.findViewById(R.id.img_cancel);
        retryText = (TextView) rootView.findViewById(R.id.tv_retry);
        operateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_optare);
        publishText = (TextView) rootView.findViewById(R.id.tv_publish);
        commentImage = (ImageView) rootView.findViewById(R.id.img_comment);
        deleteImage = (ImageView) rootView.findViewById(R.id.img_delete);
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.rl_img);
        voiceImage = (ImageView) rootView.findViewById(R.id.img_voice);

        // Focuses the editor and raises the keyboard as soon as the views are bound.
        showKeyboard(commentEdit);

        // Types 1 and 2 offer text and image only.
        if (1 == commentType || 2 == commentType) {
            recordIcon.setVisibility(View.GONE);
            atImage.setVisibility(View.GONE);
        }

        if (1 == commentType) {
            publishCommentText.setText(R.string.wd_complete);
        }
        if (!TextUtils.isEmpty(initialText)) {
            commentEdit.setText(initialText);
        }

        if (!TextUtils.isEmpty(initialImageUrl)) {
            imageContainer.setVisibility(View.VISIBLE);
            // The remote prefill image is requested with a fixed query suffix appended to its URL
            // rather than the bare URL.
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage,
                    initialImageUrl + "?imageMogr2/thumbnail/300x300"));
        }

        // 评论
        publishCommentText.setOnClickListener(v -> {
            // Mention ids are collected into a fresh list only when the editor holds mentions;
            // otherwise atUserIds keeps its previous value, which is null before any mention.
            if (commentEdit.getAtList() != null && commentEdit.getAtList().size() > 0) {
                atUserIds = new ArrayList<>();
                for (int i = 0; i < commentEdit.getAtList().size(); i++) {
                    atUserIds.add(((WDIdentify) commentEdit.getAtList().get(i)).id);
                }
            }

            // With no local image the comment is published at once as a single txt item, e.g.
            // {"contentItems":[{"t":"txt","c":"hi"}]} for the text hi; a picked image instead goes
            // through uploadFile, which publishes after the upload succeeds.
            if (TextUtils.isEmpty(imagePath)){
                JsonObject jsonObjectTxt = new JsonObject();
                JsonArray jsonArrayTxt = new JsonArray();
                JsonObject txtJson = new JsonObject();
                txtJson.addProperty("t", "txt");
                txtJson.addProperty("c", commentEdit.getText().toString().trim());
                jsonArrayTxt.add(txtJson);

                jsonObjectTxt.add("contentItems", jsonArrayTxt);
                submitListener.publishContent(jsonObjectTxt.toString(), targetId, atUserIds);
                // The prefill image URL, or an empty string once it has been deleted, tells the
                // listener whether the prefill image was kept.
                if (!TextUtils.isEmpty(initialImageUrl)) {
                    submitListener.publishMedia(commentType, commentEdit.getText().toString().trim(), initialImageUrl);
                } else {
                    submitListener.publishMedia(commentType, commentEdit.getText().toString().trim(), "");
                }
                dismiss();
            } else {
                uploadFile(1, imagePath);
            }
        });

        // Switches the panel to voice recording: the keyboard is hidden, the editor is made
        // non-focusable so a tap on it no longer takes focus, and the text publish and picture
        // buttons are hidden.
        recordIcon.setOnClickListener(view -> {
            hideKeyboard();
            commentEdit.clearFocus();
            recordLayout.setVisibility(View.VISIBLE);
            publishCommentText.setVisibility(View.GONE);
            commentEdit.setFocusable(false);

            picImage.setVisibility(View.GONE);
        });
        picImage.setOnClickListener(new AlbumClickListener(this));
        // Hidden for every comment type, not only types 1 and 2.
        atImage.setVisibility(View.GONE);

        // Gaining focus closes the record panel; losing focus hides the keyboard.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    recordLayout.setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                }
            }
        });

        playStopImage.setOnClickListener(new PlayClickListener(this));

        // Retry only resets the record controls; recordPath is replaced once the next clip is
        // kept.
        retryText.setOnClickListener(view -> {
            resetRecordUi();
        });

        // Clearing all three image fields makes the next publish text-only with an empty media
        // URL.
        deleteImage.setOnClickListener(view -> {
            imagePath = "";
            imageUrl = "";
            initialImageUrl = "";
            imageContainer.setVisibility(View.GONE);
        });
        // Uploads the kept clip as type 2; publishing and dismissing happen in the upload's
        // success callback.
        publishText.setOnClickListener(view -> {
            stopVoiceAnimation();
            uploadFile(2, recordPath);
        });

        initRecordTouch();
    }

    /**
     * 相册的入口
     */
    void onAlbumClick(View view) {
        // The record panel is closed before the double-click guard, so it closes even for a
        // suppressed click.
        recordLayout.setVisibility(View.GONE);
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(activity, WDAlbumActivity.class);
        // Asks the album screen for at most one image; the result goes back to the host activity
        // under CHOOSE_MULTIPLE_PHOTO_CODE.
        intent.putExtra("extra_max_image_num", 1);
        activity.startActivityForResult(intent, WDBaseActivity.CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    /**
     * 播放的入口
     */
    void onPlayClick(View view) {
        // The first click after a reset loads and starts the clip and flips playToggle; later
        // clicks pause or resume until completion sets it back to true.
        if (playToggle) {
            startPlayback();
            playToggle = !playToggle;
        } else {
            togglePlayback();
        }
    }

    /**
     * 显示处理结果消息，自定义Toast显示系统
     *
     * @param str
     * @param args
     */
    private void showToast(String str, int... args) {
        WDToastUtils.instance().showToastByStr(activity, str, args);
    }

    /**
     * 显示处理结果消息，自定义Toast显示系统
     *
     * @param ID
     * @param args
     */
    private void showToastById(int ID, int... args) {
        WDToastUtils.instance().showToastByID(activity, ID, args);
    }

    /**
     * The single-path variant does nothing; only the list variant updates the image.
     */
    @Override
    public void getImagePathListener(String path) {

    }

    @Override
    public void getImagePathListener(List<String> path) {
        WDL.d("-------------获取到评论图片");
        // Ignores a null or empty list and a path equal to the current one, so picking the same
        // picture again does not reload it.
        if (null != path && path.size() > 0 && !TextUtils.equals(imagePath, path.get(0))) {
            this.imagePath = path.get(0);
            imageUrl = null;
            imageContainer.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(commentImage, "file://" + imagePath));
        }
    }

    /**
     * 提交的监听
     */
    public interface CommentSubmitListener {
        /**
         * imageUrl carries the uploaded image or audio URL, the prefill image URL, or an empty
         * string.
         */
        void publishMedia(int commentType, String text, String imageUrl);

        /**
         * contentJson is a serialized object holding a contentItems array; atUserIds may be null
         * when no mention was made.
         */
        void publishContent(String contentJson, String targetId, List<String> atUserIds);
    }

    public void setSubmitListener(CommentSubmitListener listener) {
        submitListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecordTouch() {
        // Drives a hold-to-record gesture: pressing starts the recorder and countdown, moving onto
        // cancelImage arms cancelling, and releasing keeps or discards the clip. Returning true
        // consumes every event so the whole gesture keeps reaching this listener.
        recordImage.setOnTouchListener((view, event) -> {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                WDL.i(TAG, "ACTION_DOWN");
                recordImage.setVisibility(View.INVISIBLE);
                recordingImage.setVisibility(View.VISIBLE);
                hintText.setText(activity.getString(R.string.wd_record_up_lister));
                inRecordArea = true;
                recordFailed = false;

                // recordState is set to 1 before start, so it stays 1 even if start throws; only
                // the countdown is then skipped.
                if (recordState != 1) {
                    try {
                        recordState = 1;
                        // A recorder is reused while non-null; a new timestamped file and recorder
                        // are made only after stopRecorder has cleared the old one.
                        if (audioRecorder == null) {
                            recordFile = tempDir + newRecordName();
                            audioRecorder = new AudioRecorder(recordFile, "aac");
                        }
                        audioRecorder.start();
                        cancelImage.setVisibility(View.VISIBLE);
                        // Read on the first press right after cancelImage is made visible; zero
                        // means it had not been read.
                        if (cancelWidth == 0) {
                            cancelWidth = cancelImage.getWidth();
                        }

                        if (cancelHeight == 0) {
                            cancelHeight = cancelImage.getHeight();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        recordFailed = true;
                        WDL.e(TAG, "ACTION_DOWN audioRecorder.startAty() Exception :", e);
                    }

                    if (!recordFailed) {
                        startCountdown();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (countdownFinished) {
                    break;
                }
                // Coordinates are relative to recordImage, so X adds the left offsets of
                // recordImage and recordFrame and Y adds recordImage's top before comparing with
                // cancelImage's bounds; e.g. x 20 with offsets 30 and 100 gives 150, inside a
                // cancel span of 140 to 200.
                touchX = event.getX();
                touchY = event.getY();

                // 手指移到取消按钮范围外时继续录制，范围内时松手取消
                if (touchX + recordImage.getLeft() + recordFrame.getLeft() < cancelImage.getLeft()
                        || touchX + recordImage.getLeft() + recordFrame.getLeft() > cancelImage.getRight()
                        || touchY + recordImage.getTop() < cancelImage.getTop() || touchY + recordImage.getTop() > cancelImage.getBottom()) {
                    cancelImage.setImageResource(R.drawable.video_voice_cancel_normal);
                    hintText.setText(activity.getString(R.string.wd_record_up_lister));
                    inRecordArea = true;
                } else {
                    cancelImage.setImageResource(R.drawable.video_voice_cancel_selected);
                    hintText.setText(activity.getString(R.string.wd_record_up_cancel));
                    inRecordArea = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (countdownFinished) {
                    break;
                }

                // The countdown is stopped first so its onFinish cannot end the clip again after
                // the release has handled it.
                if (recordCountdown != null) {
                    recordCountdown.cancel();
                    recordCountdown = null;
                }

                if (inRecordArea) {
                    WDL.i(TAG, "区域内");
                    // finishRecording must run before showRecordedViews, which reads the
                    // recordState and recordFailed it sets.
                    finishRecording();
                    showRecordedViews();
                } else {
                    WDL.i(TAG, "区域外");
                    cancelRecording();
                    resetRecordUi();
                }
                break;
            // A system cancel always discards the clip, whatever the finger position.
            case MotionEvent.ACTION_CANCEL:
                if (countdownFinished) {
                    break;
                }
                WDL.i(TAG, "ACTION_CANCEL");

                if (recordCountdown != null) {
                    recordCountdown.cancel();
                    recordCountdown = null;
                }

                cancelRecording();
                resetRecordUi();
                break;
            default:
                break;
            }
            return true;
        });
    }

    /**
     * Names the file by the current time to the second, in the default locale, with no extension.
     */
    private String newRecordName() {
        SimpleDateFormat timeFormat;
        timeFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date now = new Date();
        return timeFormat.format(now);
    }

    /**
     * Returns null when no file has been set, otherwise the absolute form of recordFile.
     */
    private String getRecordPath() {
        if (TextUtils.isEmpty(recordFile)) {
            return null;
        }

        File recorded = new File(recordFile);
        return recorded.getAbsolutePath();
    }

    /**
     * Only acts on an active recording, moving the state to 2 before stopping; if stopRecorder
     * reports failure it returns with state 2. A clip under one counted second is deleted and the
     * state reset to 0, e.g. a release before the first tick leaves recordSeconds at 0 and shows
     * the too-short toast.
     */
    private void finishRecording() {
        if (recordState == 1) { // 正在录制
            recordState = 2;
            if (stopRecorder()) {
                return;
            }
            if (recordSeconds < 1) {
                showToastById(R.string.wd_record_failed_shorttime);
                recordState = 0;
                File tmpFile = new File(recordFile);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            } else {
                recordPath = getRecordPath();
                if (!TextUtils.isEmpty(recordPath) && !recordFailed) {
                    if (replayEnabled) {
                        recordImage.setVisibility(View.GONE);
                        playStopImage.setVisibility(View.VISIBLE);
                        voiceImage.setVisibility(View.INVISIBLE);
                    } else {
                        recordImage.setVisibility(View.VISIBLE);
                        playStopImage.setVisibility(View.GONE);
                        voiceImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only acts on an active recording: it resets the state to 0, stops the recorder and deletes
     * its file; with no recording it does nothing, which lets dismiss call it every time.
     */
    private void cancelRecording() {
        if (recordState == 1) {
            recordState = 0;
            stopRecorder();
            try {
                File recordAudio;
                recordAudio = new File(recordFile);
                if (recordAudio.exists()) {
                    recordAudio.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops and clears the recorder. If the first stop throws, the clip is marked failed and a
     * fresh recorder on the same file is built and stopped in the second block; true is returned
     * only when that second stop also throws, and false otherwise, including when there was no
     * recorder.
     */
    private boolean stopRecorder() {
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;

            audioRecorder = null;
            audioRecorder = new AudioRecorder(recordFile, "aac");
        }
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Replaces any running countdown, restarts recordSeconds at zero and clears countdownFinished
     * so the touch listener reacts to the new gesture.
     */
    private void startCountdown() {
        if (recordCountdown != null) {
            recordCountdown.cancel();
            recordCountdown = null;
        }

        recordSeconds = 0;
        recordCountdown = new RecordCountdown(maxDuration);
        recordCountdown.start();
        countdownFinished = false;
    }

    /**
     * Counts recording time while the button is held; ticks update recordSeconds and the label,
     * and finishing ends the recording as a release would.
     */
    class RecordCountdown extends WDTickTick {

        int totalSeconds;

        public RecordCountdown(int total) {
            super(total);
            totalSeconds = total;
        }

        @Override
        public void onTick(int second) {
            // With total 60 and second 45 this stores 15 in recordSeconds, the value later used as
            // the playback length and the du field.
            recordSeconds = totalSeconds - second;
            durationText.setText(WDDateFormatUtils.showTimeCountMMSS(recordSeconds) + "/01:00");
        }

        @Override
        public void onFinish() {
            // Set first so the touch listener ignores the rest of the current gesture.
            countdownFinished = true;
            if (recordCountdown != null) {
                recordCountdown.cancel();
                recordCountdown = null;
            }

            // Uses the position from the last move: over the cancel button the clip is dropped,
            // elsewhere it is kept.
            if (inRecordArea) {
                WDL.i(TAG, "区域内");
                finishRecording();
            } else {
                WDL.i(TAG, "区域外");
                cancelRecording();

                recordImage.setVisibility(View.VISIBLE);
                playStopImage.setVisibility(View.GONE);
                voiceImage.setVisibility(View.GONE);
            }
            // Called on both branches; after a cancel, or a clip under one second, recordState is
            // 0, so this resets the panel.
            showRecordedViews();
        }
    }

    /**
     * Shows the play and publish controls for a kept clip; without one the record views are reset.
     */
    private void showRecordedViews() {
        // recordState 2 with no failure only follows a finishRecording that kept a clip of at
        // least one second.
        if (recordState == 2 && !recordFailed) {
            hintText.setText("");
            cancelImage.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            publishText.setVisibility(View.VISIBLE);
            recordFrame.setVisibility(View.GONE);
            playStopImage.setVisibility(View.VISIBLE);
            voiceImage.setVisibility(View.INVISIBLE);
        } else {
            resetRecordUi();
        }
    }

    /**
     * Counts playback time against recordSeconds; togglePlayback pauses and resumes it together
     * with the player.
     */
    class PlaybackTimer extends WDTickTimer {

        public PlaybackTimer(int total) {
            super(total);
        }

        @Override
        public void onTick(int second) {
            // The timer value second is subtracted from the clip length to show the time left.
            // For example, 10 s recorded and second = 3 shows 00:07.
            int remaining = recordSeconds - second;
            String strTime = WDDateFormatUtils.showTimeCountMMSS(remaining);
            durationText.setText(strTime);
        }

        @Override
        public void onFinish() {
            // Guarded on the field so nothing happens when the completion listener has already
            // cleaned up.
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;
                releasePlayer();
                playToggle = true;
                playStopImage.setImageResource(R.drawable.video_voice_ready);
            }
        }
    }

    /**
     * Cancels any previous timer, loads recordPath into the player and starts it, then starts a
     * timer over recordSeconds. A load or start failure is only logged; the stop icon and timer
     * still start.
     */
    private void startPlayback() {
        if (TextUtils.isEmpty(recordPath)) {
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            WDL.e(TAG, "startPlayRecord Exception:", e);
        }
        playStopImage.setImageResource(R.drawable.video_voice_stop);
        playbackTimer = new PlaybackTimer(recordSeconds);
        playbackTimer.startTotal();

        // Completion does the same cleanup as PlaybackTimer.onFinish; the player is released, so
        // the next play click builds a new one.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playbackTimer != null) {
                    playbackTimer.cancel();
                    playbackTimer = null;
                    releasePlayer();
                    playToggle = true;
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                        voiceAnimation.selectDrawable(0);
                    }
                    playStopImage.setImageResource(R.drawable.video_voice_ready);
                }
            }
        });
    }

    /**
     * Keeps player, timer and icon in step: a playing clip pauses all three and a paused one
     * resumes them; with no player it only logs.
     */
    private void togglePlayback() {

        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                }
                playStopImage.setImageResource(R.drawable.video_voice_stop);
                if (playbackTimer != null) {
                    playbackTimer.resume();
                }
            } else {
                mediaPlayer.pause();
                if (voiceAnimation != null) {
                    voiceAnimation.stop();
                }
                playStopImage.setImageResource(R.drawable.video_voice_ready);
                if (playbackTimer != null) {
                    playbackTimer.pause();
                }
            }
        } else {
            WDL.e(TAG, "playRecord" + ":mp == null");
        }
    }

    /**
     * Stops and releases the player and clears the field, so startPlayback creates a fresh one
     * next time.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the record panel to its idle look, with only the record button and hint showing and
     * the duration at 00:00; state fields and files are left as they are.
     */
    private void resetRecordUi() {
        retryText.setVisibility(View.GONE);
        publishText.setVisibility(View.GONE);
        hintText.setText(activity.getString(R.string.wd_press_record));
        playStopImage.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        recordFrame.setVisibility(View.VISIBLE);
        recordImage.setVisibility(View.VISIBLE);
        recordingImage.setVisibility(View.GONE);
        cancelImage.setVisibility(View.GONE);
        durationText.setText("00:00");
    }

    /**
     * 返回@用户信息
     *
     * @param user
     */
    @Subscribe
    public void getAtPerson(WDIdentify user) {
        // Every WDIdentify posted on the bus while registered adds a mention of that user's id and
        // name to the editor.
        commentEdit.addAtContent(user.id, user.name);
    }

    /**
     * Tears down input, countdown, any recording in progress (whose file is deleted), the playback
     * timer and the player before the window closes; super.dismiss then runs the listener that
     * restores the activity's opacity.
     */
    @Override
    public void dismiss() {
        if (commentEdit != null) {
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
        }
        if (recordCountdown != null) {
            recordCountdown.cancel();
            recordCountdown = null;
        }
        cancelRecording();
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        releasePlayer();
        // 取消Otto: only while showing, as a second dismiss (the reply sheet dismisses the popup
        // again after the comment is saved) must not unregister twice
        if (isShowing()) {
            OttoBus.getInstance().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Type 1 uploads an image and type 2 a voice clip. It needs a network connection and an
     * existing file, otherwise it shows a failure toast; on success it builds the content JSON,
     * calls both listener methods, dismisses the popup and closes the progress dialog.
     */
    private void uploadFile(final int type, final String path) {
        if (!WDCommonUtil.checkNetwork()) {
            showToast(activity.getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(activity)
                .showMessage(activity.getString(R.string.wd_progress_dialog_loading)).show();
        File file = WDFileUtil.getFile(path);
        if (null != file && file.exists()) {
            // The remote name joins the current time in milliseconds and the device id with an
            // underscore.
            WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String imagePath) {
                    if (1 == type) {
                        imageUrl = imagePath;
                    } else if (2 == type) {
                        audioUrl = imagePath;
                    }

                    JsonObject jsonObjectTxt = new JsonObject();
                    JsonArray jsonArrayTxt = new JsonArray();

                    // An image comment carries the text item followed by the image item; a voice
                    // comment carries only the audio item, while its text still goes to
                    // publishMedia.
                    if (1 == type) {
                        JsonObject txtJson = new JsonObject();
                        txtJson.addProperty("t", "txt");
                        txtJson.addProperty("c", commentEdit.getText().toString().trim());
                        jsonArrayTxt.add(txtJson);

                        JsonObject picJson = new JsonObject();
                        picJson.addProperty("url", imageUrl);
                        picJson.addProperty("t", "image");
                        try {
                            // vrat joins the two sizes with x, e.g. 1080 and 720 give 1080x720; if
                            // reading the size throws, the field is left out.
                            int[] wh = WDBitmapUtil.getImageWidthHeight(path);
                            picJson.addProperty("vrat", wh[0] + "x" + wh[1]);
                        } catch (Exception ex) {
                        }
                        jsonArrayTxt.add(picJson);
                    } else if (2 == type) {
                        JsonObject audioJson = new JsonObject();
                        audioJson.addProperty("t", "audio");
                        audioJson.addProperty("url", audioUrl);
                        // du is the last counted recordSeconds, in whole seconds.
                        audioJson.addProperty("du", recordSeconds);
                        audioJson.addProperty("ft", "wav");
                        jsonArrayTxt.add(audioJson);
                    }

                    jsonObjectTxt.add("contentItems", jsonArrayTxt);
                    submitListener.publishContent(jsonObjectTxt.toString(), targetId, atUserIds);
                    submitListener.publishMedia(commentType, commentEdit.getText().toString().trim(), 1 == type ? imageUrl : audioUrl);

                    // Dismissing here also unregisters from the bus and releases recording and
                    // playback resources.
                    dismiss();
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void updateQiNiuFailure(String result) {
                    imageUrl = null;
                    WDProgressDialogLoading.dismissDialog();
                    showToast(activity.getString(R.string.wd_operator_failure) + ":" + result);
                }
            });
        } else {
            showToast(activity.getString(R.string.wd_operator_failure) + ":null");
            WDProgressDialogLoading.dismissDialog();
        }
    }

    /**
     * Applies the alpha to the whole activity window and adds FLAG_DIM_BEHIND; initViews passes
     * 0.5 while open and the dismiss listener 1.0.
     */
    public void setActivityAlpha(Activity activity, float alpha)
    {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Hides the keyboard using the activity's decor view window token rather than the editor's.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
    }

    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

        // Also sets the activity window's soft input mode to always visible.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Resets the animation to its first frame and clears the field, but only while it is running.
     */
    private void stopVoiceAnimation() {
        if (voiceAnimation != null) {
            if (voiceAnimation.isRunning()) {
                voiceAnimation.stop();
                voiceAnimation.selectDrawable(0);
                voiceAnimation = null;
            }
        }
    }
}
