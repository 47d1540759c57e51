/*
 * Presents an incoming service order to the tutor as a learner card with a ring countdown and
 * accept or refuse buttons, and hands an answered call on to the next screen. onCreate reads the
 * learner from the intent, fills the card, starts the ring timer and fetches the order context,
 * whose result adds details or closes the screen if the order is no longer open. The startRecord
 * and startCamare overrides stop the ring and request a grab of the order. A successful grab
 * stores channelId, registers the call receiver, starts the idle timer and joins the call. When
 * the channel reports a connection, onAgoraConnected opens the video or chatpal screen and
 * finishes. Refusing sends a reject request that closes the screen however it ends, and a
 * non-empty channelId marks a grabbed order, which later order-context results, cancel messages
 * and timeouts all check.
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
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeGrabOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeRejectOrderResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.live.LiveSubsNowActivity;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;
import com.calvolio.rongcloud.WDOrderCancelRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened by its route path; the learner card data arrives as the serialized extra_learner_info
 * intent extra.
 */
@Route(path = "/server/connectmanual")
public class ServerConnectManualBActivity extends ServerConnectBaseActivity {

    public static final String TAG = "ServerConnectManualBActivity";

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.ctl_name)
    ConstraintLayout mCtlName;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.tv_native)
    TextView mTvNative;
    @BindView(R2.id.tv_learn)
    TextView mTvLearn;
    @BindView(R2.id.tv_type_tips)
    TextView mTvTypeTips;
    @BindView(R2.id.tv_course)
    TextView mTvCourse;
    @BindView(R2.id.tv_topic)
    TextView mTvTopic;
    @BindView(R2.id.tv_popcoin)
    TextView mTvPopcoin;
    @BindView(R2.id.tv_refuse)
    TextView mTvRefuse;
    @BindView(R2.id.tv_accept)
    TextView mTvAccept;
    @BindView(R2.id.tv_status)
    TextView mTvStatus;
    @BindView(R2.id.ctl_status)
    ConstraintLayout mCtlStatus;
    @BindView(R2.id.ll_popcoin)
    LinearLayout mLlPopcoin;

    @BindView(R2.id.tv_lng)
    TextView mTvLng;
    @BindView(R2.id.tv_lng_level)
    TextView mTvLngLevel;
    @BindView(R2.id.ll_level)
    LinearLayout mLlLevel;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.rela_chatpal_content)
    RelativeLayout mRelaChatpalContent;
    /**
     * Learner card data from the intent, filled in further by fillLearnerFromOrder and handed to
     * the next screen in onAgoraConnected; null when the extra is absent.
     */
    private WDLearnerInfo learnerInfo;
    /**
     * Number of automatic order-context refetches made so far; onOrderContextFailed reads and
     * increments it.
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_b);
        ButterKnife.bind(this);
        // learnerInfo may be null. bindLearnerInfo then skips the fields and only starts the ring
        // timer.
        learnerInfo = (WDLearnerInfo) getIntent().getSerializableExtra("extra_learner_info");
        // bindLearnerInfo must run before the fetch because it sets orderId, which
        // onOrderContextLoaded compares with the id of the returned order.
        bindLearnerInfo();
        loadOrderContext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        // A video order also needs the camera, so its grab waits for startCamare; an audio order
        // grabs right away.
        if (isVideo) {
            checkCamarePermission();
        } else {
            stopRingTimer();
            requestGrabOrder();
        }
    }

    @Override
    protected void startCamare() {
        super.startCamare();
        // Stopping the ring before the grab keeps onRingTimeout from closing the screen while the
        // request is in flight.
        stopRingTimer();
        requestGrabOrder();
    }

    /**
     * Copies the intent data onto the card and works out how long to ring, then starts the ring
     * timer whether or not learner data exists.
     */
    private void bindLearnerInfo() {
        if (learnerInfo != null) {
            // The learner's targetId is the order id used by the grab, reject and cancel-matching
            // code.
            orderId = learnerInfo.targetId;

            // leftTimeOfSvr is in seconds, so it is scaled to milliseconds before it shifts the
            // device clock.
            long timeOffset = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            // Seconds left until the absolute validTime deadline: with validTime 1,000,060,000 ms,
            // a device clock of 1,000,010,000 ms and an offset of 5,000 ms, the result is
            // (1,000,060,000 − 1,000,005,000) / 1000 = 55. A deadline already passed gives zero or
            // a negative value.
            ringDuration = (int)((learnerInfo.validTime - (System.currentTimeMillis() - timeOffset)) / 1000);

            //隐藏coursecontent
            mRelaChatpalContent.setVisibility(View.GONE);
            // The chatpal block is hidden first so that it shows only for the Chatpal business
            // type.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)){
                mRelaChatpalContent.setVisibility(View.VISIBLE);
            }

            WDCommonUtil.getUPic(this, learnerInfo.userAvatar, mCivAvatar);
            mTvNickname.setText(learnerInfo.userNickName);
            // A non-empty softType marks a course order, and this is the only place in this class
            // that sets isVideo to true.
            if (!TextUtils.isEmpty(learnerInfo.softType)) {
                mTvTypeTips.setText(getString(R.string.server_order_card_title_soft));
                isVideo = true;
            } else {
                mTvTypeTips.setText(getString(R.string.server_order_card_title));
            }
        }

        startRingTimer();
    }

    /**
     * Starts the fetch and then resets the stored string kept under the login user id plus the
     * wd_service_p2p_msg_content suffix to empty.
     */
    private void loadOrderContext() {
        fetchOrderContext();
        WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId() + "wd_service_p2p_msg_content", "");
    }

    /**
     * Merges server detail into learnerInfo and redraws the card. Each missing server section is
     * skipped, so the value from the intent stays. The caller checks that orderContext.order is
     * non-null, because its amount is read without a check.
     */
    private void fillLearnerFromOrder(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        if (learnerInfo == null) {
            return;
        }

        learnerInfo.reward = orderContext.order.amount;
        if (orderContext.newCourseResourceContent != null) {
            learnerInfo.courseResId = orderContext.newCourseResourceContent.id;
        }

        if (orderContext.userView != null) {
            if (orderContext.userView.sex != null) {
                learnerInfo.sexCode = orderContext.userView.sex.id;
            }
            if (orderContext.userView.nativeLanguage != null) {
                learnerInfo.nativeLanguage = orderContext.userView.nativeLanguage.id;
            }
            if (orderContext.userView.learningLanguage != null) {
                learnerInfo.learnLanguage = orderContext.userView.learningLanguage.id;
            }
            if (orderContext.userView.learningLanguageLevel != null) {
                learnerInfo.lngLevelId = orderContext.userView.learningLanguageLevel.id;
                learnerInfo.lngLevel = orderContext.userView.learningLanguageLevel.display;
                learnerInfo.lngLevelDesc = orderContext.userView.learningLanguageLevel.extra;
            }
            learnerInfo.canFollow = orderContext.userView.canFollow;
        }

        //sex
        mImgSex.setVisibility(View.INVISIBLE);
        // The icon starts INVISIBLE, which keeps its layout space, and becomes visible only for
        // the exact codes Male or Female.
        if (TextUtils.equals(learnerInfo.sexCode, "Male")) {
            mImgSex.setVisibility(View.VISIBLE);
            mImgSex.setImageResource(R.drawable.wd_sex_male);
        } else if (TextUtils.equals(learnerInfo.sexCode, "Female")) {
            mImgSex.setVisibility(View.VISIBLE);
            mImgSex.setImageResource(R.drawable.wd_sex_female);
        }
        //native and learn
        mTvNative.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.nativeLanguage));
        // Both language labels are always refreshed, including for non-Chatpal orders.
        mTvLearn.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.learnLanguage));

        //Chatpal specific UI
        if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)) {
            //popcoin
            String minut =String.valueOf(learnerInfo.duration);
            // duration is treated as seconds and turned into minutes by dividing by 60, so a
            // duration of 90 shows 1.5 minutes next to the reward.
            String minutesTotal = WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(minut, "60", 2));
            mTvPopcoin.setText(learnerInfo.reward + " " + getString(R.string.popcoin) + "/" + minutesTotal + " " + getString(R.string.wd_minutes));
            //course info
            if (!TextUtils.isEmpty(learnerInfo.softType) && orderContext.softCourseContent != null) {
                // Course fields are filled only for a course order whose context carries course
                // content; otherwise the topic view keeps its layout state.
                learnerInfo.softName = orderContext.softCourseContent.name;
                learnerInfo.softId = orderContext.softCourseContent.id;
                learnerInfo.softDesc = orderContext.softCourseContent.introduction;
                // Only the first extension entry supplies the PDF url.
                if (orderContext.softCourseContent.extension_content != null && orderContext.softCourseContent.extension_content.size() > 0) {
                    learnerInfo.softPdfUrl = orderContext.softCourseContent.extension_content.get(0).url;
                }
                mTvTopic.setVisibility(View.VISIBLE);
                mTvTopic.setText(learnerInfo.softName);
            }

            mTvLng.setText(WDCommonUtil.getLngDisplayByLngId(this, learnerInfo.learnLanguage));
            mTvLngLevel.setText(learnerInfo.lngLevel);
            mTvDesc.setText(learnerInfo.lngLevelDesc);
            //level
            drawLevelBars(this, mLlLevel, learnerInfo.lngLevelId);
        }
    }

    /**
     * Draws a four-step level meter: four equal-weight bars with three 3 dp gray spacers between
     * them, seven children in all. Bars up to the level number are visible and the rest stay
     * INVISIBLE so the width never changes; for example, Intermediate maps to 3 and shows the
     * first three bars.
     */
    private void drawLevelBars(Context context, LinearLayout llLevel, String lngLevelId) {
        // clear linearlayout
        llLevel.removeAllViews();
        // An unknown or null level id leaves levelNum at 0, so every bar stays invisible.
        int levelNum = 0;
        if ("Entry".equalsIgnoreCase(lngLevelId)) {
            levelNum = 1;
        } else if ("Beginner".equalsIgnoreCase(lngLevelId)) {
            levelNum = 2;
        } else if ("Intermediate".equalsIgnoreCase(lngLevelId)) {
            levelNum = 3;
        } else if ("Advanced".equalsIgnoreCase(lngLevelId)) {
            levelNum = 4;
        }
        // Bar i is visible only when levelNum is greater than i; the end bars use half-rounded
        // shapes and the middle ones use a plain color.
        for (int i = 0; i < 4; i++) {
            // add line
            View line = new View(context, null);
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(lineLayoutParams);
            line.setVisibility(View.INVISIBLE);
            if (i == 0) {//start bar
                line.setBackgroundResource(R.drawable.server_shape_main_lefthalf_4r);
                if (levelNum > 0) {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {//middle bar
                line.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main));
                if (levelNum > 1) {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {//middle bar
                line.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main));
                if (levelNum > 2) {
                    line.setVisibility(View.VISIBLE);
                }
            } else {// end bar
                line.setBackgroundResource(R.drawable.server_shape_main_righthalf_4r);
                if (levelNum > 3) {
                    line.setVisibility(View.VISIBLE);
                }
            }
            llLevel.addView(line);

            // Spacers go only between bars, so none follows the last one.
            if (i < 3) {
                //add  center  view
                View viewCenter = new View(context, null);
                LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                centerLayoutParams.width = WDDensityUtil.getInstance(context).dip2px(3);
                viewCenter.setLayoutParams(centerLayoutParams);
                viewCenter.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_btn_gray));
                llLevel.addView(viewCenter);
            }
        }
    }

    /**
     * Accept re-fetches the context when a course order still lacks its course id, so the launch
     * data can be filled, and then runs the permission check. Refuse stops the ringing and
     * disables accept so it cannot be tapped while the reject request is pending.
     */
    @OnClick({R2.id.tv_accept, R2.id.tv_refuse})
    public void onViewClicked(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_accept) {
            if (learnerInfo != null && !TextUtils.isEmpty(learnerInfo.softType) && TextUtils.isEmpty(learnerInfo.softId)) {
                fetchOrderContext();//fetch again
            }
            checkRecordPermission();
        } else if (resId == R.id.tv_refuse) {
            releaseCall();
            mTvAccept.setEnabled(false);
            requestRejectOrder();
        }
    }

    /**
     * Reacts only to message code 2018, and only before the call is answered and while the screen
     * is not finishing.
     */
    @Override
    protected void onAgoraMessage(Message msg, Bundle bundle) {
        super.onAgoraMessage(msg, bundle);
        // Once onAgoraConnected has set isAnswered, later channel messages are ignored, so the next
        // screen starts only once.
        if (isAnswered == true)
            return;

        if (isFinishingActivity()) {
            return;
        }

        WDL.i(TAG, "agoraHandleCallMessage msg.what =" + msg.what);
        switch (msg.what) {
            case 2018: {
                if (isVideo) {
                    // For video, the channel user id from the bundle, 0 when missing, is stored on
                    // learnerInfo so that it reaches LiveSubsInfo.
                    int channelUserId = bundle.getInt("channel_userid", 0);
                    learnerInfo.channelUserId = channelUserId;
                }
                onAgoraConnected();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Marks the call answered, routes audio to the speaker unless a wired headset is plugged in,
     * stops the ringing and launches the follow-up screen. The screen finishes in every case, even
     * when nothing is launched because learnerInfo is null or the audio order is not Chatpal.
     */
    private void onAgoraConnected() {
        isAnswered = true;

        if (isVideo) {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
        } else {
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
        }
        //放弃响铃
        releaseCall();

        if (learnerInfo != null) {
            if (isVideo) {
                LiveSubsInfo liveSubsInfo = new LiveSubsInfo();
                liveSubsInfo.setTutor(true);
                liveSubsInfo.setNow(true);
                liveSubsInfo.setDuration(learnerInfo.duration);
                liveSubsInfo.setOrderId(learnerInfo.targetId);
                // The start time is the moment the channel connected.
                liveSubsInfo.setStartTime(System.currentTimeMillis());
                liveSubsInfo.setTargetUserId(learnerInfo.userId);
                liveSubsInfo.setTargetUserName(learnerInfo.userNickName);
                liveSubsInfo.setTargetUserAvatar(learnerInfo.userAvatar);
                liveSubsInfo.setCourseId(learnerInfo.softId);
                liveSubsInfo.setCourseName(learnerInfo.softName);
                liveSubsInfo.setCourseDec(learnerInfo.softDesc);
                liveSubsInfo.setPdfUrl(learnerInfo.softPdfUrl);
                liveSubsInfo.setChanelUserId(learnerInfo.channelUserId);
                //Start VideoActivity
                LiveSubsNowActivity.start(this, liveSubsInfo);
            } else {
                //Start chatpal
                Intent intent = null;
                // Only Chatpal audio orders get a follow-up screen.
                if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), learnerInfo.buType)) {
                    intent = new Intent(this, SerChatpalTutorActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("extra_learner_info", learnerInfo);
                    // The order type passed on depends on the match mode: P2p gives p2pchatpal,
                    // and any other mode gives matchchatpal.
                    if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), learnerInfo.mode)) {
                        intent.putExtra("extra_order_type", "p2pchatpal");
                    } else {
                        intent.putExtra("extra_order_type", "matchchatpal");
                    }
                    startActivity(intent);
                }
            }
        }

        finish();
    }

    /**
     * Handles cancel notices pushed over the messaging channel; the content is JSON, and only a
     * notice whose id equals this screen's orderId is acted on.
     */
    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int offline) {
        super.onMessageReceived(message, offline);
        if (message.getContent() instanceof WDOrderCancelRequestPublishMsg) {
            WDOrderCancelRequestPublishMsg orderCancel = (WDOrderCancelRequestPublishMsg) message.getContent();
            String content = orderCancel.getContent();
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                WDMsgContentOrderInfo orderInfo = gson.fromJson(content, WDMsgContentOrderInfo.class);//get order
                if (TextUtils.equals(orderId, orderInfo.id)) {//the same order
                    // onOrderCancelled changes views, so it is queued with post2UIRunnable.
                    WDApplication.post2UIRunnable(() -> {
                        onOrderCancelled(orderInfo);
                    });
                }
            }
        }
    }

    /**
     * If the order was already grabbed, zero-length billing is ended and the channel is left; the
     * buttons then give way to a cancelled notice that stays for 2 seconds before the screen
     * finishes.
     */
    private void onOrderCancelled(WDMsgContentOrderInfo orderInfo) {
        if (!TextUtils.isEmpty(channelId)) {
            endServiceBilling(channelId);
            if (isVideo) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
        }

        releaseCall();
        mTvRefuse.setVisibility(View.GONE);
        mTvAccept.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(getString(R.string.server_call_cancel));

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Shows the countdown at zero and disables accept; if the order was grabbed, billing is
     * closed, and the screen finishes after 500 ms.
     */
    @Override
    protected void onRingTimeout() {
        super.onRingTimeout();
        mTvRefuse.setText(getString(R.string.wd_ignore) + " (0s)");
        mTvAccept.setEnabled(false);

        if (!TextUtils.isEmpty(channelId)) {
            endServiceBilling(channelId);
        }

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected void onRingTick(int ringSeconds) {
        super.onRingTick(ringSeconds);
        // With 12 seconds left, the refuse button reads the ignore label followed by (12s).
        mTvRefuse.setText(getString(R.string.wd_ignore) + "(" + ringSeconds + "s)");
    }

    /**
     * Runs after a grab when the wait for the learner runs out; billing for channelId is closed
     * and the screen finishes after 500 ms.
     */
    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();
        endServiceBilling(channelId);

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected void onIdleTick(int idleSeconds) {
        super.onIdleTick(idleSeconds);
        // The status line shows the idle seconds in front of the please-wait text.
        mTvStatus.setText(String.format("%ds %s", idleSeconds, getString(R.string.server_connect_please_wait)));

        // The checks pass only when idleSeconds is a multiple of 14 above 14 and no more than 46,
        // so the channel is left and rejoined twice, at 28 and 42. Values 14 and 56 fail because
        // 14 is not above 14 and 60 − 56 is below 14.
        if ((60 - idleSeconds) >= 14 && idleSeconds > 14 && (idleSeconds % 14 == 0)) {
            if (isVideo) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
            // Rejoining waits 2 seconds after leaving, and the audio rejoin always uses the
            // matchchatpal type.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVideo) {
                        joinVideoCall();
                    } else {
                        joinAudioCall("matchchatpal");
                    }
                }
            }, 2000);
        }
    }

    /**
     * Reports a service end with every duration set to zero and no hang-up or error; the orderId
     * parameter hides the field, and callers pass channelId. Without network it returns without
     * sending anything.
     */
    private void endServiceBilling(String orderId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("duration", "0");
        mapParams.put("serveOrderId", orderId);
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        mapParams.put("errDuration", "0");
        mapParams.put("hungUp", "false");
        mapParams.put("error", "false");
        // Video orders send three extra timing fields, also zero.
        if (isVideo) {
            mapParams.put("connectTime", "0");
            mapParams.put("stayTime", "0");
            mapParams.put("partnerJoinTime", "0");
        }

        // The response body is not used further; only a transport failure is logged.
        WDMainHttp.getInstance().postBilling(mapParams, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse result = response.body();
                    if (result != null) {
                        int code = result.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(TAG, "postEndService Throwable:", t);
            }
        });
    }

    /**
     * Asks the server to assign the order to this tutor behind a loading dialog that is dismissed
     * on every path. Code 200 goes to onGrabOrderResult; any other body code, an HTTP error or an
     * empty body, and a transport failure (-1) go to onGrabOrderFailure.
     */
    private void requestGrabOrder() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orderId", orderId);
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postServeGrabOrder(mapParams, new Callback<ServeGrabOrderResponse>() {
            @Override
            public void onResponse(Call<ServeGrabOrderResponse> call, Response<ServeGrabOrderResponse> response) {
                if (response.isSuccessful()) {
                    ServeGrabOrderResponse result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            onGrabOrderResult(result.result);
                        } else {
                            onGrabOrderFailure(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                WDProgressDialogLoading.dismissDialog();
                onGrabOrderFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ServeGrabOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeGrabOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                onGrabOrderFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Acts on a grab reply; a reply that arrives after a grab already succeeded, which leaves
     * channelId non-empty, is ignored.
     */
    private void onGrabOrderResult(ServeGrabOrderResponse.ServeGrabOrder data) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(channelId)) {
            return;
        }

        stopRingTimer();
        // A lost grab shows a toast for the order status (cancelled, already accepted, or the raw
        // status) and closes the screen after 2 seconds.
        if (!data.grabRet) {
            if (data.order != null) {
                if (MatchConstants.OrderStatus.Cancel.getValue().equals(data.order.status)) {
                    showToastByStr(getString(R.string.server_order_canceled));
                } else if (MatchConstants.OrderStatus.Accept.getValue().equals(data.order.status)) {
                    showToastByStr(getString(R.string.server_order_robed));
                } else {
                    showToastByStr(getString(R.string.wd_operator_failure) + ":" + data.order.status);
                }
            } else {
                showToastByStr(getString(R.string.wd_operator_failure));
            }

            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
            return;
        }

        // From here on a non-empty channelId marks the order as grabbed; billing, cancel handling
        // and context results all check it.
        channelId = data.id;

        // Correction orders need no call, so the screen simply closes.
        if (learnerInfo != null && TextUtils.equals(MatchConstants.MatchBuType.Correction.getValue(), learnerInfo.buType)) {
            //Start correction
            finish();
        } else {
            //Start video or audio call
            mTvRefuse.setVisibility(View.GONE);
            mTvAccept.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(getString(R.string.server_connect_please_wait));

            onCallConnected();

            if (isVideo) {
                // The receiver delivers the channel events, and the flag records that it was
                // registered.
                registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
                isReceiverRegistered = true;
            } else {
                registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
                isReceiverRegistered = true;
            }
            // The idle timer bounds the wait for the learner; its ticks drive rejoins and its
            // timeout closes the screen.
            startIdleTimer();

            // The first join waits 1 second after the grab.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVideo) {
                        joinVideoCall();
                    } else {
                        joinAudioCall("matchchatpal");
                    }
                }
            }, 1000);
        }
    }

    /**
     * Shows the server or transport message and leaves the screen open.
     */
    private void onGrabOrderFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
    }

    /**
     * Sends the reject request with the same dialog and result routing as the grab. With no
     * network it only shows a toast, and accept stays disabled.
     */
    private void requestRejectOrder() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orderId", orderId);
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postServeRejectOrder(mapParams, new Callback<ServeRejectOrderResponse>() {
            @Override
            public void onResponse(Call<ServeRejectOrderResponse> call, Response<ServeRejectOrderResponse> response) {
                if (response.isSuccessful()) {
                    ServeRejectOrderResponse result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            onRejectOrderResult(result.result);
                        } else {
                            onRejectOrderFailure(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                WDProgressDialogLoading.dismissDialog();
                onRejectOrderFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ServeRejectOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeRejectOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                onRejectOrderFailure(-1, "onFailure");
            }
        });
    }

    /**
     * Closes the screen on success; onRejectOrderFailure also closes it after its toast, so a
     * refusal always ends the screen once a reply or failure arrives.
     */
    private void onRejectOrderResult(ServeRejectOrderResponse.ServeRejectOrder data) {
        if (isFinishingActivity()) {
            return;
        }
        finish();
    }

    private void onRejectOrderFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
        finish();
    }

    /**
     * Applies the fetched order detail to the card and closes the screen when the order has moved
     * past an open state.
     */
    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        super.onOrderContextLoaded(orderContext);
        // Results without an order id are ignored, which guarantees fillLearnerFromOrder a
        // non-null order.
        if (orderContext == null || orderContext.order == null || TextUtils.isEmpty(orderContext.order.id)) {
            return;
        }

        // After a grab, channelId is set and context results no longer change the screen.
        if (!TextUtils.isEmpty(channelId)) {
            return;
        }

        // A result for another order, such as a late reply from an earlier fetch, is dropped.
        if (!TextUtils.equals(orderContext.order.id, orderId)) { //not for current message
            return;
        }

        WDL.i(TAG, "order.status=" + orderContext.order.status);
        fillLearnerFromOrder(orderContext);

        // Accept and Wait statuses keep the card ringing; any other status shows the cancelled
        // notice and closes the screen after 2 seconds.
        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), orderContext.order.status)
                || TextUtils.equals(MatchConstants.OrderStatus.Wait.getValue(), orderContext.order.status)) {
            return;
        }

        mTvRefuse.setVisibility(View.GONE);
        mTvAccept.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(getString(R.string.server_call_cancel));

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onOrderContextFailed(int code, String message) {
        super.onOrderContextFailed(code, message);

        // Each failure with retryCount 0 or 1 triggers another fetch, raising it to 1 and then 2;
        // the third failure finds 2 and stops.
        if (retryCount > 1 ) return;

        if (isFinishingActivity()) {
            return;
        }
        //自动重试2次后取消请求
        retryCount++;
        fetchOrderContext();
    }
}
