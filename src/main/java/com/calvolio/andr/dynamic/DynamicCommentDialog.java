/*
 * Bottom-sheet dialog for writing a comment on a dynamic or a reply to a comment, sent as text, as
 * one picked image with optional text, or as a recorded voice clip. newInstance packs the target
 * into arguments, and onCreate reads them back. A shared draft request from WDAppConfigsInfo is
 * restored in onViewCreated when it matches the target, then saved back in onDestroyView, or
 * cleared there after a successful post. Text is posted directly, while image and audio first go
 * through uploadAndComment, which uploads the file and posts with the returned key. Recording runs
 * through startRecord, a RecordCountdown that counts elapsed seconds, and stopRecording. Playback
 * uses a WDMediaUtil whose listeners share a global playing flag.
 */
package com.calvolio.andr.dynamic;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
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
import com.calvolio.andr.corelib.entity.request.WDDynamicCommentReq;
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
 * 评论、回复
 */
public class DynamicCommentDialog extends FixBottomSheetDialogFragment implements FixBottomSheetDialogFragment.IGetImagePathListener {
    private static final String TAG = DynamicCommentDialog.class.getSimpleName();
    /**
     * Bundle keys used by both newInstance and onCreate; a key changed in only one of them makes
     * that argument come back as its default.
     */
    private static final String ARG_REQUEST_RECORD_MAX = "arg_record_max";
    private static final String ARG_REQUEST_RECORD_FORMAT = "arg_record_format";
    private static final String ARG_REQUEST_DYNAMIC_ID = "arg_dynamic_id";
    private static final String ARG_REQUEST_PARENT_COMMENTID = "arg_parent_commentid";
    private static final String ARG_REQUEST_PARENT_COMMENT_PUBLISHER = "arg_parent_commentpublisher";
    private static final String ARG_REQUEST_PARENT_COMMENT_PUBLISHER_NAME = "arg_parent_commentpublisher_name";
    private static final String ARG_REQUEST_ROOT = "arg_root";
    private static final String ARG_REQUEST_ROOT_COMMENT_ID = "arg_root_CommentId";
    private static final String ARG_REQUEST_POSITION = "arg_position";

    /**
     * Views are bound by ButterKnife in onCreateView, so they are null before that call and must
     * not be touched from onCreate.
     */
    @BindView(R.id.tv_reply_at)
    TextView mTvReplyAt;
    @BindView(R.id.tv_reply_tips)
    TextView mTvReplyTips;
    @BindView(R.id.img_record)
    ImageView mImgRecord;
    @BindView(R.id.img_recording)
    ImageView mImgRecording;
    @BindView(R.id.tv_recoed_hint2)
    TextView mTvRecoedHint2;
    @BindView(R.id.tv_recoed_duration)
    TextView mTvRecoedDuration;
    @BindView(R.id.img_play_stop)
    ImageView mImgPlayStop;
    @BindView(R.id.fr_record)
    FrameLayout mFrRecord;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.rela_record)
    RelativeLayout mRelaRecord;
    @BindView(R.id.img_audio_bm)
    ImageView mImgAudioBm;
    @BindView(R.id.img_pic)
    ImageView mImgPic;
    @BindView(R.id.img_pic_delete)
    ImageView mImgPicDelete;
    @BindView(R.id.img_pic_bm)
    ImageView mImgPicBm;
    @BindView(R.id.img_send)
    ImageView mImgSend;
    @BindView(R.id.edt)
    EditText mEdt;
    @BindView(R.id.rela_content)
    RelativeLayout mRelaContent;

    /**
     * Maximum recording length in seconds; the hint shows it in whole minutes by integer division,
     * so 90 shows "1" and 30 shows "0".
     */
    private int recordMaxSeconds;
    private String recordFormat;
    private String dynamicId;
    private String parentCommentId;
    private String parentPublisher;
    private String parentPublisherName;
    private boolean root;
    private String rootCommentId;
    private int position;
    /**
     * Draft shared through WDAppConfigsInfo; its dyId or comId field says which dynamic or comment
     * the saved text and image belong to.
     */
    private WDDynamicCommentReq commentReq;
    /**
     * Elapsed recording seconds, written only by RecordCountdown.onTick and sent as voiceTime when
     * the clip is confirmed.
     */
    private int recordSeconds = 0;
    /**
     * Absolute path of the finished recording, set only after recording stops; it is both the
     * upload source and the playback source.
     */
    private String recordPath;
    private RecordCountdown countdown;
    private AudioRecorder audioRecorder;
    /**
     * Set when the recorder fails to start or stop; a stopped recording is offered for
     * confirmation only while this is false.
     */
    private boolean recordFailed = false;
    private String tempRecordPath;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private WDMediaUtil mediaUtil;
    /**
     * Becomes true only after the server answers with code 200; onDestroyView uses it to choose
     * between clearing and saving the draft.
     */
    private boolean submitted;
    /**
     * audioBean and imageBean carry the local path and, after upload, the remote key; the upload
     * callback checks the audio bean first to decide which kind is being sent.
     */
    private WDAudioBean audioBean;
    private WDImageBean imageBean;
    /**
     * Local path of the picked image, shown in mImgPic and stored in the draft as imageLocal.
     */
    private String imagePath;

    private OnCommentListener commentListener;

    public static DynamicCommentDialog newInstance(int recordMax, String recordFormat,
                                                   String dynamicId, String parentCommentId, String parentPublisher, String parentPublisherName,
                                                   boolean root, String rootCommentId, int position) {
        // Arguments go into a Bundle rather than fields, so the framework can restore them when it
        // re-creates the fragment.
        DynamicCommentDialog fragment = new DynamicCommentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_RECORD_MAX, recordMax);
        args.putString(ARG_REQUEST_RECORD_FORMAT, recordFormat);
        args.putString(ARG_REQUEST_DYNAMIC_ID, dynamicId);
        args.putString(ARG_REQUEST_PARENT_COMMENTID, parentCommentId);
        args.putString(ARG_REQUEST_PARENT_COMMENT_PUBLISHER, parentPublisher);
        args.putString(ARG_REQUEST_PARENT_COMMENT_PUBLISHER_NAME, parentPublisherName);
        args.putBoolean(ARG_REQUEST_ROOT, root);
        args.putString(ARG_REQUEST_ROOT_COMMENT_ID, rootCommentId);
        args.putInt(ARG_REQUEST_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 60 seconds only when the key is absent; a fragment made by newInstance
            // always has it.
            recordMaxSeconds = getArguments().getInt(ARG_REQUEST_RECORD_MAX, 60);
            recordFormat = getArguments().getString(ARG_REQUEST_RECORD_FORMAT);
            dynamicId = getArguments().getString(ARG_REQUEST_DYNAMIC_ID);
            parentCommentId = getArguments().getString(ARG_REQUEST_PARENT_COMMENTID);
            parentPublisher = getArguments().getString(ARG_REQUEST_PARENT_COMMENT_PUBLISHER);
            parentPublisherName = getArguments().getString(ARG_REQUEST_PARENT_COMMENT_PUBLISHER_NAME);
            root = getArguments().getBoolean(ARG_REQUEST_ROOT);
            rootCommentId = getArguments().getString(ARG_REQUEST_ROOT_COMMENT_ID);
            position = getArguments().getInt(ARG_REQUEST_POSITION);
        }
        // May be null when no draft has been saved yet, hence the empty request below.
        commentReq = WDAppConfigsInfo.getInstance().getwDDynamicCommentReq();
        if (commentReq == null) {
            commentReq = new WDDynamicCommentReq();
        }
        // Registers this dialog so the base class delivers picked image paths to the
        // getImagePathListener callbacks.
        setIGetImagePathListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_dialog_comment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvReplyAt.setText("@" + parentPublisherName);
        // Same hint text that resetRecordUi and showRecordFailure restore later.
        mTvRecoedHint2.setText(getString(R.string.wd_recording_click_max_min, "" + recordMaxSeconds / 60));
        // A saved draft is restored only when it is keyed to this target: the dynamic for a
        // top-level comment, or the parent comment for a reply. Otherwise the shared request is
        // re-keyed to this target, so the next saveDraft overwrites the other draft rather than
        // mixing the two.
        if (TextUtils.isEmpty(parentCommentId) ? TextUtils.equals(dynamicId, commentReq.dyId) : TextUtils.equals(parentCommentId, commentReq.comId)) {
            mEdt.setText(commentReq.content);
            if (!TextUtils.isEmpty(commentReq.imageLocal)) {
                imagePath = commentReq.imageLocal;
                mImgPic.setVisibility(View.VISIBLE);
                mImgPicDelete.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(mImgPic, "file://" + imagePath));
            }
        } else {
            if (TextUtils.isEmpty(parentCommentId)) {
                commentReq.dyId = dynamicId;
                commentReq.comId = null;
            } else {
                commentReq.dyId = null;
                commentReq.comId = parentCommentId;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs after the view has been placed in the bottom-sheet container; the
        // parent is the view that BottomSheetBehavior.from reads the behavior from.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                // Clearing the container background leaves only the layout's own background
                // visible.
                parent.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                // With hideable off, dragging the sheet down cannot hide it.
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After a successful post the draft is dropped; otherwise the current text and image are
        // kept for the next time the dialog opens on the same target.
        if (submitted) {
            WDAppConfigsInfo.getInstance().clearWDDynamicCommentReq();
        } else {
            saveDraft();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled first so no tick writes to views or recordSeconds while the
        // recorder and player are shut down.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        stopRecording();
        releaseMedia();
        resetPlayButton();
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Normally already set in onCreate; if it is null, it is keyed here the same way
        // onViewCreated re-keys it.
        if (commentReq == null) {
            commentReq = new WDDynamicCommentReq();
            if (TextUtils.isEmpty(parentCommentId)) {
                commentReq.dyId = dynamicId;
                commentReq.comId = null;
            } else {
                commentReq.dyId = null;
                commentReq.comId = parentCommentId;
            }
        }
        // Overwrites the draft even when empty, so deleting the text or image in the dialog also
        // removes it from the draft.
        commentReq.content = mEdt.getText().toString();
        commentReq.imageLocal = imagePath;
        if (audioBean != null) {
            // the recorded audio is not kept in the draft
        }
        WDAppConfigsInfo.getInstance().setwDDynamicCommentReq(commentReq);
    }

    /**
     * Returns the record panel to its idle state: it stops the countdown, recorder and playback,
     * and resets the buttons and hint.
     */
    private void resetRecordUi() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        stopRecording();
        mTvCancel.setVisibility(View.INVISIBLE);
        mTvConfirm.setVisibility(View.INVISIBLE);
        mImgRecord.setVisibility(View.VISIBLE);
        mImgRecording.setVisibility(View.GONE);
        mImgPlayStop.setVisibility(View.GONE);
        mTvRecoedDuration.setVisibility(View.INVISIBLE);
        mTvRecoedHint2.setVisibility(View.VISIBLE);
        mTvRecoedHint2.setText(getString(R.string.wd_recording_click_max_min, String.valueOf(recordMaxSeconds / 60)));
        stopAudio();
        resetPlayButton();
        // Clearing the voice fields means a later image upload success fails the audio check and
        // takes the image branch.
        if (audioBean != null) {
            audioBean.setVoiceLocal(null);
            audioBean.setVoiceRemote(null);
            audioBean.setVoiceTime(null);
        }
    }

    /**
     * Entry point for posts with a file: it checks the network, shows the loading dialog, uploads
     * the file, and posts the comment from the upload callback.
     */
    private void uploadAndComment(String filPath) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_dialog_loading)).show();

        final File file = WDFileUtil.getFile(filPath);
        // If the file is missing, no callback runs, so the loading dialog shown above is
        // dismissed on this path directly.
        if (file != null && file.exists()) {
            // The upload key is the current time in milliseconds, an underscore and the device id,
            // so each attempt gets a new key.
            WDCommonUtil.putOneFileToQiniu(filPath, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String key) {
                    // Audio wins when both beans hold a local path; it is sent when a recording
                    // was confirmed and resetRecordUi has not cleared it since.
                    if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceLocal())) {
                        audioBean.setVoiceRemote(key);
                        audioBean.setVoiceExtension(recordFormat);
                        // A failure to compute the file size is only logged; the comment is still
                        // posted, with no voiceSize set by this attempt.
                        try {
                            double filesize = WDFileUtil.formetFileSize(file, (short) 2);
                            audioBean.setVoiceSize("" + filesize);
                        } catch (Exception e) {
                            WDL.e(TAG, "postPublishDynamic: ", e);
                        }
                        // A non-empty parentCommentId means a reply, which goes to postComment;
                        // otherwise the comment goes to postDynamicComment on the dynamic itself.
                        if (!TextUtils.isEmpty(parentCommentId)) {
                            postComment(dynamicId, parentCommentId);
                        } else {
                            postDynamicComment(dynamicId);
                        }
                    } else if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageLocal())) {
                        imageBean.setImageRemote(key);
                        if (!TextUtils.isEmpty(parentCommentId)) {
                            postComment(dynamicId, parentCommentId);
                        } else {
                            postDynamicComment(dynamicId);
                        }
                    }
                }

                @Override
                public void updateQiNiuFailure(String msg) {
                    // The toast shows the request-failed text followed by the message from the
                    // upload callback.
                    showToastByStr(getString(R.string.wd_request_fail) + ":" + msg);
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            WDProgressDialogLoading.dismissDialog();
            showToastByStr(getString(R.string.wd_operator_failure));
        }
    }

    /**
     * 提示网络不可用
     */
    private void showNetworkError() {
        // Network callbacks can arrive after the dialog is dismissed, so toasts are shown only
        // while attached to an activity.
        if (!checkActivityAttached()) {
            return;
        }

        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * 动态评论
     */
    private void postDynamicComment(String dynamicId) {
        // Dismisses the loading dialog here because uploadAndComment may already have opened it
        // before calling this method.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // A voice comment sends only the voice fields; text and image are added only when no
        // uploaded voice key is present.
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceRemote())) {
            params.put("voice", audioBean.getVoiceRemote());
            params.put("voiceTime", audioBean.getVoiceTime());
            params.put("voiceSize", audioBean.getVoiceSize());
            params.put("voiceExtension", audioBean.getVoiceExtension());
        } else {
            if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                params.put("content", mEdt.getText().toString());
            }
            if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageRemote())) {
                List<String> images = new ArrayList<>();
                images.add(imageBean.getImageRemote());
                // The image field is a JSON array holding one key, for example a key k1 becomes
                // ["k1"].
                params.put("image", new Gson().toJson(images));
            }
        }
        params.put("dynamicId", dynamicId);
        params.put("parentCommentPublisher", parentPublisher);
        // Comments on the dynamic itself always send root as "true"; postComment sends the root
        // flag it was given instead.
        params.put("root", "true");
        params.put("publisher", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postDynamicComment(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Outcome: a successful HTTP response with body code 200 counts as success;
                // another body code shows body.codemsg; a missing body or HTTP error shows the
                // HTTP status message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onDynamicPosted();
                        } else {
                            showPostDynamicError(body.code, body.codemsg);
                        }
                        // The loading dialog is dismissed on each path, after the success handling
                        // or the error toast.
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showPostDynamicError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postDynamicComment onFailure: ", t);

                // Network or parse failures have no server message, so the fixed text "onFailure"
                // is shown.
                showPostDynamicError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * submitted is set before dismiss so the onDestroyView that follows clears the draft rather
     * than saving it again.
     */
    private void onDynamicPosted() {
        if (!checkActivityAttached()) {
            return;
        }
        submitted = true;
        dismiss();
        if (commentListener != null) {
            // The list position from the arguments is passed back, so the caller can refresh the
            // matching row.
            commentListener.onCommentPublished(dynamicId, parentCommentId, position);
        }
    }

    private void showPostDynamicError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        // Only the message is shown to the user.
        showToastByStr(msg);
    }

    /**
     * 回复评论
     */
    private void postComment(String dynamicId, String parentCommentId) {
        // Same flow as postDynamicComment, but it posts a reply through postCommentsComment and
        // adds the parent comment, root flag and root comment id.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceRemote())) {
            params.put("voice", audioBean.getVoiceRemote());
            params.put("voiceTime", audioBean.getVoiceTime());
            params.put("voiceSize", audioBean.getVoiceSize());
            params.put("voiceExtension", audioBean.getVoiceExtension());
        } else {
            if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                params.put("content", mEdt.getText().toString());
            }
            if (imageBean != null && !TextUtils.isEmpty(imageBean.getImageRemote())) {
                List<String> images = new ArrayList<>();
                images.add(imageBean.getImageRemote());
                params.put("image", new Gson().toJson(images));
            }
        }
        params.put("dynamicId", dynamicId);
        params.put("parentCommentId", parentCommentId);
        params.put("parentCommentPublisher", parentPublisher);
        // The root flag comes from the arguments, so one method serves both replies to root
        // comments and replies in a thread.
        params.put("root", String.valueOf(root));
        params.put("rootCommentId", rootCommentId);
        params.put("publisher", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCommentsComment(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onCommentPosted();
                        } else {
                            showPostCommentError(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showPostCommentError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postCommentsComment onFailure: ", t);

                showPostCommentError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Same as onDynamicPosted: the flag is set first, then the dialog is dismissed, then the
     * listener is told.
     */
    private void onCommentPosted() {
        if (!checkActivityAttached()) {
            return;
        }
        submitted = true;
        dismiss();
        if (commentListener != null) {
            commentListener.onCommentPublished(dynamicId, parentCommentId, position);
        }
    }

    private void showPostCommentError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        // The toast is skipped once the dialog is detached, because the response can arrive after
        // dismissal.
        showToastByStr(msg);
    }

    @OnClick({R.id.img_pic_delete, R.id.img_send, R.id.img_audio_bm, R.id.img_pic_bm,
            R.id.tv_cancel, R.id.tv_confirm, R.id.img_record, R.id.img_recording, R.id.img_play_stop})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_pic_delete) {
            // Clearing the path also clears the draft image, because saveDraft writes imagePath as
            // it is.
            imagePath = null;
            if (imageBean != null) {
                imageBean.setImageLocal(null);
                imageBean.setImageRemote(null);
                imageBean = null;
            }
            mImgPic.setVisibility(View.GONE);
            mImgPicDelete.setVisibility(View.GONE);
        } else if (id == R.id.img_send) {
            // An image takes priority: it is uploaded first, and the typed text goes along because
            // the post methods read mEdt when no voice key is set; with no image and no text
            // nothing is sent.
            if (!TextUtils.isEmpty(imagePath)) {
                if (imageBean == null) {
                    imageBean = new WDImageBean();
                }
                imageBean.setImageLocal(imagePath);
                uploadAndComment(imagePath);
            } else if (!TextUtils.isEmpty(mEdt.getText().toString())) {
                if (!TextUtils.isEmpty(parentCommentId)) {
                    postComment(dynamicId, parentCommentId);
                } else {
                    postDynamicComment(dynamicId);
                }
            }
        } else if (id == R.id.img_audio_bm) {
            // Toggles between the text panel and the record panel; resetRecordUi runs either way,
            // so switching discards any recording that was not confirmed.
            if (mImgAudioBm.isSelected()) {
                mRelaContent.setVisibility(View.VISIBLE);
                mImgAudioBm.setSelected(false);
                mRelaRecord.setVisibility(View.GONE);
            } else {
                mRelaContent.setVisibility(View.GONE);
                mImgAudioBm.setSelected(true);
                mRelaRecord.setVisibility(View.VISIBLE);
            }
            resetRecordUi();
        } else if (id == R.id.img_pic_bm) {
            // Choosing a photo leaves record mode first, so an unsent recording is dropped and the
            // audio branch cannot win on upload.
            resetRecordUi();
            mRelaContent.setVisibility(View.VISIBLE);
            mImgAudioBm.setSelected(false);
            mRelaRecord.setVisibility(View.GONE);
            choosePhoto(1);
        } else if (id == R.id.tv_cancel) {
            resetRecordUi();
        } else if (id == R.id.tv_confirm) {
            // Confirming sends the last stopped recording, with its elapsed seconds as a string
            // (12 seconds becomes "12"), through the same upload path as images.
            if (audioBean == null) {
                audioBean = new WDAudioBean();
            }
            audioBean.setVoiceLocal(recordPath);
            audioBean.setVoiceTime(recordSeconds + "");
            uploadAndComment(recordPath);
        } else if (id == R.id.img_record) {
            checkRecordPermission();
        } else if (id == R.id.img_recording) {
            // A stop tap while recordSeconds is still 0 is refused, and recording keeps going.
            if (recordSeconds < 1) {
                showToastByID(R.string.wd_record_failed_shorttime);
            } else {
                stopRecording();
                if (countdown != null) {
                    countdown.cancel();
                    countdown = null;
                }

                // Same finishing steps as RecordCountdown.onFinish: an empty path or a failed
                // recorder shows the failure; otherwise cancel, confirm and play are offered.
                recordPath = getRecordFilePath();
                if (TextUtils.isEmpty(recordPath) || recordFailed) {
                    showRecordFailure();
                } else {
                    mTvCancel.setVisibility(View.VISIBLE);
                    mTvConfirm.setVisibility(View.VISIBLE);
                    mImgRecording.setVisibility(View.INVISIBLE);
                    mImgPlayStop.setVisibility(View.VISIBLE);
                    mTvRecoedHint2.setVisibility(View.INVISIBLE);
                }
            }
        } else if (id == R.id.img_play_stop) {
            mTvRecoedDuration.setVisibility(View.INVISIBLE);
            // The selected state tracks whether playback was started from this button, and it
            // picks the icon.
            if (mImgPlayStop.isSelected()) {
                mImgPlayStop.setSelected(false);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);
                stopAudio();
                resetPlayButton();
            } else {
                mImgPlayStop.setSelected(true);
                mImgPlayStop.setImageResource(R.drawable.wd_audio_play_ing_225);
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 200L);
                // The player is created only once; later taps reuse it, and the completion and
                // error listeners reset this button.
                initMediaUtil();
                playAudio(recordPath, true);
            }
        }
    }

    public void setOnCommentListener(OnCommentListener listener) {
        commentListener = listener;
    }

    @Override
    public void getImagePathListener(String path) {
    }

    @Override
    public void getImagePathListener(List<String> path) {
        // Only the first path is used, and picking the image already shown is ignored, so it is
        // not reloaded.
        if (path != null && path.size() > 0 && !TextUtils.equals(imagePath, path.get(0))) {
            imagePath = path.get(0);
            mImgPic.setVisibility(View.VISIBLE);
            mImgPicDelete.setVisibility(View.VISIBLE);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(mImgPic, "file://" + imagePath));
        }
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // Any playback of an earlier clip is stopped before the recorder starts.
        stopAudio();
        mTvCancel.setVisibility(View.INVISIBLE);
        mImgRecord.setVisibility(View.GONE);
        mImgRecording.setVisibility(View.VISIBLE);
        mTvRecoedDuration.setVisibility(View.VISIBLE);
        //开始录音
        recordFailed = false;
        try {
            // The temp file lives in WDFileContants.FilePathTmp under a name built from the
            // current time.
            tempRecordPath = WDFileContants.FilePathTmp + createRecordFileName();
            audioRecorder = new AudioRecorder(tempRecordPath, recordFormat);
            audioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();

            recordFailed = true;
            WDL.e(TAG, "ACTION_DOWN audioRecorder.start() Exception :", e);
        }

        // The countdown runs only if the recorder started. Otherwise the idle record UI is
        // restored and the failure is shown.
        if (!recordFailed) {
            startCountdown();
        } else {
            showRecordFailure();
        }
    }

    /**
     * Shows the failure and puts the record views back to idle.
     */
    private void showRecordFailure() {
        showToastByStr(getString(R.string.wd_operator_failure));
        // Restores the same idle views as resetRecordUi, without touching the cancel, confirm or
        // play buttons.
        mImgRecord.setVisibility(View.VISIBLE);
        mImgRecording.setVisibility(View.INVISIBLE);
        mTvRecoedDuration.setVisibility(View.INVISIBLE);
        mTvRecoedHint2.setVisibility(View.VISIBLE);
        mTvRecoedHint2.setText(getString(R.string.wd_recording_click_max_min, String.valueOf(recordMaxSeconds / 60)));
    }

    private String createRecordFileName() {
        // The pattern gives names to the second, with no file extension; the format is passed to
        // AudioRecorder separately.
        String fileFormat = "yy-MM-dd-HH-mm-ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fileFormat, Locale.getDefault());
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * 停止录音
     */
    private boolean stopRecording() {
        boolean result = true;
        try {
            // Nulling the recorder after stop means a later call, for example from onDestroy after
            // resetRecordUi, finds nothing left to stop.
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

            recordFailed = true;
            audioRecorder = null;
            audioRecorder = new AudioRecorder(tempRecordPath, recordFormat);
        }

        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            result = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取录音地址
     */
    private String getRecordFilePath() {
        // Returns null when no recording has been started in this dialog; otherwise the absolute
        // form of the temp path, whether or not the file was written.
        if (TextUtils.isEmpty(tempRecordPath)) {
            return null;
        }
        File file = new File(tempRecordPath);
        return file.getAbsolutePath();
    }

    private void startCountdown() {
        // Any running countdown is cancelled first, so only one countdown updates recordSeconds
        // and the duration text.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        countdown = new RecordCountdown(recordMaxSeconds);
        countdown.start();
    }

    /**
     * 录音倒计时
     */
    class RecordCountdown extends WDTickTick {
        /**
         * Non-static inner class: its callbacks write the dialog's recordSeconds and views
         * directly.
         */
        int maxSeconds;

        /**
         * The value passed is recordMaxSeconds, so the total is taken in seconds.
         */
        public RecordCountdown(int totalSeconds) {
            super(totalSeconds); // 总时间
            maxSeconds = totalSeconds;
        }

        @Override
        public void onTick(int secondsLeft) {
            // Converts remaining time into elapsed time; with a 60-second maximum and 45 seconds
            // left, recordSeconds becomes 15, which is then shown as minutes and seconds.
            recordSeconds = maxSeconds - secondsLeft;

            mTvRecoedDuration.setText(WDDateFormatUtils.showTimeCountMMSS(recordSeconds));
            mTvRecoedHint2.setText(getString(R.string.wd_recording_click_stop));
        }

        @Override
        public void onFinish() {
            // At the maximum length the recording stops by itself, with the same steps as a stop
            // tap but without the one-second check.
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }

            // 停止录音
            stopRecording();
            recordPath = getRecordFilePath();
            if (TextUtils.isEmpty(recordPath) || recordFailed) {
                showRecordFailure();
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
                mTvConfirm.setVisibility(View.VISIBLE);
                mImgRecording.setVisibility(View.INVISIBLE);
                mImgPlayStop.setVisibility(View.VISIBLE);
                mTvRecoedHint2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initMediaUtil() {
        // The early return means the player and its listeners are set up at most once until
        // releaseMedia nulls the player.
        if (mediaUtil != null) {
            return;
        }
        // Playback is created on the music stream.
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

    /**
     * 播放语音
     *
     * @param isLocal 是否本地语音文件路径
     */
    public void playAudio(String path, boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            // An existing player is switched back to speaker output; otherwise a new one is built.
            mediaUtil.setSpeaker(); // 恢复外音播放模式
        } else {
            initMediaUtil();
        }
        try {
            if (mediaUtil != null) {
                // The global flag is set before the async start; PreparedListener reads it when
                // preparation ends, so a stopAudio that clears it in between prevents the start.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocal) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    /**
     * 停止语音播放
     */
    public void stopAudio() {
        try {
            // Stops only while the shared flag says audio is playing, and clears the flag first so
            // a pending prepare does not start it.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(TAG, "stopMedia Exception: ", e);
        }
    }

    public void resetPlayButton() {
        // The null check covers calls after the bound views are gone, for example from onDestroy
        // or a late player callback.
        if (mImgPlayStop != null) {
            mImgPlayStop.setSelected(false);
            mImgPlayStop.setImageResource(R.drawable.wd_audio_play_225);
        }
    }

    public void releaseMedia() {
        try {
            // The player is stopped, released and nulled, so the next play builds a new one
            // through initMediaUtil.
            stopAudio();

            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Holds no dialog reference; it decides from the global flag alone whether the prepared player
     * starts or is stopped and reset.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        public PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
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
                    WDL.e(TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Keeps the dialog behind a WeakReference, so the player callback does not keep a destroyed
     * dialog reachable.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {

        WeakReference<DynamicCommentDialog> dialogRef;

        public ErrorListener(DynamicCommentDialog dialog) {
            this.dialogRef = new WeakReference<DynamicCommentDialog>(dialog);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The flag is cleared even when the dialog is gone, so other code does not treat audio
            // as still playing.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (dialogRef == null) {
                return false;
            }
            final DynamicCommentDialog dialog = dialogRef.get();
            if (dialog == null) {
                return false;
            }

            if (dialog.mediaUtil != null) {
                try {
                    dialog.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(TAG, "onError reset Exception: ", e);
                }
            }
            // The button is reset on the UI thread through WDApplication.post2UIRunnable.
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    dialog.resetPlayButton();
                }
            });
            // Returning false tells MediaPlayer the error was not handled, so the completion
            // listener is called as well.
            return false;
        }
    }

    /**
     * At the end of playback, this clears the global flag and resets the play button on the UI
     * thread, using the same WeakReference approach as ErrorListener.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {

        WeakReference<DynamicCommentDialog> dialogRef;

        public CompletionListener(DynamicCommentDialog dialog) {
            this.dialogRef = new WeakReference<DynamicCommentDialog>(dialog);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (dialogRef == null) {
                return;
            }
            final DynamicCommentDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    dialog.resetPlayButton();
                }
            });
        }
    }

    /**
     * Callback for a published comment; commentId receives parentCommentId, which is empty for a
     * top-level comment on the dynamic.
     */
    public interface OnCommentListener {
        void onCommentPublished(String dynamicId, String commentId, int position);
    }
}
