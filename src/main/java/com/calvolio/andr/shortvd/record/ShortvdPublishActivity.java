/*
 * Screen where a recorded or picked clip gets a caption, an optional location tag, a copy in the
 * local download folder, or is published. Opening it pulls a first usable frame out as a static
 * cover and prepares the video uploader. Tapping publish runs a fixed chain: sensitive-word check,
 * optional GIF cover composition, GIF cover upload, static cover upload, optional local audio
 * upload plus video upload, then the create request. Each uploaded URL is kept in a field, and
 * every step checks those fields first, so a retry after a failure resumes at the first missing
 * piece. The shared loading dialog opened at the start of the chain stays up until success or a
 * failure branch dismisses it.
 */
package com.calvolio.andr.shortvd.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.utils.L;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.responsev2.SensitiveResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoadListener;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.otto.eventbusdata.AudioInfoData;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.service.LocationService;
import com.calvolio.andr.corelib.utils.WDBitmapUtil;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;
import com.calvolio.andr.shortvd.ShortVdPaths;
import com.calvolio.andr.shortvd.ShortVdVideoDb;
import com.calvolio.andr.shortvd.local.ShortvdSelectLocalVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ShortvdPublishActivity extends ShortVdBaseActivity {

    private static final String TAG = ShortvdPublishActivity.class.getSimpleName();

    /**
     * Upload progress callback for PLShortVideoUploader. It holds the activity only through a
     * WeakReference, so the uploader keeping this listener does not keep a finished activity
     * alive.
     */
    public static class ProgressListener implements PLUploadProgressListener {
        WeakReference<ShortvdPublishActivity> activityRef = null;

        public ProgressListener(ShortvdPublishActivity activity) {
            activityRef = new WeakReference<ShortvdPublishActivity>(activity);
        }

        /**
         * Called from onDestroy; once the reference is null, every later callback returns at its
         * first check.
         */
        public void release() {
            activityRef = null;
        }

        @Override
        public void onUploadProgress(String key, double percent) {
            if (activityRef == null) {
                return;
            }
            final ShortvdPublishActivity activity = activityRef.get();
            if (activity == null || activity.isFinishingActivity()) {
                return;
            }
            // Values outside 0..1 are ignored. Inside the range the fraction is truncated to a
            // whole percent, e.g. 0.456 -> 45.6 -> 45, shown as "45%" on the shared loading
            // dialog.
            if (percent >= 0 && percent <= 1.0) {
                int progress = (int) (percent * 100.0);
                WDProgressDialogLoading.setProgressValue(progress+"%");
            }
        }
    }

    /**
     * Upload result callback, guarded by a weak reference like ProgressListener. On success it
     * hands control back to the publish chain through submitPublish. Each failure path clears
     * videoUrl, so the next publish attempt uploads the video again.
     */
    public static class UploadListener implements PLUploadResultListener {
        WeakReference<ShortvdPublishActivity> activityRef = null;

        public UploadListener(ShortvdPublishActivity activity) {
            activityRef = new WeakReference<ShortvdPublishActivity>(activity);
        }

        public void release() {
            activityRef = null;
        }

        @Override
        public void onUploadVideoSuccess(JSONObject response) {
            if (activityRef == null) {
                return;
            }
            final ShortvdPublishActivity activity = activityRef.get();
            if (activity == null || activity.isFinishingActivity()) {
                return;
            }

            try {
                // The public URL is built from the "key" field of the upload response, and the
                // chain goes straight to the create request because both covers are uploaded
                // before the video.
                activity.videoUrl = "https://image1.example/" + response.getString("key");
                activity.submitPublish();
            } catch (JSONException e) {
                // A response without "key" ends the chain here: the dialog is dismissed and
                // videoUrl is reset on the UI thread.
                L.e(e.getMessage());
                // 处理完成后,解除spinner
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WDProgressDialogLoading.dismissDialog();
                        if (activity == null || activity.isFinishingActivity()) {
                            return;
                        }
                        activity.videoUrl = null;
                        activity.showToastByStr(activity.getString(R.string.wd_operator_failure));
                    }
                });
            }
        }

        @Override
        public void onUploadVideoFailed(final int statusCode, final String error) {
            if (activityRef == null) {
                return;
            }
            final ShortvdPublishActivity activity = activityRef.get();
            if (activity == null || activity.isFinishingActivity()) {
                return;
            }
            // 处理完成后,解除spinner
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WDProgressDialogLoading.dismissDialog();
                    if (activity == null || activity.isFinishingActivity()) {
                        return;
                    }
                    activity.videoUrl = null;
                    activity.showToastByStr("Upload failed, statusCode = " + statusCode + " error = " + error);
                }
            });
        }
    }

    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.edt_desc)
    EditText mEdtDescribe;
    @BindView(R2.id.tv_desc_num)
    TextView mTvDescNum;
    @BindView(R2.id.tv_location)
    TextView mTvLocation;
    @BindView(R2.id.pb_load_location)
    ProgressBar mPbLoadLocation;
    @BindView(R2.id.img_switch_location)
    ImageView mImgSwitchLocation;
    @BindView(R2.id.pb_cover_loading)
    ProgressBar mPBCoverLoading;
    @BindView(R2.id.rela_location_name)
    RelativeLayout mRelaLocationName;

    /**
     * Created in generateCover and shared with composeGifCover (frame grabs), saveVideoToLocal
     * (width, height, duration) and submitPublish (duration). It stays null until generateCover's
     * runnable has run, and onDestroy releases it.
     */
    private PLMediaFile frameExtractor;
    private PLShortVideoComposer composer;

    private String videoPath;
    private AudioInfoData audioInfo;
    private boolean isLocalVideo;
    private String tribeId;

    /**
     * Local file uploaded as the GIF cover. It is either a composed GIF, a cover picked in the
     * cover screen, or ShortVdPaths.STATIC_COVER_PATH when GIF composition failed.
     */
    private String coverGifPath;
    /**
     * Width and height of the extracted static frame joined by "X", e.g. a 720 by 1280 frame gives
     * "720X1280". It is sent as coverStaticRatio.
     */
    private String coverSize;
    /**
     * True once coverGifPath points at a usable file. composeGifCover then skips composing and
     * goes straight to the upload.
     */
    private boolean coverGenerated = false;
    private long publishTime;

    /**
     * Caption length as counted by WDCommonUtil.getByteLengthByGBK. The watcher updates it before
     * limitDescription reads it.
     */
    private int descByteLength;
    private int descSelectionStart;
    private int descSelectionEnd;
    /**
     * Set after a successful copy. A second save then only shows the toast while the copied file
     * still exists.
     */
    private boolean savedToAlbum = false;
    /**
     * Chosen on the first save and reused, so later saves target the same file.
     */
    private String videoFileName;
    private WDCustomDialogFrg giveUpDialog;

    /**
     * Remote URLs cached by the publish chain. They are package-private so the static
     * UploadListener can write videoUrl. A non-empty value means that piece is already uploaded
     * and is skipped on retry.
     */
    String videoUrl = null;
    String coverGifUrl = null;
    String coverStaticUrl = null;
    double videoSizeMb = 0;

    /**
     * Set before the local audio upload starts, and cleared only by that upload's failure
     * callback.
     */
    String audioUrl = null;
    String audioCoverUrl = null;

    /**
     * Created once in initUploader and released in onDestroy, which cuts their link to this
     * activity.
     */
    ProgressListener progressListener;
    UploadListener uploadListener;
    private PLShortVideoUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_publish_video);
        ButterKnife.bind(this);

        // Passed through unchanged to the create request as tribeId; it may be null when the
        // launcher gave none.
        tribeId = getIntent().getStringExtra("extra_tribe_id");

        initData();
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: release the frame extractor, close the shared loading dialog, stop
        // location updates, detach both listeners from the uploader and release their weak
        // references, then dismiss the give-up dialog. Any exception here is only logged.
        super.onDestroy();
        try {
            if (frameExtractor != null) {
                frameExtractor.release();
            }
            // dismiss loading
            WDProgressDialogLoading.dismissDialog();
            stopLocation();
            //uploader
            if (uploader != null) {
                uploader.setUploadProgressListener(null);
                uploader.setUploadResultListener(null);
                uploader = null;
            }
            //listener
            if (uploadListener != null) {
                uploadListener.release();
            }
            if (progressListener != null) {
                progressListener.release();
            }
            //Dialog
            if (giveUpDialog != null) {
                if (giveUpDialog.isAdded()) {
                    // dismissAllowingStateLoss is used because state may already be saved while
                    // the activity is being destroyed.
                    giveUpDialog.dismissAllowingStateLoss();
                }
                giveUpDialog = null;
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    /**
     * Copies the clip into WDFileContants.FilePathDownloadShortVideo and registers it with the
     * media scanner and ShortVdVideoDb. The copy runs in a runnable posted through
     * WDApplication.post2WorkRunnable, and the toasts and scanning are posted back with
     * post2UIRunnable.
     */
    private void saveVideoToLocal(final View view) {
        if (!WDCommonUtil.isNotFastDoubleClick()) {
            return;
        }
        // Needs the extractor from generateCover, because the database record reads the video's
        // size and duration from it. Until then, or with an empty path or one whose last "/" is at
        // index 0 or 1, only the failure toast is shown.
        if (frameExtractor != null && !TextUtils.isEmpty(videoPath) && videoPath.lastIndexOf("/") > 1) {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(videoFileName)) {
                            // A path already containing "pp_video_" keeps its own file name.
                            // Otherwise the name comes from the current millis divided by 5000,
                            // e.g. 10,000 ms -> "pp_video_2.mp4", so names only change in 5-second
                            // steps.
                            if (!videoPath.contains("pp_video_")) {
                                videoFileName = "pp_video_" + System.currentTimeMillis() / 5000 + ".mp4";
                            } else {
                                videoFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                            }
                        }

                        final String saveVideoPath = WDFileContants.FilePathDownloadShortVideo + videoFileName;
                        if (savedToAlbum && WDFileUtil.isFileExists(saveVideoPath)) {
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    showToastByStr(getString(R.string.wd_other_save) + WDFileContants.FilePathDownloadShortVideo);
                                }
                            });
                        } else {
                            // The copy happens only when the target folder exists or can be
                            // created. If it cannot, no toast is shown, but the scan step below
                            // still runs.
                            if (WDFileUtil.makeRootDirectory(WDFileContants.FilePathDownloadShortVideo)) {
                                WDFileUtil.copyFileToDest(videoPath, saveVideoPath);
                                savedToAlbum = true;
                                WDApplication.post2UIRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToastByStr(getString(R.string.wd_other_save) + WDFileContants.FilePathDownloadShortVideo);
                                    }
                                });
                            }
                        }
                        // 扫描文件,添加到系统相册
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The scan and the database record happen only when the target
                                    // file exists, which covers both the fresh copy and an earlier
                                    // one.
                                    File file = WDFileUtil.getFile(saveVideoPath);
                                    if ((file != null) && (file.exists())) {
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                                        //save the database
                                        ShortVdVideoDb.saveVideoRecord(ShortvdPublishActivity.this,
                                                saveVideoPath, -1L, frameExtractor.getVideoWidth(),
                                                frameExtractor.getVideoHeight(), frameExtractor.getDurationMs());
                                    }
                                }catch (Exception e){
                                    L.e(e.getMessage());
                                }
                            }
                        });
                    } catch (Exception exception) {
                        L.e(exception.getMessage());
                    }finally {
                        // The loading dialog is dismissed whether the copy succeeded, failed or
                        // was skipped.
                        WDProgressDialogLoading.dismissDialog();
                    }
                }
            });

        } else {
            showToastByStr(getResources().getString(R.string.wd_operator_failure));
        }

    }

    /**
     * Handles the cover picked in the cover screen: request code 1 with result code 2 and a
     * "gif_path" extra. An empty path changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2) {
                String path = data.getStringExtra("gif_path");
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                // A path starting with "err:" falls back to the static cover file. Both branches
                // set coverGenerated and clear coverGifUrl, so the next publish skips composing
                // and uploads the newly chosen file instead of reusing an older URL.
                if (path.startsWith("err:")) {
                    coverGifPath = ShortVdPaths.STATIC_COVER_PATH;
                    coverGenerated = true;
                    coverGifUrl = null;
                } else {
                    coverGifPath = path;
                    Bitmap bitmap = WDFileUtil.getBitmap(coverGifPath);
                    mImgCover.setImageBitmap(bitmap);
                    coverGenerated = true;
                    coverGifUrl = null;
                }
            }
        }
    }

    /**
     * Single ButterKnife click handler. It dispatches on the view id to cancel, pick cover, give
     * up, save locally, publish, or toggle location.
     */
    @OnClick({R2.id.img_cancel, R2.id.img_cover, R2.id.tv_cover, R2.id.tv_quit, R2.id.fra_down, R2.id.fra_publish, R2.id.img_switch_location})
    public void onViewClicked(final View v) {
        int id = v.getId();
        if (id == R.id.img_cancel) {
            finish();

        } else if (id == R.id.img_cover || id == R.id.tv_cover) {
            hideInputForce(this);
            //封面选取
            ShortvdSettingCoverActivity.startForResult(this, videoPath, -1);

        } else if (id == R.id.tv_quit) {
            showGiveUpDialog();

        } else if (id == R.id.fra_down) {
            hideInputForce(this);
            saveVideoToLocal(v);

        } else if (id == R.id.fra_publish) {
            // Publish entry point: double-click guard, hide the keyboard, require a caption, then
            // start the chain with the sensitive-word check.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            hideInputForce(this);
            if (!validateDescription()) {
                return;
            }

            publishTime = System.currentTimeMillis();
            checkSensitiveWords();

        } else if (id == R.id.img_switch_location) {
            // Turning location off only hides the row and deselects the switch. submitPublish
            // checks the switch state, so the stored coordinates are no longer sent. Turning it on
            // goes through the base class permission check.
            if (mImgSwitchLocation.isSelected()) {
                mImgSwitchLocation.setSelected(false);
                mRelaLocationName.setVisibility(View.GONE);
            } else {
                checkLocationPermission();
            }

        }
    }

    /**
     * Reads the launch extras written by start(), wires the caption counter and limit, then starts
     * cover extraction and uploader setup.
     */
    private void initData() {
        videoPath = getIntent().getStringExtra("MP4_PATH");
        if (getIntent().hasExtra("audio_info")) {
            audioInfo = (AudioInfoData) getIntent().getSerializableExtra("audio_info");
        }
        isLocalVideo = getIntent().getBooleanExtra("extra_is_local", false);
        coverGenerated = false;
        mImgSwitchLocation.setSelected(false);

        mTvDescNum.setText("0/200");
        mEdtDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }

                // The counter shows the byte length under that encoding rather than the character
                // count, e.g. "123/200".
                descByteLength = WDCommonUtil.getByteLengthByGBK(s.toString());
                mTvDescNum.setText(descByteLength + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // afterTextChanged runs after onTextChanged has updated descByteLength, so the
                // limit check sees the current text.
                limitDescription(200, s);
            }
        });

        // generateCover only posts work and returns, so initUploader runs before the frame
        // extractor exists.
        generateCover();
        initUploader();

    }

    /**
     * Finds the first whole-second position that yields a bitmap, saves it as the static cover,
     * records its size and displays it. For a 3,500 ms clip, maxCnt is 3 and frames at 0, 1000 and
     * 2000 ms are tried in order.
     */
    private void generateCover() {
        //封面处理
        mPBCoverLoading.setVisibility(View.VISIBLE);
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    frameExtractor = new PLMediaFile(videoPath);
                    long duration = frameExtractor.getDurationMs();

                    boolean loadCoverSuccess = false;
                    //选第一张有image的帧
                    int maxCnt = (int) (duration / 1000);
                    PLVideoFrame image;
                    Bitmap bitmap = null;
                    for (int i = 0; i < maxCnt; ++i) {
                        image = frameExtractor.getVideoFrameByTime(i * 1000, false);
                        if (image != null) {
                            bitmap = image.toBitmap();
                            if (bitmap != null) {
                                loadCoverSuccess = true;
                                break;
                            }
                        }
                    }
                    // On failure no cover file is written and coverSize stays null. The progress
                    // spinner is left visible.
                    if (!loadCoverSuccess) {
                        showToastByStrForTest("generate static cover failed.");
                        return;
                    }

                    final String coverPath = ShortVdPaths.STATIC_COVER_PATH;
                    // The old file at the fixed path is deleted first, so the saved file holds
                    // only this clip's frame.
                    WDFileUtil.delFile(coverPath);
                    WDBitmapUtil.saveBitmapToSD(coverPath, bitmap);
                    coverSize = bitmap.getWidth() + "X" + bitmap.getHeight();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loaded through the image loader as a file URI. The loader's listener
                            // hides the cover spinner.
                            showCover("file://" + ShortVdPaths.STATIC_COVER_PATH);
                        }
                    });
                }catch (Exception e){
                    L.e(e.getMessage());
                    showToastByStrForTest("generate static cover failed.");
                }
            }
        });
    }

    /**
     * One uploader per screen. The listeners are reused if they already exist and are attached
     * before any upload can start.
     */
    private void initUploader() {
        PLUploadSetting config = new PLUploadSetting();
        uploader = new PLShortVideoUploader(getApplicationContext(), config);
        if (progressListener == null) {
            progressListener = new ProgressListener(this);
        }
        if (uploadListener == null) {
            uploadListener = new UploadListener(this);
        }
        uploader.setUploadProgressListener(progressListener);
        uploader.setUploadResultListener(uploadListener);
    }

    private void showCover(String imageUrl) {
        // Memory and disk caching are turned off because STATIC_COVER_PATH is a fixed path whose
        // contents are rewritten for each clip; a cached copy could show a previous cover. The
        // spinner is hidden on success and on error.
        WDImageLoaderOptions imageLoaderOptions = new WDImageLoaderOptions.Builder(mImgCover, imageUrl)
                .setImageSize(new WDImageLoaderOptions.ImageSize(R.dimen.DIMEN_110DP, R.dimen.DIMEN_220DP))
                .setListener(new WDImageLoadListener() {
                    @Override
                    public void onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        L.e(TAG, "onException() returned: ", e);
                        mPBCoverLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mPBCoverLoading.setVisibility(View.GONE);

                        if (resource instanceof Bitmap) {

                        }
                    }
                })
                .setSkipMemoryCache(true)
                .setDiskCacheStrategy(WDImageLoaderOptions.DiskCacheStrategy.NONE)
                .build();
        WDImageLoaderManager.getInstance().showImage(imageLoaderOptions);
    }

    private boolean validateDescription() {
        // Only an empty caption is rejected here; the length is kept within the limit while
        // typing.
        if (TextUtils.isEmpty(mEdtDescribe.getText().toString())) {
            showToastByStr(getString(R.string.shortvd_please_enter_video_desc));
            return false;
        }
        return true;
    }

    /**
     * Confirmation dialog that cannot be dismissed by an outside touch or Back; only the two
     * buttons close it. Each button also reports the click to SensorsDataAutoTrackHelper.
     */
    private void showGiveUpDialog() {
        giveUpDialog = new WDCustomDialogFrg.Builder(this)
                .view(R.layout.wd_dialog_frg_common)
                .widthScale(0.9f)
                .cancelTouchout(false)
                .cancelBackout(false)
                .setTvContent(R.id.tv_title, getString(R.string.shortvd_video_give_up))
                .setVisibility(R.id.tv_content, View.GONE)
                .setTvContent(R.id.tv_cancel, R.string.wd_cancel_dialog)
                .setTvContent(R.id.tv_confirm, R.string.wd_confirm_dialog)
                .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (giveUpDialog != null) {
                            giveUpDialog.dismissAllowingStateLoss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (giveUpDialog != null) {
                            giveUpDialog.dismissAllowingStateLoss();
                        }

                        // Confirming closes the whole capture flow (record start, local picker,
                        // trim, preview) and then this screen, the same teardown as a successful
                        // publish.
                        appManager.finishActivity(ShortVdRecordStartActivity.class);
                        appManager.finishActivity(ShortvdSelectLocalVideoActivity.class);
                        appManager.finishActivity(ShortvdVideoTrimActivity.class);
                        appManager.finishActivity(ShortvdPreviewActivity.class);
                        finish();

                        // Cache cleanup is scheduled after finish() and runs with a 1,500 ms
                        // delay.
                        deleteLocalFiles();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).build();
        if (!giveUpDialog.isAdded()) {
            giveUpDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Deletes the files in ShortVdPaths.CACHE_DIR from a delayed work runnable; errors are only
     * logged.
     */
    private void deleteLocalFiles() {
        WDApplication.post2WorkDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    WDFileUtil.deleteDirFiles(ShortVdPaths.CACHE_DIR);
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }
        }, 1500L);
    }

    /**
     * Uploads a local audio file, plus its cover when that file exists, under the names picked by
     * uploadAudioAndVideo. It returns quietly when the screen is finishing, the network is down,
     * or the audio file is missing. Only a failure changes state: audioUrl is cleared so the
     * create request leaves out the audio fields.
     */
    private void uploadAudioFiles(String audioPath, String audioFileName, String audioCoverPath, String audioCoverFileName) {
        if (isFinishingActivity()) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        // The two lists stay in step: index 0 is the audio file and its name, and index 1, when
        // present, is the cover.
        List<File> files = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        File file = WDFileUtil.getFile(audioPath);
        if ((file == null) || (!file.exists())) {
            return;
        }
        files.add(file);
        fileNames.add(audioFileName);
        File coverFile = WDFileUtil.getFile(audioCoverPath);
        if ((coverFile != null) && (coverFile.exists())) {
            files.add(coverFile);
            fileNames.add(audioCoverFileName);
        }

        WDCommonUtil.putMoreFileToQiniu(files, fileNames, new WDCommonUtil.IUploadMoreFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(List<String> qiNiuFilePath) {
            }

            @Override
            public void updateQiNiuFailure(String failStr) {
                audioUrl = null;
                showToastByStr("" + failStr);
            }
        });
    }

    /**
     * First step after the sensitive-word check. It requires a network. A cover that is already
     * usable skips straight to uploadGif; otherwise up to three frames are composed into
     * ShortVdPaths.GIF_COVER_PATH on a new thread.
     */
    private void composeGifCover() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // Set after an earlier composition, a picked cover, or a failed composition, so a retry
        // does not compose again.
        if (coverGenerated) {
            uploadGif();
            return;
        }

        if (composer == null) {
            composer = new PLShortVideoComposer(this);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    long duration = frameExtractor.getDurationMs();
                    int maxCnt = (int) (duration / 1000);
                    // The requested frame size is based on 220 dp converted to pixels, e.g. 440 px
                    // at density 2, which requests frames of 220 by 440.
                    int coverWidth = WDDensityUtil.getInstance(ShortvdPublishActivity.this).dip2px(220);
                    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                    // The 0 ms frame is always used. maxCnt adds the 1 s frame for clips of at
                    // least 2 s and the 2 s frame for clips of at least 3 s, e.g. 2,500 ms gives
                    // two frames.
                    bitmapArrayList.add(frameExtractor.getVideoFrameByTime(0L, false, coverWidth / 2, coverWidth).toBitmap());
                    if (maxCnt > 1) {
                        bitmapArrayList.add(frameExtractor.getVideoFrameByTime(1000L, false, coverWidth / 2, coverWidth).toBitmap());
                    }
                    if (maxCnt > 2) {
                        bitmapArrayList.add(frameExtractor.getVideoFrameByTime(2000L, false, coverWidth / 2, coverWidth).toBitmap());
                    }
                    composer.composeToGIF(bitmapArrayList, 500, true, ShortVdPaths.GIF_COVER_PATH, new PLVideoSaveListener() {
                        @Override
                        public void onProgressUpdate(final float percent) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (percent >= 0) {
                                        float progress = percent;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoSuccess(String savePath) {
                            if (TextUtils.isEmpty(savePath)) {
                                return;
                            }

                            // An empty save path leaves the loading dialog open and the chain
                            // stops. Otherwise the new GIF replaces any previous cover, and
                            // coverGifUrl is cleared so this file is uploaded.
                            coverGifPath = savePath;
                            coverGenerated = true;
                            coverGifUrl = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadGif();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoCanceled() {
                            // After a cancel, coverGenerated is false, so the next publish
                            // composes again.
                            coverGenerated = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WDProgressDialogLoading.dismissDialog();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoFailed(int error) {
                            // A failed composition falls back to the static cover. coverGenerated
                            // stays true, so the next tap uploads that JPEG as the GIF cover, and
                            // uploadStaticCoverFile then reuses the same URL for the static cover.
                            coverGifPath = ShortVdPaths.STATIC_COVER_PATH;
                            coverGenerated = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WDProgressDialogLoading.dismissDialog();
                                    composer.cancelComposeToGIF();
                                }
                            });
                        }
                    });
                }catch (Exception e){
                    L.e(e.getMessage());
                    // Any exception during frame grabbing or setup takes the same static-cover
                    // fallback, and the dialog is closed so the user can tap publish again.
                    coverGifPath = ShortVdPaths.STATIC_COVER_PATH;
                    coverGenerated = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WDProgressDialogLoading.dismissDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Third upload stage. It may start a local audio upload, then either goes straight to
     * submitPublish when the video URL is cached or fetches an upload token and starts the video
     * upload, whose result arrives in UploadListener.
     */
    private void uploadAudioAndVideo() {
        if (isFinishingActivity()) {
            return;
        }
        String mediaFormatAudio;
        String audioCoverFilePath;
        // Audio is uploaded only when it is local: a url is present, the id is empty or "0", and
        // nothing was uploaded yet in this screen. Library audio with a real id is sent to the
        // server as audioId instead.
        if (TextUtils.isEmpty(audioUrl) && (audioInfo != null) && (!TextUtils.isEmpty(audioInfo.getUrl())) &&
                ((TextUtils.isEmpty(audioInfo.getId())) || ("0".equalsIgnoreCase(audioInfo.getId())))) {
            // The extension is whatever follows the last dot, e.g. ".../song.m4a" gives "m4a". A
            // url with no dot after index 0 defaults to "mp3".
            if (audioInfo.getUrl().lastIndexOf(".") > 0) {
                mediaFormatAudio = audioInfo.getUrl().substring(audioInfo.getUrl().lastIndexOf(".") + 1);
            } else {
                mediaFormatAudio = "mp3";
            }
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String deviceId = WDCommonUtil.getPhoneDeviceId();
            // Remote names combine the current millis and the device id, e.g.
            // "<millis>_<device>_local_audio_.m4a". audioUrl is set here, before the upload itself
            // runs.
            String audioFileName = timeStamp + "_" + deviceId + "_local_audio_" + "." + mediaFormatAudio;
            audioUrl = "https://image1.example/" + audioFileName;

            String coverFormatAudio;
            String coverFileName;
            if (!TextUtils.isEmpty(audioInfo.getCoverUrl())) {
                audioCoverFilePath = audioInfo.getCoverUrl();
                if (audioCoverFilePath.lastIndexOf(".") > 0) {
                    coverFormatAudio = audioCoverFilePath.substring(audioCoverFilePath.lastIndexOf(".") + 1);
                } else {
                    coverFormatAudio = "";
                }
                timeStamp = String.valueOf(System.currentTimeMillis());
                deviceId = WDCommonUtil.getPhoneDeviceId();
                coverFileName = timeStamp + "_" + deviceId + "_local_audio_cover_" + "." + coverFormatAudio;
                audioCoverUrl = "https://image1.example/" + coverFileName;
            } else {
                audioCoverFilePath = "";
                coverFileName = "";
            }
            // The video step below runs without waiting for this upload's callback.
            uploadAudioFiles(audioInfo.getUrl(), audioFileName, audioCoverFilePath, coverFileName);
        }

        // A cached videoUrl means only the create request failed last time, so it is retried
        // directly.
        if (!TextUtils.isEmpty(videoUrl)) {
            submitPublish();
        } else {
            File file = WDFileUtil.getFile(videoPath);
            if ((file != null) && (file.exists())) {
                // The size is stored for the mediaSize parameter. The dialog's progress text is
                // reset to "0%" before ProgressListener starts updating it.
                videoSizeMb = WDFileUtil.formetFileSize(file, (short) 3);
                WDProgressDialogLoading.setProgressValue("0%");
                WDCdnQiNiuUtil.getInstance().getQiNiuUploadToken(new WDCdnQiNiuUtil.IQiNiuTokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        if (TextUtils.isEmpty(token)) {
                            showToastByStr("token is empty!");
                            return;
                        }
                        String timeStamp = String.valueOf(System.currentTimeMillis());
                        String deviceId = WDCommonUtil.getPhoneDeviceId();
                        // Remote name "<millis>_<device>_video.mp4". The result comes back through
                        // UploadListener, which sets videoUrl and calls submitPublish.
                        String fileName = timeStamp + "_" + deviceId + "_" + "video" + ".mp4";
                        uploader.startUpload(videoPath, fileName, token);
                    }

                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoUrl = null;
                                WDProgressDialogLoading.dismissDialog();
                                if (isFinishingActivity()) {
                                    return;
                                }
                                showToastByStr("" + message);
                            }
                        });
                    }
                });
            } else {
                showToastByStr(getString(R.string.wd_operator_failure));
                WDProgressDialogLoading.dismissDialog();
            }
        }
    }

    /**
     * Second upload stage. With all three URLs cached it jumps to the create request; with only
     * the GIF URL cached it moves on to the static cover; otherwise it uploads coverGifPath first.
     */
    private void uploadGif() {
        if (isFinishingActivity()) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_operator_failure));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // The full short-cut needs videoUrl, coverGifUrl and coverStaticUrl. When only videoUrl is
        // missing, the else-if path still reaches the video upload through uploadStaticCoverFile.
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(coverGifUrl) && !TextUtils.isEmpty(coverStaticUrl)) {
            submitPublish();
        } else if (!TextUtils.isEmpty(coverGifUrl)) {
            uploadStaticCoverFile();
        } else {
            File file = null;
            file = WDFileUtil.getFile(coverGifPath);
            if ((file != null) && (file.exists())) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String deviceId = WDCommonUtil.getPhoneDeviceId();
                // Remote name "<millis>_<device>_video_cover.gif". The .gif suffix is used even
                // when coverGifPath holds the static JPEG fallback.
                final String fileName = timeStamp + "_" + deviceId + "_video" + "_cover" + ".gif";
                WDCommonUtil.putOneFileToQiniu(coverGifPath, fileName, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String qiNiuFilePath) {
                        // The URL is recorded before continuing, so a later failure in the chain
                        // does not repeat this upload.
                        coverGifUrl = "https://image1.example/" + fileName;
                        uploadStaticCoverFile();
                    }

                    @Override
                    public void updateQiNiuFailure(String failStr) {
                        coverGifUrl = null;
                        WDProgressDialogLoading.dismissDialog();
                        if (isFinishingActivity()) {
                            return;
                        }
                        showToastByStr("" + failStr);
                    }
                });
            } else {
                showToastByStr(getString(R.string.wd_operator_failure));
                WDProgressDialogLoading.dismissDialog();
            }
        }
    }

    /**
     * Third step, between the GIF cover and the audio and video stage. It skips its own upload
     * when the static URL is already known.
     */
    private void uploadStaticCoverFile() {
        if (isFinishingActivity()) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_operator_failure));
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        // When the GIF cover is the static-cover fallback, the file uploaded as the GIF cover is
        // this same file, so its URL is reused and no second upload happens.
        if (ShortVdPaths.STATIC_COVER_PATH.equalsIgnoreCase(coverGifPath) && TextUtils.isEmpty(coverStaticUrl)) {
            coverStaticUrl = coverGifUrl;
        }

        if (!TextUtils.isEmpty(coverStaticUrl)) {
            uploadAudioAndVideo();
        } else {
            // Upload uses the file written by generateCover. If generateCover failed there is no
            // file, and the chain stops with the failure toast.
            File file = WDFileUtil.getFile(ShortVdPaths.STATIC_COVER_PATH);
            if ((file != null) && (file.exists())) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                String deviceId = WDCommonUtil.getPhoneDeviceId();
                final String fileName = timeStamp + "_" + deviceId + "_video" + "_static_cover" + ".jpg";
                WDCommonUtil.putOneFileToQiniu(ShortVdPaths.STATIC_COVER_PATH, fileName, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                    @Override
                    public void updateQiNiuSuccess(String qiNiuFilePath) {
                        coverStaticUrl = "https://image1.example/" + fileName;
                        uploadAudioAndVideo();
                    }

                    @Override
                    public void updateQiNiuFailure(String failStr) {
                        coverStaticUrl = null;
                        WDProgressDialogLoading.dismissDialog();
                        if (isFinishingActivity()) {
                            return;
                        }
                        showToastByStr("" + failStr);
                    }
                });
            } else {
                showToastByStr(getString(R.string.wd_operator_failure));
                WDProgressDialogLoading.dismissDialog();
            }
        }
    }

    /**
     * Final step. It builds the create request from the cached URLs, caption, audio details and
     * optional location, then reports the result. It needs the network and a screen that is not
     * finishing; the dialog is dismissed on every outcome.
     */
    private void submitPublish() {
        if (isFinishingActivity()) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        Map params = new HashMap<>();
        // Audio fields: a library track with a real id sends only audioId. A local track sends the
        // audio.* fields, but only if its upload name was assigned, i.e. audioUrl is not empty.
        if (audioInfo != null) {
            if (!TextUtils.isEmpty(audioInfo.getId()) && !"0".equalsIgnoreCase(audioInfo.getId())) {
                params.put("audioId", audioInfo.getId());
            } else if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(audioInfo.getUrl())) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    params.put("audio.url", audioUrl);
                }
                if (!TextUtils.isEmpty(audioCoverUrl)) {
                    params.put("audio.coverUrl", audioCoverUrl);
                }
                params.put("audio.duration", audioInfo.getDuration());
                // Same extension rule as the upload name, e.g. "song.m4a" gives "m4a" and no
                // extension gives "mp3".
                if (audioInfo.getUrl().lastIndexOf(".") > 0) {
                    params.put("audio.mediaFormat", audioInfo.getUrl().substring(audioInfo.getUrl().lastIndexOf(".") + 1));
                } else {
                    params.put("audio.mediaFormat", "mp3");
                }
                params.put("audio.mediaSize", audioInfo.getMediaSize());
                params.put("audio.name", audioInfo.getName());
                params.put("audio.singerName", audioInfo.getSingerName());
            }
        }
        params.put("content", mEdtDescribe.getText().toString());
        // coverUrl and coverHigherUrl both get the GIF cover URL; the extracted frame goes in
        // coverStaticUrl with its "WxH" ratio.
        params.put("coverUrl", coverGifUrl);
        params.put("coverHigherUrl", coverGifUrl);
        params.put("coverStaticUrl", coverStaticUrl);
        params.put("coverStaticRatio", coverSize);
        // Duration in whole seconds, e.g. 15,300 ms gives "15". It falls back to 0 if the
        // extractor was never created.
        params.put("duration", String.valueOf(frameExtractor != null ? frameExtractor.getDurationMs() / 1000L : 0L));
        params.put("mediaFormat", "mp4");
        params.put("mediaSize", String.valueOf(videoSizeMb));
        params.put("url", videoUrl);
        // Location is sent only when the switch is on and the label was tagged "success" by
        // showLocationSuccess. Otherwise the initial 0.0 coordinates are never sent.
        if (mImgSwitchLocation.isSelected() && mTvLocation.getTag() != null && "success".equalsIgnoreCase(String.valueOf(mTvLocation.getTag()))) {
            params.put("lon", "" + longitude);
            params.put("lat", "" + latitude);
            params.put("location", mTvLocation.getText().toString());
        }
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);

        WDMainHttp.getInstance().postShortVdCreate(params, new retrofit2.Callback<ShortVdDetailResponse>() {
            @Override
            public void onResponse(Call<ShortVdDetailResponse> call, Response<ShortVdDetailResponse> response) {
                String err = null;
                // Server code 200 is success. Codes 1412 and 1505 get fixed English messages, and
                // any other code shows the server's codemsg. A non-2xx response or an empty body
                // falls through to the generic request-failure toast.
                if (response.isSuccessful()) {
                    ShortVdDetailResponse resp = response.body();
                    if (resp != null) {
                        if (resp.code == 200) {
                            onPublishSuccess();
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        } else if (resp.code == 1412) {
                            //音频异常
                            err = "Quoted audio is invalid or removed.";
                        } else if (resp.code == 1505) {
                            //无权限发布Shortvd
                            err = "No permission to create video.";
                        } else {
                            err = resp.codemsg;
                        }
                    }
                }

                // err stays null, and the generic message is used, when the body is missing, the
                // status is not 2xx, or codemsg is empty.
                if (!TextUtils.isEmpty(err)) {
                    //显示业务错误
                    showErrorMessages(err);
                } else {
                    //显示http错误
                    showErrorMessages();
                }

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ShortVdDetailResponse> call, Throwable t) {
                showErrorMessages();
                WDProgressDialogLoading.dismissDialog();
                L.e(TAG, "postVideoCreate onFailure:", t);
            }
        });
    }

    /**
     * Success teardown: toast, an app-wide broadcast so other screens can react to the new video,
     * close the capture flow and this screen, then schedule the cache cleanup.
     */
    private void onPublishSuccess() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.shortvd_publish_video_success));

        sendBroadcast(new Intent("cn.calvolio.andr.popon.shortvd.creat"));

        appManager.finishActivity(ShortVdRecordStartActivity.class);
        appManager.finishActivity(ShortvdSelectLocalVideoActivity.class);
        appManager.finishActivity(ShortvdVideoTrimActivity.class);
        appManager.finishActivity(ShortvdPreviewActivity.class);
        finish();

        deleteLocalFiles();
    }

    /**
     * Shows only the first message passed in; called with no arguments it shows the generic
     * request-failure text.
     */
    private void showErrorMessages(String... errMsgs) {
        if (isFinishingActivity()) {
            return;
        }
        if (errMsgs != null && errMsgs.length > 0) {
            showToastByStr(errMsgs[0]);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Start of the publish chain. The network check comes before the loading dialog is shown, so
     * that early return has no dialog to dismiss. From here the dialog stays up until a later step
     * succeeds or fails.
     */
    private void checkSensitiveWords() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        String content = mEdtDescribe.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        WDMainHttp.getInstance().postSensitive(params, new retrofit2.Callback<SensitiveResponse>() {
            @Override
            public void onResponse(Call<SensitiveResponse> call, Response<SensitiveResponse> response) {
                // A 200 code passes the result on and keeps the dialog open for the upload steps.
                // Any other code shows the server message and closes the dialog. A failed response
                // or empty body shows the generic text.
                if (response.isSuccessful()) {
                    SensitiveResponse resp = response.body();
                    if (resp != null) {
                        if (resp.code == 200) {
                            handleSensitiveResult(resp.result);
                        } else {
                            showErrorCode(resp.code, resp.codemsg);
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                }
                showErrorCode(-1, "");

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<SensitiveResponse> call, Throwable t) {
                showErrorCode(-1, "");

                WDProgressDialogLoading.dismissDialog();
                L.e(TAG, "verifySensitiveWord onFailure:", t);
            }

        });

    }

    /**
     * Returned bad words stop the chain: the dialog is closed and the words are quoted back to the
     * user. A null result or empty bad words continues to cover composition.
     */
    private void handleSensitiveResult(SensitiveResponse.SensitiveInfo sensitiveInfo) {
        if (isFinishingActivity()) {
            return;
        }
        if (sensitiveInfo != null) {
            String badWords = sensitiveInfo.badWords;
            if (!TextUtils.isEmpty(badWords)) {
                WDProgressDialogLoading.dismissDialog();
                showSensitiveDialog(badWords);
                return;
            }
        }

        composeGifCover();
    }

    /**
     * The code parameter is not used for the text; an empty message falls back to the generic
     * request-failure string.
     */
    private void showErrorCode(int errorCode, String errorMessage) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            showToastByStr(errorMessage);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    private void showSensitiveDialog(String badWords) {
        new WDProDialog4Yes.Builder(this)
                .setMessage(getString(R.string.shortvd_publish_sentive) + "\"" + badWords + "\"")
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .build().show();
    }

    /**
     * Trims typing past the limit. When the byte count is over, the character just before the
     * cursor is removed through the selection end, the text is set back and the cursor moves back
     * one, e.g. a cursor at 150 removes the character at 149 and puts the cursor at 149.
     */
    private void limitDescription(int limit, Editable s) {
        if (s == null) {
            return;
        }
        if (descByteLength > limit) {    //超出限制
            try {
                descSelectionStart = mEdtDescribe.getSelectionStart();
                descSelectionEnd = mEdtDescribe.getSelectionEnd();
                // With the cursor or selection end at 0 there is no character before it, so
                // nothing is trimmed.
                if (descSelectionStart != 0 && descSelectionEnd != 0) {
                    s.delete((descSelectionStart - 1), descSelectionEnd);
                    mEdtDescribe.setText(s);
                    if (s.length() >= (descSelectionStart - 1)) {
                        mEdtDescribe.setSelection(descSelectionStart - 1);
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "afterTextChanged: ", e);
            }
        }
    }

    /**
     * Launcher for this screen. The extra keys must match those read in onCreate and initData;
     * audio info is added only when present.
     */
    public static void start(Activity activity, String videoPath, AudioInfoData audioInfoData,
                              boolean isLocal, String tribeId) {
        Intent intent = new Intent(activity, ShortvdPublishActivity.class);
        intent.putExtra("MP4_PATH", videoPath);
        if (audioInfoData != null) {
            intent.putExtra("audio_info", audioInfoData);
        }
        intent.putExtra("extra_is_local", isLocal);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

    /**
     * Location state. locationService is non-null only while a request is active, and locationText
     * doubles as a flag that a fix was already obtained.
     */
    private LocationService locationService;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String locationText;

    /**
     * Accepts only network-based and offline fixes. A usable fix fills the coordinates and label
     * and stops the service; a null location, any other type, or an exception shows the failure
     * label and keeps the service running.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean isLocationOk = false;
            try {
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    L.i("hdl", "百度定位:getLocType" + location.getLocType());
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        isLocationOk = true;
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        isLocationOk = true;
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        isLocationOk = false;
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        isLocationOk = false;
                    } else {
                        isLocationOk = false;
                    }
                    // locationText joins country, province and city with spaces.
                    if (isLocationOk) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        locationText = location.getCountry() + " " + location.getProvince() + " " + location.getCity();
                        if (!TextUtils.isEmpty(locationText)) {
                            showLocationSuccess();
                            stopLocation();
                        }
                    }
                }
            } catch (Exception exception) {
                // 定位失败在finally中统一提示
            }finally {
                // Runs in finally, so any exception while reading the location also ends at the
                // failure label.
                if (!isLocationOk) {
                    showLocationFailure();
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Shows the location row and starts a request only when none is running and no label exists
     * yet. Switching location off and on again after a fix reuses the earlier result.
     */
    @Override
    protected void startLocation() {
        super.startLocation();
        mImgSwitchLocation.setSelected(true);
        mRelaLocationName.setVisibility(View.VISIBLE);
        if (locationService == null && TextUtils.isEmpty(locationText)) {
            startLocating();
        }
    }

    /**
     * Unregisters the listener before stopping, and nulls the service so startLocation can begin a
     * new request later. It is called after a fix and from onDestroy.
     */
    private void stopLocation() {
        try {
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService.stop();
                locationService = null;
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    /**
     * Hides the label and shows the spinner until a callback replaces them. The listener is
     * registered only when a new service is created; a failure to start shows the failure label.
     */
    private void startLocating() {
        try {
            mTvLocation.setVisibility(View.GONE);
            mPbLoadLocation.setVisibility(View.VISIBLE);
            if (locationService == null) {
                locationService = new LocationService(getApplicationContext());
                locationService.registerListener(locationListener);
            }
            locationService.start();
        } catch (Exception e) {
            e.printStackTrace();
            showLocationFailure();
        }
    }

    /**
     * The "success" tag is what submitPublish checks before sending coordinates, so it must be set
     * together with the label.
     */
    private void showLocationSuccess() {
        mTvLocation.setTag("success");
        mTvLocation.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTvLocation.setText(locationText);
        if (mTvLocation.getVisibility() != View.VISIBLE) {
            mTvLocation.setVisibility(View.VISIBLE);
        }
        if (mPbLoadLocation.getVisibility() != View.GONE) {
            mPbLoadLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the tag keeps stale coordinates out of the create request; the label switches to
     * the failure-retry text in the button color.
     */
    private void showLocationFailure() {
        mTvLocation.setTag("");
        mTvLocation.setTextColor(ContextCompat.getColor(this, R.color.clr_btn));
        mTvLocation.setText(getString(R.string.wd_position_fail_reload));
        if (mTvLocation.getVisibility() != View.VISIBLE) {
            mTvLocation.setVisibility(View.VISIBLE);
        }
        if (mPbLoadLocation.getVisibility() != View.GONE) {
            mPbLoadLocation.setVisibility(View.GONE);
        }
    }
}
