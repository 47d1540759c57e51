/*
 * Shows a bottom-sheet dialog for writing a comment or reply on a dynamic, carrying either text
 * with an optional single picture or a recorded voice clip. Text-only comments are posted
 * directly. A picture or voice clip is first uploaded through WDCommonUtil, and the post is sent
 * from the upload success callback using the returned URL held in imageBean or audioBean.
 * Recording uses AudioRecorder plus a RecordCountDownTimer that stops it at recordMaxSeconds.
 * Playback of the clip goes through a lazily built WDMediaUtil whose listeners coordinate with a
 * global playing flag in WDAppConfigsInfo. After a successful post the dialog dismisses itself and
 * then notifies the CommentCallback.
 */
package com.calvolio.andr.video.comment;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDAudioBean;
import com.calvolio.andr.corelib.entity.appself.WDImageBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.media.AudioRecorder;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.video.R;
import com.calvolio.andr.video.R2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as its own image-path listener, so pictures chosen through choosePhoto arrive in
 * getImagePathListener.
 */
public class VideoCommentDialog extends FixBottomSheetDialogFragment implements FixBottomSheetDialogFragment
        .IGetImagePathListener {
    private static final String LOG_TAG = "VideoCommentDialog";
    @BindView(R2.id.img_audio_bm)
    ImageView mImgAudioBm;
    @BindView(R2.id.img_pic_bm)
    ImageView mImgPicBm;
    @BindView(R2.id.edt)
    EditText mEdt;
    @BindView(R2.id.img_send)
    ImageView mImgSend;
    @BindView(R2.id.img_pic)
    ImageView mImgPic;
    @BindView(R2.id.img_pic_delete)
    ImageView mImgPicDelete;
    @BindView(R2.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.img_record)
    ImageView mImgRecord;
    @BindView(R2.id.img_recording)
    ImageView mImgRecording;
    @BindView(R2.id.img_play_stop)
    ImageView mImgPlayStop;
    @BindView(R2.id.fr_record)
    FrameLayout mFrRecord;
    @BindView(R2.id.tv_recoed_duration)
    TextView mTvRecoedDuration;
    @BindView(R2.id.rela_content)
    RelativeLayout mRelaContent;
    @BindView(R2.id.tv_reply_tips)
    TextView mTvReplyTips;
    @BindView(R2.id.tv_reply_at)
    TextView mTvReplyAt;
    /**
     * 录音文件最大时长（秒）
     */
    private int recordMaxSeconds;
    /**
     * 录音文件格式
     */
    private String recordFormat;
    /**
     * 动态id
     */
    private String dynamicId;
    /**
     * 载体评论id
     */
    private String parentCommentId;
    /**
     * 被回复人id
     */
    private String parentCommentPublisher;
    /**
     * 被回复人名称
     */
    private String parentCommentPublisherName;
    /**
     * 最外层评论
     */
    private boolean root;
    /**
     * 内容载体评论id
     */
    private String rootCommentId;
    /**
     * 评论列表位置
     */
    private int position;
    /**
     * 回调
     */
    private CommentCallback callback;
    /**
     * Voice attachment under construction. A non-empty voiceLocal makes the upload callback treat
     * the upload as audio, and a non-empty voiceRemote makes both post methods send voice fields
     * instead of text and picture.
     */
    private WDAudioBean audioBean;
    /**
     * Picture attachment. Its imageLocal selects the picture branch after upload, but only when no
     * audio is pending, and its imageRemote is sent under "image" as a one-element JSON array.
     */
    private WDImageBean imageBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default, so recordMaxSeconds stays 0. With
        // arguments but no "arg_record_max", the limit defaults to 60 seconds.
        if (getArguments() != null) {
            recordMaxSeconds = getArguments().getInt("arg_record_max", 60);
            recordFormat = getArguments().getString("arg_record_format");
            dynamicId = getArguments().getString("arg_dynamic_id");
            parentCommentId = getArguments().getString("arg_parent_commentid");
            parentCommentPublisher = getArguments().getString("arg_parent_commentpublisher");
            parentCommentPublisherName = getArguments().getString("arg_parent_commentpublisher_name");
            // Only postCommentReply sends this value; postDynamicComment always sends "true".
            root = getArguments().getBoolean("arg_root");
            rootCommentId = getArguments().getString("arg_root_CommentId");
            position = getArguments().getInt("arg_position");
        }
        // Registers before the view exists, so picker results are routed to getImagePathListener.
        setIGetImagePathListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_comment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the reply target above the input, prefixed with "@".
        mTvReplyAt.setText("@" + parentCommentPublisherName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The runnable is posted so it runs after the fragment view has been attached to the sheet
        // container.
        final View rootView = getView();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The direct parent is the sheet container, whose CoordinatorLayout params carry
                // the BottomSheetBehavior. Its background is made transparent, and
                // setHideable(false) keeps drag gestures from hiding the sheet.
                View parent = (View) rootView.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior mBottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();
                mBottomSheetBehavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer first so no further tick or finish callback runs during teardown. It
        // then stops any recording, releases the player and restores the play icon.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        stopRecorder();
        releaseMediaPlayer();
        resetPlayButton();
    }

    /**
     * Returns the record panel to its idle state, with only the record button visible, and stops
     * any playback. It also clears the voice fields of audioBean, so a discarded clip is neither
     * treated as an audio upload nor sent with a later post.
     */
    private void resetRecordViews() {
        mTvCancel.setVisibility(View.INVISIBLE);
        mTvConfirm.setVisibility(View.INVISIBLE);
        mImgRecord.setVisibility(View.VISIBLE);
        mImgRecording.setVisibility(View.GONE);
        mImgPlayStop.setVisibility(View.GONE);
        mTvRecoedDuration.setVisibility(View.INVISIBLE);
        stopPlayback();
        resetPlayButton();
        if (audioBean != null) {
            audioBean.setVoiceLocal(null);
            audioBean.setVoiceRemote(null);
            audioBean.setVoiceTime(null);
        }
    }

    @OnClick({R2.id.img_pic_delete, R2.id.img_send, R2.id.img_audio_bm, R2.id.img_pic_bm, R2.id.tv_cancel, R2.id
            .tv_confirm, R2.id.img_record, R2.id.img_recording, R2.id.img_play_stop})
    public void onViewClicked(View view) {
        // Removing the picture clears both imagePath and imageBean, so a following send takes the
        // text-only branch.
        if (view.getId() == R.id.img_pic_delete) {
            imagePath = null;
            if (imageBean != null) {
                imageBean.setImageLocal(null);
                imageBean.setImageRemote(null);
                imageBean = null;
            }
            mImgPic.setVisibility(View.GONE);
            mImgPicDelete.setVisibility(View.GONE);
        } else if (view.getId() == R.id.img_send) {
            // A chosen picture takes priority: the picture is uploaded, and the text, if any, goes
            // out with it from the upload callback. Without a picture, non-empty text is posted at
            // once, as a reply when parentCommentId is set and as a top-level comment otherwise.
            // Empty text with no picture does nothing.
            if (!TextUtils.isEmpty(imagePath)) {
                if (imageBean == null) {
                    imageBean = new WDImageBean();
                }
                imageBean.setImageLocal(imagePath);
                uploadAndComment(imagePath);
            } else {
                if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                    if (!TextUtils.isEmpty(parentCommentId)) {
                        postCommentReply(dynamicId, parentCommentId);
                    } else {
                        postDynamicComment(dynamicId);
                    }
                }
            }
        } else if (view.getId() == R.id.img_audio_bm) {
            // Toggles between the text/picture area and the record panel, with the selected state
            // of the audio button tracking which one is shown. Either way the record panel is
            // reset.
            if(mImgAudioBm.isSelected()){
                mRelaContent.setVisibility(View.VISIBLE);
                mImgAudioBm.setSelected(false);
                mRelaRecord.setVisibility(View.GONE);
            }else{
                mRelaContent.setVisibility(View.GONE);
                mImgAudioBm.setSelected(true);
                mRelaRecord.setVisibility(View.VISIBLE);
            }
            resetRecordViews();
        } else if (view.getId() == R.id.img_pic_bm) {
            // Choosing a picture always leaves audio mode and discards any recorded clip before
            // the picker opens.
            resetRecordViews();
            mRelaContent.setVisibility(View.VISIBLE);
            mImgAudioBm.setSelected(false);
            mRelaRecord.setVisibility(View.GONE);
            choosePhoto(1);
        } else if (view.getId() == R.id.tv_cancel) {
            resetRecordViews();
        } else if (view.getId() == R.id.tv_confirm) {
            // Confirms the recorded clip. voiceTime is the whole seconds counted by the timer as a
            // string, so 15 becomes "15", and the clip is uploaded before the post is sent.
            if (audioBean == null) {
                audioBean = new WDAudioBean();
            }
            audioBean.setVoiceLocal(audioPath);
            audioBean.setVoiceTime(recordedSeconds + "");
            uploadAndComment(audioPath);
        } else if (view.getId() == R.id.img_record) {
            // Starting goes through the base class's permission check; startRecord below is the
            // override that begins recording.
            checkRecordPermission();
        } else if (view.getId() == R.id.img_recording) {
            // A clip under one counted second is rejected with a toast, and recording is left
            // running. recordedSeconds is written only in onTick.
            if (recordedSeconds < 1) {
                showToastByID(R.string.wd_record_failed_shorttime);
            } else {
                // Follows the same stop sequence as RecordCountDownTimer.onFinish. It then shows
                // cancel, confirm and play, or restores the record button when the path is empty
                // or recording failed.
                stopRecorder();
                if (recordTimer != null) {
                    recordTimer.cancel();
                    recordTimer = null;
                }
                audioPath = getRecordFilePath();
                if (TextUtils.isEmpty(audioPath) || recordFailed) {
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
            // The play button is a toggle in which the selected state means playing. Starting
            // makes sure a player exists and plays the local clip. Stopping clears the playing
            // flag and restores the play icon. The completion and error listeners reset the icon
            // when playback ends on its own.
            mTvRecoedDuration.setVisibility(View.INVISIBLE);
            if (mImgPlayStop.isSelected()) {
                mImgPlayStop.setSelected(false);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);
                stopPlayback();
                resetPlayButton();
            } else {
                mImgPlayStop.setSelected(true);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_ing_225);
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
                initMediaPlayer();
                playAudio(audioPath, true);
            }
        }
    }

    @Override
    public void getImagePathListener(String imgPath) {

    }

    private String imagePath;

    @Override
    public void getImagePathListener(List<String> imgPathList) {
        if (imgPathList != null && imgPathList.size() > 0) {
            if (!TextUtils.equals(imagePath, imgPathList.get(0))) {
                imagePath = imgPathList.get(0);
                mImgPic.setVisibility(View.VISIBLE);
                mImgPicDelete.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                        .getDefaultNativeOptions(mImgPic, "file://" + imagePath));
            }
        }
    }

    /**
     * 上传到七牛
     *
     * @param filePath 文件路径
     */
    private void uploadAndComment(String filePath) {
        // The network is checked before the loading dialog appears, so this early return has no
        // dialog to dismiss.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The loading dialog is dismissed by the post callbacks, by upload failure or when the file
        // is missing.
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string
                .wd_dialog_loading)).show();
        // If the file is missing, the dialog is closed and nothing is uploaded or posted.
        final File file = WDFileUtil.getFile(filePath);
        if (file == null || !file.exists()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        /**
         * 上传到七牛
         */
        WDCommonUtil.putOneFileToQiniu(filePath, System.currentTimeMillis() + "_" + WDCommonUtil
                .getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            // The upload key is the current time in milliseconds joined by "_" to the device id.
            // On success audio is checked first, so if both a voice clip and a picture are
            // pending, the clip is the one posted.
            @Override
            public void updateQiNiuSuccess(String fileUrl) {
                if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceLocal())) {
                    audioBean.setVoiceRemote(fileUrl);
                    audioBean.setVoiceExtension(recordFormat);
                    try {
                        // Stores the size from WDFileUtil.formetFileSize as a string. If computing
                        // it throws, the error is logged and the post still goes out.
                        double voiceSize = WDFileUtil.formetFileSize(file, (short) 2);
                        audioBean.setVoiceSize(voiceSize + "");
                    } catch (Exception e) {
                        WDL.e(LOG_TAG, "postPublishDynamic: ", e);
                    }
                    /**
                     * 上传完成后提交评论
                     */
                    if (!TextUtils.isEmpty(parentCommentId)) {
                        postCommentReply(dynamicId, parentCommentId);
                    } else {
                        postDynamicComment(dynamicId);
                    }
                } else if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageLocal())) {
                    imageBean.setImageRemote(fileUrl);
                    /**
                     * 上传完成后提交评论
                     */
                    if (!TextUtils.isEmpty(parentCommentId)) {
                        postCommentReply(dynamicId, parentCommentId);
                    } else {
                        postDynamicComment(dynamicId);
                    }
                }
            }

            @Override
            public void updateQiNiuFailure(String errorMsg) {
                showToastByStr(getString(R.string.wd_request_fail) + ":" + errorMsg);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 显示网络无连接提示
     */
    private void showNetworkErrorToast() {
        // Skips the toast when checkActivityAttached reports false.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * 一级评论，评论动态
     */
    private void postDynamicComment(String dynamicId) {
        // The network is checked again here because this method is also reached from the upload
        // callback. Without a network it closes any loading dialog and shows the no-network toast.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showNetworkErrorToast();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Voice and text/picture are exclusive. When a voice URL is present, content and image are
        // left out even if text was typed or a picture chosen.
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceRemote())) {
            map.put("voice", audioBean.getVoiceRemote());
            map.put("voiceTime", audioBean.getVoiceTime());
            map.put("voiceSize", audioBean.getVoiceSize());
            map.put("voiceExtension", audioBean.getVoiceExtension());
        } else {
            if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                map.put("content", mEdt.getText().toString());
            }
            if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageRemote())) {
                List<String> imgUrls = new ArrayList<>();
                imgUrls.add(imageBean.getImageRemote());
                Gson gson = new Gson();
                map.put("image", gson.toJson(imgUrls));
            }
        }
        // These fields are common to both branches. This top-level path always sends root as
        // "true" and no parentCommentId, and publisher is the logged-in user id.
        map.put("dynamicId", dynamicId);
        map.put("parentCommentPublisher", parentCommentPublisher);
        map.put("root", "true");
        map.put("publisher", WDApplication.getInstance().getLoginUserId());
        // Every outcome dismisses the loading dialog. A body with code 200 counts as success, and
        // any other code shows codemsg. An empty body or HTTP error shows the response message,
        // and a transport failure shows "onFailure".
        WDMainHttp.getInstance().postDynamicComment(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (null != bean) {
                        if (bean.code == 200) {
                            onDynamicCommentSuccess();
                        } else {
                            // 操作失败
                            showErrorMessage(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showErrorMessage(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showErrorMessage(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(LOG_TAG, "postDynamicComment onFailure: ", t);
                showErrorMessage(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 处理评论动态的返回结果
     */
    private void onDynamicCommentSuccess() {
        // Dismisses the sheet before notifying the callback. It does neither when
        // checkActivityAttached reports false.
        if (!checkActivityAttached()) {
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onCommentSent(dynamicId, parentCommentId, position);
        }
    }

    /**
     * 展示错误提示
     */
    private void showErrorMessage(int errorCode, String errorMsgLocal) {
        // errorCode is accepted, but only the message is shown.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errorMsgLocal);
    }

    /**
     * 2级以上评论，评论评论
     */
    private void postCommentReply(String dynamicId, final String postCommentId) {
        // Builds the same voice or text/picture payload as postDynamicComment, but uses a
        // different endpoint and adds the reply fields below.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showNetworkErrorToast();
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceRemote())) {
            map.put("voice", audioBean.getVoiceRemote());
            map.put("voiceTime", audioBean.getVoiceTime());
            map.put("voiceSize", audioBean.getVoiceSize());
            map.put("voiceExtension", audioBean.getVoiceExtension());
        } else {
            if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                map.put("content", mEdt.getText().toString());
            }
            if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageRemote())) {
                List<String> imgUrls = new ArrayList<>();
                imgUrls.add(imageBean.getImageRemote());
                Gson gson = new Gson();
                map.put("image", gson.toJson(imgUrls));
            }
        }
        map.put("dynamicId", dynamicId);
        // The reply targets postCommentId and carries root from the arguments as "true" or
        // "false". rootCommentId is null in the map when it was not passed.
        map.put("parentCommentId", postCommentId);
        map.put("parentCommentPublisher", parentCommentPublisher);
        map.put("root", root + "");
        map.put("rootCommentId", rootCommentId);
        map.put("publisher", WDApplication.getInstance().getLoginUserId());
        // Handles the response the same way as postDynamicComment, but routes errors to
        // showReplyError.
        WDMainHttp.getInstance().postCommentsComment(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (null != bean) {
                        if (bean.code == 200) {
                            onCommentReplySuccess();
                        } else {
                            // 操作失败
                            showReplyError(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                    } else {
                        showReplyError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showReplyError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(LOG_TAG, "postCommentsComment onFailure: ", t);
                showReplyError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 处理评论评论的返回结果
     */
    private void onCommentReplySuccess() {
        // Behaves the same as onDynamicCommentSuccess; the callback receives parentCommentId, the
        // comment being replied to.
        if (!checkActivityAttached()) {
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onCommentSent(dynamicId, parentCommentId, position);
        }
    }

    /**
     * 展示错误提示
     */
    private void showReplyError(int errorCode, String errorMsgLocal) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errorMsgLocal);
    }

    @Override
    protected void startRecord() {
        // Stops any playback before recording, switches the views to the recording state and
        // resets recordFailed for the new attempt.
        super.startRecord();
        stopPlayback();
        mTvCancel.setVisibility(View.INVISIBLE);
        mImgRecord.setVisibility(View.GONE);
        mImgRecording.setVisibility(View.VISIBLE);
        mTvRecoedDuration.setVisibility(View.VISIBLE);
        recordFailed = false;
        try {
            // The temporary file sits under WDFileContants.FilePathTmp with a time-based name. If
            // creating or starting the recorder throws, recordFailed is set and no timer starts.
            tmpRecordPath = WDFileContants.FilePathTmp + createRecordFileName();
            audioRecorder = new AudioRecorder(tmpRecordPath, recordFormat);
            audioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;
            WDL.e(LOG_TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
        }
        if (!recordFailed) {
            startRecordTimer();
        }
    }

    /**
     * 创建文件名称
     */
    private String createRecordFileName() {
        // Names follow "yy-MM-dd-HH-mm-ss" in the default locale, so two recordings started within
        // the same second get the same name. No extension is added; the format is passed
        // separately to AudioRecorder.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * 停止录音
     */
    private boolean stopRecorder() {
        // stopFailed starts true and becomes false only if the second block completes. If the
        // first stop throws, recordFailed is set and a new AudioRecorder on the same path is
        // created, which the second block then stops. Otherwise the second block finds
        // audioRecorder null.
        boolean stopFailed = true;
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordFailed = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(tmpRecordPath, recordFormat);
        }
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
     * 获取录制文件路径
     */
    private String getRecordFilePath() {
        // Returns null when no recording has been started, otherwise the absolute form of the temp
        // path. It does not check that the file exists.
        if (TextUtils.isEmpty(tmpRecordPath)) {
            return null;
        } else {
            File tmpFile = new File(tmpRecordPath);
            return tmpFile.getAbsolutePath();
        }
    }

    /**
     * 录音计时
     */
    private void startRecordTimer() {
        // Cancels any running timer first so only one timer updates recordedSeconds.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        recordTimer = new RecordCountDownTimer(recordMaxSeconds);
        recordTimer.start();
    }

    /**
     * 录音计时
     */
    class RecordCountDownTimer extends WDTickTick {
        int maxSeconds;

        public RecordCountDownTimer(int totalSeconds) {
            super(totalSeconds);
            this.maxSeconds = totalSeconds;
        }

        @Override
        public void onTick(int remainingSeconds) {
            // Derives elapsed seconds from the countdown. With maxSeconds 60 and remainingSeconds
            // 45, recordedSeconds is 15, which also becomes voiceTime on confirm.
            recordedSeconds = maxSeconds - remainingSeconds;
            mTvRecoedDuration.setText(WDDateFormatUtils.showTimeCountMMSS(recordedSeconds));
        }

        @Override
        public void onFinish() {
            // Reaching the limit stops recording exactly as tapping the recording button does,
            // with the same success and failure views.
            if (recordTimer != null) {
                recordTimer.cancel();
                recordTimer = null;
            }
            stopRecorder();
            audioPath = getRecordFilePath();
            if (TextUtils.isEmpty(audioPath) || recordFailed) {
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

    // ------------音频播放
    private String audioPath;
    /**
     * At most one countdown exists. startRecordTimer replaces it, and it is cleared wherever
     * recording stops.
     */
    private RecordCountDownTimer recordTimer;
    /**
     * Written only by onTick, and read for the one-second minimum and as the voice duration.
     */
    private int recordedSeconds = 0;
    private AudioRecorder audioRecorder;
    private String tmpRecordPath;
    /**
     * Set when starting or stopping the recorder throws, and checked together with audioPath
     * before the clip is offered for confirmation.
     */
    private boolean recordFailed = false;
    private PlayErrorListener errorListener;
    private PlayCompletionListener completionListener;
    private PlayerPreparedListener preparedListener;
    /**
     * Built lazily by initMediaPlayer and set back to null by releaseMediaPlayer.
     */
    private WDMediaUtil mediaPlayer;

    /**
     * 播放完成监听
     */
    static class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
        /**
         * The weak reference lets the dialog be collected while the player still holds this
         * listener, so the callback checks for a cleared reference.
         */
        WeakReference<VideoCommentDialog> dialogRef;

        public PlayCompletionListener(VideoCommentDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clears the global playing flag first, even when the dialog is already gone.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (dialogRef == null) {
                return;
            }
            final VideoCommentDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> {
                dialog.resetPlayButton();
            });
        }
    }

    /**
     * 播放错误监听
     */
    static class PlayErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoCommentDialog> dialogRef;

        public PlayErrorListener(VideoCommentDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Resets the player before the button. Under MediaPlayer's contract, returning false
            // means the error was not handled, so the completion listener is also called.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (dialogRef == null) {
                return false;
            }
            final VideoCommentDialog dialog = dialogRef.get();
            if (dialog == null) {
                return false;
            }
            if (dialog.mediaPlayer != null) {
                try {
                    dialog.mediaPlayer.reset();
                } catch (Exception e) {
                    WDL.e(LOG_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> {
                dialog.resetPlayButton();
            });
            return false;
        }
    }

    /**
     * 音频准备好监听
     */
    static class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts playback only while the global flag is still set, so a stop requested during
            // async preparation keeps the clip from starting. Otherwise a player that is already
            // playing is stopped and reset.
            if (mp != null) {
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
    }

    /**
     * 初始化 MediaPlayer
     */
    private void initMediaPlayer() {
        // The player and listeners are created once and reused; a released player is rebuilt on
        // the next call.
        if (mediaPlayer != null) {
            return;
        }

        mediaPlayer = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (errorListener == null) {
            errorListener = new PlayErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new PlayCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PlayerPreparedListener();
        }

        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * 播放音频
     */
    public void playAudio(String path, boolean isLocalPath) {
        // An empty path only shows a toast. An existing player is switched to the speaker, and a
        // missing one is created. The playing flag is set before the async start so
        // PlayerPreparedListener starts playback once the player is prepared.
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setSpeaker();
            } else {
                initMediaPlayer();
            }
            try {
                if (mediaPlayer != null) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isLocalPath) {
                        mediaPlayer.startsWithFPathAsync(path);
                    } else {
                        mediaPlayer.startsWithURLAsync(path);
                    }
                }
            } catch (Exception e) {
                WDL.e(LOG_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * 结束播放
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                // Stops only when the flag says audio is playing. It clears the flag first, so a
                // pending prepare will not start playback.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                    mediaPlayer.stops();
                }
            }
        } catch (Exception e) {
            WDL.e(LOG_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Restores the idle play icon and the unselected state, and does nothing when the button was
     * never bound.
     */
    public void resetPlayButton() {
        if (mImgPlayStop != null) {
            mImgPlayStop.setSelected(false);
            mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);
        }
    }

    /**
     * 销毁播放器
     */
    public void releaseMediaPlayer() {
        // Stops first so the playing flag is cleared, then releases and drops the player so
        // initMediaPlayer builds a new one.
        try {
            stopPlayback();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            WDL.e(LOG_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * The callback is invoked only after a successful post, once the dialog has been dismissed.
     */
    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the dynamic id, the replied-to comment id (empty or null for a top-level comment)
     * and the list position taken from the arguments.
     */
    public interface CommentCallback {
        void onCommentSent(String dynamicId, String postCommentId, int position);
    }
}
