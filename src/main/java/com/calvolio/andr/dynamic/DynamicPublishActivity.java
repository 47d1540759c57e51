/*
 * Lets the user compose and post a moment made of text, up to nine images and one recorded voice
 * clip. Images arrive through the picker and gallery-preview callbacks into imagePaths, which the
 * grid adapter shares and redraws. Publishing runs as a chain of steps: images go to Qiniu, then
 * the voice file, then the form post. Every step ends in onPublished or onPublishFailure, and both
 * dismiss the loading dialog. A single lazily created WDMediaUtil plays the recorded clip, and the
 * play button's selected state and frame animation follow it.
 */
package com.calvolio.andr.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDImageAddAdapter;
import com.calvolio.andr.corelib.common.WDRecordSendDialog;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDAudioBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryActivity;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布动态：文字、最多9张图片和一段语音
 */
@Route(path = "/dynamic/pulish")
public class DynamicPublishActivity extends DynamicBaseActivity
        implements WDBaseActivity.IGetImagePathListener, WDImageAddAdapter.IImageAddAdapterListener {
    /**
     * The picker is asked only for the free slots, so with 6 images chosen it requests 3, and with
     * 9 it shows a toast instead.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Limits the text through the LengthFilter and is also the denominator of the counter.
     */
    private static final int MAX_WORDS = 500;
    private static final int RECORD_MAX_SECONDS = 60;
    /**
     * Used both as the recorder format and as the voiceExtension sent with the post.
     */
    private static final String RECORD_FORMAT = "aac";

    Toolbar mToolbar;
    EditText mEdtContent;
    ImageView mImgAudioPlay;
    ImageView mImgAudioAnim;
    TextView mTvAudioTime;
    ImageView mImgAudioDelete;
    LinearLayout mLlAudioAll;
    WDNoScrollRecyclerView mRvImages;
    ImageView mImgPicture;
    ImageView mImgVoice;
    TextView mTvWordNum;
    TextView mTvPermission;
    FrameLayout mFlayoutVideo;
    LinearLayout mLayBottom;
    RelativeLayout mRelaAllContent;

    /**
     * The same list instance is handed to the adapter, so each change here must be followed by
     * notifyDataSetChanged. It is cast to ArrayList for the gallery extras, which holds because it
     * is only ever created as one.
     */
    private List<String> imagePaths = new ArrayList<>();
    private WDImageAddAdapter imageAdapter;
    /**
     * True after opening the preview, whose result holds the whole list instead of additions.
     */
    private boolean waitingForGallery;
    /**
     * Null means no voice is attached. publish() needs a voice, text or an image to proceed, and
     * postPublish adds the voice fields only once voiceRemote is set.
     */
    private WDAudioBean audioBean;
    private WDMediaUtil mediaUtil;
    /**
     * Held so stopAudio can stop the running frame animation. Null while nothing plays.
     */
    private AnimationDrawable animDrawable;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DynamicPublishActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_publish);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.dynamic_publish_title));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setIGetImagePathListener(this);

        // The filter cuts input at 500 characters, so the counter never exceeds 500/500.
        mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_WORDS)});
        mTvWordNum.setText("0/" + MAX_WORDS);
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters including whitespace, while publish() trims before judging
                // emptiness.
                mTvWordNum.setText(s.length() + "/" + MAX_WORDS);
            }
        });

        // Three images per row.
        mRvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mRvImages.setHasFixedSize(true);
        mRvImages.setItemAnimator(new DefaultItemAnimator());
        imageAdapter = new WDImageAddAdapter(this, imagePaths, MAX_IMAGES);
        imageAdapter.setDefaultShowAdd(false);
        imageAdapter.setListener(this);
        mRvImages.setAdapter(imageAdapter);

        mLlAudioAll.setVisibility(View.GONE);
        mTvPermission.setVisibility(View.GONE);
        mFlayoutVideo.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image-path listener registration when it still holds an instance of this
        // class, so results are no longer routed here after destruction.
        if (getIGetImagePathListener() instanceof DynamicPublishActivity) {
            setIGetImagePathListener(null);
        }
        stopAudio();
        // Releases the player and drops it; playAudio creates a fresh one if needed.
        if (mediaUtil != null) {
            mediaUtil.release();
            mediaUtil = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dynamic_menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_publish) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.img_picture) {
            showPhotoPicker();
        } else if (id == R.id.img_voice) {
            // Playback stops first so the recorder and player are never active together.
            stopAudio();
            checkRecordPermission();
        } else if (id == R.id.tv_permission) {
            checkRecordPermission();
        } else if (id == R.id.iv_audio_play) {
            // The selected state marks playback in progress, so this tap toggles: a playing clip
            // stops, an idle one starts.
            if (mImgAudioPlay.isSelected()) {
                stopAudio();
            } else if (audioBean != null) {
                playAudio(audioBean.getVoiceLocal());
            }
        } else if (id == R.id.img_audio_delete) {
            stopAudio();
            // Dropping the bean is all it takes to detach the voice: publish then sends no voice
            // fields.
            audioBean = null;
            mLlAudioAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void startRecord() {
        mTvPermission.setVisibility(View.GONE);
        // Recording is capped at 60 seconds in aac.
        WDRecordSendDialog dialog = WDRecordSendDialog.newInstance(RECORD_MAX_SECONDS, RECORD_FORMAT);
        dialog.setIRecordResult(new WDRecordSendDialog.IRecordResult() {
            @Override
            public void iRecordResult(String voiceUrl, int voicelg) {
                // The dialog is dismissed after the result is stored. Its delete callback does
                // nothing here.
                onVoiceRecorded(voiceUrl, voicelg);
                dialog.dismiss();
            }

            @Override
            public void iRecordDelete() {
            }
        });
        dialog.show(getSupportFragmentManager(), "record");
    }

    @Override
    protected void startRecordFailed() {
        // Without the microphone the hint stays on screen; a tap on it asks again.
        mTvPermission.setVisibility(View.VISIBLE);
    }

    /**
     * One voice per moment: a new recording replaces the previous one.
     */
    void onVoiceRecorded(String path, int seconds) {
        audioBean = new WDAudioBean();
        audioBean.setVoiceLocal(path);
        audioBean.setVoiceTime(String.valueOf(seconds));
        audioBean.setVoiceExtension(RECORD_FORMAT);
        mLlAudioAll.setVisibility(View.VISIBLE);
        // Shows the length in seconds as reported by the recorder.
        mTvAudioTime.setText(getString(R.string.wd_audio_time, String.valueOf(seconds)));
    }

    private void showPhotoPicker() {
        // A picker result now counts as additions, not as the full list the preview returns.
        waitingForGallery = false;
        if (imagePaths.size() < MAX_IMAGES) {
            showPhotoDialog(MAX_IMAGES - imagePaths.size());
        } else {
            showToastByStr(getString(R.string.dynamic_toast_max_pic, String.valueOf(MAX_IMAGES)));
        }
    }

    @Override
    public void getImagePathListener(String path) {
    }

    @Override
    public void getImagePathListener(List<String> paths) {
        // A null result is ignored and the list stays as it was.
        if (paths == null) {
            return;
        }
        if (waitingForGallery) {
            // The preview hands back the images still selected.
            if (paths.size() == imagePaths.size()) {
                return;
            }
            imagePaths.clear();
        }
        // Additions are appended in the order given after any clear above.
        imagePaths.addAll(paths);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFootClickListener() {
        showPhotoPicker();
    }

    @Override
    public void onItemClickListener(int position) {
        // Set before launching so the result is read as a replacement list.
        waitingForGallery = true;
        Intent intent = new Intent(this, WDGalleryActivity.class);
        intent.putExtra("extra_type", "preview_publish");
        intent.putExtra("extra_index", position);
        // The same list fills both extras, so every image opens as shown and selected, starting at
        // the tapped position.
        intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imagePaths);
        intent.putStringArrayListExtra("extra_image_selected_urls", (ArrayList<String>) imagePaths);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    @Override
    public void onItemDeleteListener(int position) {
        // Positions past the end are ignored rather than throwing.
        if (imagePaths.size() <= position) {
            return;
        }
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddFailure() {
        showToastByStr(getString(R.string.wd_not_found_photo));
    }

    /**
     * Images go up first, then the voice, then the moment itself; a moment needs text, an image
     * or a voice.
     */
    private void publish() {
        // Trimming makes whitespace-only text count as empty, and the trimmed text is what is
        // posted.
        String content = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content) && imagePaths.isEmpty() && audioBean == null) {
            showToastByStr(getString(R.string.dynamic_publish_empty));
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Stops playback so the clip is not playing while it is read for upload.
        stopAudio();
        // From here, every path must end in onPublished or onPublishFailure, because both dismiss
        // this dialog.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // With no images, the image upload is skipped and a null list is passed on.
        if (imagePaths.isEmpty()) {
            uploadVoice(content, null);
            return;
        }
        List<File> files = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int k = 0; k < imagePaths.size(); k++) {
            File file = WDFileUtil.getFile(imagePaths.get(k));
            // One missing image aborts the whole publish before anything is uploaded.
            if (file == null || !file.exists()) {
                onPublishFailure(getString(R.string.wd_not_found_photo));
                return;
            }
            files.add(file);
            // Keys are time, device id, "_image_" and the index, so images in one batch stay
            // distinct even when they share a millisecond.
            keys.add(System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId() + "_image_" + k);
        }
        WDCommonUtil.putMoreFileToQiniu(files, keys, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(List<String> list) {
                // The list from the upload callback is what postPublish serialises as the image
                // field.
                uploadVoice(content, list);
            }

            @Override
            public void updateQiNiuFailure(String err) {
                onPublishFailure(getString(R.string.wd_request_fail) + ":" + err);
            }
        });
    }

    private void uploadVoice(final String content, final List<String> images) {
        // With no voice attached, the post goes out directly with whatever images were uploaded.
        if (audioBean == null) {
            postPublish(content, images);
            return;
        }
        final String path = audioBean.getVoiceLocal();
        File file = WDFileUtil.getFile(path);
        if (file == null || !file.exists()) {
            onPublishFailure(getString(R.string.wd_operator_failure));
            return;
        }
        try {
            // Stores the file size formatted to 2 places. A failure is only logged, and the voice
            // still uploads without a size.
            audioBean.setVoiceSize("" + WDFileUtil.formetFileSize(file, (short) 2));
        } catch (Exception e) {
            WDL.e(WD_TAG, "formetFileSize: ", e);
        }
        // The voice key is time plus device id, with no suffix.
        WDCommonUtil.putOneFileToQiniu(path, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(),
                new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String key) {
                        // voiceRemote is set before posting because postPublish sends the voice
                        // fields only when it is non-empty.
                        audioBean.setVoiceRemote(key);
                        postPublish(content, images);
                    }

                    @Override
                    public void updateQiNiuFailure(String err) {
                        onPublishFailure(getString(R.string.wd_request_fail) + ":" + err);
                    }
                });
    }

    private void postPublish(String content, List<String> images) {
        Map<String, String> params = new HashMap<>();
        // The publisher is the logged-in user id. Text is sent only when non-empty after trimming.
        params.put("publisher", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (images != null && images.size() > 0) {
            // Image keys go as one JSON array string, for example ["k0","k1"].
            params.put("image", new Gson().toJson(images));
        }
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getVoiceRemote())) {
            params.put("voice", audioBean.getVoiceRemote());
            params.put("voiceTime", audioBean.getVoiceTime());
            params.put("voiceSize", audioBean.getVoiceSize());
            params.put("voiceExtension", audioBean.getVoiceExtension());
        }
        WDMainHttp.getInstance().postPublishDynamic(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDBaseBeanJava body = response.body();
                // Success needs an HTTP success, a non-null body and code 200. Otherwise the
                // body's codemsg or the HTTP message is shown.
                if (response.isSuccessful() && body != null) {
                    if (body.code == 200) {
                        onPublished();
                    } else {
                        onPublishFailure(body.codemsg);
                    }
                } else {
                    onPublishFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postPublishDynamic onFailure: ", t);
                onPublishFailure(getString(R.string.wd_request_fail));
            }
        });
    }

    private void onPublished() {
        // The dialog is dismissed before the finishing check, so it closes even when the screen is
        // already going away.
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }
        // The owner's moment list reloads on its next resume.
        WDAppConfigsInfo.getInstance().setCreatDynamic(true);
        showToastByStr(getString(R.string.wd_operator_success));
        finish();
    }

    private void onPublishFailure(String msg) {
        WDProgressDialogLoading.dismissDialog();
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    private void playAudio(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The player is built once and reused. Both completion and error return the button to
        // idle.
        if (mediaUtil == null) {
            mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
            mediaUtil.setOnCompletionListener(mp -> resetAudioButton());
            mediaUtil.setOnErrorListener((mp, what, extra) -> {
                resetAudioButton();
                return false;
            });
        }
        try {
            mediaUtil.startsWithFPath(path);
            // The selected state and animation are set only after playback starts without
            // throwing.
            mImgAudioPlay.setSelected(true);
            mImgAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
            // Keeps the started AnimationDrawable so resetAudioButton can stop it.
            animDrawable = (AnimationDrawable) mImgAudioAnim.getDrawable();
            animDrawable.start();
        } catch (Exception e) {
            // Any start failure leaves the button idle instead of showing playback.
            WDL.e(WD_TAG, "startsWithFPath Exception: ", e);
            resetAudioButton();
        }
    }

    private void stopAudio() {
        // A failing stop is only logged, and the button is reset in every case.
        try {
            if (mediaUtil != null) {
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopAudio Exception: ", e);
        }
        resetAudioButton();
    }

    private void resetAudioButton() {
        // Returns early while the view is not bound, which keeps the calls from onPause and
        // onDestroy from failing.
        if (mImgAudioPlay == null) {
            return;
        }
        mImgAudioPlay.setSelected(false);
        // Stops and forgets the animation, then shows the first static frame.
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
        }
        mImgAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
    }
}
