/*
 * Shows one video course: onCreate binds the views, offsets the toolbar, builds a two-page pager
 * (subtitle text and remarks) and starts a detail request whose success path fills the counts,
 * title, publisher row and player. The player's position callbacks drive subtitle highlighting in
 * the text fragment and read the paused flag that onPause and onResume maintain. Like and collect
 * taps post an action and change the local count only after the server answers code 200. Share
 * data is built on a worker thread, shown in a dialog on the UI thread, then reported. A separate
 * audio path plays clips through a lazily built WDMediaUtil, coordinated by a global playing-audio
 * flag in WDAppConfigsInfo.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.videoui.NicePLVideoPlayer;
import com.calvolio.andr.corelib.external.videoui.TxVideoPlayerController;
import com.calvolio.andr.corelib.finals.MyBaseDataFinals;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * video details activity
 */
public class VideoDetailsActivity extends VideoBaseActivity {
    @BindView(R2.id.rv_content)
    RelativeLayout mRelaContent;
    @BindView(R2.id.tv_detail)
    TextView mTvDetail;
    @BindView(R2.id.v_line_detail)
    View mVLineDetail;
    @BindView(R2.id.tv_remark)
    TextView mTvRemark;
    @BindView(R2.id.tv_remark_num)
    TextView mTvRemarkNum;
    @BindView(R2.id.v_line_remark)
    View mVLineRemark;
    @BindView(R2.id.v_line_drop)
    View mVLineDrop;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.rl_bottom)
    RelativeLayout mRelaBottom;
    @BindView(R2.id.video_player)
    NicePLVideoPlayer mVideoPlayer;
    /**
     * Created once by initPlayerController; once it is non-null, a later showVideoDetail call (for
     * example after a retry) does not set the player up again.
     */
    public TxVideoPlayerController playerController;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_title_more)
    ImageView mImgTitleMore;
    @BindView(R2.id.tv_title_1)
    TextView mTvTitle1;
    @BindView(R2.id.tv_title_more)
    TextView mTvTitleMore;
    @BindView(R2.id.civ_publish_avatar)
    WDCircleImageView mCivPublishAvatar;
    @BindView(R2.id.tv_publish_name)
    TextView mTvPublishName;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.ll_lng)
    LinearLayout mLlLng;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.tv_publish_time)
    TextView mTvPublishTime;
    @BindView(R2.id.tv_play_learn)
    TextView mTvPlayLearn;

    @BindView(R2.id.rl_title)
    RelativeLayout mRelaTitle;
    @BindView(R2.id.tv_text)
    TextView mTvText;
    @BindView(R2.id.tv_text_trans)
    TextView mTvTextTrans;
    @BindView(R2.id.img_likes)
    ImageView mImgLikes;
    @BindView(R2.id.img_collection)
    ImageView mImgCollection;
    @BindView(R2.id.tv_likes)
    TextView mTvLikes;
    @BindView(R2.id.tv_collection)
    TextView mTvCollection;
    @BindView(R2.id.tv_share)
    TextView mTvShare;
    @BindView(R2.id.tv_learn)
    TextView mTvLearn;
    @BindView(R2.id.net_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R2.id.tv_network)
    TextView mTvNetWork;

    /**
     * Read from the "extra_video_id" intent extra in onCreate; sent as "id" in every request and
     * passed to both pager fragments.
     */
    private String videoId;
    /**
     * Stays null until the first successful detail response, so click branches that need course
     * data return early until then.
     */
    private VideoDetailRsp.VideoDetailInfo videoDetail;
    /**
     * Assigned in both getItem and instantiateItem so it refers to the fragment instance that is
     * actually attached.
     */
    private VideoTextFragment textFragment;
    private VideoRemarkFragment remarkFragment;
    //是否处于后台
    private boolean paused = false;
    /**
     * Written on a worker thread by prepareShare and read on the UI thread by showShareDialog,
     * which is posted only after the write.
     */
    private WDShareBean shareBean;
    /**
     * Built lazily by initMediaUtil on the first playAudio call; the three listener fields below
     * are created once and reused for it.
     */
    private WDMediaUtil mediaUtil;
    private AudioErrorListener errorListener;
    private AudioCompletionListener completionListener;
    private AudioPreparedListener preparedListener;

    /**
     * The extra key here must match the one onCreate reads, or videoId would be null in every
     * request.
     */
    public static void start(final Activity activity, final String videoId) {
        Intent intent = new Intent(activity, VideoDetailsActivity.class);
        intent.putExtra("extra_video_id", videoId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean needPauseBackSound() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_details);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // From Lollipop on, the toolbar's top margin is the status bar height; older releases get
        // a fixed 48, which setMargins treats as raw pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
            p.setMargins(0, getStatusBarHeight(), 0, 0);
            mToolbar.setLayoutParams(p);
        } else {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
            p.setMargins(0, 48, 0, 0);
            mToolbar.setLayoutParams(p);
        }
        // videoId must be set before the pager's adapter creates its fragments and before the
        // detail request is built.
        videoId = getIntent().getStringExtra("extra_video_id");
        // initViewPager puts the screen into its pre-load state (title row, bottom bar and remark
        // count hidden) before the request is sent.
        initViewPager();
        loadVideoDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (mVideoPlayer != null) {
            mVideoPlayer.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.setmCurrentState(NicePLVideoPlayer.STATE_IDLE);
            mVideoPlayer.release();
        }
    }

    @OnClick({R2.id.tv_detail, R2.id.tv_remark, R2.id.tv_title_1, R2.id.tv_title_more, R2.id.img_title_more,
            R2.id.tv_learn, R2.id.ll_share, R2.id.ll_collection, R2.id.ll_likes, R2.id.civ_publish_avatar, R2.id.tv_network})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_detail) {
            if (videoDetail == null || videoDetail.videoCourse == null) {
                return;
            }
            // A tap on the tab that is already selected does nothing; otherwise both tabs are
            // restyled and the pager moves, and onPageSelected then repeats the same selection.
            if (!mTvDetail.isSelected()) {
                selectDetailTab(true);
                selectRemarkTab(false);
                mViewPager.setCurrentItem(0);
            }
        } else if (id == R.id.tv_remark) {
            if (videoDetail == null || videoDetail.videoCourse == null) {
                return;
            }
            if (!mTvRemark.isSelected()) {
                selectDetailTab(false);
                selectRemarkTab(true);
                mViewPager.setCurrentItem(1);
            }
        } else if (id == R.id.img_title_more || id == R.id.tv_title_1 || id == R.id.tv_title_more) {
            if (videoDetail == null || videoDetail.videoCourse == null) {
                return;
            }
            // The arrow image's selected state records whether the title block is expanded:
            // expanded shows the full title, avatar, name, languages, time and play/learn line;
            // collapsed shows only the short title view.
            if (mImgTitleMore.isSelected()) {
                mImgTitleMore.setSelected(false);
                mTvTitle1.setVisibility(View.VISIBLE);
                mTvTitleMore.setVisibility(View.GONE);
                mCivPublishAvatar.setVisibility(View.GONE);
                mTvPublishName.setVisibility(View.GONE);
                mLlLng.setVisibility(View.GONE);
                mTvPublishTime.setVisibility(View.GONE);
                mTvPlayLearn.setVisibility(View.GONE);
            } else {
                mImgTitleMore.setSelected(true);
                mTvTitle1.setVisibility(View.GONE);
                mTvTitleMore.setVisibility(View.VISIBLE);
                mCivPublishAvatar.setVisibility(View.VISIBLE);
                mTvPublishName.setVisibility(View.VISIBLE);
                mLlLng.setVisibility(View.VISIBLE);
                mTvPublishTime.setVisibility(View.VISIBLE);
                mTvPlayLearn.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_share) {
            // prepareShare itself returns without a dialog while the detail is missing.
            prepareShare();
        } else if (id == R.id.ll_collection) {
            //收藏
            postVideoAction(!mImgCollection.isSelected(), "2");
        } else if (id == R.id.ll_likes) {
            //点赞
            postVideoAction(!mImgLikes.isSelected(), "1");
        } else if (id == R.id.tv_learn) {
            //自学任务
            if (videoDetail == null || videoDetail.videoCourse == null) {
                return;
            }
            // Hands the course's cover, title and learn count to the study screen along with the
            // video id.
            VideoStudyActivity.launch(this, videoId,
                    videoDetail.videoCourse.coverUrl, videoDetail.videoCourse.title, videoDetail.videoCourse.learnCount);
        } else if (id == R.id.civ_publish_avatar) {
            //发布者详情
            if (videoDetail == null || videoDetail.videoCourse == null) {
                return;
            }
            // Routes to the publisher's page with the creator id from the loaded course.
            ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", videoDetail.videoCourse.creator)
                    .navigation();
        } else if (id == R.id.tv_network) {
            // Retry: the retry text is swapped back for the progress bar before the request runs
            // again.
            mProgressBar.setVisibility(View.VISIBLE);
            mTvNetWork.setVisibility(View.GONE);
            loadVideoDetail();
        }
    }

    /**
     * Without a network the request is skipped and the retry text is shown. Outcomes: body code
     * 200 goes to showVideoDetail; any other body code shows its codemsg; an unsuccessful HTTP
     * response or a null body shows the HTTP status message; a transport failure shows "onFailure"
     * with code -1.
     */
    private void loadVideoDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            mProgressBar.setVisibility(View.GONE);
            mTvNetWork.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postVideoDetail(params, new WDBaseCallback<VideoDetailRsp>() {
            @Override
            public void onResponseResult(Call<VideoDetailRsp> call, Response<VideoDetailRsp> response) {
                if (response.isSuccessful()) {
                    VideoDetailRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            //请求成功
                            showVideoDetail(body.result);
                        } else {
                            showLoadError(body.code, body.codemsg);
                        }
                        // Returning here keeps a parsed body from also reaching the HTTP-level
                        // error below.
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

    private void showVideoDetail(final VideoDetailRsp.VideoDetailInfo detail) {
        // The callback can arrive after the activity has begun finishing, so no views are touched
        // then.
        if (isFinishingActivity()) {
            return;
        }
        // A null result returns without changing any view.
        if (detail == null) {
            return;
        }
        videoDetail = detail;
        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.GONE);
        mRelaBottom.setVisibility(View.VISIBLE);
        // userActs holds action codes, "1" for like and "2" for collect, the same codes
        // postVideoAction sends; when the list is null or empty the icons keep the state
        // initViewPager set.
        if (videoDetail.userActs != null && videoDetail.userActs.size() > 0) {
            mImgLikes.setSelected(videoDetail.userActs.contains("1"));
            mImgCollection.setSelected(videoDetail.userActs.contains("2"));
        }
        // Counts above zero show the formatted number; zero or less shows the plain label text
        // instead, and the same rule applies to collect and share.
        if (videoDetail.videoCourse != null && videoDetail.videoCourse.likeCount > 0) {
            mTvLikes.setText(WDCommonUtil.formateNumber(videoDetail.videoCourse.likeCount));
        } else {
            mTvLikes.setText(getString(R.string.wd_likes));
        }
        if (videoDetail.videoCourse != null && videoDetail.videoCourse.collectCount > 0) {
            mTvCollection.setText(WDCommonUtil.formateNumber(videoDetail.videoCourse.collectCount));
        } else {
            mTvCollection.setText(getString(R.string.wd_collection));
        }
        if (videoDetail.videoCourse != null && videoDetail.videoCourse.shareCount > 0) {
            mTvShare.setText(WDCommonUtil.formateNumber(videoDetail.videoCourse.shareCount));
        } else {
            mTvShare.setText(getString(R.string.wd_share));
        }
        if (videoDetail.videoCourse != null) {
            //视频title
            mRelaTitle.setVisibility(View.VISIBLE);
            mVLineDrop.setVisibility(View.VISIBLE);
            // Only when the text fragment exists and subtitles are present: the last subtitle's
            // source and translated text fill the header. The fragment gets its subtitles after
            // mRelaContent is laid out, with a footer height of pager height minus content height
            // plus 10; for a 1200 px pager and 400 px content that is 810 px.
            if (textFragment != null && detail.videoCourseSubtitles != null && detail.videoCourseSubtitles.size() > 0) {
                mTvText.setText(detail.videoCourseSubtitles.get(detail.videoCourseSubtitles.size() - 1).sourceContent);
                mTvTextTrans.setText(detail.videoCourseSubtitles.get(detail.videoCourseSubtitles.size() - 1).adaptiveContent);
                mRelaContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the footer and subtitle setup run
                        // once, on the first layout pass.
                        mRelaContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        textFragment.setFootHeight(mViewPager.getHeight() - mRelaContent.getHeight() + 10);
                        textFragment.setSubtitles(detail.videoCourseSubtitles);
                    }
                });
            }
            // Needs videoDetail.videoCourse non-null, which the enclosing check guarantees.
            initPlayerController();
            mTvTitle1.setText(videoDetail.videoCourse.title);
            mTvTitleMore.setText(videoDetail.videoCourse.title);
            //时间
            String time = WDDateFormatUtils.getCustomFormatDate("yyyy-MM-dd HH:mm", videoDetail.videoCourse.createdAtStamp);
            mTvPublishTime.setText(getString(R.string.video_x_time_publish, " " + time));
            //播放学习
            String strPlay = getString(R.string.video_x_times_play, WDCommonUtil.formateNumber(videoDetail.videoCourse.playCount));
            String strLearn = getString(R.string.video_x_peo_learn, WDCommonUtil.formateNumber(videoDetail.videoCourse.learnCount));
            // Play count and learn count strings are joined with " · " into one line.
            mTvPlayLearn.setText(strPlay + " · " + strLearn);
            //评论数
            mTvRemarkNum.setVisibility(View.VISIBLE);
            // The formatted comment count is wrapped in parentheses; setRemarkCount later writes
            // the same view the same way.
            mTvRemarkNum.setText("(" + WDCommonUtil.formateNumber(videoDetail.videoCourse.commentCount) + ")");
            //发布信息
            UserDetailResponse.UserDetailInfo userDetail = videoDetail.videoCourse.creatorView;
            if (userDetail != null) {
                WDCommonUtil.getUPic(this, userDetail.userAvatar, mCivPublishAvatar);
                mTvPublishName.setText(userDetail.userNickName);
                // Both flag images start as a plain color placeholder, and the second-language
                // image and tip are hidden.
                mImgNative.setImageResource(R.color.clr_f7f8fa);
                mImgSecond.setImageResource(R.color.clr_f7f8fa);
                mTvSecondTips.setVisibility(View.INVISIBLE);
                mImgSecond.setVisibility(View.INVISIBLE);
                if (userDetail.nativeLanguage != null) {
                    int nativeResId = WDAppConfigsInfo.getInstance().getLngMapByKey(userDetail.nativeLanguage.id);
                    // The native-language flag is replaced only when the config lookup returns a
                    // positive resource id; otherwise the placeholder stays.
                    if (nativeResId > 0) {
                        mImgNative.setImageResource(nativeResId);
                    }
                }
            }
        }
    }

    /**
     * Only msg is shown; code is not used. The retry text is shown so the user can reload.
     */
    private void showLoadError(final int code, final String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
        mProgressBar.setVisibility(View.GONE);
        mTvNetWork.setVisibility(View.VISIBLE);
    }

    /**
     * Types other than "1" (like) and "2" (collect) return before any request. positive is sent as
     * the string "true" or "false", and a loading dialog stays up until each callback path
     * dismisses it.
     */
    private void postVideoAction(final boolean positive, final String type) {
        if (!"1".equals(type)
                && !"2".equals(type)) {
            return;
        }
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        params.put("positive", String.valueOf(positive));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDProgressDialogLoading.createDialog(this).show();
        if ("1".equals(type)) {
            WDMainHttp.getInstance().postVideoActPraise(params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        if (body != null) {
                            // Code 200 applies the change locally; any other code toasts the
                            // server's codemsg. The dialog is dismissed on both paths before
                            // returning.
                            if (body.code == 200) {
                                //请求成功
                                updateActionState(positive, type);
                            } else {
                                showActionError(body.code, body.codemsg);
                            }
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                    WDProgressDialogLoading.dismissDialog();
                    showActionError(response.code(), response.message());
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e("", "postVideoActPraise onFailure:", t);
                    WDProgressDialogLoading.dismissDialog();
                    showActionError(-1, "onFailure");
                }
            });
        } else if ("2".equals(type)) {
            WDMainHttp.getInstance().postVideoActCollect(params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava body = response.body();
                        if (body != null) {
                            // Same outcome handling as the like branch above, for the collect
                            // request.
                            if (body.code == 200) {
                                //请求成功
                                updateActionState(positive, type);
                            } else {
                                showActionError(body.code, body.codemsg);
                            }
                            WDProgressDialogLoading.dismissDialog();
                            return;
                        }
                    }
                    WDProgressDialogLoading.dismissDialog();
                    showActionError(response.code(), response.message());
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e("", "postVideoActCollect onFailure:", t);
                    WDProgressDialogLoading.dismissDialog();
                    showActionError(-1, "onFailure");
                }
            });
        }
    }

    /**
     * Adjusts the loaded count by one instead of reloading the detail. For example, likeCount 1
     * with positive false becomes 0, so the plain label replaces the number; likeCount 3 with
     * positive true becomes 4.
     */
    private void updateActionState(final boolean positive, final String type) {
        if (isFinishingActivity()) {
            return;
        }
        if (videoDetail == null || videoDetail.videoCourse == null) {
            return;
        }
        if ("1".equals(type)) {
            mImgLikes.setSelected(positive);
            if (positive) {
                videoDetail.videoCourse.likeCount = videoDetail.videoCourse.likeCount + 1;
            } else {
                videoDetail.videoCourse.likeCount--;
            }
            if (videoDetail.videoCourse.likeCount > 0) {
                mTvLikes.setText(WDCommonUtil.formateNumber(videoDetail.videoCourse.likeCount));
            } else {
                mTvLikes.setText(getString(R.string.wd_likes));
            }
        } else if ("2".equals(type)) {
            mImgCollection.setSelected(positive);
            if (positive) {
                videoDetail.videoCourse.collectCount = videoDetail.videoCourse.collectCount + 1;
            } else {
                videoDetail.videoCourse.collectCount--;
            }
            if (videoDetail.videoCourse.collectCount > 0) {
                mTvCollection.setText(WDCommonUtil.formateNumber(videoDetail.videoCourse.collectCount));
            } else {
                mTvCollection.setText(getString(R.string.wd_collection));
            }
        }
    }

    /**
     * Toasts msg unless the activity is finishing; code is not used.
     */
    private void showActionError(final int code, final String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * Public so the remark count can be updated from outside this class; the null check covers
     * calls made before the views are bound.
     */
    public void setRemarkCount(final int cnt) {
        if (mTvRemarkNum != null) {
            mTvRemarkNum.setVisibility(View.VISIBLE);
            mTvRemarkNum.setText("(" + WDCommonUtil.formateNumber(cnt) + ")");
        }
    }

    /**
     * 发送post请求，告知后台分享的次数
     */
    private void postVideoShare() {
        // The server's answer is not acted on beyond logging a failure, and the local share count
        // shown on screen is not changed.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", videoId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postVideoActShare(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            //请求成功
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e("", "postVideoActShare onFailure:", t);
            }
        });
    }

    /**
     * 准备分享内容数据（耗时操作，后台线程）
     */
    private void prepareShare() {
        // Runs on a worker thread via post2WorkRunnable. The share URL is the H5 host, the
        // "wx_share/vShare/index.html" path and "?id=" plus videoId. When coverUrl is empty, the
        // path returned by WDCommonUtil.saveBitmapToSD(null) becomes the local image path;
        // otherwise that path is an empty string and the cover URL is used.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (videoDetail == null || videoDetail.videoCourse == null) {
                        return;
                    }
                    StringBuilder builderShare = new StringBuilder();
                    builderShare.append(MyBaseDataFinals.getH5HostLocation()).append("wx_share/vShare/index.html");
                    builderShare.append("?id=" + videoId);
                    String localImagePath = TextUtils.isEmpty(videoDetail.videoCourse.coverUrl)
                            ? WDCommonUtil.saveBitmapToSD(null) : "";
                    shareBean = new WDShareBean();
                    shareBean.setContent(videoDetail.videoCourse.title);
                    shareBean.setTitle(getString(R.string.video_share_title));
                    shareBean.setImageUrl(videoDetail.videoCourse.coverUrl);
                    shareBean.setImagePath(localImagePath);
                    shareBean.setShareUrl(builderShare.toString());
                    // The dialog needs the UI thread, so it is posted there only after shareBean
                    // is fully built; an exception above is logged and no dialog appears.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog();
                        }
                    });
                } catch (Exception e) {
                    WDL.e(WD_TAG, "run: initShare", e);
                }
            }
        });

    }

    /**
     * 分享
     */
    private void showShareDialog() {
        // Looks up the share provider through the "/po/share" route and passes biz type
        // "biztype_video"; the share is reported to the server right after the dialog is shown,
        // whether or not the user completes it.
        if (shareBean != null) {
            WDShareIProvider iProvider = (WDShareIProvider) ARouter.getInstance().build("/po/share").navigation();
            iProvider.showShare(shareBean, "biztype_video", getSupportFragmentManager(),
                    VideoDetailsActivity.this, null, null);
            //添加分享的次数
            postVideoShare();
        }
    }

    /**
     * 初始化FragmentPagerAdapter
     */
    private void initViewPager() {
        // Sets the pre-load state: title row, divider, remark count and bottom bar hidden, detail
        // tab selected, and like and collect unselected.
        mRelaTitle.setVisibility(View.INVISIBLE);
        mVLineDrop.setVisibility(View.INVISIBLE);
        mImgTitleMore.setSelected(false);
        selectDetailTab(true);
        selectRemarkTab(false);
        mTvRemarkNum.setVisibility(View.INVISIBLE);
        mRelaBottom.setVisibility(View.INVISIBLE);
        mImgLikes.setSelected(false);
        mImgCollection.setSelected(false);
        DetailPagerAdapter detailPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        // An off-screen limit equal to the page count (2) keeps both pages retained while the
        // other one is shown.
        mViewPager.setOffscreenPageLimit(detailPagerAdapter.getCount());
        mViewPager.setAdapter(detailPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tab styling in step with the pager; positions other than 0 and
                // 1 are ignored.
                if (position == 0) {
                    selectDetailTab(true);
                    selectRemarkTab(false);
                } else if (position == 1) {
                    selectDetailTab(false);
                    selectRemarkTab(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 详情TAB的处理
     */
    private void selectDetailTab(final boolean flag) {
        // The selected state set here is what onViewClicked checks to ignore a tap on the current
        // tab.
        mTvDetail.setSelected(flag);
        if (flag) {
            mTvDetail.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mVLineDetail.setVisibility(View.VISIBLE);
        } else {
            mTvDetail.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
            mVLineDetail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 评论TAB的处理
     */
    private void selectRemarkTab(final boolean flag) {
        // Unlike the detail tab, the remark tab also recolors the comment-count text beside it.
        mTvRemark.setSelected(flag);
        if (flag) {
            mTvRemark.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mVLineRemark.setVisibility(View.VISIBLE);
            mTvRemarkNum.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        } else {
            mTvRemark.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
            mVLineRemark.setVisibility(View.INVISIBLE);
            mTvRemarkNum.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h2));
        }
    }

    /**
     * Sets the player up once: duration, cover image with a black placeholder, subtitle list and
     * position listener, then the video URL. Callers must have a non-null videoDetail.videoCourse.
     */
    private void initPlayerController() {
        if (playerController == null) {
            playerController = new TxVideoPlayerController(this);
            playerController.setTitle("");
            playerController.setLenght(videoDetail.videoCourse.videoDuration);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(
                    playerController.imageView(), videoDetail.videoCourse.coverUrl, R.color.black));
            playerController.setmSubtitleList(videoDetail.videoCourseSubtitles);
            playerController.setmITxControllerListener(new TxVideoPlayerController.ITxControllerListener() {
                @Override
                public void onVideoPos(long pos, boolean seek) {
                    // Seek reports are ignored. While backgrounded, playback that is still running
                    // is paused; while playback is running, the subtitle at pos is highlighted in
                    // the text fragment.
                    if (!seek) {
                        if (paused) {
                            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                                mVideoPlayer.pause();
                            }
                        }
                        if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                            textFragment.selectByTime(pos);
                        }
                    }
                }

                @Override
                public void onCompleted(boolean completed) {

                }

                @Override
                public void onSeekComplete() {
                }

            });
            mVideoPlayer.setController(playerController);
            mVideoPlayer.setUp(videoDetail.videoCourse.videoUrl, null);
            // Playback starts at once only when the player is idle and the screen is in the
            // foreground.
            if (mVideoPlayer.isIdle() && !paused) {
                mVideoPlayer.start();
            }
        }
    }

    /**
     * Position 0 is the subtitle text page and every other position the remark page; there are two
     * pages.
     */
    class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            if (position == 0) {
                textFragment = VideoTextFragment.newInstance(videoId, "");
                return textFragment;
            } else {
                remarkFragment = VideoRemarkFragment.newInstance(videoId, "");
                return remarkFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                textFragment = (VideoTextFragment) fragment;
            } else {
                remarkFragment = (VideoRemarkFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    /**
     * 初始化
     */
    private void initMediaUtil() {
        // Returns at once when the util already exists, so repeat calls never replace it; audio
        // goes to the music stream.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new AudioErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new AudioCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new AudioPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * An empty path only shows a toast. When the util already exists, setSpeaker is called on it;
     * on the first call it is created instead. The global playing flag is set before the async
     * start because AudioPreparedListener reads it to decide whether to play.
     */
    public void playAudio(final String path, final boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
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
                    if (isLocal) {
                        mediaUtil.startsWithFPathAsync(path);
                    } else {
                        mediaUtil.startsWithURLAsync(path);
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * 停止播放声音
     */
    public void stopAudio() {
        try {
            // Stops only when the global flag says audio is playing, and clears the flag before
            // stopping.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Holds the activity weakly so a pending playback callback does not keep it alive. On
     * completion it clears the global flag, then tells the remark fragment to stop its audio on
     * the UI thread.
     */
    static class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<VideoDetailsActivity> activityRef;

        public AudioCompletionListener(VideoDetailsActivity vda) {
            this.activityRef = new WeakReference<VideoDetailsActivity>(vda);
        }

        @Override
        public void onCompletion(final MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            final VideoDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            //播放完成
            WDApplication.post2UIRunnable(() -> {
                activity.remarkFragment.stopAudio(true);
            });
        }
    }

    /**
     * Starts the clip once prepared if the global flag is still set. If stopAudio cleared the flag
     * while the clip was preparing and the player is somehow playing, it is stopped and reset.
     */
    static class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(final MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        //准备完成就播放
                        mp.start();
                    } else if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Clears the global flag and resets the util. It returns false on every path, which under the
     * MediaPlayer contract marks the error as unhandled, so the completion listener runs next.
     */
    static class AudioErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<VideoDetailsActivity> activityRef;

        public AudioErrorListener(VideoDetailsActivity vda) {
            this.activityRef = new WeakReference<VideoDetailsActivity>(vda);
        }

        @Override
        public boolean onError(final MediaPlayer mp, final int what, final int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            final VideoDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            if (activity.mediaUtil != null) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception er) {
                    WDL.e(WD_TAG, "onError reset Exception: ", er);
                }
            }
            return false;
        }
    }
}
