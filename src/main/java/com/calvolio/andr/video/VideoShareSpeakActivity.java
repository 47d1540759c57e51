/*
 * Shows a results screen after a speaking lesson, built from the lesson data in the launching
 * Intent. It reports learning progress to the server, shows the sentence count and elapsed
 * minutes, and lists the subtitles whose recorded score is below 60. Tapping a row in that list
 * plays the matching video segment: onPlayClick starts the player or seeks it to the row's
 * seekStart, the controller's seek callback arms a countdown timer, and that timer pauses the
 * video once playback reaches seekEnd. Recorded audio plays through a lazily created WDMediaUtil
 * whose static listeners hold the activity only weakly, and the shared WDAppConfigsInfo
 * playing-audio flag tells them whether audio should still run. The share buttons build one share
 * bean and pass it to a share provider looked up through ARouter.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.finals.MyBaseDataFinals;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDCountDownTimer;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the adapter's OnPlayClickListener so that a tap on a row's play control reaches
 * onPlayClick with that row's index.
 */
public class VideoShareSpeakActivity extends VideoBaseActivity implements VideoShareNeedProvideAdapter.OnPlayClickListener {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.ll_video_list)
    LinearLayout mLlVideoList;
    @BindView(R2.id.video_player)
    NicePLVideoPlayer mVideoPlayer;

    @BindView(R2.id.tv_learn_num)
    TextView mTvLearnNum;
    @BindView(R2.id.tv_learn_time)
    TextView mTvLearnTime;
    @BindView(R2.id.recycler_need_provide)
    RecyclerView recycler_need_provide;
    @BindView(R2.id.tv_wechat_moments)
    TextView mTvWechatMoments;
    @BindView(R2.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R2.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R2.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R2.id.tv_facebook)
    TextView mTvFacebook;

    /**
     * Created once in setupAdapter over needProvideList; later refreshes reuse it.
     */
    private VideoShareNeedProvideAdapter adapter;
    /**
     * Subset of subtitleList holding only entries whose score parses below 60, or fails to parse;
     * playingPosition and the adapter rows both index into this list, not subtitleList.
     */
    private List<VideoDetailRsp.VideoCourseSubtitles> needProvideList;

    private TxVideoPlayerController controller;
    private String videoUrl;
    private String videoId;
    private String videoCover;
    private String videoTitle;
    /**
     * Start time in epoch milliseconds; onCreate subtracts it from the current time to show the
     * minutes spent.
     */
    private long timeMillis;
    private int sentenceNum;
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitleList;
    private WDShareBean shareBean;
    /**
     * Stays true until the player has actually been started once; after that, row taps seek
     * instead of starting.
     */
    private boolean firstPlay = true;
    /**
     * Integer average of all parsed scores, kept as a string; stays "0" when no subtitle list
     * arrives.
     */
    private String avgScore = "0";
    WDCountDownTimer countDownTimer;
    /**
     * Index into needProvideList of the selected row; -1 until the first tap.
     */
    private int playingPosition = -1;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private PreparedListener preparedListener;
    private WDMediaUtil mediaUtil;
    /**
     * Kept in step with onPause/onResume so that a first tap never starts the player while the
     * activity is in the background.
     */
    private boolean paused;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_share_speak);
        ButterKnife.bind(this);

        // These keys must match the ones written in start(); a missing extra yields null, or 0 for
        // the numeric ones.
        videoUrl = getIntent().getStringExtra("extra_video_url");
        videoId = getIntent().getStringExtra("extra_video_id");
        videoCover = getIntent().getStringExtra("extra_video_cover");
        videoTitle = getIntent().getStringExtra("extra_video_title");
        timeMillis = getIntent().getLongExtra("extra_timemillis", 0);
        sentenceNum = getIntent().getIntExtra("extra_sentence_num", 0);
        // Unchecked cast of the serialized list; it is null when the extra is absent, which the
        // check further down handles.
        subtitleList = (List<VideoDetailRsp.VideoCourseSubtitles>) getIntent().getSerializableExtra("extra_subtitle_list");
        userId = getIntent().getStringExtra("extra_user_id");

        mToolbar.setTitle(getString(R.string.video_speak_learn));
        setSupportActionBar(mToolbar);

        // The two extra share buttons are shown only when the application's utm source equals the
        // compared string, ignoring case.
        if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        } else {
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }
        // Runs on every onCreate, so a recreated activity posts progress again; it does nothing
        // when offline.
        postLearnedProgress();

        // Elapsed time since the lesson started, converted to minutes with one decimal place, e.g.
        // 90000 ms gives 1.5 and the label reads "+1.5" plus the minutes string.
        long millis = System.currentTimeMillis() - timeMillis;
        double minute = WDCoinUtils.getDoubleAfterDivide(String.valueOf(millis), "60000", 1);

        String learnNum = getString(R.string.video_x_sentence, WDCommonUtil.formateNumber(sentenceNum));
        mTvLearnNum.setText(learnNum);
        mTvLearnTime.setText("+" + minute + " " + getString(R.string.wd_minutes));

        if (subtitleList != null && subtitleList.size() > 0) {
            // Scores that are null or not integers count as 0 but still count in the divisor, e.g.
            // "80", "55", "abc" gives 135 / 3 = 45 with integer division.
            int totoalScore = 0;
            for (VideoDetailRsp.VideoCourseSubtitles subtitles : subtitleList) {
                int myAudioMarkInt = 0;
                try {
                    myAudioMarkInt = Integer.valueOf(subtitles.myAudioMark);
                } catch (Exception e) {
                    WDL.e("ccer", e.getMessage());
                }
                totoalScore = totoalScore + myAudioMarkInt;
            }
            avgScore = "" + totoalScore / subtitleList.size();

            // Second pass over the same scores: anything below 60, including an unparseable score
            // treated as 0, is listed for practice; with the example above, "55" and "abc" are
            // kept.
            needProvideList = new ArrayList<>();
            for (VideoDetailRsp.VideoCourseSubtitles subtitles : subtitleList) {
                int myAudioMarkInt = 0;
                try {
                    myAudioMarkInt = Integer.valueOf(subtitles.myAudioMark);
                } catch (Exception e) {
                    WDL.e("ccer", e.getMessage());
                }
                if (myAudioMarkInt < 60) {
                    needProvideList.add(subtitles);
                }
            }
            // The adapter must exist before the player, because the player's seek callback and
            // timer read needProvideList and refresh adapter rows.
            setupAdapter();
            setupVideoPlayer();
        } else {
            // Without subtitles the whole practice section is hidden and neither the adapter nor
            // the player is set up.
            mLlVideoList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the segment from playing on in the background; the flag also blocks a
        // first start until onResume clears it.
        paused = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            // The player is put into its idle state before release, then recorded audio is stopped
            // and released and the countdown is cancelled so it no longer fires.
            mVideoPlayer.setmCurrentState(NicePLVideoPlayer.STATE_IDLE);
            mVideoPlayer.release();
        }
        destroyMedia();
        cancelCountDown();
    }

    /**
     * Builds the Intent whose extras onCreate reads back, under the same keys.
     */
    public static void start(Activity activity, String videoId, String videoCover, String videoTitle,
                         String videoUrl, long timeMillis, int sentenceNum, List<VideoDetailRsp.VideoCourseSubtitles> subtitleList, String userId) {
        Intent intent = new Intent(activity, VideoShareSpeakActivity.class);
        intent.putExtra("extra_video_id", videoId);
        intent.putExtra("extra_video_cover", videoCover);
        intent.putExtra("extra_video_title", videoTitle);
        intent.putExtra("extra_video_url", videoUrl);
        intent.putExtra("extra_timemillis", timeMillis);
        intent.putExtra("extra_sentence_num", sentenceNum);
        // The cast throws ClassCastException if the list implementation is not Serializable, and
        // its elements must also be serializable to travel in the Intent.
        intent.putExtra("extra_subtitle_list", (Serializable) subtitleList);
        intent.putExtra("extra_user_id", userId);
        activity.startActivity(intent);
    }

    /**
     * saveProgress
     */
    private void postLearnedProgress() {
        // Progress is sent only when a network is available; an offline visit is not retried
        // later.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("videoCourseId", videoId);
        // Uses the logged-in user's id, not the userId extra passed to start().
        maps.put("userId", WDApplication.getInstance().getLoginUserId());

        // Fixed status and type values; the same two strings are copied into the bus event below
        // so subscribers see what was saved.
        maps.put("status", "2");
        maps.put("type", "3");
        WDMainHttp.getInstance().postVideoSaveLearnedProgress(maps, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Only an HTTP success whose body carries code 200 is announced; a null body or
                // any other code is ignored without logging.
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean == null) {
                        return;
                    }
                    if (baseBean.code == 200) {
                        VideoLearnStatusData videoLearnStatusData = new VideoLearnStatusData(videoId);
                        videoLearnStatusData.type = "3";
                        videoLearnStatusData.status = "2";
                        // Posts the event on the Otto bus so other registered screens can update
                        // this video's learning state.
                        OttoBus.getInstance().post(videoLearnStatusData);
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                // Network failures are only logged; the screen shows nothing to the user.
                WDL.e(WD_TAG, "postVideoSaveLearnedProgress onFailure:", t);
            }
        });
    }

    @OnClick({R2.id.tv_wechat_moments, R2.id.tv_wechat, R2.id.tv_weibo, R2.id.tv_correction, R2.id.tv_facebook, R2.id.tv_twitter})
    public void onViewClicked(View view) {
        int i = view.getId();
        // Each share button builds the shared bean if needed and then asks the provider at
        // "/po/share" to share it, with a different integer channel argument per button.
        if (i == R.id.tv_wechat_moments) {
            prepareShareBean();
            WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            shareIProvider.showShareVideo(shareBean, 5);
        } else if (i == R.id.tv_wechat) {
            prepareShareBean();
            WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            shareIProvider.showShareVideo(shareBean, 2);
        } else if (i == R.id.tv_weibo) {
            prepareShareBean();
            WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            shareIProvider.showShareVideo(shareBean, 3);
        } else if (i == R.id.tv_twitter) {
            prepareShareBean();
            WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            shareIProvider.showShareVideo(shareBean, 1);
        } else if (i == R.id.tv_facebook) {
            prepareShareBean();
            WDShareIProvider shareIProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            shareIProvider.showShareVideo(shareBean, 0);
        } else if (i == R.id.tv_correction) {
            // Opens the personal page of the user id passed in through start().
            ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", userId)
                    .navigation();
        }
    }

    @Override
    public void onPlayClick(int position) {
        // Taps beyond the list size are ignored; the row flags are updated first, then the player
        // is driven from the tapped row's new isPlayVideo state.
        if (needProvideList != null && needProvideList.size() > position) {
            // Three cases: the first tap ever selects the row, a repeat tap on the same row
            // toggles it, and a tap on another row clears the old row's flags and selects the new
            // one, e.g. playingPosition 2 then a tap on 4 clears row 2 and sets row 4.
            if (playingPosition == -1) {
                needProvideList.get(position).isPlayVideo = true;
            } else if (playingPosition == position) {
                needProvideList.get(position).isPlayVideo = !needProvideList.get(position).isPlayVideo;
            } else if (playingPosition != position) {
                needProvideList.get(playingPosition).isPlaying = false;
                needProvideList.get(playingPosition).isPlayVideo = false;

                needProvideList.get(position).isPlayVideo = true;
            }
            recycler_need_provide.setHasFixedSize(false);
            // Both the previously selected row and the new one are refreshed so their play icons
            // match the flags set above.
            adapter.notifyItemChanged(playingPosition);
            playingPosition = position;
            adapter.notifyItemChanged(playingPosition);
            recycler_need_provide.setHasFixedSize(true);

            final VideoDetailRsp.VideoCourseSubtitles subtitles = needProvideList.get(position);
            adapter.stopPlaying(true);//只重置录音播放状态
            if (subtitles.isPlayVideo) {
                mVideoPlayer.setSeekEnd(false);
                // The first start plays from the segment's seekStart, but only when the player is
                // idle and the activity is not paused; otherwise firstPlay stays true and the next
                // tap tries again.
                if (firstPlay) {
                    if (mVideoPlayer.isIdle() && !paused) {
                        mVideoPlayer.start(subtitles.seekStart);
                        firstPlay = false;
                    }
                } else {
                    // A paused player is resumed before seeking; the seek completion then reaches
                    // onSeekComplete, which arms the timer that stops at the segment's end.
                    if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                        mVideoPlayer.restart();
                    }
                    mVideoPlayer.seekTo(subtitles.seekStart);
                }
            } else {
                // Toggling a row off only pauses the video; the position is kept for the next
                // seek.
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                }
            }
        }
    }

    private void prepareShareBean() {
        // Built on the first share tap and reused for every later share from this screen.
        if (shareBean == null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The link is the H5 host followed by the share page and the video id, e.g. id "42"
            // gives the host plus "wx_share/vShare/index.html?id=42".
            stringBuilder.append(MyBaseDataFinals.getH5HostLocation()).append("wx_share/vShare/index.html");
            stringBuilder.append("?id=").append(videoId);
            String imageUrl = videoCover;
            String imagePath = "";
            // A local image path is filled in only when there is no cover URL; otherwise the path
            // stays empty and the URL is used.
            if (TextUtils.isEmpty(imageUrl)) {
                imagePath = WDCommonUtil.saveBitmapToSD(null);
            }

            shareBean = new WDShareBean();
            shareBean.setContent(videoTitle);
            shareBean.setTitle(getString(R.string.video_share_title));
            shareBean.setImageUrl(imageUrl);
            shareBean.setImagePath(imagePath);
            shareBean.setShareUrl(stringBuilder.toString());
        }
    }

    private void setupAdapter() {
        // The first call configures the RecyclerView and attaches this activity as the row
        // listener; any later call just refreshes all rows.
        if (adapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recycler_need_provide.setHasFixedSize(true);
            recycler_need_provide.setItemAnimator(new DefaultItemAnimator());
            recycler_need_provide.setLayoutManager(mLayoutManager);
            adapter = new VideoShareNeedProvideAdapter(this, this, needProvideList);
            recycler_need_provide.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * initVideoPlayer
     */
    private void setupVideoPlayer() {
        // Runs its setup only once, guarded by controller being null.
        if (controller == null) {
            controller = new TxVideoPlayerController(this);
            mVideoPlayer.setController(controller);
            mVideoPlayer.setMediaCodec_SW_DECODE();
            controller.setTitle("");
            // The controller receives the full subtitle list, not only the low-score rows shown in
            // the adapter.
            controller.setmSubtitleList(subtitleList);
            controller.setmIsSection(true);
            controller.setmHideFullScreen(false);
            controller.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
                @Override
                public void onSeekComplete() {
                    // After each seek, any earlier countdown and the controller's progress timer
                    // are cancelled, then a new countdown lasting the segment length plus 3000 ms
                    // is started with 100 ms ticks, e.g. seekStart 12000 and seekEnd 15500 give
                    // 6500 ms; a segment whose end is not after its start gets no timer.
                    if (isFinishingActivity()) {
                        return;
                    }
                    cancelCountDown();
                    controller.cancelUpdateProgressTimerTx();
                    VideoDetailRsp.VideoCourseSubtitles subtitles = needProvideList.get(playingPosition);
                    if (subtitles.seekEnd - subtitles.seekStart > 0) {
                        startCountDown(subtitles.seekEnd - subtitles.seekStart + 3000, 100);
                    }
                }

                @Override
                public void onCompleted(boolean isCompleted) {

                }

                @Override
                public void onVideoPos(long currentPosition, boolean isPlaying) {

                }
            });
            // Binds the video URL to the player; playback itself only starts on the first row tap.
            mVideoPlayer.setUp(videoUrl, null);
            if (mVideoPlayer.isIdle()) {
                if (paused) {

                }
            }
        }
    }

    /**
     * 倒计时
     */
    private void startCountDown(long millisInFuture, long countDownInterval) {
        // Any running timer is cancelled and replaced, so at most one countdown drives the player.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new WDCountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the activity is finishing, the timer cancels itself instead of touching the
                // player or the list.
                if (isFinishingActivity()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    return;
                }
                VideoDetailRsp.VideoCourseSubtitles subtitles = needProvideList.get(playingPosition);
                // Every tick compares the playback position with the row's seekEnd; when the end
                // is reached, the timer stops, the video pauses and the row is marked not playing.
                if (subtitles.seekEnd <= mVideoPlayer.getCurrentPosition()) {
                    cancelCountDown();
                    if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                        mVideoPlayer.pause();
                        needProvideList.get(playingPosition).isPlayVideo = false;
                        // The holder is null when the row is scrolled off screen; then only the
                        // data flag changes and the icon is reset when the row is bound again.
                        VideoShareNeedProvideAdapter.MyViewHolder holder = (VideoShareNeedProvideAdapter.MyViewHolder) recycler_need_provide.findViewHolderForLayoutPosition(playingPosition);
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
                if (needProvideList.size() > playingPosition) {
                    if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                        mVideoPlayer.pause();
                        needProvideList.get(playingPosition).isPlayVideo = false;
                        VideoShareNeedProvideAdapter.MyViewHolder holder = (VideoShareNeedProvideAdapter.MyViewHolder) recycler_need_provide.findViewHolderForLayoutPosition(playingPosition);
                        if (holder != null) {
                            holder.mImgAcoustic.setImageResource(R.drawable.video_raudio_normal);
                        }
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call repeatedly; the field is nulled so a later call does nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initMediaUtil() {
        // Creates the audio player once; the three listeners are also created only once and reused
        // if the utility is rebuilt after destroyMedia.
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
     * Starts the prepared audio only if the shared playing flag is still set; if stopAudio cleared
     * it while preparation was pending, a player that is running is stopped and reset instead.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer == null) {
                return;
            }
            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mediaPlayer.start();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Holds the activity weakly so a pending audio callback does not keep a destroyed activity
     * alive.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<VideoShareSpeakActivity> activityRef;

        public CompletionListener(VideoShareSpeakActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The shared flag is cleared first, then the adapter's recording playback state is
            // reset on the UI thread, because the callback may not run there.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            VideoShareSpeakActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            WDApplication.post2UIRunnable(() -> activity.adapter.stopPlaying(true));
        }
    }

    /**
     * Clears the shared flag and resets the audio player after an error.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoShareSpeakActivity> activityRef;

        public ErrorListener(VideoShareSpeakActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            VideoShareSpeakActivity activity = activityRef.get();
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
            // Returning false tells MediaPlayer the error was not handled, so it also calls the
            // completion listener, which resets the adapter state.
            return false;
        }
    }

    /**
     * Pauses the video first so the recorded audio and the video segment never play together.
     */
    public void playAudio(String audioPath, boolean filePath) {
        pauseVideo();

        if (TextUtils.isEmpty(audioPath)) {
            showToastByStr("path == nulll");
        } else {
            // An existing utility is switched to the speaker before playing; a newly created one
            // is used as initMediaUtil configures it.
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMediaUtil();
            }
            try {
                if (mediaUtil != null) {
                    // The flag is set before the async start so that PreparedListener will
                    // actually start playback once preparation ends.
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    // filePath selects playback from a local file path; otherwise audioPath is
                    // treated as a URL.
                    if (filePath) {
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
     * 停止Audio
     */
    public void stopAudio() {
        try {
            // Acts only while the shared flag says audio is playing; clearing the flag first also
            // makes a still-preparing player stop instead of start.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void destroyMedia() {
        try {
            stopAudio();
            // Releasing and nulling the utility makes the next playAudio build a fresh one through
            // initMediaUtil.
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    public void pauseVideo() {
        // Pauses only while the player is playing or buffering toward playing, so other states are
        // left as they are.
        if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            mVideoPlayer.pause();
        }
    }
}
