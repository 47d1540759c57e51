/*
 * Shows a waiting screen for one matched learner's order, built from the WDLearnerInfo passed in
 * the intent. It fills in the avatar, nickname, sex icon, languages, level bars and the Chatpal
 * reward. If the native language is missing, it loads the order context first and fills these in
 * once an Accept status arrives. A three-step countdown then registers the agora broadcast
 * receiver, starts the inherited idle timer and joins the audio call a second later. Broadcast
 * code 2018 hands the learner to SerChatpalTutorActivity. An idle timeout bills the order with
 * zero duration and closes the screen. Several fields it sets or reads come from
 * ServerConnectBaseActivity: orderId, channelId, ringDuration, isAnswered and
 * isReceiverRegistered.
 */
package com.calvolio.andr.server.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开放等待，个人详情
 */

public class ServerConnectMatchBActivity extends ServerConnectBaseActivity {
    public static final String TAG = "ServerConnectMatchBActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_type_tips)
    TextView mTvTypeTips;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.ctl_name)
    ConstraintLayout mCtlName;
    @BindView(R.id.tv_native)
    TextView mTvNative;
    @BindView(R.id.tv_learn)
    TextView mTvLearn;
    @BindView(R.id.tv_lng)
    TextView mTvLng;
    @BindView(R.id.tv_lng_level)
    TextView mTvLngLevel;
    @BindView(R.id.ll_level)
    LinearLayout mLlLevel;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.rela_chatpal_content)
    RelativeLayout mRelaChatpalContent;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_popcoin)
    TextView mTvPopcoin;
    @BindView(R.id.ll_popcoin)
    LinearLayout mLlPopcoin;
    @BindView(R.id.tv_refuse)
    TextView mTvRefuse;
    @BindView(R.id.tv_accept)
    TextView mTvAccept;
    @BindView(R.id.ctl_status)
    ConstraintLayout mCtlStatus;
    @BindView(R.id.tv_status)
    TextView mTvStatus;

    /**
     * Read from the intent in onCreate and null if the extra is missing. Every use in this class
     * checks it for null. onOrderContextLoaded updates it in place.
     */
    private WDLearnerInfo learnerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_b);
        ButterKnife.bind(this);
        // The same extra key is used when the object is forwarded to the tutor screen in
        // startChatpalTutor.
        learnerInfo = (WDLearnerInfo) getIntent().getSerializableExtra("extra_learner_info");

        bindLearnerInfo();
        enableAgoraVideo();
    }

    private void enableAgoraVideo() {
    }

    private void bindLearnerInfo() {
        // This screen never offers accept or refuse. Only the status line is shown while waiting.
        mTvRefuse.setVisibility(View.GONE);
        mTvAccept.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        if (learnerInfo != null) {
            // The order id doubles as the channel id. onOrderContextLoaded matches replies on
            // orderId, and onIdleTimeout bills channelId.
            orderId = learnerInfo.targetId;
            channelId = learnerInfo.targetId;
            // Multiplying by 1000L widens to long, so a large seconds value cannot overflow int.
            // Example: leftTimeOfSvr 100 gives a timeStart of 100000.
            long timeStart = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            long valideMsec = learnerInfo.validTime - (System.currentTimeMillis() - timeStart);
            // Example: validTime 60000 with 20000 ms elapsed since timeStart gives valideMsec
            // 40000 and a ringDuration of 40. Division truncates, and the result goes negative
            // once the elapsed time exceeds validTime.
            ringDuration = (int) (valideMsec / 1000L);

            // The course text is always hidden. The Chatpal block is shown only when buType equals
            // the Chatpal value.
            mRelaChatpalContent.setVisibility(View.GONE);
            mTvCourse.setVisibility(View.GONE);
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)) {
                mRelaChatpalContent.setVisibility(View.VISIBLE);
            }

            WDCommonUtil.getUPic(this, learnerInfo.userAvatar, mCivAvatar);
            mTvNickname.setText(learnerInfo.userNickName);
            // With no native language the details are fetched first; onOrderContextLoaded then
            // calls showLearnerDetails.
            if (TextUtils.isEmpty(learnerInfo.nativeLanguage)) {
                fetchOrderContext();
            } else {
                showLearnerDetails();
            }
        }

        // The ticker is created with 3. onTick writes the current count into the status text, and
        // onFinish moves on to the waiting phase.
        WDTickTick wdTickTick = new WDTickTick(3) {
            @Override
            public void onTick(int time) {
                // The ticker can still fire after the activity has begun finishing. In that case
                // the status text is left alone and the waiting phase is not started.
                if (isFinishingActivity()) return;
                mTvStatus.setText(getString(R.string.server_connect_x_into, time + ""));
            }

            @Override
            public void onFinish() {
                if (isFinishingActivity()) return;
                mTvStatus.setText(getString(R.string.server_connect_please_wait));
                onCallConnected();
                // The receiver is registered before the call is joined, so onAgoraMessage can
                // receive broadcasts. The shared flag records that the registration took place.
                registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
                isReceiverRegistered = true;
                startIdleTimer();
                // The audio call is joined 1000 ms after the idle timer has started.
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinAudioCall("matchchatpal");
                    }
                }, 1000);
            }
        };
        wdTickTick.start();
    }

    private void showLearnerDetails() {
        if (learnerInfo != null) {
            // The icon stays hidden unless sexCode is exactly "Male" or "Female", compared
            // case-sensitively. INVISIBLE keeps its space in the layout.
            mImgSex.setVisibility(View.INVISIBLE);
            if (TextUtils.equals(learnerInfo.sexCode, "Male")) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_male);
            } else if (TextUtils.equals(learnerInfo.sexCode, "Female")) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_female);
            }

            mTvNative.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.nativeLanguage));
            mTvLearn.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.learnLanguage));

            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)) {
                // The duration is divided by 60 through WDCoinUtils with a scale of 2, then passed
                // through doubleTrans. The text reads as reward popcoin per that many minutes.
                String min = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(learnerInfo.duration), "60", 2);
                String minStr = WDCoinUtils.doubleTrans(min);
                mTvPopcoin.setText(learnerInfo.reward + " " + getString(R.string.popcoin) + "/" + minStr + " " + getString(R.string.wd_minutes));
                mTvLng.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.learnLanguage));
                mTvLngLevel.setText(learnerInfo.lngLevel);
                mTvDesc.setText(learnerInfo.lngLevelDesc);
                setLevelBars(this, mLlLevel, learnerInfo.lngLevelId);
            }
        }
    }

    /**
     * 根据语言等级显示等级条
     */
    private void setLevelBars(Context context, LinearLayout mLinerReply, String learnLngLeve) {
        // Clears earlier bars so that a repeated call does not add a second set.
        mLinerReply.removeAllViews();
        // Maps the level to 0 through 4, ignoring case. A null or unknown value stays 0, because
        // equalsIgnoreCase returns false for null.
        int i = 0;
        if ("Entry".equalsIgnoreCase(learnLngLeve)) {
            i = 1;
        } else if ("Beginner".equalsIgnoreCase(learnLngLeve)) {
            i = 2;
        } else if ("Intermediate".equalsIgnoreCase(learnLngLeve)) {
            i = 3;
        } else if ("Advanced".equalsIgnoreCase(learnLngLeve)) {
            i = 4;
        }
        // Draws four bars of equal weight with three gray gaps between them. Bar k is visible when
        // i > k. Example: "Intermediate" gives i = 3, so bars 0 to 2 show and bar 3 stays
        // invisible.
        for (int k = 0; k < 4; k++) {
            View viewBar = new View(context, null);
            LinearLayout.LayoutParams paramsBar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            viewBar.setLayoutParams(paramsBar);

            // INVISIBLE rather than GONE lets all four bars keep equal widths whatever the level.
            viewBar.setVisibility(View.INVISIBLE);
            if (k == 0) {
                viewBar.setBackgroundResource(R.drawable.server_shape_main_lefthalf_4r);
                if (i > 0) {
                    viewBar.setVisibility(View.VISIBLE);
                }
            } else if (k == 1) {
                viewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main));
                if (i > 1) {
                    viewBar.setVisibility(View.VISIBLE);
                }
            } else if (k == 2) {
                viewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main));
                if (i > 2) {
                    viewBar.setVisibility(View.VISIBLE);
                }
            } else {
                // The first and last bars use half-shape drawables for the outer ends. The middle
                // two bars use a flat color.
                viewBar.setBackgroundResource(R.drawable.server_shape_main_righthalf_4r);
                if (i > 3) {
                    viewBar.setVisibility(View.VISIBLE);
                }
            }
            mLinerReply.addView(viewBar);

            // A gap follows only bars 0 to 2, so no gap trails the last bar.
            if (k < 3) {
                // Add gap
                View gap = new View(context, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // This fixed 3 dp width replaces the WRAP_CONTENT passed to the constructor.
                params.width = WDDensityUtil.getInstance(context).dip2px(3);
                gap.setLayoutParams(params);
                gap.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_btn_gray));
                mLinerReply.addView(gap);
            }
        }
    }

    /**
     * 接收广播消息处理
     */
    @Override
    protected void onAgoraMessage(Message msg, Bundle obj) {
        super.onAgoraMessage(msg, obj);

        // Once the tutor screen has been started, later messages are ignored. The base class still
        // sees every message first.
        if (isAnswered) return;
        if (isFinishingActivity()) return;
        WDL.i(TAG, "agoraHandleCallMessage msg.what =" + msg.what);
        switch (msg.what) {
            // 2018 is the only message code this screen acts on.
            case 2018:
                startChatpalTutor();
                break;
            default:
                break;
        }
    }

    private void startChatpalTutor() {
        // The flag is set first, so a repeated 2018 message cannot start a second tutor screen.
        isAnswered = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isHeadsetOn = audioManager.isWiredHeadsetOn();
        // The speakerphone is turned on unless a wired headset is plugged in.
        AgoraCallClient.getInstance().setEnableSpeakerphone(!isHeadsetOn);
        // The call is released before the next activity is started.
        releaseCall();
        if (learnerInfo != null) {
            Intent intent = null;
            // Only the Chatpal type gets a next screen. Any other type simply finishes.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)) {
                intent = new Intent(this, SerChatpalTutorActivity.class);
            }

            if (intent != null) {
                intent.putExtra("extra_learner_info", learnerInfo);
                intent.putExtra("extra_order_type", "matchchatpal");
                startActivity(intent);
            }
        }
        finish();
    }

    //=========================计时起相关start========================
    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();

        // Bills the channel id, which is the same as the order id, with zero duration.
        postBilling(channelId);

        // finish runs 500 ms later and does not wait for the billing response.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected void onIdleTick(int time) {
        super.onIdleTick(time);
        // Example: a time of 30 shows "30s" followed by the please-wait text.
        mTvStatus.setText(String.format("%ds %s", time, getString(R.string.server_connect_please_wait)));
        // A rejoin needs time ≤ 46, time > 14 and time divisible by 14. Only ticks 42 and 28 pass,
        // so the app leaves the channel and rejoins 2 s later.
        int mod = 60 - time;
        if (mod >= 14 && time > 14 && time % 14 == 0) {
            AgoraCallClient.quiteChannel();

            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    joinAudioCall("matchchatpal");
                }
            }, 2000);
        }
    }
    //=========================计时起相关end========================

    //=========================结束评价相关start========================
    private void postBilling(String orderId) {
        // With no network, nothing is sent and the order is not billed.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDApplication.post2WorkRunnable(new Runnable() {

            @Override
            public void run() {
            }
        });

        // Reports an order that was never answered: zero duration, zero error duration, not hung
        // up and no error.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("duration", "0");
        mapParams.put("serveOrderId", orderId);
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParams.put("errDuration", "0");
        mapParams.put("hungUp", "false");
        mapParams.put("error", "false");
        WDMainHttp.getInstance().postBilling(mapParams, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    final ServiceEndResponse serviceEndResponse = response.body();
                    if (serviceEndResponse != null) {
                        final int code = serviceEndResponse.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                // A failure is only logged. Billing is not retried.
                WDL.e(TAG, "postEndService Throwable:", t);
            }
        });
    }

    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail orderContextDetail) {
        super.onOrderContextLoaded(orderContextDetail);
        // A null context or order, or an empty order id, is ignored.
        if (orderContextDetail == null
                || orderContextDetail.order == null
                || TextUtils.isEmpty(orderContextDetail.order.id)) return;

        // Applies only to the order this screen was opened for (channelId is that order's id from the start).
        if (!TextUtils.equals(orderContextDetail.order.id, orderId))
            return;
        WDL.i(TAG, "order.status=" + orderContextDetail.order.status);
        // Only the Accept status updates the learner. Any other status leaves the screen
        // unchanged.
        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), orderContextDetail.order.status)) {
            if (learnerInfo != null) {
                // Each field is copied only when its source object is non-null. Otherwise the
                // value from the intent is kept.
                learnerInfo.reward = orderContextDetail.order.amount;
                if (orderContextDetail.newCourseResourceContent != null) {
                    learnerInfo.courseResId = orderContextDetail.newCourseResourceContent.id;
                }
                if (orderContextDetail.userView != null) {
                    learnerInfo.homeCountry = orderContextDetail.userView.homeCountry;
                    if (orderContextDetail.userView.sex != null)
                        learnerInfo.sexCode = orderContextDetail.userView.sex.id;
                    if (orderContextDetail.userView.nativeLanguage != null)
                        learnerInfo.nativeLanguage = orderContextDetail.userView.nativeLanguage.id;
                    if (orderContextDetail.userView.learningLanguage != null)
                        learnerInfo.learnLanguage = orderContextDetail.userView.learningLanguage.id;
                    if (orderContextDetail.userView.learningLanguageLevel != null) {
                        learnerInfo.lngLevel = orderContextDetail.userView.learningLanguageLevel.display;
                        learnerInfo.lngLevelDesc = orderContextDetail.userView.learningLanguageLevel.extra;
                        learnerInfo.lngLevelId = orderContextDetail.userView.learningLanguageLevel.id;
                    }
                    learnerInfo.canFollow = orderContextDetail.userView.canFollow;
                }
            }
            // The details are shown only after the learner has been updated, because this is the
            // path bindLearnerInfo takes when the native language is empty.
            showLearnerDetails();
        }
    }

    /**
     * Counts retries of fetchOrderContext. The shown code never resets it.
     */
    int retryCount = 0;

    @Override
    protected void onOrderContextFailed(int code, String msg) {
        super.onOrderContextFailed(code, msg);
        // The check comes before the increment, so retries run while the count is 0 through 5.
        // That allows six immediate retries, with no delay between them.
        if (retryCount > 5) return;
        if (isFinishingActivity()) return;
        retryCount++;
        fetchOrderContext();
    }
    //=========================结束评价相关end========================
}
