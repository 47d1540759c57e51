/*
 * Records a self-introduction video with the Camera and MediaRecorder APIs. The user can replay it
 * in a VideoView, and it is then uploaded. After upload the flow either hands off to a question or
 * certificate screen or posts the application directly. A single recordState field drives the
 * screen: INITIAL, then RECORDING from the record button, then STOPPED (by a tap after
 * minDuration, or automatically at maxDuration from the chronometer tick), then PLAYING and back
 * to STOPPED. tv_again returns to INITIAL and reopens the camera. Camera setup runs from
 * surfaceCreated, onResume and the camera switch, guarded by the camera and previewReady fields.
 */
package com.calvolio.andr.user.serverlevel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.request.ServerApplyUrlRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDWeakReferenceHandler;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务者申请
 */
public class UserServerIntroduceActivity extends UserBaseActivity implements SurfaceHolder.Callback {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.surfaceview)
    SurfaceView mSurfaceview;
    @BindView(R2.id.videoView)
    VideoView mVideoView;
    @BindView(R2.id.ct_video_time)
    Chronometer mCtVideoTime;
    @BindView(R2.id.img_record_play)
    ImageView mImgRecordPlay;
    @BindView(R2.id.tv_red_tip)
    TextView mTvRedTip;
    @BindView(R2.id.iv_video_bg)
    ImageView mIvVideoBg;
    @BindView(R2.id.tv_again)
    TextView mTvAgain;
    @BindView(R2.id.tv_next)
    TextView mTvNext;
    @BindView(R2.id.iv_camera)
    ImageView mIvCamera;
    @BindView(R2.id.pb_progress)
    ProgressBar mPbProgressBar;

    /**
     * Intent extras read in onCreate and passed on to the next screens and the apply request;
     * applyTypes is only ever tested with contains("3") and contains("4").
     */
    private String applyToLvId;
    private String applyToLvDisplay;
    private String applyTypes;
    private WDApplyStatusResponse.ApplyStatus applyStatus;
    /**
     * Remote URL of the uploaded video. When null, submitVideo uploads first, and tv_again clears
     * it so a new recording is uploaded again instead of reusing the old URL.
     */
    private String videoUrl;
    /**
     * Seconds recorded so far, parsed from the chronometer text on each tick while recording; it
     * is sent as the duration in every request built from this video.
     */
    private int videoDuration;

    /**
     * Set by surfaceCreated and surfaceChanged and cleared in surfaceDestroyed; openCamera and
     * startRecording draw on it, so they need the surface to be alive.
     */
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Parameters cameraParameters;

    /**
     * Local .mp4 path of the latest recording, assigned in startRecording; when it is empty,
     * playback, the thumbnail and tv_next all do nothing.
     */
    private String videoPath;
    private MediaController mediaController;
    private MediaRecorder mediaRecorder;

    /**
     * Read and set only in surfaceChanged, so that method starts the preview at most once per
     * activity instance; openCamera tracks its own preview with previewReady.
     */
    private boolean previewStarted;
    /**
     * Counts recursive retries of the setup block in openCamera. It is never reset, so over the
     * whole activity life setup is retried three times at most, after which only a toast is shown.
     */
    private int cameraRetryCount;

    /**
     * Maps display rotation to the value passed to Camera.setDisplayOrientation; for example a
     * portrait display (ROTATION_0) gives 90 degrees. A key missing from the map would read as 0.
     */
    private static final SparseIntArray rotationToDegrees = new SparseIntArray();
    static {
        rotationToDegrees.append(Surface.ROTATION_0, 90);
        rotationToDegrees.append(Surface.ROTATION_90, 0);
        rotationToDegrees.append(Surface.ROTATION_180, 270);
        rotationToDegrees.append(Surface.ROTATION_270, 180);
    }

    /**
     * Record-flow states kept in recordState and mirrored by the icon in updateRecordButton; the
     * values are only compared for equality, so their order carries no meaning.
     */
    private static final int STATE_RECORDING = 2;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_INITIAL = 1;
    /**
     * Set by the chronometer tick once the recorded time reaches minDuration; a tap on the record
     * button may stop a recording only after that.
     */
    private boolean minDurationReached;
    private int recordState = STATE_INITIAL;

    /**
     * Limits in seconds. applyQuestionLimits replaces them with the server's minDuration and
     * minDuration + 60, the same 60-second gap the defaults have.
     */
    private int minDuration = 120;
    private int maxDuration = 180;
    /**
     * Starts at 1 and gains one for each of "3" and "4" found in applyTypes in onCreate.
     */
    private int requiredStepCount = 1;//申请步骤数
    /**
     * Filled only while null, with the narrowest supported preview size, so the first value is
     * kept across camera reopens and switches.
     */
    private Camera.Size previewSize = null;
    /**
     * True once openCamera has started a preview. Both phases of openCamera are skipped while it
     * is true, so every caller that wants a fresh setup releases the camera and clears it first.
     */
    private boolean previewReady = false;
    /**
     * Passed as the camera id to Camera.open when there are two or more cameras, and chooses the
     * recorder orientation hint; the iv_camera button toggles it.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Carries progress values from the background thread in startProgressUpdates to the main
     * thread, where the progress bar may be changed.
     */
    public final ProgressHandler progressHandler = new ProgressHandler(this);

    /**
     * handleMessage casts its helper argument to this activity, the object given to the
     * constructor, and passes it on with the message.
     */
    public static class ProgressHandler extends WDWeakReferenceHandler {

        public ProgressHandler(UserServerIntroduceActivity referencedObject) {
            super(referencedObject);
        }

        @Override
        protected void handleMessage(Object helper, Message msg) {
            updateProgress((UserServerIntroduceActivity) helper, msg);
        }

        protected void updateProgress(UserServerIntroduceActivity outerObject, Message msg) {
            // Only what == 1 is handled, the code startProgressUpdates sends; obj holds the
            // whole-number percentage.
            if (msg.what == 1) {
                outerObject.mPbProgressBar.setProgress(((Integer) msg.obj));
            }
        }
    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_server_introduce);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_apply_sever_me));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The key spelled "dispaly" must stay identical to the one written in start(), or the
        // extra reads as null.
        applyToLvId = getIntent().getStringExtra("extra_applytolv_id");
        applyToLvDisplay = getIntent().getStringExtra("extra_applytolv_dispaly");
        applyStatus = (WDApplyStatusResponse.ApplyStatus) getIntent().getSerializableExtra("extra_status");
        applyTypes = getIntent().getStringExtra("extra_types");

        // For example applyTypes "3,4" raises requiredStepCount to 3. contains matches substrings,
        // so any value holding the digit counts.
        if (!TextUtils.isEmpty(applyTypes)) {
            if (applyTypes.contains("3")) {
                requiredStepCount += 1;
            }
            if (applyTypes.contains("4")) {
                requiredStepCount += 1;
            }
        }

        // The request is asynchronous, so its limits usually arrive after initViews has laid out
        // the marker; applyQuestionLimits then moves the marker again.
        loadApplyQuestions();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened only in INITIAL, before a recording exists, so returning to a
        // recorded or playing video leaves it alone. previewReady is cleared so openCamera
        // performs both open and setup.
        if (recordState == STATE_INITIAL) {
            releaseCamera();
            previewReady = false;
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && recordState == STATE_PLAYING) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null && recordState == STATE_PLAYING) {
            mVideoView.pause();
        }
        // Leaving the screen mid-recording stops the recorder and moves to STOPPED, with the
        // too-short toast; the partial file stays at videoPath.
        if (recordState == STATE_RECORDING) {
            showToastByStr(getString(R.string.wd_record_failed_shorttime));
            stopRecording();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }

        if (mCtVideoTime != null && mCtVideoTime.isActivated()) {
            stopTimer();
        }
        // releaseRecorder calls stopRecording, which also updates the record icon and the
        // chronometer.
        mSurfaceview = null;
        releaseCamera();// 释放camera
        releaseRecorder();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it asks for confirmation, and confirming deletes the
        // recording.
        showQuitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays out the red minimum-duration marker and hides the camera switch when there is at most
     * one camera. It also registers for surface callbacks, which start the camera, and installs
     * the tick listener that enforces the duration limits.
     */
    private void initViews() {
        int blueArc = minDuration;
        int allArc = maxDuration;

        int[] wh = WDMeasureUtils.measureScreen(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvRedTip.getLayoutParams();
        // Left margin is minDuration/maxDuration of the screen width. With the defaults 120/180 on
        // a 1080-pixel screen: 120*1080/180 = 720 px. Multiplying before dividing keeps the
        // integer result exact enough.
        params.setMargins((blueArc * wh[0]) / allArc, 0, 0, 0);
        mTvRedTip.setLayoutParams(params);
        mTvRedTip.setVisibility(View.VISIBLE);

        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 1) {
            mIvCamera.setVisibility(View.GONE);
        }

        SurfaceHolder holder = mSurfaceview.getHolder();// 取得holder
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// surfaceview不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setKeepScreenOn(true);
        // surfaceCreated then calls openCamera once the surface exists.
        holder.addCallback(this); // holder加入回调接口

        mCtVideoTime.setOnChronometerTickListener(
            new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer ct) {
                    // Parses elapsed seconds from the chronometer text, e.g. "02:05" gives 2*60 +
                    // 5 = 125. Text without ':' or with an empty part leaves 0, and any parse
                    // error is swallowed so that tick does nothing.
                    int time = 0;

                    try {
                        String timeStr = ct.getText().toString().trim();
                        if (timeStr.contains(":")) {
                            String[] timeArr = timeStr.split(":");
                            if (timeArr.length >= 2 && !TextUtils.isEmpty(timeArr[0]) && !TextUtils.isEmpty(timeArr[1])) {
                                int minuteSeconds = Integer.valueOf(timeArr[0]).intValue() * 60;
                                time = Integer.valueOf(timeArr[1]).intValue() + minuteSeconds;
                            }
                        }

                        // Only ticks during recording update videoDuration and check the limits;
                        // ticks during playback are parsed and ignored.
                        if (recordState == STATE_RECORDING) {
                            videoDuration = time;
                            int min = minDuration;
                            if (time >= min) {
                                minDurationReached = true;
                            }

                            // Reaching maxDuration stops the recording and shows the same retry,
                            // next, video and thumbnail views as a manual stop.
                            if (time >= maxDuration) {
                                stopRecording();
                                mTvAgain.setVisibility(View.VISIBLE);
                                mTvNext.setVisibility(View.VISIBLE);
                                mVideoView.setVisibility(View.VISIBLE);
                                showVideoThumbnail();
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });
    }

    private void showQuitDialog() {
        // Confirming stops any recording and playback, deletes the local file and finishes the
        // activity; cancelling leaves all state untouched.
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.wd_dialog_edit_quit_title))
                .setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
                .setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        stopRecording();
                        if (mVideoView != null) {
                            mVideoView.stopPlayback();
                        }
                        deleteVideoFile();
                        finish();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    private void startTimer() {
        mCtVideoTime.start();
    }

    private void stopTimer() {
        mCtVideoTime.stop();
    }

    private void resetTimer() {
        // Setting the base to now makes the chronometer count from 00:00. Callers reset before
        // starting so each recording or playback is timed from zero.
        mCtVideoTime.setBase(SystemClock.elapsedRealtime());
    }

    private void startProgressUpdates() {
        // Runs on its own thread and adds 100/(maxDuration/0.2) percent every 200 ms, so the bar
        // fills in maxDuration seconds; 180 s gives 900 steps of about 0.111%. It ends at 100 or
        // as soon as recordState is neither RECORDING nor PLAYING.
        new Thread(new Runnable() {

            @Override
            public void run() {
                float progress = 0.0f;
                while (progress < 100 && (recordState == STATE_RECORDING || recordState == STATE_PLAYING)) {
                    // maxDuration is re-read on every step, so limits that arrive from the server
                    // mid-run change the step size from then on.
                    progress += 100.0f / (maxDuration / 0.2f);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The cast truncates, so the bar moves in whole-percent steps; the value is
                    // posted through progressHandler because views may only be changed on the main
                    // thread.
                    progressHandler.obtainMessage(1, (int) progress).sendToTarget();
                }
            }
        }).start();
    }

    private void updateRecordButton(int state) {
        // Chooses the icon for each state; any other value leaves the current icon.
        if (state == STATE_INITIAL) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_record_start);
        } else if (state == STATE_RECORDING) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_record_ing_225);
        } else if (state == STATE_STOPPED) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_play_225);
        } else if (state == STATE_PLAYING) {
            mImgRecordPlay.setImageResource(R.drawable.wd_audio_play_ing_225);
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideoFile() {
        // Clears videoPath only when the file existed and was asked to be deleted; any exception
        // is ignored and the path kept.
        try {
            if (!TextUtils.isEmpty(videoPath)) {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    videoFile.delete();
                    videoPath = null;
                }
            }
        } catch (Exception e) {

        }
    }

    private void showVideoThumbnail() {
        // Puts a still frame of the recording over the video area. getFrameAtTime with no argument
        // returns a representative frame; a null result leaves the image unchanged.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        mIvVideoBg.setVisibility(View.VISIBLE);

        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            File file = new File(videoPath);
            if (file.exists()) {
                mmr.setDataSource(file.getAbsolutePath());
                Bitmap bitmap = mmr.getFrameAtTime();
                if (bitmap != null) {
                    mIvVideoBg.setImageBitmap(bitmap);
                }
            } else {
                WDL.e(WD_TAG, "视频file 不存在");
            }
        } catch (Exception e) {
        }
    }

    public void openCamera() {
        // The method has two guarded phases: opening a camera if none is held, then configuring it
        // and starting the preview. A failed open shows a toast and finishes the activity.
        if (camera == null && !previewReady) {
            try {
                Thread.sleep(100);
                int cameraCount = Camera.getNumberOfCameras();
                // With two or more cameras, cameraFacing is passed as the camera id, relying on
                // the facing constants (back 0, front 1) matching the device's ids.
                if (cameraCount >= 2) {// 有多个摄像头
                    camera = Camera.open(cameraFacing);
                } else {
                    camera = Camera.open();
                }

                WDL.i(WD_TAG, "camera.open");
            } catch (Exception e) {
                WDL.e(WD_TAG, "open() Exception:", e);
                showToastByStrForTest("相机打开失败");
                finish();
            }
        }

        if (camera != null && !previewReady) {
            try {
                cameraParameters = camera.getParameters();

                SizeComparator sizeComparator = new SizeComparator();
                Camera.Size size = null;
                // On first setup the supported preview sizes are sorted by width ascending and the
                // narrowest is stored; the loop only logs each size.
                if (previewSize == null) {
                    List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
                    // 对size进行排序，按大小顺序
                    Collections.sort(sizes, sizeComparator);
                    for (int i = 0; i < sizes.size(); i++) {
                        size = sizes.get(i);
                        WDL.i(WD_TAG, "initCamera PreviewSize,width: " + size.width + " height: " + size.height);
                    }
                    previewSize = sizes.get(0);
                }

                // 查找最适合的尺寸
                List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
                List<Camera.Size> supportedVideoSizes = cameraParameters.getSupportedVideoSizes();
                chooseOptimalSize(supportedVideoSizes, supportedPreviewSizes, mSurfaceview.getWidth(), mSurfaceview.getHeight());

                // The QUALITY_HIGH profile supplies frame rate, audio and quality settings, but
                // its frame size is overwritten with 640x480, and the preview uses the same size.
                // startRecording reads this profile, so recording needs this setup to have run.
                camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                camcorderProfile.videoFrameWidth = 640;
                camcorderProfile.videoFrameHeight = 480;
                cameraParameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

                // Prefers continuous video focus and falls back to auto; if neither is supported,
                // the camera's default mode stays.
                List<String> focusModes = cameraParameters.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                camera.setParameters(cameraParameters);
                // Preview orientation follows the current display rotation through
                // rotationToDegrees.
                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
                int rotation = rotationToDegrees.get(displayRotation);
                camera.setDisplayOrientation(rotation);
                WDL.i("hdl", "rotation=" + displayRotation + ";orientation=" + rotation);

                // Stopping first lets the surface be attached to a camera whose preview may
                // already be running; the preview then starts on the current surfaceHolder.
                camera.stopPreview();

                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                previewReady = true;

                WDL.i(WD_TAG, "startPreview");
                WDL.i(WD_TAG, "surfaceChanged4");
            } catch (Exception e) {
                WDL.e(WD_TAG, "initCamera() Exception:", e);
                // A setup failure retries by recursion while cameraRetryCount is below 3. The
                // count is shared by all calls, and previewReady stays false after the last
                // failure.
                if (cameraRetryCount == 3) {
                    showToastByStrForTest("初始化相机错误");
                } else {
                    cameraRetryCount++;
                    openCamera();
                }
            }
        }
    }

    /*视频质量*/
    CamcorderProfile camcorderProfile;

    /**
     * 开始录制视频
     */
    private void startRecording() {
        // An existing recorder is reset to its idle state. MediaRecorder setters must run from
        // idle in a fixed order: sources, output format and encoders (in configureRecorder),
        // output file, then prepare and start.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }

        try {
            // The preview is stopped and the camera unlocked so MediaRecorder can take it over;
            // while recording, the recorder draws the preview on the same surface.
            if (camera != null) {
                camera.stopPreview();
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // These profile fields are overwritten before configureRecorder reads them: MP4
            // container, H.264 video, AAC audio, and a video rate of 1*1024*1024 = 1,048,576 bits
            // per second.
            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            camcorderProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            camcorderProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            camcorderProfile.videoBitRate = 1 * 1024 * 1024;

            // The orientation hint tags the file so players rotate it: 270 for the front camera,
            // 90 otherwise.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置
                mediaRecorder.setOrientationHint(270);//(0,90,180,270)
            } else {//后置
                mediaRecorder.setOrientationHint(90);//(0,90,180,270)
            }

            surfaceHolder.setFixedSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

            configureRecorder(mediaRecorder, camcorderProfile);

            // The limit is in milliseconds, e.g. 180 s gives 180000; the recorder stops on its own
            // at that length.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            WDFileUtil.makeRootDirectory(WDFileContants.FilePathVideo);
            // The file name uses the current time in milliseconds, so each recording gets a new
            // file; earlier files are not removed by this method.
            videoPath = WDFileContants.FilePathVideo + "popon_" + System.currentTimeMillis() + ".mp4";
            WDL.d(WD_TAG, "mRecorder mPath= " + videoPath);
            mediaRecorder.setOutputFile(videoPath);

            mediaRecorder.prepare();
            mediaRecorder.start();

            WDL.d(WD_TAG, "mRecorder.start()");
            // State, icon and chronometer change only after start() succeeds. On an exception only
            // a log is written and the state stays INITIAL, so the progress thread started by the
            // caller ends at once.
            recordState = STATE_RECORDING;
            updateRecordButton(recordState);
            resetTimer();
            startTimer();
        } catch (Exception e) {
            WDL.e(WD_TAG, "videoStart Exception:", e);
        }
    }

    /**
     * 配置录制视频基本信息
     */

    private void configureRecorder(MediaRecorder mediaRecorder, CamcorderProfile profile) {
        // Applies the profile's video settings, then its audio settings unless the profile is a
        // time-lapse quality. It is called after the sources are set and before setOutputFile, as
        // MediaRecorder requires.
        mediaRecorder.setOutputFormat(profile.fileFormat);
        mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
        mediaRecorder.setVideoEncoder(profile.videoCodec);

        // Time lapse profiles record no audio
        boolean disallowAudio = false;
        // Time-lapse qualities lie between QUALITY_TIME_LAPSE_LOW and QUALITY_TIME_LAPSE_QVGA.
        // QUALITY_HIGH, used by openCamera, is outside that range, so audio is configured.
        if (profile.quality >= CamcorderProfile.QUALITY_TIME_LAPSE_LOW &&
                profile.quality <= CamcorderProfile.QUALITY_TIME_LAPSE_QVGA) {
            disallowAudio = true;
        }

        if (!disallowAudio) {
            mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
            mediaRecorder.setAudioChannels(profile.audioChannels);
            mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
            mediaRecorder.setAudioEncoder(profile.audioCodec);
        }
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // The recorder is stopped and reset only in RECORDING. In every other state the method
        // just refreshes the icon and stops the chronometer, so repeated calls change nothing
        // more.
        if (recordState == STATE_RECORDING) {
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.reset();// clear recorder configuration
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "videoStop Exception:", e);
                e.printStackTrace();
            }
            // The state becomes STOPPED even when stop() threw, so the UI leaves recording mode
            // regardless.
            recordState = STATE_STOPPED;
        }
        updateRecordButton(recordState);
        stopTimer();
    }

    private void releaseRecorder() {
        // Stops a running recording first, then frees the native recorder; startRecording creates
        // a new one when the field is null.
        stopRecording();
        if (mediaRecorder != null) {
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
        }
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        // camera is cleared in finally, so the next openCamera reopens even if stopping or
        // releasing threw.
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                WDL.i(WD_TAG, "myCamera releaseCamera");
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "releaseCamera Exception:", e);
        } finally {
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before openCamera, which passes it to setPreviewDisplay.
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        WDL.i(WD_TAG, "surfaceChanged1");
        surfaceHolder = holder;

        // Re-attaches the preview to the changed surface; without a camera it only keeps the new
        // holder.
        if (camera == null) {
            WDL.i(WD_TAG, "surfaceChanged2");
            return;
        }

        try {
            camera.setPreviewDisplay(holder);
            // The preview is started here only once. Any failure releases the camera and finishes
            // the activity.
            if (!previewStarted) {
                camera.startPreview();
                previewStarted = true;
            }
            WDL.i(WD_TAG, "surfaceChanged3");
        } catch (Exception e) {
            WDL.e(WD_TAG, "surfaceChanged Exception:", e);
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder and camera both draw on this surface, so both are freed with it; a running
        // recording is stopped and its file kept.
        surfaceHolder = null;
        releaseRecorder();
        releaseCamera();
    }

    /**
     * Orders sizes by width alone, ascending; sizes of equal width compare as 0 whatever their
     * height.
     */
    class SizeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareSizes((Camera.Size) arg0, (Camera.Size) arg1);
        }

        public int compareSizes(Camera.Size first, Camera.Size second) {
            int w = first.width;
            int w1 = second.width;
            if (w == w1) {
                return 0;
            } else if (w > w1) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Picks, from the video sizes (or the preview sizes when no video sizes are given), the size
     * also listed in previewSizes whose height is nearest previewHeight and whose width/height
     * ratio is within 0.1 of the target. If none passes, the ratio test is dropped. A target of
     * 1080x1920 has ratio 0.5625, so 1920x1080 (1.78) fails the first pass. The result is null
     * when no size is in both lists.
     */
    public Camera.Size chooseOptimalSize(List<Camera.Size> videoSizesArg, List<Camera.Size> previewSizes, int previewWidth, int previewHeight) {
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double aspectRatio = (double) previewWidth / previewHeight;
        List<Camera.Size> videoSizes;
        if (videoSizesArg != null) {
            videoSizes = videoSizesArg;
        } else {
            videoSizes = previewSizes;
        }
        for (Camera.Size size : videoSizes) {
            if (Math.abs((double) size.width / (double) size.height - aspectRatio) > 0.1d)
                continue;
            // The strict comparison keeps the first of several equally close sizes; contains
            // relies on Camera.Size equality by width and height.
            if (Math.abs(size.height - previewHeight) < minDiff && previewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - previewHeight);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : videoSizes) {
                if (Math.abs(size.height - previewHeight) < minDiff && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - previewHeight);
                }
            }
        }
        return optimalSize;
    }

    private void playRecordedVideo() {
        // Plays the local file with a hidden MediaController, switches to PLAYING and starts the
        // progress thread. Completion returns to STOPPED and shows the thumbnail again.
        if (TextUtils.isEmpty(videoPath)) {
            showToastByStr("path == null");
            return;
        }

        mediaController = new MediaController(this);

        try {
            File file = new File(videoPath);
            if (file.exists()) {
                // If the file is missing, the state stays unchanged, so the progress thread
                // started below exits immediately.
                recordState = STATE_PLAYING;
                mVideoView.setVideoPath(file.getAbsolutePath());
                mediaController.setVisibility(View.INVISIBLE);
                mVideoView.setMediaController(mediaController);
                mediaController.setMediaPlayer(mVideoView);
                mVideoView.start();
            }
        } catch (Exception e) {
            // An exception while setting up playback keeps the state at STOPPED.
            recordState = STATE_STOPPED;
        }
        updateRecordButton(recordState);

        mIvVideoBg.setVisibility(View.GONE);
        startProgressUpdates();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIvVideoBg.setVisibility(View.VISIBLE);
                recordState = STATE_STOPPED;
                updateRecordButton(recordState);
                stopTimer();
            }
        });
    }

    @OnClick({R2.id.img_record_play, R2.id.tv_next, R2.id.tv_again, R2.id.iv_camera})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Toggles the facing and reopens with a full setup. The button is hidden once recording
        // starts.
        if (id == R.id.iv_camera) {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            releaseCamera();
            previewReady = false;
            openCamera();
        } else if (id == R.id.tv_again) {
            // Returns to INITIAL: it hides the playback views, clears minDurationReached and the
            // uploaded URL, zeroes the timer and bar, and reopens the camera. The next recording
            // overwrites videoPath.
            if (mVideoView != null) {
                mVideoView.stopPlayback();
                mVideoView.setVisibility(View.GONE);
            }
            mIvVideoBg.setVisibility(View.GONE);
            recordState = STATE_INITIAL;
            minDurationReached = false;
            videoUrl = null;
            resetTimer();
            mPbProgressBar.setProgress(0);
            updateRecordButton(recordState);
            mTvAgain.setVisibility(View.INVISIBLE);
            mTvNext.setVisibility(View.INVISIBLE);
            releaseCamera();
            previewReady = false;
            openCamera();
        } else if (id == R.id.tv_next) {
            // Ignored until a recording exists. Any playback is stopped and the state returned to
            // STOPPED before the video is submitted.
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            if (recordState == STATE_PLAYING) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
                recordState = STATE_STOPPED;
                mIvVideoBg.setVisibility(View.VISIBLE);
                updateRecordButton(recordState);
                stopTimer();
            }
            submitVideo();
        } else if (id == R.id.img_record_play) {
            if (recordState == STATE_INITIAL) {
                // Refuses to record when WDFileUtil.checkSDFreeSizeIsFull returns true for
                // 30*1024*1024 bytes (30 MB).
                if (WDFileUtil.checkSDFreeSizeIsFull(1024 * 1024 * 30)) {
                    showToastByStr("内存不足");
                    return;
                }
                mIvCamera.setVisibility(View.INVISIBLE);

                // Reopens the camera if it was released, then starts the recorder and the progress
                // thread.
                if (camera == null) {
                    openCamera();
                }
                startRecording();
                startProgressUpdates();
            } else if (recordState == STATE_RECORDING) {
                // A manual stop is accepted only after minDuration seconds; earlier taps just show
                // the too-short toast.
                if (minDurationReached) {
                    stopRecording();
                    mTvAgain.setVisibility(View.VISIBLE);
                    mTvNext.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.VISIBLE);
                    showVideoThumbnail();
                } else {
                    showToastByStr(getString(R.string.wd_record_failed_shorttime));
                }
            } else if (recordState == STATE_STOPPED) {
                // Replays from zero: the bar and chronometer are reset before playback starts.
                mPbProgressBar.setProgress(0);
                resetTimer();
                startTimer();
                playRecordedVideo();
            } else if (recordState == STATE_PLAYING) {
                // Stops playback and returns to STOPPED with the thumbnail showing.
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
                recordState = STATE_STOPPED;
                mIvVideoBg.setVisibility(View.VISIBLE);
                updateRecordButton(recordState);
                stopTimer();
            }
        }
    }

    private void submitVideo() {
        // Shows a loading dialog and uploads the local file unless videoUrl already holds a URL.
        // It then routes: to the question screen if applyTypes contains "3" and
        // applyStatus.isComplete("3") is false; else to the certificate screen if it contains "4";
        // otherwise to submitApply. Routes that leave the screen dismiss the dialog before
        // finishing.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // A second tap after a successful upload skips the upload and reuses videoUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (TextUtils.isEmpty(applyTypes) || applyStatus == null) {
                showToastByStr("error:mTypes == null || mResultStatus == null");
            } else if (applyTypes.contains("3") && !applyStatus.isComplete("3")) {
                UserServerQuestionActivity.launch(UserServerIntroduceActivity.this,
                        applyToLvId, applyToLvDisplay, videoUrl, videoDuration, applyTypes);
                WDProgressDialogLoading.dismissDialog();
                finish();
            } else if (applyTypes.contains("4")) {
                // The single entry uses the same type "2", suffix "mp4" and string duration as
                // submitApply builds.
                List<ServerApplyUrlRequest> resultUrl = new ArrayList<>();
                ServerApplyUrlRequest request = new ServerApplyUrlRequest();
                request.type = "2";
                request.suffix = "mp4";
                request.duration = videoDuration + "";
                request.url = videoUrl;
                resultUrl.add(request);
                UserServerCertificateActivity.launch(UserServerIntroduceActivity.this,
                        applyToLvId, applyToLvDisplay, resultUrl, videoUrl, videoDuration, applyTypes);
                WDProgressDialogLoading.dismissDialog();
                finish();
            } else {
                submitApply();
            }
        } else {
            // A missing local file ends the attempt with a failure toast and dismisses the dialog.
            File file = WDFileUtil.getFile(videoPath);
            if (file == null || !file.exists()) {
                showToastByStr(getString(R.string.wd_operator_failure) + ":null");
                WDProgressDialogLoading.dismissDialog();
                return;
            }

            //上传到七牛
            String name = System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId();
            WDCommonUtil.putOneFileToQiniu(videoPath, name, new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
                @Override
                public void updateQiNiuSuccess(String qiniuUrl) {
                    // The URL is stored before the finishing check, so a later retry on this
                    // instance reuses it.
                    videoUrl = qiniuUrl;
                    if (isFinishingActivity()) {
                        return;
                    }
                    if (TextUtils.isEmpty(applyTypes) || applyStatus == null) {
                        showToastByStr("error:mTypes == null || mResultStatus == null");
                    } else if (applyTypes.contains("3") && !applyStatus.isComplete("3")) {
                        UserServerQuestionActivity.launch(UserServerIntroduceActivity.this,
                                applyToLvId, applyToLvDisplay, videoUrl, videoDuration, applyTypes);
                        WDProgressDialogLoading.dismissDialog();
                        finish();
                    } else if (applyTypes.contains("4")) {
                        List<ServerApplyUrlRequest> resultUrl = new ArrayList<>();
                        ServerApplyUrlRequest request = new ServerApplyUrlRequest();
                        request.type = "2";
                        request.suffix = "mp4";
                        request.duration = videoDuration + "";
                        request.url = videoUrl;
                        resultUrl.add(request);
                        UserServerCertificateActivity.launch(UserServerIntroduceActivity.this,
                                applyToLvId, applyToLvDisplay, resultUrl, videoUrl, videoDuration, applyTypes);
                        WDProgressDialogLoading.dismissDialog();
                        finish();
                    } else {
                        submitApply();
                    }
                }

                @Override
                public void updateQiNiuFailure(String msg) {
                    // A failed upload clears the URL so the next tap uploads again.
                    videoUrl = null;
                    WDProgressDialogLoading.dismissDialog();
                    if (isFinishingActivity()) {
                        return;
                    }
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + msg);
                }
            });
        }
    }

    private void submitApply() {
        // Builds the form fields. applyDocument is the Gson JSON of a map whose single key "Lv2"
        // holds a one-entry list describing the video. The map is sent together with applyToLv,
        // language and userId.
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        Map<String, List<ServerApplyUrlRequest>> url = new HashMap<>();
        List<ServerApplyUrlRequest> resultUrl = new ArrayList<>();
        ServerApplyUrlRequest request = new ServerApplyUrlRequest();
        request.type = "2";
        request.suffix = "mp4";
        request.duration = videoDuration + "";
        request.url = videoUrl;
        resultUrl.add(request);
        url.put("Lv2", resultUrl);
        params.put("applyDocument", gson.toJson(url));
        params.put("applyToLv", applyToLvId);
        params.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postProviderApply(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Success requires a successful HTTP status, a body, and body code 200. Otherwise
                // the body's codemsg or the HTTP status message is shown. The loading dialog is
                // dismissed on every path.
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onApplySuccess();
                        } else {
                            showApplyError(body.code, body.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                showApplyError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postProviderApply onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showApplyError(-1, "onFailure");
            }
        });
    }

    private void onApplySuccess() {
        // Skipped if the activity is already finishing; otherwise the completion screen opens and
        // this screen closes.
        if (isFinishingActivity()) {
            return;
        }

        UserServerCompleteActivity.launch(UserServerIntroduceActivity.this, applyToLvId, applyToLvDisplay, true);
        finish();
    }

    private void showApplyError(int code, String msg) {
        // Shows msg as a toast unless the activity is finishing; code plays no part in the output.
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
    }

    private void loadApplyQuestions() {
        // Without a network it returns quietly and the default 120/180-second limits stay. The
        // request asks for applyToLv "2" whatever applyToLvId holds.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("applyToLv", "2");
        params.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());

        WDMainHttp.getInstance().postProviderApplyQuestions(params, new Callback<WDApplyQuestionsResponse>() {
            @Override
            public void onResponse(Call<WDApplyQuestionsResponse> call, Response<WDApplyQuestionsResponse> response) {
                if (response.isSuccessful()) {
                    WDApplyQuestionsResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            applyQuestionLimits(body.result);
                        } else {
                            showQuestionsError(body.code, body.codemsg);
                        }
                        return;
                    }
                }

                showQuestionsError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDApplyQuestionsResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postProviderApplyQuestions onFailure:", t);
                showQuestionsError(-1, "onFailure");
            }
        });
    }

    /**
     * Server I 视频规则数据
     */
    private void applyQuestionLimits(WDApplyQuestionsResponse.ApplyQuestions body) {
        // Sets maxDuration to minDuration + 60 and moves the marker. For example a server value of
        // 90 gives 90 to 150 s and a marker at 90/150 = 60% of the screen width. The tick listener
        // and progress thread read the new values from their next step.
        if (isFinishingActivity()) {
            return;
        }

        if (body == null) {
            return;
        }

        minDuration = body.minDuration;
        maxDuration = minDuration + 60;

        //红色参数设置
        int blueArc = minDuration;
        int allArc = maxDuration;

        int[] wh = WDMeasureUtils.measureScreen(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvRedTip.getLayoutParams();
        params.setMargins((blueArc * wh[0]) / allArc, 0, 0, 0);
        mTvRedTip.setLayoutParams(params);
    }

    private void showQuestionsError(int code, String msg) {
        // Errors while loading limits are shown through showToastByStrForTest, unless the activity
        // is finishing.
        if (isFinishingActivity()) {
            return;
        }

        showToastByStrForTest(msg);
    }

    /**
     * Launches this screen with the four extras that onCreate reads back; applyStatus travels as a
     * Serializable extra.
     */
    public static void start(Activity activity, String applyToLvId, String applyToLvDisplay, WDApplyStatusResponse.ApplyStatus applyStatus, String applyTypes) {
        Intent intent = new Intent(activity, UserServerIntroduceActivity.class);
        intent.putExtra("extra_applytolv_id", applyToLvId);
        intent.putExtra("extra_applytolv_dispaly", applyToLvDisplay);
        intent.putExtra("extra_status", applyStatus);
        intent.putExtra("extra_types", applyTypes);
        activity.startActivity(intent);
    }
}
