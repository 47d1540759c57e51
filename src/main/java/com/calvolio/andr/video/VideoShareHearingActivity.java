/*
 * Shows a summary after a listening session on a video: how many sentences were studied and how
 * many minutes passed since the start time passed in. It also offers share buttons. Callers open
 * it through start, which packs five intent extras that onCreate reads back under the same keys.
 * onCreate also sends one request that marks the video's progress on the server and, on success,
 * broadcasts the new status on the Otto bus. A share click lazily builds one WDShareBean, reuses
 * it for later clicks, and hands it to the share provider found by route, with a different channel
 * code for each button.
 */
package com.calvolio.andr.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.share.WDShareBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.VideoLearnStatusData;
import com.calvolio.andr.corelib.finals.MyBaseDataFinals;
import com.calvolio.andr.corelib.iprovider.WDShareIProvider;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * VideoShareHearingActivity视频听完微信分享界面Activity
 */

public class VideoShareHearingActivity extends VideoBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_learn_num)
    TextView mTvLearnNum;//学习
    @BindView(R.id.tv_learn_time)
    TextView mTvLearnTime;//获得时间
    @BindView(R.id.tv_wechat_moments)
    TextView mTvWechatMoments;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    /**
     * Values copied from the launch intent in onCreate; the strings are null and the numbers 0
     * when an extra is absent.
     */
    private String videoId;
    private String coverUrl;
    private String videoTitle;
    private long timeMillis;
    private int sentenceNum;
    /**
     * 分享内容
     */
    private WDShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_share_hearing);
        ButterKnife.bind(this);
        videoId = getIntent().getStringExtra("extra_video_id");
        coverUrl = getIntent().getStringExtra("extra_video_cover");
        videoTitle = getIntent().getStringExtra("extra_video_title");
        timeMillis = getIntent().getLongExtra("extra_timemillis", 0);
        sentenceNum = getIntent().getIntExtra("extra_sentence_num", 0);
        mToolbar.setTitle(getString(R.string.video_listen_learn));
        setSupportActionBar(mToolbar);
        // Runs on every onCreate, so a recreated activity posts the progress again.
        saveLearnedProgress();
        // The two extra share buttons appear only when the app's utm source equals "google",
        // ignoring case; otherwise GONE removes them from the layout entirely.
        if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        } else {
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }

        // Elapsed minutes since the start time: the millisecond difference is divided by 60000
        // with 1 passed as the scale. For example, a start 90000 ms ago gives 1.5, shown as "+1.5
        // " plus the minutes label. With no extra, timeMillis is 0, so the figure covers the whole
        // time since the epoch.
        double minuteTime = WDCoinUtils.getDoubleAfterDivide(String.valueOf(System.currentTimeMillis() - timeMillis), "60000", 1);
        String leranNum = this.getString(R.string.video_x_sentence, WDCommonUtil.formateNumber(sentenceNum));
        mTvLearnNum.setText(leranNum);
        mTvLearnTime.setText("+" + minuteTime + " " + this.getString(R.string.wd_minutes));
    }

    /**
     * Launches this screen; the extra keys used here must match the ones read in onCreate, or the
     * values arrive as null or 0.
     */
    public static void start(Activity context, String videoId, String coverUrl, String videoTitle, long timeMillis, int sentenceNum) {
        Intent intent = new Intent(context, VideoShareHearingActivity.class);
        intent.putExtra("extra_video_id", videoId);
        intent.putExtra("extra_video_cover", coverUrl);
        intent.putExtra("extra_video_title", videoTitle);
        intent.putExtra("extra_timemillis", timeMillis);
        intent.putExtra("extra_sentence_num", sentenceNum);
        context.startActivity(intent);
    }

    /**
     * 保存学习进度
     */
    private void saveLearnedProgress() {
        // When offline, nothing is sent and nothing is retried later.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("videoCourseId", videoId);
        hashMap.put("userId", WDApplication.getInstance().getLoginUserId());
        // Fixed status and type codes; the same values are copied into the bus event below so
        // listeners see what was sent.
        hashMap.put("status", "2");
        hashMap.put("type", "2");
        WDMainHttp.getInstance().postVideoSaveLearnedProgress(hashMap, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // The event is posted only for an HTTP success whose body has code 200; any other
                // reply is dropped silently, and a transport failure is only logged.
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            VideoLearnStatusData data = new VideoLearnStatusData(videoId);
                            data.type = "2";
                            data.status = "2";
                            // Otto subscribers receive the video id together with these two codes.
                            OttoBus.getInstance().post(data);
                        }
                    }
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postVideoSaveLearnedProgress onFailure:", t);
            }
        });
    }

    @OnClick({R.id.tv_wechat_moments, R.id.tv_wechat, R.id.tv_weibo, R.id.tv_twitter, R.id.tv_facebook})
    public void onViewClicked(View view) {
        // Each branch first makes sure shareBean exists, then looks up the provider at route
        // "/po/share" and passes its own integer channel code; the cast assumes that route yields
        // a WDShareIProvider.
        int id = view.getId();
        if (id == R.id.tv_wechat_moments) {
            prepareShareBean();
            ((WDShareIProvider) ARouter.getInstance().build("/po/share").navigation()).showShareVideo(shareBean, 5);
        } else if (id == R.id.tv_wechat) {
            prepareShareBean();
            ((WDShareIProvider) ARouter.getInstance().build("/po/share").navigation()).showShareVideo(shareBean, 2);
        } else if (id == R.id.tv_weibo) {
            prepareShareBean();
            ((WDShareIProvider) ARouter.getInstance().build("/po/share").navigation()).showShareVideo(shareBean, 3);
        } else if (id == R.id.tv_twitter) {
            prepareShareBean();
            ((WDShareIProvider) ARouter.getInstance().build("/po/share").navigation()).showShareVideo(shareBean, 1);
        } else if (id == R.id.tv_facebook) {
            prepareShareBean();
            ((WDShareIProvider) ARouter.getInstance().build("/po/share").navigation()).showShareVideo(shareBean, 0);
        }
    }

    private void prepareShareBean() {
        // The null check makes the bean a one-time build for each activity instance.
        if (shareBean == null) {
            // The share link is the H5 host, then a fixed page, then the video id as a query; with
            // id "42" it ends in "wx_share/vShare/index.html?id=42". A null videoId is appended as
            // the text "null".
            StringBuilder builder = new StringBuilder();
            builder.append(MyBaseDataFinals.getH5HostLocation());
            builder.append("wx_share/vShare/index.html");
            builder.append("?id=");
            builder.append(videoId);
            String path = "";
            // A local image path is produced only when there is no cover URL; otherwise the path
            // stays empty and the cover URL is set as the image.
            if (TextUtils.isEmpty(coverUrl)) {
                path = WDCommonUtil.saveBitmapToSD(null);
            }
            shareBean = new WDShareBean();
            shareBean.setContent(videoTitle);
            shareBean.setTitle(getString(R.string.video_share_title));
            shareBean.setImageUrl(coverUrl);
            shareBean.setImagePath(path);
            shareBean.setShareUrl(builder.toString());
        }
    }

}
