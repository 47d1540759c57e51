/*
 * Full-screen ad splash that shows a Chinese or English ad image, chosen by UI language, under a
 * three-second skip countdown. When the countdown finishes or the skip label is tapped, the timer
 * is cancelled and navigateNext routes the user from stored user info. Users with no user info or
 * no access token go to login selection. Students missing languages or learning goals, and tutors
 * missing skill tags, go to setup screens. Others open the main screen while their profile is
 * refreshed in the background. Back presses are ignored, so the countdown or the tap is what
 * leaves this screen.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.acclogin.UserLoginSelectActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 广告启动页
 */
public class PoAccAdvertActivity extends MyBaseActivity {
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * This activity, passed as the context to the start helpers in navigateNext.
     */
    private PoAccAdvertActivity self;
    /**
     * Running countdown, or null when none runs; cancelCountdown resets it.
     */
    private SkipCountdownTimer countdownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // The full-screen flag is set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.po_activity_poacc_advert);
        ButterKnife.bind(this);

        mTvTime.setBackground(WDCommonUtil.getShapeBackgroud("#33000000", "#00000000", 16.0F));
        //加载闪屏图
        String imgUrl = "Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())
                ? WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_zh_ad
                : WDApplication.getInstance().getConfigsInfo().popon_android_loading_page_en_ad;
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mImgBg, imgUrl, R.color.white));

        //启动倒计时
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a later onFinish from calling navigateNext and starting activities
        // after this one is gone.
        super.onDestroy();
        cancelCountdown();
    }

    /*
     * 跳转下一步
     * */
    private void navigateNext() {
        // Being logged in means user info exists and its access token is non-empty; anything else
        // goes to login selection.
        WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
        if (null != info && !TextUtils.isEmpty(info.accessToken)) {
            if (info.curUserIdentity == 1) {//学员
                // For a student, an empty native language, an empty other language, or a null or
                // empty goal list each send the user to language choice.
                if (TextUtils.isEmpty(info.getNativeLng())
                        || TextUtils.isEmpty(info.getOtherLng())
                        || info.learningGoals == null || info.learningGoals.size() == 0) {//学习语言选择
                    UserChooseLanguageActivity.start(self);
                } else {
                    // The profile refresh is fired and the main screen opened at once; the refresh
                    // result is saved later in the background.
                    loadUserDetail(info.userId);
                    MainActivity.startMainActivity(self, false);
                }
            } else if (info.curUserIdentity == 2) {//导师
                if (info.skillTag == null || info.skillTag.size() == 0) {//技能标签选择
                    UserChooseTagsTutorActivity.start(self);
                } else {
                    loadUserDetail(info.userId);
                    MainActivity.startMainActivity(self, false);
                }
            } else {
                // Any identity other than 1 or 2 is treated like an unfinished student and sent to
                // language choice.
                UserChooseLanguageActivity.start(self);
            }
            // Every logged-in branch finishes this activity after starting the next one.
            finish();
        } else {
            //如果未登录，跳到登录页
            UserLoginSelectActivity.start(self);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键

    }

    @OnClick(R.id.tv_time)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Cancelling before navigating stops the timer's onFinish from running
                // navigateNext a second time.
                cancelCountdown();
                //跳转下一步
                navigateNext();
                break;
        }
    }

    /*
     * 启动倒计时
     * */
    private void startCountdown() {
        // Any earlier timer is cancelled first, so at most one countdown runs.
        cancelCountdown();
        // Three seconds before navigateNext runs on its own.
        countdownTimer = new SkipCountdownTimer(3);
        countdownTimer.start();
    }

    /*
     * 倒计时定时器
     * */
    class SkipCountdownTimer extends WDTickTick {

        public SkipCountdownTimer(int secondsInFuture) {
            super(secondsInFuture);
        }

        @Override
        public void onTick(int secondsTime) {
            // The label shows the po_skip text, a space, the seconds left and "s", e.g. with 2
            // left it ends in " 2s".
            mTvTime.setText(getString(R.string.po_skip) + " " + secondsTime + "s");
        }

        @Override
        public void onFinish() {
            // Cancelling clears the field, so the later cancel in onDestroy finds nothing to stop.
            cancelCountdown();
            //跳转下一步
            navigateNext();
        }
    }

    /*
     * 取消倒计时
     * */
    private void cancelCountdown() {
        // The null check lets this be called repeatedly, from a tap, onFinish and onDestroy.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 查询用户详情
     */
    private void loadUserDetail(String userId) {
        // Without network the refresh is skipped silently; navigation has already gone ahead.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> requestMaps = new HashMap<>();
        // The same id as target and requester fetches the user's own profile.
        requestMaps.put("targetUserId", userId);
        requestMaps.put("userId", userId);
        WDMainHttp.getInstance().postUserDetail(requestMaps, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse userDetailResponse = response.body();
                    // Only an HTTP success with body code 200 and a result is saved, on a worker
                    // thread.
                    if (null != userDetailResponse && userDetailResponse.code == 200 && userDetailResponse.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WDUserBasicDetailInfo info = WDCommonUtil.saveUserInfoByNet(userDetailResponse.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info), info);
                                } catch (Exception e) {
                                    WDL.e(WDBaseActivity.WD_TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                // Failure is only logged; the stored user info stays as it was.
                WDL.e(WDBaseActivity.WD_TAG, "getMyBasicInfo onFailure: ", t);
            }
        });
    }

    /*
     * 启动
     * */
    public static void start(Context context) {
        // No new-task flag is added, so callers need a context that can start activities directly,
        // such as an Activity.
        Intent intent = new Intent(context, PoAccAdvertActivity.class);
        context.startActivity(intent);
    }
}
