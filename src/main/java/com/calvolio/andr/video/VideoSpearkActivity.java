/*
 * Runs a speaking-practice screen for one video course: it loads the course detail over HTTP,
 * plays the video in per-subtitle sections and lists the subtitles in a RecyclerView. Selecting a
 * row seeks the player to that line, and a countdown timer pauses playback once the line's end is
 * reached. Recording a line goes through the speech evaluator, which scores it and writes a wav
 * file; the file is then uploaded and the score and file URL are saved. The subtitles list,
 * selectedPosition and the item flags on each subtitle are shared by the adapter, the player
 * controller and every callback. After the last line's recording ends, by any path, the screen
 * opens the share page and finishes.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.request.VideoSpeakRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.external.xunfei.XFResult;
import com.calvolio.andr.corelib.external.xunfei.XmlResultParser;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDCountDownTimer;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 影视口语
 */
public class VideoSpearkActivity extends VideoBaseActivity implements VideoSpeakAdapter.ItemActionListener {
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.video_player)
    NicePLVideoPlayer mVideoPlayer;
    @BindView(R.id.tv_title_tips)
    TextView mTvTitleTips;
    @BindView(R.id.rv_text)
    RecyclerView mRvText;
    /**
     * Shown while the detail request is running; bindVideoDetail and showLoadError hide it.
     */
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Made visible when there is no network or the detail request fails, and hidden again on a
     * successful bind.
     */
    @BindView(R.id.tv_network)
    TextView mTvNetWork;

    /**
     * Built only once, in initVideoPlayer; the null check there keeps a later bind from creating a
     * second controller.
     */
    private TxVideoPlayerController controller;
    private String videoId;

    private VideoDetailRsp.VideoDetailInfo videoDetail;
    /**
     * Holds the same list as videoDetail.videoCourseSubtitles. The adapter and the controller get
     * this reference too, so flag changes on its items show up in the rows after a notify call.
     */
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;

    /**
     * Index of the selected subtitle. It starts at 0, which matches the first row selected in
     * bindVideoDetail, and both onSeekComplete and the subtitle timer read it to find where to
     * stop.
     */
    private int selectedPosition;
    /**
     * Taken when the screen is created and passed to the share page as the practice start time.
     */
    private long startTime;
    private VideoSpeakAdapter adapter;

    /**********语音评测**********/
    // 语音评测对象
    private SpeechEvaluator evaluator;
    /**
     * Set only when the user's other language is "Chinese" or "English"; otherwise it stays null
     * and is passed to the evaluator as is.
     */
    private String language;// 评测语种
    /**
     * Set in onBeginOfSpeech and used to work out the recording length in whole seconds.
     */
    private long recordStartTime;

    /**
     * At most one timer is live: startSubtitleTimer and cancelSubtitleTimer both cancel it and
     * null it out before any replacement.
     */
    WDCountDownTimer countDownTimer;

    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private PreparedListener preparedListener;
    /**
     * Created lazily by initMediaUtil and released in releaseMedia. The three listener fields
     * above are created once and attached to each new instance.
     */
    private WDMediaUtil mediaUtil;

    /**
     * Prevents the video from auto-starting while the activity is not resumed; initVideoPlayer and
     * the delayed start in bindVideoDetail both check it.
     */
    private boolean paused;

    /**
     * Views must be bound before loadVideoDetail, because that method may toggle mProgressBar and
     * mTvNetWork at once when offline. The evaluator is created first so recording is possible as
     * soon as rows appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_speak);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        videoId = getIntent().getStringExtra("extra_video_id");
        initSpeechEvaluator();
        loadVideoDetail();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * The player is set to idle before release, and the timer is cancelled, so late callbacks do
     * not drive a released player. The evaluator is cancelled only while it is evaluating.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.setmCurrentState(NicePLVideoPlayer.STATE_IDLE);
            mVideoPlayer.release();
        }
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.cancel();
            evaluator = null;
        }
        releaseMedia();
        cancelSubtitleTimer();
    }

    /**
     * Launches this screen. The extra key must match the one read in onCreate.
     */
    public static void start(Activity activity, String videoId) {
        Intent intent = new Intent(activity, VideoSpearkActivity.class);
        intent.putExtra("extra_video_id", videoId);
        activity.startActivity(intent);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Pauses the video and opens a dialog listing other users' recordings for the tapped
     * subtitle's id.
     */
    @Override
    public void onPeoClick(int position) {
        if (subtitles != null && subtitles.size() > position) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
            VideoSomeoneAudioListFrgment.newInstance(videoId, subtitles.get(position).id).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Clears any earlier result on the subtitle and gets a fresh wav path. createAudioFilePath
     * also sets all evaluator parameters, including the save path, so it has to run before
     * startEvaluating.
     */
    @Override
    public void onRecordClick(final int position) {
        if (subtitles != null && subtitles.size() > position) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
            final VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(position);
            subtitle.myAudioMark = null;
            subtitle.myAudioUrl = null;
            subtitle.myAudioLocal = null;
            subtitle.myAudioLocal = createAudioFilePath();

            if (evaluator != null) {
                // Evaluates the subtitle's sourceContent as the reference text. The callbacks
                // below then run in this order: begin, end of speech, and finally a result or an
                // error.
                int ret = evaluator.startEvaluating(subtitle.sourceContent, null, new EvaluatorListener() {
                    @Override
                    public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.i("hdl", "evaluator result :" + isLast);
                        // 如果在已经跳转
                        if (isFinishingActivity()) {
                            return;
                        }

                        // Only the final result is parsed. Earlier partial results just dismiss
                        // the dialog.
                        if (isLast) {
                            String xml = evaluatorResult.getResultString();
                            XmlResultParser resultParser = new XmlResultParser();
                            //解析xml
                            XFResult result = resultParser.parse(xml);
                            // The score goes through a string so WDCoinUtils can round it with
                            // precision 1. It is then scaled by 20 and truncated: a rounded score
                            // of 4.5 becomes the mark "90".
                            String score = String.valueOf(result.total_score);
                            double roundedScore = WDCoinUtils.getDoubleTwoPlacesOfDecimals(score, 1);
                            WDL.i(WDBaseActivity.WD_TAG, "CoinUtils.score=" + roundedScore);
                            subtitle.myAudioMark = String.valueOf((int) (roundedScore * 20));
                            // Whole seconds, truncated: a recording of 3,900 ms gives a duration
                            // of 3.
                            subtitle.myAudioDurtion = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                            subtitle.isRecording = false;
                            // Starts the upload, then the save, then the share check, each step
                            // running after the one before succeeds or fails.
                            uploadAudio(subtitle.myAudioLocal, position);
                        }
                    }

                    @Override
                    public void onEndOfSpeech() {
                        subtitle.isRecording = false;
                        WDProgressDialogLoading.createDialog(VideoSpearkActivity.this).showMessage(getString(R.string.video_scoring)).show();
                        WDL.i("hdl", "evaluator stoped");
                    }

                    @Override
                    public void onBeginOfSpeech() {
                        subtitle.isRecording = true;
                        //设置开始录音时所有状态都为false
                        subtitle.isPlayVideo = false;
                        subtitle.isPlaying = false;
                        //录音时video暂停
                        mVideoPlayer.pause();
                        //释放
                        stopAudio();
                        recordStartTime = System.currentTimeMillis();
                        adapter.notifyItemChanged(position);
                        WDL.i("hdl", "evaluator begin");
                    }

                    // Records a mark of "0" and skips the upload and the save. If this was the
                    // last subtitle, the screen still moves on to the share page.
                    @Override
                    public void onError(SpeechError error) {
                        WDProgressDialogLoading.dismissDialog();
                        if (isFinishingActivity()) {
                            return;
                        }
                        subtitle.myAudioMark = "0";
                        subtitle.isRecording = false;
                        adapter.notifyItemChanged(position);
                        navigateToShare(position);

                        if (error != null) {
                            WDL.i("hdl", "error:" + error.getErrorCode() + "," + error.getErrorDescription());
                        } else {
                            WDL.i("hdl", "evaluator over");
                        }

                    }

                    @Override
                    public void onEvent(int i, int i1, int i2, Bundle bundle) {

                    }

                    @Override
                    public void onVolumeChanged(int i, byte[] bytes) {

                    }
                });

                // A nonzero code is only logged; the row keeps its cleared state.
                if (ret != 0) {
                    WDL.i("hdl", "识别失败,错误码：" + ret);
                } else {
                    WDL.i("hdl", "识别成功：" + ret);
                }
            }
        }
    }

    /**
     * Moves the selection. It is refused while the currently selected row is recording, because
     * switching rows would leave that row's recording state behind.
     */
    @Override
    public void onItemClick(int position) {
        if (subtitles != null && subtitles.size() > position) {
            //录音状态直接返回
            if (subtitles.get(selectedPosition).isRecording) {
                showToastByStr(getString(R.string.video_please_end_record));
                return;
            }
            //原始状态
            subtitles.get(selectedPosition).isSelect = false;
            subtitles.get(selectedPosition).isPlaying = false;
            subtitles.get(selectedPosition).isPlayVideo = false;

            selectedPosition = position;
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
            VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(position);
            adapter.stopPlayback(true);

            subtitle.isSelect = true;
            subtitle.isPlayVideo = true;

            adapter.notifyDataSetChanged();

            // A paused player is restarted before seeking. The seek completes in onSeekComplete,
            // which starts the timer that stops at this line's seekEnd.
            if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                mVideoPlayer.restart();
            }
            mVideoPlayer.seekTo(subtitle.seekStart);
            // The other users' count is fetched only once per subtitle. A failed fetch leaves the
            // flag false, so it is tried again on the next click.
            if (!subtitle.isGetPeoAudioNum)
                loadPeoPronunciation(subtitle.id, position);
        }
    }

    /**
     * A tap on a recording row ends capture. stopEvaluating lets the evaluator deliver its result
     * through onRecordClick's listener. If nothing is evaluating, only the row is refreshed.
     */
    @Override
    public void onRecordingClick(int position) {
        if (subtitles != null && subtitles.size() > position) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
            VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(position);
            subtitle.isRecording = false;
            if (evaluator != null && evaluator.isEvaluating()) {
                evaluator.stopEvaluating();
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Toggles playback of the row's section. Turning it on restarts a paused player and seeks to
     * seekStart; turning it off pauses the player.
     */
    @Override
    public void onAcousticClick(final int position) {
        if (subtitles != null && subtitles.size() > position) {
            final VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(position);
            subtitle.isPlayVideo = !subtitle.isPlayVideo;

            if (subtitle.isPlayVideo) { // 播放视频
                if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                    mVideoPlayer.restart();
                }
                mVideoPlayer.seekTo(subtitle.seekStart);
            } else { // 暂停视频
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Creates the adapter on the first call only. Later calls refresh rows from the shared
     * subtitles list.
     */
    private void initRecyclerView() {
        if (adapter == null) { //初始化
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRvText.setHasFixedSize(true);
            mRvText.setItemAnimator(new DefaultItemAnimator());
            mRvText.setLayoutManager(linearLayoutManager);
            adapter = new VideoSpeakAdapter(this, this, subtitles);
            mRvText.setAdapter(adapter);
            adapter.setListener(this);
        } else //再次刷新
            adapter.notifyDataSetChanged();
    }

    /**
     * 讲评
     *
     * @param position List 最后位置
     */
    private void navigateToShare(int position) {
        if (subtitles != null && position == subtitles.size() - 1) {
            if (videoDetail != null && videoDetail.videoCourse != null && subtitles != null) {
                VideoShareSpeakActivity.start(this,
                        videoId,
                        videoDetail.videoCourse.coverUrl,
                        videoDetail.videoCourse.title,
                        videoDetail.videoCourse.videoUrl,
                        startTime,
                        subtitles.size(),
                        subtitles, videoDetail.videoCourse.creator);
                finish();
            }
        }
    }

    /**
     * 切换到其它页面，或者录音就要暂停
     */
    public void pauseVideo() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            }
        }
    }

    /**
     * When offline it shows the network message and sends no request. Otherwise a code of 200
     * binds the detail. Any other server code, an HTTP error or a transport failure goes to
     * showLoadError with the matching message.
     */
    private void loadVideoDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            mProgressBar.setVisibility(View.GONE);
            mTvNetWork.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", videoId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVideoDetail(map, new WDBaseCallback<VideoDetailRsp>() {
            @Override
            public void onResponseResult(Call<VideoDetailRsp> call, Response<VideoDetailRsp> response) {
                if (response.isSuccessful()) {
                    VideoDetailRsp rsp = response.body();
                    if (rsp != null) {
                        // 显示详情,同时上报学习进度
                        if (rsp.code == 200) {
                            bindVideoDetail(rsp.result);
                            return;
                        }
                        showLoadError(rsp.code, rsp.codemsg);
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoDetailRsp> call, Throwable t) {
                WDL.e("", "postVideoDetail onFailure:", t);
                showLoadError(-1, "onFailure");
            }
        });

    }

    /**
     * Ignores results that arrive after the screen is finishing or that carry no detail. Progress
     * is reported only after a real detail arrives.
     */
    private void bindVideoDetail(VideoDetailRsp.VideoDetailInfo detail) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        if (detail == null) {
            return;
        }
        // 上报学习进度
        reportLearnProgress();

        // 显示详情
        videoDetail = detail;
        subtitles = videoDetail.videoCourseSubtitles;

        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.GONE);

        initVideoPlayer();

        // With an empty or null subtitle list, the video still plays but no rows or count are
        // shown.
        if (subtitles != null && subtitles.size() > 0) {
            mTvTitleTips.setVisibility(View.VISIBLE);
            mTvTitleTips.setText(getString(R.string.video_x_sentence_total, subtitles.size() + ""));

            //默认选中第一个
            subtitles.get(0).isSelect = true;
            subtitles.get(0).isPlayVideo = true;

            initRecyclerView();

            // After 150 ms, starts the video from 0 if it is still idle and the screen is resumed,
            // since initVideoPlayer may already have started it. It then loads row 0's count for
            // other users.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoPlayer.isIdle() && !paused) {
                        mVideoPlayer.start(0);
                    }
                    loadPeoPronunciation(subtitles.get(0).id, 0);
                }
            }, 150);
        }


    }

    /**
     * The code argument is not used; only the message is shown.
     */
    private void showLoadError(int code, String codemsg) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(codemsg);
        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the course as learned with status "1" and type "3". On success it posts the same
     * values on OttoBus so list screens can update their state. Failures are only logged.
     */
    private void reportLearnProgress() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("videoCourseId", videoId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("status", "1");
        map.put("type", "3");

        WDMainHttp.getInstance().postVideoSaveLearnedProgress(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // 同步更新 VideoList学习状态
                            VideoLearnStatusData learnStatus = new VideoLearnStatusData(videoId);
                            learnStatus.type = "3";
                            learnStatus.status = "1";
                            OttoBus.getInstance().post(learnStatus);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoSaveLearnedProgress onFailure:", t);
            }
        });
    }

    /**
     * 提交接口提交数据
     */
    private void saveLearnedData(String subtitleId, String audioUrl, String audioDuration, String score, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            navigateToShare(position);
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();

        VideoSpeakRequest videoSpeakRequest = new VideoSpeakRequest();
        videoSpeakRequest.l_audioUrl = audioUrl;
        videoSpeakRequest.l_audioDuration = audioDuration;
        videoSpeakRequest.l_audioFormat = "wav";
        videoSpeakRequest.l_score = score;

        Map<String, String> map = new HashMap<>();
        // The audio URL, duration, the fixed "wav" format and the score travel as one JSON string
        // in extension_content.
        map.put("extension_content", new Gson().toJson(videoSpeakRequest));
        map.put("subtitleId", subtitleId);
        map.put("videoCourseId", videoId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postVideoSaveLearnedData(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            handleSaveSuccess(position);
                        } else {
                            handleSaveFailure(rsp.code, rsp.codemsg, position);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                handleSaveFailure(response.code(), response.message(), position);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postVideoSaveLearnedData onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                handleSaveFailure(-1, "onFailure", position);
            }
        });
    }

    /**
     * Differs from handleSaveFailure only in the toast text; both continue to the share check.
     */
    private void handleSaveSuccess(int position) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest(getString(R.string.wd_operator_success));
        navigateToShare(position);
    }

    private void handleSaveFailure(int code, String codemsg, int position) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest(codemsg);
        navigateToShare(position);
    }

    /**
     * 获取他人练习音频数量
     */
    private void loadPeoPronunciation(String subtitleId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            // Returns null when the row is not laid out. The text is then not updated here, and
            // the row picks up the stored count when it is next bound.
            VideoSpeakAdapter.ItemViewHolder holder = (VideoSpeakAdapter.ItemViewHolder) mRvText.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                holder.mTvPeo.setText(getString(R.string.video_peo_pronunciation) + ": " + WDCommonUtil.formateNumber(subtitles.get(position).peoAudioNum));
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("subtitleId", subtitleId);
        map.put("videoCourseId", videoId);
        map.put("pn", "1");
        map.put("ps", "1");

        WDMainHttp.getInstance().postVideoLearnedPronunciationPage(map, new WDBaseCallback<VideoLearnedPronunciationRsp>() {
            @Override
            public void onResponseResult(Call<VideoLearnedPronunciationRsp> call, Response<VideoLearnedPronunciationRsp> response) {
                if (response.isSuccessful()) {
                    VideoLearnedPronunciationRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            bindPronunciationCount(rsp.result, position);
                            return;
                        }
                        showPronunciationFailure(rsp.code, rsp.codemsg, position);
                        return;
                    }
                }
                showPronunciationFailure(response.code(), response.message(), position);
            }

            @Override
            public void onFailureResult(Call<VideoLearnedPronunciationRsp> call, Throwable t) {
                WDL.e("", "postVideoLearnedPronunciationPage onFailure:", t);
                showPronunciationFailure(-1, "onFailure", position);
            }
        });
    }

    /**
     * The fetched flag is set even when the result is empty, so such a subtitle is not asked for
     * again.
     */
    private void bindPronunciationCount(VideoLearnedPronunciationRsp.VideoLearnedPronunciation pronunciation, int position) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        subtitles.get(position).isGetPeoAudioNum = true;
        if (pronunciation != null && pronunciation.pronunciationPages != null) {
            subtitles.get(position).peoAudioNum = pronunciation.pronunciationPages.totalItemsCount;
        }
        VideoSpeakAdapter.ItemViewHolder holder = (VideoSpeakAdapter.ItemViewHolder) mRvText.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.mTvPeo.setText(getString(R.string.video_peo_pronunciation) + ": " + WDCommonUtil.formateNumber(subtitles.get(position).peoAudioNum));
        }
    }

    /**
     * Shows whatever count the subtitle already holds. isGetPeoAudioNum stays false so the fetch
     * can be retried.
     */
    private void showPronunciationFailure(int code, String codemsg, int position) {
        // 如果在已经跳转
        if (isFinishingActivity()) {
            return;
        }
        VideoSpeakAdapter.ItemViewHolder holder = (VideoSpeakAdapter.ItemViewHolder) mRvText.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            holder.mTvPeo.setText(getString(R.string.video_peo_pronunciation) + ": " + WDCommonUtil.formateNumber(subtitles.get(position).peoAudioNum));
        }
    }

    /**
     * Runs its body on the first call only. It needs videoDetail.videoCourse, so it is called
     * after videoDetail is set in bindVideoDetail.
     */
    private void initVideoPlayer() {
        if (controller == null) {
            controller = new TxVideoPlayerController(this);
            controller.setTitle("");
            controller.setLenght(videoDetail.videoCourse.videoDuration);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(controller.imageView(), videoDetail.videoCourse.coverUrl, R.color.black));
            controller.setmSubtitleList(videoDetail.videoCourseSubtitles);
            controller.setmIsSection(true);
            controller.setmHideFullScreen(true);

            controller.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
                @Override
                public void onSeekComplete() {
                    if (isFinishingActivity()) {
                        return;
                    }
                    cancelSubtitleTimer();
                    controller.cancelUpdateProgressTimerTx();
                    VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(selectedPosition);
                    if ((subtitle.seekEnd - subtitle.seekStart) > 0) {
                        startSubtitleTimer(subtitle.seekEnd - subtitle.seekStart + 3 * 1000, 100);
                    }
                }

                @Override
                public void onVideoPos(long videoPos, boolean isShow) {
                }

                @Override
                public void onCompleted(boolean bFullScreen) {
                }
            });

            // The controller has to be attached before setUp and start.
            mVideoPlayer.setController(controller);
            mVideoPlayer.setUp(videoDetail.videoCourse.videoUrl, null);
            if (mVideoPlayer.isIdle() && !paused) {
                mVideoPlayer.start();
            }
        }
    }

    /**
     * Each tick pauses the video once the player position reaches the selected subtitle's seekEnd,
     * and resets the row's sound icon. onFinish pauses too, in case the end was not caught by a
     * tick.
     */
    private void startSubtitleTimer(long millisInFuture, long countDownInterval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new WDCountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishingActivity()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    return;
                }
                // The size check guards the index, because the selection can point past a list
                // that has changed.
                if (subtitles.size() > selectedPosition && subtitles.get(selectedPosition).seekEnd <= mVideoPlayer.getCurrentPosition()) {

                    cancelSubtitleTimer();

                    if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                        mVideoPlayer.pause();
                        subtitles.get(selectedPosition).isPlayVideo = false;
                        VideoSpeakAdapter.ItemViewHolder holder = (VideoSpeakAdapter.ItemViewHolder) mRvText.findViewHolderForLayoutPosition(selectedPosition);
                        if (holder != null) {
                            holder.mImgAcoustic.setImageResource(R.drawable.video_raudio_normal);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (isFinishingActivity()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    return;
                }
                WDL.i("======", "onFinish mSelPosition = " + selectedPosition);
                if (subtitles.size() > selectedPosition && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
                    mVideoPlayer.pause();
                    subtitles.get(selectedPosition).isPlayVideo = false;
                    VideoSpeakAdapter.ItemViewHolder holder = (VideoSpeakAdapter.ItemViewHolder) mRvText.findViewHolderForLayoutPosition(selectedPosition);
                    if (holder != null) {
                        holder.mImgAcoustic.setImageResource(R.drawable.video_raudio_normal);
                    }
                }
            }
        };

        countDownTimer.start();
    }

    //取消倒计时
    private void cancelSubtitleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * createUtility with the app id must run before createEvaluator. If creation fails, evaluator
     * stays null, and every recording path checks for null and does nothing. The support tip is
     * shown only once, and a preference flag remembers that it was shown.
     */
    private void initSpeechEvaluator() {
        if (TextUtils.equals("Chinese", WDApplication.getInstance().getUserInfo().getOtherLng()))
            language = "zh_cn";  // 中文
        else if (TextUtils.equals("English", WDApplication.getInstance().getUserInfo().getOtherLng()))
            language = "en_us";  // 英文

        // 应用ID
        SpeechUtility.createUtility(WDApplication.getApp(), "appid=" + getString(R.string.xf_app_id));
        //1.创建SpeechEvaluator对象，第二个参数：本地听写时传InitListener
        evaluator = SpeechEvaluator.createEvaluator(VideoSpearkActivity.this, null);
        if (evaluator == null) {
            showToastByStr("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            Log.e("Msc", " null");
        }

        // 第一次引导
        if (WDPreferenceUtils.getPrefBoolean("xunfei_support_stydy", true)) {
            showToastByStr(getString(R.string.video_xf_support));
            WDPreferenceUtils.setPrefBoolean("xunfei_support_stydy", false);
        }

    }

    /**
     * The file name has one-second resolution (yyyy-MM-dd-HH-mm-ss.wav under FilePathTmp), so two
     * recordings in the same second get the same path. Setting ise_audio_path makes the evaluator
     * write the wav file that uploadAudio later reads.
     */
    private String createAudioFilePath() {

        String audioPath = WDFileContants.FilePathTmp + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".wav";

        if (evaluator != null) {
            evaluator.setParameter("language", language);
            evaluator.setParameter("category", "read_sentence");
            evaluator.setParameter("text_encoding", "utf-8");
            evaluator.setParameter("vad_bos", "30000");   // 响应超时时间
            evaluator.setParameter("vad_eos", "5000");   // 尾点检测时间
            evaluator.setParameter("speech_timeout", "60000");   // 录音最大响应时长
            evaluator.setParameter("result_level", "complete"); // 设置返回结果格式
            // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            evaluator.setParameter("audio_format", "wav");
            evaluator.setParameter("ise_audio_path", audioPath);
        }

        return audioPath;
    }

    /**
     * Does nothing if an instance already exists. The listener objects are reused when a new
     * WDMediaUtil is created after releaseMedia.
     */
    private void initMediaUtil() {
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

    /**
     * 播放音频文件，不播放视频
     *
     * @param audioPath URL或者本地PATH
     * @param bFilePath 本地PATH
     */
    public void playAudio(String audioPath, boolean bFilePath) {
        pauseVideo();

        if (TextUtils.isEmpty(audioPath)) {
            showToastByStr("path == nulll");
        } else {
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMediaUtil();
            }
            try {
                if (mediaUtil != null) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (bFilePath) {
                        mediaUtil.startsWithFPathAsync(audioPath);
                    } else {
                        mediaUtil.startsWithURLAsync(audioPath);
                    }
                }

            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * Stops only while the global flag says a clip is playing, and clears the flag first so a
     * pending prepare will not start.
     */
    public void stopAudio() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Stops the clip first, then releases the util and clears the field, so the next playAudio
     * builds a new instance.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Holds the activity weakly so the player callback does not keep a finished screen alive. It
     * clears the playing flag and posts the adapter reset to the UI thread.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<VideoSpearkActivity> activityRef;

        public CompletionListener(VideoSpearkActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null)
                return;
            VideoSpearkActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.adapter.stopPlayback(true));
        }
    }

    /**
     * Resets the util after an error. Returning false makes MediaPlayer also call the completion
     * listener, which resets the adapter's playback state.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoSpearkActivity> activityRef;

        public ErrorListener(VideoSpearkActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null)
                return false;
            VideoSpearkActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "onError reset Exception: ", e);
                }
            }
            return false;
        }
    }

    /**
     * Starts playback only if the playing flag is still set. If the flag was cleared during
     * preparation and the player is already playing, it stops and resets it instead.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                } catch (Exception e) {
                    WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Every failure (offline, a missing wav file, a failed upload) refreshes the row and still
     * runs the share check. Only a successful upload leads on to saveLearnedData.
     */
    private void uploadAudio(final String filePath, final int position) {

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            adapter.notifyItemChanged(position);
            navigateToShare(position);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        File audioFile = WDFileUtil.getFile(filePath);
        // 录音文件保存失败
        if (audioFile == null || !audioFile.exists()) {
            showToastByStr(getString(R.string.wd_operator_failure));
            WDProgressDialogLoading.dismissDialog();
            adapter.notifyItemChanged(position);
            navigateToShare(position);
            return;
        }

        // The remote key is the current time in milliseconds plus "_" plus the device id.
        WDCommonUtil.putOneFileToQiniu(filePath, System.currentTimeMillis() + "_" + WDCommonUtil.getPhoneDeviceId(), new WDCommonUtil.IUploadOneFileToQiNiuCallback() {
            @Override
            public void updateQiNiuSuccess(String audioUrl) {
                WDProgressDialogLoading.dismissDialog();
                // 如果在已经跳转
                if (isFinishingActivity()) {
                    return;
                }
                // The URL is stored on the subtitle before saving, so the share page receives it
                // in the list.
                subtitles.get(position).myAudioUrl = audioUrl;
                adapter.notifyItemChanged(position);
                saveLearnedData(subtitles.get(position).id,
                        subtitles.get(position).myAudioUrl, subtitles.get(position).myAudioDurtion + "", subtitles.get(position).myAudioMark, position);
            }

            @Override
            public void updateQiNiuFailure(String error) {
                showToastByStrForTest(error);
                WDProgressDialogLoading.dismissDialog();
                adapter.notifyItemChanged(position);
                navigateToShare(position);
            }
        });
    }
}
