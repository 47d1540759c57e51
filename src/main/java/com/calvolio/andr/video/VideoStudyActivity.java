/*
 * Shows one video's study menu: a cover, a title, a learner count, and three rows (words, hearing,
 * speaking) that each open a practice screen for the same video id. The video data arrives through
 * intent extras written by launch, and onCreate requests the per-type learning statuses from the
 * server. applyLearnStatuses stores that list and sets each row's tip views. Later bus events for
 * this video change single entries in the stored list, and setVideoLearnStatusData redraws the
 * matching row. A row whose image tip is visible asks for confirmation through
 * showLearnAgainDialog before it opens its screen again.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnStatusRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VideoStudyActivity extends VideoBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.img_cover)
    ImageView mImgCover;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_peo_join)
    TextView mTvPeoJoin;
    @BindView(R2.id.rela_words)
    RelativeLayout mRelaWords;
    @BindView(R2.id.tv_words_tips)
    TextView mTvWordsTips;
    @BindView(R2.id.img_words_tips)
    ImageView mImgWordsTips;
    @BindView(R2.id.rela_hearing)
    RelativeLayout mRelaHearing;
    @BindView(R2.id.tv_hearing_tips)
    TextView mTvHearingTips;
    @BindView(R2.id.img_hearing_tips)
    ImageView mImgHearingTips;
    @BindView(R2.id.rela_speaking)
    RelativeLayout mRelaSpeaking;
    @BindView(R2.id.tv_speaking_tips)
    TextView mTvSpeakingTips;
    @BindView(R2.id.img_speaking_tips)
    ImageView mImgSpeakingTips;

    /**
     * Sent to every practice screen and to the progress request, and compared against the videoId
     * of each bus event so that events for other videos are ignored.
     */
    private String videoId;
    private String coverUrl;
    private String videoTitle;
    /**
     * Falls back to 0 when the extra is missing.
     */
    private int learnCount;

    /**
     * Stays null until a successful response reaches applyLearnStatuses. setVideoLearnStatusData
     * changes entries of this list in place, so the list always holds the latest status per type.
     */
    private List<VideoLearnStatusRsp.VideoLearnStatus> learnStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video_study);
        // Must run after setContentView, because binding looks the annotated views up in the
        // inflated layout, and before any field below is used.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.video_lis_spe_tra));
        setSupportActionBar(mToolbar);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        videoId = getIntent().getStringExtra("extra_video_id");
        coverUrl = getIntent().getStringExtra("extra_video_cover");
        videoTitle = getIntent().getStringExtra("extra_video_title");
        learnCount = getIntent().getIntExtra("extra_video_learncount", 0);

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager
                .getDefaultRoundOptions(mImgCover, coverUrl));
        mTvTitle.setText(videoTitle);
        // The count is formatted by WDCommonUtil.formateNumber and then inserted into a localized
        // template string.
        String peojoin = getString(R.string.video_x_peo_join, WDCommonUtil.formateNumber(learnCount));
        mTvPeoJoin.setText(peojoin);

        // The request returns asynchronously, so statuses are drawn later in applyLearnStatuses.
        // Until then every bus event is dropped because learnStatuses is still null.
        loadLearnStatus();

        //注册广播
        OttoBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering status events to this activity after it is
        // destroyed.
        OttoBus.getInstance().unregister(this);
    }

    @Override
    protected void startRecord() {
        // A visible speaking image tip is the only thing that decides between asking to learn
        // again and going straight to the speaking screen.
        super.startRecord();
        if (mImgSpeakingTips.getVisibility() == View.VISIBLE) {
            showLearnAgainDialog("3");
        } else {
            VideoSpearkActivity.start(VideoStudyActivity.this, videoId);
        }
    }

    @Subscribe
    public void setVideoLearnStatusData(VideoLearnStatusData videoLearnStatusData) {
        if (isFinishingActivity()) {
            return;
        }
        // 更新对应类型的学习状态
        if (videoLearnStatusData == null) {
            return;
        }
        if (!TextUtils.equals(videoLearnStatusData.videoId, videoId)) {
            return;
        }
        if (learnStatuses == null || learnStatuses.size() <= 0) {
            return;
        }
        // An event whose type matches no loaded entry changes nothing. A row that the server did
        // not report stays as it is.
        for (VideoLearnStatusRsp.VideoLearnStatus learnStatus : learnStatuses) {
            if (TextUtils.equals(learnStatus.type, videoLearnStatusData.type)) {
                learnStatus.status = videoLearnStatusData.status;


                // Each row follows the same rule as applyLearnStatuses: status "1" shows the text
                // tip, "2" shows the image tip, and any other value hides both.
                if ("1".equals(learnStatus.type)) {
                    mRelaWords.setVisibility(View.VISIBLE);
                    if ("1".equals(learnStatus.status)) {
                        mTvWordsTips.setVisibility(View.VISIBLE);
                        mImgWordsTips.setVisibility(View.GONE);
                    } else if ("2".equals(learnStatus.status)) {
                        mTvWordsTips.setVisibility(View.GONE);
                        mImgWordsTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvWordsTips.setVisibility(View.GONE);
                        mImgWordsTips.setVisibility(View.GONE);
                    }
                } else if ("2".equals(learnStatus.type)) {
                    mRelaHearing.setVisibility(View.VISIBLE);
                    if ("1".equals(learnStatus.status)) {
                        mTvHearingTips.setVisibility(View.VISIBLE);
                        mImgHearingTips.setVisibility(View.GONE);
                    } else if ("2".equals(learnStatus.status)) {
                        mTvHearingTips.setVisibility(View.GONE);
                        mImgHearingTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvHearingTips.setVisibility(View.GONE);
                        mImgHearingTips.setVisibility(View.GONE);
                    }
                } else if ("3".equals(learnStatus.type)) {
                    mRelaSpeaking.setVisibility(View.VISIBLE);
                    if ("1".equals(learnStatus.status)) {
                        mTvSpeakingTips.setVisibility(View.VISIBLE);
                        mImgSpeakingTips.setVisibility(View.GONE);
                    } else if ("2".equals(learnStatus.status)) {
                        mTvSpeakingTips.setVisibility(View.GONE);
                        mImgSpeakingTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvSpeakingTips.setVisibility(View.GONE);
                        mImgSpeakingTips.setVisibility(View.GONE);
                    }
                }
                // Only the first entry of a matching type is updated, even if the list holds
                // duplicates.
                break;
            }
        }
    }

    @OnClick({R2.id.rela_words, R2.id.rela_hearing, R2.id.rela_speaking})
    public void onViewClicked(View view) {
        // The words and hearing rows check their image tip right here. The speaking row goes
        // through checkRecordPermission instead of opening its screen directly.
        int id = view.getId();
        if (id == R.id.rela_words) {
            if (mImgWordsTips.getVisibility() == View.VISIBLE) {
                showLearnAgainDialog("1");
            } else {
                VideoWordsActivity.start(VideoStudyActivity.this, videoId);
            }
        } else if (id == R.id.rela_hearing) {
            if (mImgHearingTips.getVisibility() == View.VISIBLE) {
                showLearnAgainDialog("2");
            } else {
                VideoHearingActivity.launch(VideoStudyActivity.this, videoId);
            }
        } else if (id == R.id.rela_speaking) {
            checkRecordPermission();
        }
    }

    /**
     * The type string "1", "2" or "3" picks the screen that is opened on confirm. Any other value
     * opens nothing, and cancel only closes the dialog.
     */
    private void showLearnAgainDialog(final String type) {
        new WDProDialog4YesNo.Builder(VideoStudyActivity.this)
                .setMessage(getString(R.string.video_learn_again_dialog_tips))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if ("1".equals(type)) {
                            VideoWordsActivity.start(VideoStudyActivity.this, videoId);
                        } else if ("2".equals(type)) {
                            VideoHearingActivity.launch(VideoStudyActivity.this, videoId);
                        } else if ("3".equals(type)) {
                            VideoSpearkActivity.start(VideoStudyActivity.this, videoId);
                        }
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Without a network connection it shows a toast and sends no request, so learnStatuses stays
     * null and status events are ignored.
     */
    private void loadLearnStatus() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("userId", WDApplication.getInstance().getLoginUserId());
        parms.put("videoCourseId", videoId);
        WDMainHttp.getInstance().postVideoLearnedProgress(parms, new WDBaseCallback<VideoLearnStatusRsp>() {
            @Override
            public void onResponseResult(Call<VideoLearnStatusRsp> call, Response<VideoLearnStatusRsp> response) {
                // A non-2xx HTTP result or an empty body is reported with the HTTP message. A body
                // whose own code is not 200 is reported with its codemsg, so both layers must
                // succeed before any status is applied.
                if (!response.isSuccessful() || (response.body() == null)) {
                    showLoadError(response.code(), response.message());
                    return;
                }

                VideoLearnStatusRsp data = response.body();

                if (data.code != 200) {
                    showLoadError(data.code, data.codemsg);
                    return;
                }

                applyLearnStatuses(data.result);
            }

            @Override
            public void onFailureResult(Call<VideoLearnStatusRsp> call, Throwable t) {
                // A transport failure shows the fixed text "onFailure" as the toast.
                WDL.e(WDBaseActivity.WD_TAG, "postVideoCommentPage onFailure:", t);
                showLoadError(-1, "onFailure");
            }
        });
    }

    /**
     * Returns early when the activity is finishing, because the views may no longer be valid by
     * the time the response arrives.
     */
    private void applyLearnStatuses(List<VideoLearnStatusRsp.VideoLearnStatus> learnStatuses) {
        if (isFinishingActivity()) {
            return;
        }
        // The list is kept even when it is null or empty, so later bus events see the same list
        // this method drew.
        this.learnStatuses = learnStatuses;
        if (learnStatuses == null || learnStatuses.size() <= 0) {
            return;
        }
        // There is no break here, so when two entries share a type the last one decides that row's
        // tips. This method makes rows visible but never hides one.
        for (VideoLearnStatusRsp.VideoLearnStatus learnStatus : learnStatuses) {
            if ("1".equals(learnStatus.type)) {
                mRelaWords.setVisibility(View.VISIBLE);
                if ("1".equals(learnStatus.status)) {
                    mTvWordsTips.setVisibility(View.VISIBLE);
                    mImgWordsTips.setVisibility(View.GONE);
                } else if ("2".equals(learnStatus.status)) {
                    mTvWordsTips.setVisibility(View.GONE);
                    mImgWordsTips.setVisibility(View.VISIBLE);
                } else {
                    mTvWordsTips.setVisibility(View.GONE);
                    mImgWordsTips.setVisibility(View.GONE);
                }
            } else if ("2".equals(learnStatus.type)) {
                mRelaHearing.setVisibility(View.VISIBLE);
                if ("1".equals(learnStatus.status)) {
                    mTvHearingTips.setVisibility(View.VISIBLE);
                    mImgHearingTips.setVisibility(View.GONE);
                } else if ("2".equals(learnStatus.status)) {
                    mTvHearingTips.setVisibility(View.GONE);
                    mImgHearingTips.setVisibility(View.VISIBLE);
                } else {
                    mTvHearingTips.setVisibility(View.GONE);
                    mImgHearingTips.setVisibility(View.GONE);
                }
            } else if ("3".equals(learnStatus.type)) {
                mRelaSpeaking.setVisibility(View.VISIBLE);
                if ("1".equals(learnStatus.status)) {
                    mTvSpeakingTips.setVisibility(View.VISIBLE);
                    mImgSpeakingTips.setVisibility(View.GONE);
                } else if ("2".equals(learnStatus.status)) {
                    mTvSpeakingTips.setVisibility(View.GONE);
                    mImgSpeakingTips.setVisibility(View.VISIBLE);
                } else {
                    mTvSpeakingTips.setVisibility(View.GONE);
                    mImgSpeakingTips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only msg is shown. The toast is skipped once the activity is finishing.
     */
    private void showLoadError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * The extra keys must match the ones read in onCreate. A missing learnCount later reads as 0.
     */
    public static void launch(Activity activity, String videoId, String coverUrl, String videoTitle, int learnCount) {
        Intent in = new Intent(activity, VideoStudyActivity.class);
        in.putExtra("extra_video_id", videoId);
        in.putExtra("extra_video_cover", coverUrl);
        in.putExtra("extra_video_title", videoTitle);
        in.putExtra("extra_video_learncount", learnCount);
        activity.startActivity(in);
    }
}
