/*
 * Runs a listening-practice screen for one video course: it fetches the course detail by id, plays
 * the video through a NicePLVideoPlayer driven by a TxVideoPlayerController, and walks the learner
 * through the subtitle cues. It starts in a cue-by-cue mode. currentIndex picks the cue shown in
 * the text panel, the controller's position callback pauses at that cue's seekEnd or replays it
 * when cycling is on, and the understand button advances to the next cue. Once currentIndex passes
 * the last cue, showFinishedState switches to a scrolling list of all cues. There, playback
 * position drives highlightedIndex from a worker thread and scrolling the list seeks the video;
 * both modes read and change the same cue objects' isSelect and playNum fields. A natural end of
 * the video, or pressing next past the last highlighted cue, opens the share screen with the start
 * time and cue count and closes this one.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 听力浸泡
 */

public class VideoHearingActivity extends VideoBaseActivity {
    /**
     * Course id read from the "extra_video_id" extra that launch writes; it is sent with both the
     * detail request and the progress report and passed on to the share screen.
     */
    private String videoId;
    /**
     * Set only by bindVideoDetail and null until a detail arrives, which is why both share-screen
     * paths check it and its videoCourse first.
     */
    private VideoDetailRsp.VideoDetailInfo videoDetailInfo;

    @BindView(R.id.video_player)
    NicePLVideoPlayer mVideoPlayer;
    @BindView(R.id.tv_cycle)
    TextView mTvCycle;
    @BindView(R.id.rv_blind)
    RecyclerView mRvBlind;
    @BindView(R.id.rela_blind_bottom)
    RelativeLayout mRelaBlind;
    @BindView(R.id.rela_bottom)
    RelativeLayout mRelaBottom;
    @BindView(R.id.rv_subtitle)
    RecyclerView mRvText;
    @BindView(R.id.rela_text)
    RelativeLayout mRelaText;
    @BindView(R.id.tv_subtitle_switch)
    TextView mTvSubtitleSwitch;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.tv_text_trans)
    TextView mTvTextTrans;
    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;
    @BindView(R.id.tv_text_item)
    TextView mTvTextItem;
    @BindView(R.id.tv_text_trans_item)
    TextView mTvTextTransItem;
    @BindView(R.id.rela_content_item)
    RelativeLayout mRelaContentItem;
    @BindView(R.id.rela_subtitle)
    RelativeLayout mRelaSubtitle;
    @BindView(R.id.ll_line)
    LinearLayout mLlLine;
    @BindView(R.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R.id.ll_onebyone)
    LinearLayout mLlOnebyone;
    @BindView(R.id.ll_many)
    LinearLayout mLlMany;
    @BindView(R.id.tv_title_tips1)
    TextView mTvTitleTips1;
    @BindView(R.id.tv_title_tips2)
    TextView mTvTitleTips2;
    @BindView(R.id.tv_title_tips3)
    TextView mTvTitleTips3;
    @BindView(R.id.img_cycle)
    ImageView mImgCycle;
    @BindView(R.id.tv_net_work)
    TextView mTvNetWork;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Created once in initPlayer; the click handlers and the list scroll listener use it after the
     * detail has loaded.
     */
    private TxVideoPlayerController controller;
    /**
     * Top visible row seen at the last idle scroll stop. -2 is below any position the layout
     * manager reports (at least -1), so the first idle stop always counts as a change.
     */
    int lastScrollPosition = -2;
    /**
     * The cue list reference from the detail response; the same reference is given to the
     * controller and to both adapters.
     */
    private List<VideoDetailRsp.VideoCourseSubtitles> subtitles;
    /**
     * Cue studied in cue-by-cue mode. It is reset to 0 on bind and moved only by the understand
     * button, so reaching subtitles.size() is what triggers the finished state.
     */
    private int currentIndex;
    /**
     * Cue last highlighted by updateSubtitleByPosition, written from a worker thread. -2 means
     * none yet, so previous computes -3 and next computes -1, and neither seeks.
     */
    int highlightedIndex = -2;
    /**
     * True between onPause and onResume, so initPlayer does not auto-start a video whose detail
     * arrives while the screen is in the background.
     */
    private boolean paused;
    private VideoTextAdapter textAdapter;
    private VideoTextOriginalAdapter originalAdapter;
    /**
     * Height handed to VideoTextAdapter: the subtitle panel height minus one filled sample row's
     * height plus 10, measured in initSubtitleList.
     */
    private int subtitleHeight;
    /**
     * Taken just after the detail request is sent and passed to the share screen together with the
     * cue count.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_hearing);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        videoId = getIntent().getStringExtra("extra_video_id");

        // Every section is hidden before the request, so only the progress bar shows, or the
        // network message on failure, until bindVideoDetail reveals the cue-by-cue views.
        resetViews();

        // The request is asynchronous; its callbacks later call bindVideoDetail or showLoadError
        // on this activity.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoPlayer) {
            mVideoPlayer.setmCurrentState(NicePLVideoPlayer.STATE_IDLE);
            mVideoPlayer.release();
        }
    }

    @Override
    protected boolean needPauseBackSound() {
        return true;
    }

    /**
     * Puts every mode-specific view back to hidden and both toggles to unselected. mRvText is
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void resetViews() {
        mTvTitleTips1.setVisibility(View.GONE);
        mTvTitleTips2.setVisibility(View.GONE);
        mTvTitleTips3.setVisibility(View.GONE);
        mRelaSubtitle.setVisibility(View.GONE);
        mRelaText.setVisibility(View.GONE);
        mTvTips1.setVisibility(View.GONE);
        mTvTips2.setVisibility(View.GONE);
        mLlLine.setVisibility(View.GONE);
        mRvText.setVisibility(View.INVISIBLE);
        mRelaBlind.setVisibility(View.GONE);
        mRelaBottom.setVisibility(View.GONE);
        mLlOnebyone.setVisibility(View.GONE);
        mLlMany.setVisibility(View.GONE);
        mTvSubtitleSwitch.setSelected(false);
        mTvCycle.setSelected(false);
    }

    /**
     * Creates the layout manager and adapter for the list under the blind overlay on the first
     * call and only refreshes that adapter on later calls. It reads subtitles, so it must run
     * after bindVideoDetail.
     */
    private void showOriginalList() {
        mRvBlind.setVisibility(View.VISIBLE);
        if (null == originalAdapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRvBlind.setHasFixedSize(true);
            mRvBlind.setItemAnimator(new DefaultItemAnimator());
            mRvBlind.setLayoutManager(linearLayoutManager);
            originalAdapter = new VideoTextOriginalAdapter(this, subtitles);
            mRvBlind.setAdapter(originalAdapter);
        } else {
            originalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the scrolling cue list in two layout passes. The first listener waits for
     * mRelaSubtitle's height, then fills the sample row with the last cue's texts and waits for
     * that row's own layout to read its height. Example: a 600 px panel and a 120 px row give 600
     * - 120 + 10 = 490 for the adapter. Each listener removes itself on entry, so each measurement
     * runs once. A null or empty list does nothing.
     */
    private void initSubtitleList() {
        if (null != subtitles && subtitles.size() > 0) {
            // The first cue is marked selected before the list is measured and built.
            subtitles.get(0).isSelect = true;
            mRelaSubtitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRelaSubtitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    subtitleHeight = mRelaSubtitle.getHeight();

                    mRelaContentItem.setVisibility(View.VISIBLE);

                    //高度先给全
                    mTvTextItem.setText(subtitles.get(subtitles.size() - 1).sourceContent);
                    mTvTextTransItem.setText(subtitles.get(subtitles.size() - 1).adaptiveContent);

                    mRelaContentItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mRelaContentItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            subtitleHeight = subtitleHeight - mRelaContentItem.getHeight() + 10;

                            if (null == textAdapter) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoHearingActivity.this);
                                mRvText.setHasFixedSize(true);
                                mRvText.setItemAnimator(new DefaultItemAnimator());
                                mRvText.setLayoutManager(linearLayoutManager);
                                textAdapter = new VideoTextAdapter(VideoHearingActivity.this, subtitles, subtitleHeight);
                                mRvText.setAdapter(textAdapter);
                            } else {
                                textAdapter.notifyDataSetChanged();
                            }

                            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRvText.getLayoutManager();
                            mRvText.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }

                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    switch (newState) {
                                        case RecyclerView.SCROLL_STATE_IDLE:
                                            // At each idle stop the top visible row becomes the
                                            // playback cue. Rows up to and including it are marked
                                            // selected and the rest cleared; a paused video
                                            // resumes and seeks to that cue's seekStart. Example:
                                            // 8 cues with row 3 on top gives rows 0–3 selected,
                                            // rows 4–7 cleared, and a seek to cue 3.
                                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                            // A stop on the same top row as the previous stop does
                                            // nothing, so a scroll that settles back where it
                                            // began causes no seek.
                                            if (firstVisibleItemPosition != lastScrollPosition) {
                                                lastScrollPosition = firstVisibleItemPosition;
                                                if (null != textAdapter && null != subtitles && subtitles.size() > 0) {
                                                    for (int i = 0; i < subtitles.size(); i++) {
                                                        subtitles.get(i).isSelect = (i <= firstVisibleItemPosition);
                                                    }
                                                    textAdapter.notifyDataSetChanged();
                                                    //移动到某一条开始播放
                                                    controller.setTopBottomVisible(true);
                                                    if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                                                        mVideoPlayer.restart();
                                                    }
                                                    mVideoPlayer.seekTo(subtitles.get(firstVisibleItemPosition).seekStart);
                                                }
                                            }
                                            break;
                                        case RecyclerView.SCROLL_STATE_DRAGGING:
                                        case RecyclerView.SCROLL_STATE_SETTLING:
                                            // During a drag or fling the bars are shown and the
                                            // video is paused. Position tracking only runs while
                                            // playing, so it cannot move the list under the user's
                                            // finger.
                                            controller.setTopBottomVisible(true);
                                            mVideoPlayer.pause();
                                            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                                                mVideoPlayer.pause();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Switches from cue-by-cue mode to the whole-list mode. It shows the finished title, the blind
     * overlay and the many-cue panel, turns off the controller's section flag, and builds both
     * lists. It is reached only from the understand button once currentIndex passes the last cue.
     */
    private void showFinishedState() {
        mTvTitleTips2.setVisibility(View.GONE);
        mTvTitleTips3.setVisibility(View.VISIBLE);
        mRelaBlind.setVisibility(View.VISIBLE);

        mRelaText.setVisibility(View.GONE);
        mLlOnebyone.setVisibility(View.GONE);
        mLlMany.setVisibility(View.VISIBLE);
        mTvTips1.setVisibility(View.VISIBLE);
        mTvTips2.setVisibility(View.VISIBLE);
        controller.setmIsSection(false);
        showOriginalList();
        initSubtitleList();
    }

    /**
     * Starts this screen with the id under the same extra key that onCreate reads.
     */
    public static void launch(Activity activity, String videoId) {
        Intent intent = new Intent(activity, VideoHearingActivity.class);
        intent.putExtra("extra_video_id", videoId);
        activity.startActivity(intent);
    }

    @OnClick({R.id.ll_previous, R.id.img_back, R.id.tv_blind, R.id.ll_cycle, R.id.ll_next, R.id.rela_blind_bottom, R.id.ll_understand, R.id.tv_subtitle_switch})
    public void onViewClicked(View view) {
        // One handler serves all bound buttons, switching on the view id; several cases use
        // subtitles or controller, which exist only after the detail has loaded.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_subtitle_switch://查看或隐藏字幕
                // The switch's selected state is the flag: selected means subtitles shown, with
                // the tips hidden and the line and list visible. Each tap flips the flag together
                // with its colours and label.
                if (mTvSubtitleSwitch.isSelected()) {
                    mTvSubtitleSwitch.setSelected(false);
                    mTvSubtitleSwitch.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                    mTvSubtitleSwitch.setBackgroundResource(R.drawable.video_shape_e8eaee_12r);
                    mTvSubtitleSwitch.setText(getString(R.string.video_subtitles_show));

                    mTvTips1.setVisibility(View.VISIBLE);
                    mTvTips2.setVisibility(View.VISIBLE);
                    mLlLine.setVisibility(View.GONE);
                    mRvText.setVisibility(View.INVISIBLE);
                } else {
                    mTvSubtitleSwitch.setSelected(true);
                    mTvSubtitleSwitch.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mTvSubtitleSwitch.setBackgroundResource(R.drawable.wd_shape_main_16r);
                    mTvSubtitleSwitch.setText(getString(R.string.video_subtitles_hide));

                    mTvTips1.setVisibility(View.GONE);
                    mTvTips2.setVisibility(View.GONE);
                    mLlLine.setVisibility(View.VISIBLE);
                    mRvText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_understand://理解了
                // With no cues there is nothing to advance to, so the tap is ignored.
                if (null == subtitles || subtitles.size() <= 0) {
                    break;
                }
                // Moving on turns cycling off, so the new cue plays once unless cycling is
                // switched on again.
                mTvCycle.setSelected(false);
                mTvCycle.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                }
                // Example with 3 cues: from 0, the first tap shows "2" and plays cue 1, the second
                // shows "3" and plays cue 2, and the third reaches 3 and opens the finished state.
                // The shown number is always currentIndex + 1.
                currentIndex++;

                //播放某一条，移动到此条
                if (currentIndex >= subtitles.size()) {
                    showFinishedState();
                } else {
                    mTvTextNum.setText(String.valueOf(currentIndex + 1));
                    mTvText.setText(subtitles.get(currentIndex).sourceContent);
                    mTvTextTrans.setText(subtitles.get(currentIndex).adaptiveContent);
                    // A paused player is resumed before seeking to the new cue's start, and the
                    // play is counted on that cue.
                    if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                        mVideoPlayer.restart();
                    }
                    mVideoPlayer.seekTo(subtitles.get(currentIndex).seekStart);
                    if (null != subtitles && subtitles.size() > 0) {
                        subtitles.get(currentIndex).playNum++;
                    }
                }
                break;
            case R.id.ll_previous:
                // Previous steps back from highlightedIndex, the cue set by position tracking, not
                // from currentIndex. At the first cue, or with nothing highlighted, there is no
                // earlier cue and nothing happens.
                int position = highlightedIndex;
                position = position - 1;
                if (position >= 0) {
                    mVideoPlayer.seekTo(subtitles.get(position).seekStart);
                }
                break;
            case R.id.ll_next:
                // Example with 5 cues: highlighted 2 seeks to cue 3, while highlighted 4 gives 5,
                // past the end. That opens the share screen and finishes, provided the detail and
                // its course are loaded.
                position = highlightedIndex;
                position = position + 1;
                if (position >= subtitles.size()) {
                    if (null != videoDetailInfo && null != videoDetailInfo.videoCourse && null != subtitles) {
                        VideoShareHearingActivity.start(this, videoId, videoDetailInfo.videoCourse.coverUrl, videoDetailInfo.videoCourse.title, startTime, subtitles.size());
                        finish();
                    }
                } else {
                    if (position >= 0) {
                        mVideoPlayer.seekTo(subtitles.get(position).seekStart);
                    }
                }

                break;
            case R.id.ll_cycle://循环
                // Flips the cycle flag that onVideoPos reads. Turning it on while paused resumes
                // the video, replays the current cue from its start and counts one more play.
                // Turning it on while playing only sets the flag, so the replay happens when the
                // cue's end is reached.
                mTvCycle.setSelected(!mTvCycle.isSelected());
                if (mTvCycle.isSelected()) {
                    mTvCycle.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
                    if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                        mVideoPlayer.restart();
                        if (null != subtitles && subtitles.size() > 0) {
                            mVideoPlayer.seekTo(subtitles.get(currentIndex).seekStart);
                            subtitles.get(currentIndex).playNum++;
                        }
                    }
                } else {
                    mTvCycle.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                }
                break;
            case R.id.rela_blind_bottom:
                break;
            case R.id.tv_blind://底部状态完成后的按钮， 重置状态
                // Replays the whole video from the start. It restores the title colours, hides the
                // overlay, pauses, resets the controller, resumes a paused player, seeks to 0 and
                // restarts the controller's progress timer.
                mTvTitleTips1.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
                mTvTitleTips3.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
                mRelaBlind.setVisibility(View.GONE);
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                }
                controller.reset();
                if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                    mVideoPlayer.restart();
                }
                mVideoPlayer.seekTo(0L);
                controller.resetUpdateProgressTimer();
                break;
            default:
                break;
        }
    }

    /**
     * 加载详情数据
     */
    private void loadVideoDetail() {
        // Without a network no request is sent; a toast shows and the progress bar gives way to
        // the network message.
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
                // An HTTP success with a body binds the result when the body's code is 200 and
                // otherwise reports the body's code and message. A missing body or an HTTP error
                // falls through and reports the HTTP code and message.
                if (response.isSuccessful()) {
                    VideoDetailRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            bindVideoDetail(rsp.result);
                        } else {
                            showLoadError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoDetailRsp> call, Throwable throwable) {
                WDL.e("", "postVideoDetail onFailure:", throwable);
                // Transport failures are logged and reported with code -1 and a fixed message.
                showLoadError(-1, "onFailure");
            }
        });
    }

    /**
     * 绑定详情数据
     */
    private void bindVideoDetail(VideoDetailRsp.VideoDetailInfo data) {
        // Callbacks can arrive after the screen starts finishing, so binding stops then. A null
        // result is also ignored, which leaves the progress bar showing.
        if (isFinishingActivity()) {
            return;
        }

        if (null == data) {
            return;
        }
        // The learning report is sent as soon as a non-null detail arrives, before any view is
        // filled.
        reportLearnProgress();

        videoDetailInfo = data;
        subtitles = videoDetailInfo.videoCourseSubtitles;
        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.GONE);
        // initPlayer reads videoDetailInfo, so it has to follow the assignment above.
        initPlayer();
        mTvTitleTips1.setVisibility(View.VISIBLE);
        mTvTitleTips2.setVisibility(View.VISIBLE);
        if (null != subtitles) {
            mTvTitleTips2.setText(getString(R.string.video_x_sentence_total, "" + subtitles.size()));
        }
        mRelaBottom.setVisibility(View.VISIBLE);
        mLlOnebyone.setVisibility(View.VISIBLE);
        mRelaSubtitle.setVisibility(View.VISIBLE);
        mRelaText.setVisibility(View.VISIBLE);

        // Cue-by-cue mode starts on the first cue; with no cues the text views keep whatever they
        // showed before.
        currentIndex = 0;
        if (null != subtitles && subtitles.size() > 0) {
            mTvTextNum.setText(String.valueOf(currentIndex + 1));
            mTvText.setText(subtitles.get(currentIndex).sourceContent);
            mTvTextTrans.setText(subtitles.get(currentIndex).adaptiveContent);
        }
    }

    /**
     * 加载出错
     */
    private void showLoadError(int errCode, String msg) {
        // Does nothing once the activity is finishing; otherwise msg appears as a toast and the
        // progress bar is swapped for the network message.
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * 同步学习状态
     */
    private void reportLearnProgress() {
        // Reports status "1" with type "2" for this course and is skipped without a network. On
        // code 200 the same values are posted on OttoBus as a VideoLearnStatusData; other codes
        // are dropped and failures are only logged.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("videoCourseId", videoId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("status", "1");
        map.put("type", "2");
        WDMainHttp.getInstance().postVideoSaveLearnedProgress(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            VideoLearnStatusData statusData = new VideoLearnStatusData(videoId);
                            statusData.type = "2";
                            statusData.status = "1";
                            OttoBus.getInstance().post(statusData);
                        }

                        return;
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postVideoSaveLearnedProgress onFailure:", throwable);
            }
        });
    }

    /**
     * Runs only while controller is null, so a later bind keeps the first player setup. It
     * configures the controller with the length, cover, cue list, section mode and hidden
     * full-screen button, hooks the listener, loads the URL, and starts playback only if the
     * player is idle and the activity is not paused. The first cue's playNum counts that initial
     * play.
     */
    private void initPlayer() {
        if (controller == null) {
            controller = new TxVideoPlayerController(this);
            controller.setTitle("");
            controller.setLenght(videoDetailInfo.videoCourse.videoDuration);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(controller.imageView(),
                    videoDetailInfo.videoCourse.coverUrl, R.color.black));
            controller.setmSubtitleList(videoDetailInfo.videoCourseSubtitles);
            controller.setmIsSection(true);
            controller.setmHideFullScreen(true);

            controller.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
                @Override
                public void onCompleted(boolean forceStop) {
                    // 完成或是强制结束
                    if (!forceStop) {
                        if (null != videoDetailInfo && null != videoDetailInfo.videoCourse && null != subtitles) {
                            VideoShareHearingActivity.start(VideoHearingActivity.this, videoId, videoDetailInfo.videoCourse.coverUrl, videoDetailInfo.videoCourse.title, startTime, subtitles.size());
                            finish();
                        }
                    }
                }

                @Override
                public void onVideoPos(final long pos, final boolean loadingPause) {
                    // The loadingPause branch keeps playback inside currentIndex's cue. Once the
                    // position reaches its seekEnd the video pauses; with cycling on it then
                    // resumes, seeks back to seekStart and counts a play. Example: for a 1200–3400
                    // ms cue, a report of 3400 pauses it. The other branch passes the position to
                    // updateSubtitleByPosition while playing.
                    if (loadingPause) {
                        // The size check keeps the lookup in range once currentIndex has passed
                        // the last cue.
                        if (subtitles.size() > currentIndex && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
                            if (pos >= subtitles.get(currentIndex).seekEnd) {
                                mVideoPlayer.pause();
                                if (mTvCycle.isSelected()) {
                                    if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                                        mVideoPlayer.restart();
                                    }
                                    mVideoPlayer.seekTo(subtitles.get(currentIndex).seekStart);
                                    if (null != subtitles && subtitles.size() > 0) {
                                        subtitles.get(currentIndex).playNum++;
                                    }
                                }
                            }
                        }
                    } else {
                        if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                            updateSubtitleByPosition(pos);
                        }
                    }
                }

                @Override
                public void onSeekComplete() {
                }
            });
            mVideoPlayer.setController(controller);
            mVideoPlayer.setUp(videoDetailInfo.videoCourse.videoUrl, null);
            if (mVideoPlayer.isIdle() && !paused) {
                mVideoPlayer.start();
            }
            if (null != subtitles && subtitles.size() > 0) {
                subtitles.get(0).playNum++;
            }
        }
    }

    /**
     * 根据进度 定位到相应的字幕
     */
    public void updateSubtitleByPosition(final long position) {

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    int matchIndex = -1;
                    try {
                        for (int i = 0; i < subtitles.size(); i++) {
                            VideoDetailRsp.VideoCourseSubtitles subtitle = subtitles.get(i);
                            if (position >= subtitle.seekStart && position <= subtitle.seekEnd) {
                                // A cue whose range contains the position is only ever marked
                                // selected here, never cleared, and several matching cues leave
                                // the last one as matchIndex.
                                subtitle.isSelect = true;
                                matchIndex = i;
                            }
                        }

                        // matchIndex stays -1 when no cue matches, so a gap between cues never
                        // moves the highlight.
                        if (highlightedIndex != matchIndex && matchIndex >= 0) {
                            highlightedIndex = matchIndex;
                            WDApplication.post2UIRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // The posted runnable reads highlightedIndex when it runs, not
                                    // when it was posted. scrollToPositionWithOffset with offset 0
                                    // brings that row to the top of the list.
                                    textAdapter.notifyItemChanged(highlightedIndex);
                                    mRvText.scrollToPosition(highlightedIndex);
                                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvText.getLayoutManager();
                                    mLayoutManager.scrollToPositionWithOffset(highlightedIndex, 0);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
