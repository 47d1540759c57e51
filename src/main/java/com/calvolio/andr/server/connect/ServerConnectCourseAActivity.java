/*
 * Runs the learner's waiting screen for a course-based match. It shows the lesson or media the
 * call is about, waits for a tutor to accept the order, then joins an audio channel and hands off
 * once it connects. onCreate reads the match request and tutor info from the intent, loads the
 * course resource and starts the ring timer. The timer's ticks and incoming RongCloud order
 * messages both call fetchOrderContext. When a loaded context shows the current orderId as
 * accepted, onOrderAccepted sets channelId, fills in the tutor, starts the idle timer and joins
 * the channel, and an Agora message then opens the chat screen and closes this one. The inherited
 * orderId, channelId, isAnswered and timers are shared by all these paths, and a non-empty
 * channelId marks the order as accepted.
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
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.request.MatchResRequest;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseMediaDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements YHRichEditor.IShowDialog so the read-only editor that shows the course document can
 * ask this activity to show its SSL error dialog.
 */
public class ServerConnectCourseAActivity extends ServerConnectBaseActivity implements YHRichEditor.IShowDialog {
    public static final String logTag = "ServerConnectCourseAActivity";

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.img_level)
    ImageView mImgLevel;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.img_line)
    ImageView mImgLine;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.tv_course_from)
    TextView mTvCourseFrom;
    @BindView(R2.id.tv_res_title)
    TextView mTvResTitle;
    @BindView(R2.id.yh)
    YHRichEditor mYh;

    @BindView(R2.id.pb)
    ProgressBar mPb;
    @BindView(R2.id.tv_network)
    TextView mTvNetwork;

    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.ll_lng)
    LinearLayout mLLLng;
    @BindView(R2.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R2.id.ctl_name)
    ConstraintLayout mCtlName;
    @BindView(R2.id.v_line_country)
    View mVLineCountry;
    @BindView(R2.id.tv_country)
    TextView mTvCountry;
    @BindView(R2.id.tv_status)
    TextView mTvStatus;
    /**
     * One slot shared by the cancel and no-response dialogs; each show method dismisses whatever
     * is still open here before replacing it, so only one of them is visible at a time.
     */
    private WDProDialog4YesNo yesNoDialog;

    /**
     * Match parameters from the launching intent, used to load the course resource and, on "call
     * again", to place a fresh order; if the extra is missing no resource loads and no ring timer
     * starts.
     */
    private MatchNewRequest matchRequest;

    /**
     * Order and tutor record: its targetId seeds orderId, it is filled with the accepting tutor's
     * profile and the course data, and it is passed on to the chat screen.
     */
    private WDTutorInfo tutorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_course_a);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Either extra may be absent; initViews and loadCourseResource each check for null before
        // using them.
        matchRequest = (MatchNewRequest) intent.getSerializableExtra("extra_match_new_request");
        tutorInfo = (WDTutorInfo) intent.getSerializableExtra("extra_tutor_info");
        // initViews must run before loadCourseResource because it sets orderId and ringDuration,
        // which onRingTick reads once startRingTimer is called.
        initViews();
        loadCourseResource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // The editor only displays fetched course HTML, so input is disabled and its background
        // made transparent.
        mYh.setInputEnabled(false);
        mYh.setIShowDialog(this);
        mYh.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // Tutor profile views stay hidden until onOrderAccepted fills them through bindTutorInfo.
        mCivAvatar.setVisibility(View.GONE);
        mImgLevel.setVisibility(View.GONE);
        mCtlName.setVisibility(View.GONE);
        mLLLng.setVisibility(View.GONE);
        mImgLine.setVisibility(View.GONE);
        // Without tutor info, orderId and ringDuration keep their inherited values.
        if (tutorInfo == null) {
            return;
        }
        // orderId is what incoming messages and order contexts are matched against.
        orderId = tutorInfo.targetId;
        // Remaining ring seconds: leftTimeOfSvr is scaled by 1000 and subtracted from the device
        // clock, and that result is subtracted from validTime. E.g. validTime 1,060,000, now
        // 1,000,000 and leftTimeOfSvr 5 give 1,000,000 − 5,000 = 995,000, then 1,060,000 − 995,000
        // = 65,000, and dividing by 1000 gives 65. A validTime already passed yields a negative
        // value.
        long serverTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr;
        serverTime *= 1000;
        ringDuration = (int) ((tutorInfo.validTime - (System.currentTimeMillis() - serverTime)) / 1000L);
    }

    private void loadCourseResource() {
        // The resource is a JSON MatchResRequest: idType "1" loads a lesson section and "2" a
        // media item, while any other value loads nothing and starts no ring timer.
        if (matchRequest != null && (!TextUtils.isEmpty(matchRequest.getResource()))) {
            Gson gson = new Gson();
            MatchResRequest resRequest = gson.fromJson(matchRequest.getResource(), MatchResRequest.class);
            if ("1".equals(resRequest.idType)) {
                loadSectionDetail();
                // The ring timer starts right away, alongside the detail request rather than after
                // it returns.
                startRingTimer();
            } else if ("2".equals(resRequest.idType)) {
                loadMediaDetail();
                startRingTimer();
            }
        }
    }

    @Override
    protected void onAgoraMessage(Message msg, Bundle bundle) {
        super.onAgoraMessage(msg, bundle);
        // Once the call is answered, later Agora messages are ignored, so the hand-off runs once.
        if (isAnswered) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }

        WDL.i(logTag, "agora msg.what" + msg.what);
        switch (msg.what) {
            // Only message code 2018 is acted on; all other codes are just logged.
            case 2018:
                onAgoraConnected();
                break;
        }
    }

    private void onAgoraConnected() {
        // isAnswered is set first so a repeated connect message returns early in onAgoraMessage.
        isAnswered = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Speaker on if headset is not available
        AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
        releaseCall();

        if (tutorInfo != null) {
            Intent intent = null;
            // Only the Chatpal business type has a follow-up screen; for any other buType no
            // activity starts and this screen just closes with RESULT_OK.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), tutorInfo.buType)) {
                intent = new Intent(this, SerChataplLearnerActivity.class);
            }
            if (intent != null) {
                intent.putExtra("extra_order_type", "p2ptutor");
                // tutorInfo carries the accepting tutor's profile and the section or media bean
                // stored by showSection or showMedia.
                intent.putExtra("extra_tutor_info", tutorInfo);
                startActivity(intent);
            }
        }

        // Closes with RESULT_OK in every case, including when tutorInfo is null.
        finishWithResult(true);
    }

    /**
     * Bound by ButterKnife to the cancel text, which also shows the ring countdown set in
     * onRingTick.
     */
    @OnClick({R2.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        }
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
        super.onMessageReceived(message, left);
        // Only order-accept messages are handled; their JSON content is parsed with Gson, and a
        // poll starts only when its id matches orderId.
        if (message.getContent() instanceof WDOrderAcceptRequestPublishMsg) {
            String value = ((WDOrderAcceptRequestPublishMsg) message.getContent()).getContent();
            if (!TextUtils.isEmpty(value)) {
                Gson gson = new Gson();
                final WDMsgContentOrderInfo orderInfo = gson.fromJson(value, WDMsgContentOrderInfo.class);
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    // The id and an empty channelId are checked again on the UI thread, because
                    // onOrderPlaced can replace orderId and onOrderAccepted can set channelId
                    // before the runnable runs.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(channelId) && TextUtils.equals(orderInfo.id, orderId)) {
                                fetchOrderContext();
                            }
                        }
                    });
                }
            }
        }
    }

    private void showCancelDialog() {
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            yesNoDialog.dismiss();
        }
        yesNoDialog = new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.server_match_cancel_tips))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Confirm tears down the call and sends the cancel request; cancelOrder
                        // closes the screen whether the server accepts or rejects it, but the
                        // screen stays open if there is no network.
                        resetOrderId(orderId);
                        releaseCall();
                        cancelOrder();
                    }

                    // Dismissing the prompt leaves the wait running.
                    @Override
                    public void doCancle() {
                    }
                }).build();
        yesNoDialog.show();
    }

    private void showNoResponseDialog() {
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            yesNoDialog.dismiss();
        }
        yesNoDialog = new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.server_match_no_response_tips))
                .setOkStr(getString(R.string.server_match_call_again))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Calling again restarts the ring countdown and places a new order from
                        // the same matchRequest; onOrderPlaced then switches to the new order id.
                        startRingTimer();

                        placeOrder(matchRequest);
                    }

                    @Override
                    public void doCancle() {
                        // Declining closes the screen with RESULT_OK after a 200 ms delay on the
                        // UI thread.
                        WDApplication.post2UIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishWithResult(true);
                            }
                        }, 200L);
                    }
                }).build();
        yesNoDialog.show();
    }

    private void resetOrderId(String orderId) {

    }

    /**
     * Fills the profile views from tutorInfo, so it must run after onOrderAccepted has copied the
     * accepting tutor's fields into it. Icons come from WDAppConfigsInfo maps and are set only
     * when the lookup returns a resource id above 0; otherwise the previous image stays.
     */
    private void bindTutorInfo() {
        mCivAvatar.setVisibility(View.VISIBLE);
        mImgLevel.setVisibility(View.VISIBLE);
        mCtlName.setVisibility(View.VISIBLE);
        mLLLng.setVisibility(View.VISIBLE);
        mImgLine.setVisibility(View.VISIBLE);

        WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatar);

        mTvNickname.setText(tutorInfo.userNickName);

        // The sex icon stays hidden unless sexCode equals Male or Female ignoring case; e.g.
        // "male" shows the male icon and "other" shows none.
        mImgSex.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
            if ("Male".equalsIgnoreCase(tutorInfo.sexCode)) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_male);
            } else if ("Female".equalsIgnoreCase(tutorInfo.sexCode)) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_female);
            }
        }

        // The level view was made visible above; it gets an image only when the config map has a
        // drawable for this level id.
        if (tutorInfo.serviceLevelDefined != null) {
            WDAppConfigsInfo.LevelNewResources resources = WDAppConfigsInfo.getInstance().
                    getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
            if (resources != null && resources.drawable > 0) {
                mImgLevel.setVisibility(View.VISIBLE);
                mImgLevel.setImageResource(resources.drawable);
            }
        }

        if (tutorInfo.nativeLanguage != null) {
            int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
            if (drawable > 0) {
                mImgNative.setImageResource(drawable);
            }
        }

        // The second-language row always shows the server-language label; its flag changes only
        // for a mapped serviceLan.
        mTvSecondTips.setText(getString(R.string.wd_lng_server));
        if (!TextUtils.isEmpty(tutorInfo.serviceLan)) {
            int drawable = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
            if (drawable > 0) {
                mImgSecond.setImageResource(drawable);
            }
        }
    }

    /**
     * RESULT_OK is set only when ok is true, and every call in this class passes true.
     */
    private void finishWithResult(boolean ok) {
        if (ok) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Runs once per order: a non-empty channelId means an accept was already handled, and a
     * context for another order id is ignored.
     */
    private void onOrderAccepted(final ServeOrderContextDetailResponse.OrderContextDetail orderAcceptDetail) {
        if (!TextUtils.isEmpty(channelId)) {
            return;
        }
        if (!TextUtils.equals(orderAcceptDetail.order.id, orderId)) {
            return;
        }
        // Stops ring polling now that the order is accepted; if a ring timeout still fires, the
        // channelId set next makes onRingTimeout bill instead of cancel.
        stopRingTimer();

        // channelId doubles as the accepted flag checked by onRingTimeout, onOrderContextLoaded
        // and the message handler.
        channelId = orderAcceptDetail.order.id;

        if (tutorInfo != null) {
            //是否续费
            tutorInfo.renewal = orderAcceptDetail.renewal;
            // Profile fields are copied only when serveUserView is present: sex and native
            // language take their id, and only the first service level is kept.
            if (orderAcceptDetail.serveUserView != null) {
                tutorInfo.userId = orderAcceptDetail.serveUserView.userId;
                tutorInfo.userNickName = orderAcceptDetail.serveUserView.userNickName;
                tutorInfo.userAvatar = orderAcceptDetail.serveUserView.userAvatar;
                if (orderAcceptDetail.serveUserView.sex != null) {
                    tutorInfo.sexCode = orderAcceptDetail.serveUserView.sex.id;
                }
                if (orderAcceptDetail.serveUserView.nativeLanguage != null) {
                    tutorInfo.nativeLanguage = orderAcceptDetail.serveUserView.nativeLanguage.id;
                }
                tutorInfo.homeCountry = orderAcceptDetail.serveUserView.homeCountry;
                tutorInfo.serviceLan = orderAcceptDetail.serveUserView.getServerLng();
                if (orderAcceptDetail.serveUserView.serviceLevels != null
                        && orderAcceptDetail.serveUserView.serviceLevels.size() > 0) {
                    tutorInfo.serviceLevelDefined = orderAcceptDetail.serveUserView.serviceLevels.get(0).serviceLevelDefined;
                }
                tutorInfo.gcpPoints = orderAcceptDetail.serveUserView.points;
                tutorInfo.canFollow = orderAcceptDetail.serveUserView.canFollow;
            }
        }

        bindTutorInfo();

        mTvCancel.setVisibility(View.INVISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(getString(R.string.server_connect_please_wait));

        // For Chatpal matches the price line shows the order amount per the order duration divided
        // by 60 to two places, labelled as minutes; e.g. duration 1800 gives 30 before formatting.
        if (matchRequest != null && (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), matchRequest.getBuType()))) {
            String min = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(orderAcceptDetail.order.duration),
                    "60", 2);
            String realMoney = WDCoinUtils.doubleTrans(min);
            mTvPopcoinTips.setText(orderAcceptDetail.order.amount + " " + getString(R.string.popcoin)
                    + "/" + realMoney + " " + getString(R.string.wd_minutes));
            mTvPopcoinTips.setVisibility(View.VISIBLE);
        }

        mTvTitle.setText(getString(R.string.server_had_taken));

        onCallConnected();

        // agoraReceiver is registered for broadcast_agora_action only once the order is accepted,
        // and isReceiverRegistered records that it was.
        registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
        isReceiverRegistered = true;

        // The idle timer now bounds the wait for the audio connection: its ticks rejoin the
        // channel, and its timeout bills and closes.
        startIdleTimer();

        // The join is delayed 2000 ms on the UI thread; onIdleTick repeats the same join after
        // leaving the channel.
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                joinAudioCall("matchchatpal");
            }
        }, 2000L);
    }

    /**
     * With a channelId the order was accepted, so a zero-duration billing is posted and the screen
     * closes; otherwise the order is cancelled with no UI and the user is asked whether to call
     * again.
     */
    @Override
    protected void onRingTimeout() {
        super.onRingTimeout();

        mTvCancel.setText(String.format("%s (0s)", getString(R.string.wd_cancel_dialog)));
        if (!TextUtils.isEmpty(channelId)) {
            postBilling(channelId);
            finishWithResult(true);
        } else {
            cancelOrderSilently();

            showNoResponseDialog();
        }
    }

    @Override
    protected void onRingTick(int seconds) {
        super.onRingTick(seconds);
        // The cancel label doubles as the countdown, shown as the cancel text followed by, e.g.,
        // "(42s)".
        mTvCancel.setText(String.format("%s (%ds)", getString(R.string.wd_cancel_dialog), seconds));

        // Polls the order context only once ringDuration − seconds reaches 14, and then only when
        // seconds is a multiple of 14 above 14. E.g. with ringDuration 60, seconds 56 gives 4 and
        // returns, 42 gives 18 and fetches, 28 fetches too, and 14 does not because it is not
        // above 14.
        if ((ringDuration - seconds) < 14) {
            return;
        }

        if (seconds > 14 && seconds % 14 == 0) {
            fetchOrderContext();
        }
    }

    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();

        // Posts a zero-duration billing for the accepted order, then closes after 500 ms.
        postBilling(channelId);

        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finishWithResult(true);
            }
        }, 500L);
    }

    @Override
    protected void onIdleTick(int tick) {
        super.onIdleTick(tick);
        mTvStatus.setText(String.format("%ds %s", tick, getString(R.string.server_connect_please_wait)));
        // Only ticks 28 and 42 trigger a rejoin: ticks above 46 return here because 60 − tick <
        // 14, 14 fails the tick > 14 test, and other values are not multiples of 14.
        if ((60 - tick) < 14) {
            return;
        }

        if (tick > 14 && tick % 14 == 0) {
            // Leaves the current Agora channel and rejoins it 2000 ms later with the same
            // matchchatpal tag used on acceptance.
            AgoraCallClient.quiteChannel();
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    joinAudioCall("matchchatpal");
                }
            }, 2000L);
        }
    }

    /**
     * Reports a zero-duration record with errDuration 0 and hungUp and error false for orderId;
     * without network nothing is sent, and a failed request is only logged.
     */
    private void postBilling(String orderId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {

            }
        });
        Map<String, String> map = new HashMap<>();

        map.put("duration", "0");
        map.put("serveOrderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        map.put("errDuration", "0");
        map.put("hungUp", "false");
        map.put("error", "false");

        WDMainHttp.getInstance().postBilling(map, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                ServiceEndResponse responseResult = response.body();
                if (responseResult == null) {
                    return;
                }
                if (responseResult.code == 200) {

                }
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(logTag, "postEndService Throwable:", t);
            }
        });
    }

    // HTTP
    private void placeOrder(MatchNewRequest requestBody) {
        // Without network the user gets a toast, and neither a request nor a loading dialog is
        // made.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        // buType, mode, serveLanguage and userId are always sent; each optional field is added
        // only when non-empty, and the serve level type goes under the key serveLevels.
        Map<String, String> map = new HashMap<>();

        map.put("buType", requestBody.getBuType());
        map.put("mode", requestBody.getMode());
        map.put("serveLanguage", requestBody.getServeLanguage());
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        if (!TextUtils.isEmpty(requestBody.getDistrict())) {
            map.put("district", requestBody.getDistrict());
        }
        if (!TextUtils.isEmpty(requestBody.getCouponId())) {
            map.put("couponId", requestBody.getCouponId());
        }
        if (!TextUtils.isEmpty(requestBody.getDuration())) {
            map.put("duration", requestBody.getDuration());
        }
        if (!TextUtils.isEmpty(requestBody.getServeUserId())) {
            map.put("serveUserId", requestBody.getServeUserId());
        }
        if (!TextUtils.isEmpty(requestBody.getServeLevelType())) {
            map.put("serveLevels", requestBody.getServeLevelType());
        }
        if (!TextUtils.isEmpty(requestBody.getResource())) {
            map.put("resource", requestBody.getResource());
        }
        if (!TextUtils.isEmpty(requestBody.getResourceType())) {
            map.put("resourceType", requestBody.getResourceType());
        }

        // Body code 200 goes to onOrderPlaced and any other body code to onPlaceOrderError with
        // codemsg. An unsuccessful HTTP response passes its status and message, and a transport
        // failure passes -1; the loading dialog is dismissed on each path.
        WDMainHttp.getInstance().postServePlaceAnorder(map, new WDBaseCallback<ServePlaceAnorderResponse>() {
            @Override
            public void onResponseResult(Call<ServePlaceAnorderResponse> call, Response<ServePlaceAnorderResponse> response) {
                ServePlaceAnorderResponse responseResult = response.body();
                if (response.isSuccessful() && responseResult != null) {
                    if (responseResult.code == 200) {
                        onOrderPlaced(responseResult.result);
                    } else {
                        onPlaceOrderError(responseResult.code, responseResult.codemsg);
                    }

                    WDProgressDialogLoading.dismissDialog();
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    onPlaceOrderError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ServePlaceAnorderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServePlaceAnorderV351 onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                onPlaceOrderError(-1, "onFailure");
            }
        });
    }

    /**
     * Ignored once finishing. Otherwise it clears channelId so the new order can be accepted,
     * restarts the ring timer, and switches orderId and tutorInfo.targetId to the new order id,
     * which later messages and contexts must match.
     */
    private void onOrderPlaced(ServePlaceAnorderResponse.ServePlaceAnorder result) {
        if (isFinishingActivity()) {
            return;
        }
        channelId = null;
        startRingTimer();
        if (result != null && result.order != null) {
            orderId = result.order.id;
            tutorInfo.targetId = result.order.id;
        }
    }

    private void onPlaceOrderError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        // Code 327 shows a one-button dialog with the wd_tips_balance message that closes the
        // screen on confirm. Other errors only toast the message, or a generic failure text when
        // it is empty, and the screen stays.
        if (code == 327) {
            new WDProDialog4Yes.Builder(this).setMessage(getString(R.string.wd_tips_balance)).setOkStr(getString(R.string.wd_confirm_dialog)).setListener(new WDProDialog4Yes.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    finishWithResult(true);
                }
            }).build().show();
        } else if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Counts order-context retries over the activity's lifetime and is only ever incremented:
     * failures at 0 and 1 each refetch, so at most two retries follow the first failure.
     */
    int retryCount = 0;

    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail orderAcceptDetail) {
        super.onOrderContextLoaded(orderAcceptDetail);
        // Ignores empty contexts, contexts arriving after an accept was handled, and contexts for
        // any order but orderId; only the Accept status proceeds, and other statuses leave the
        // wait running.
        if (orderAcceptDetail == null || orderAcceptDetail.order == null || TextUtils.isEmpty(orderAcceptDetail.order.id)) {
            return;
        }

        if (!TextUtils.isEmpty(channelId)) {
            return;
        }
        if (!TextUtils.equals(orderAcceptDetail.order.id, orderId)) {
            return;
        }

        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), orderAcceptDetail.order.status)) {
            onOrderAccepted(orderAcceptDetail);
        }
    }

    @Override
    protected void onOrderContextFailed(int code, String message) {
        super.onOrderContextFailed(code, message);
        // Each failure toasts its message, even after the retries are used up.
        showToastByStr(message);
        if (retryCount > 1) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }
        retryCount++;
        fetchOrderContext();
    }

    // HTTP
    private void cancelOrder() {
        // Sends the same request as cancelOrderSilently, but with a loading dialog and an offline
        // toast; either server outcome then closes the screen.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> map = new HashMap<>();

        map.put("orderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeCancelOrder(map, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {
                ServeCancelOrderResponse responseResult = response.body();
                if (response.isSuccessful() && responseResult != null) {
                    if (responseResult.code == 200) {
                        onOrderCancelled(responseResult.result);
                    } else {
                        onCancelError(responseResult.code, responseResult.codemsg);
                    }

                    WDProgressDialogLoading.dismissDialog();
                } else {
                    WDProgressDialogLoading.dismissDialog();
                    onCancelError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                onCancelError(-1, "onFailure");
            }
        });
    }

    /**
     * Ignored once finishing; otherwise it passes cancelRet to showToastByStrForTest and closes
     * with RESULT_OK.
     */
    private void onOrderCancelled(ServeCancelOrderResponse.ServeCancelOrder result) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest("cancel=" + result.cancelRet);

        finishWithResult(true);
    }

    /**
     * A failed cancel still closes the screen; the message goes only to showToastByStrForTest.
     */
    private void onCancelError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStrForTest(message);

        finishWithResult(true);
    }

    // Cancel the order without any UI feedback
    private void cancelOrderSilently() {
        // Used on ring timeout before the call-again prompt; when offline it returns without
        // sending, the response is not handled, and a failure is only logged.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> map = new HashMap<>();

        map.put("orderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeCancelOrder(map, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {

            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder2 onFailure:", t);
            }
        });
    }

    /**
     * When offline, the spinner is replaced by the network message at once, whereas
     * loadMediaDetail only shows a toast in that case.
     */
    private void loadSectionDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            mPb.setVisibility(View.GONE);
            mTvNetwork.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, String> map = new HashMap<>();

        // The section id comes from re-parsing the resource JSON; with no resource the request
        // goes out with an empty map.
        if (matchRequest != null && (!TextUtils.isEmpty(matchRequest.getResource()))) {
            Gson gson = new Gson();
            MatchResRequest resRequest = gson.fromJson(matchRequest.getResource(), MatchResRequest.class);
            map.put("sectionId", resRequest.id);
        }

        // Code 200 shows the section; any other body code, HTTP error or transport failure (-1,
        // "onFailure") goes to onLoadError.
        WDMainHttp.getInstance().postSectionDetail(map, new WDBaseCallback<CourseSectionDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseSectionDetailRsp> call, Response<CourseSectionDetailRsp> response) {
                CourseSectionDetailRsp resultResponse = response.body();
                if (response.isSuccessful() && resultResponse != null) {
                    if (resultResponse.code == 200) {
                        showSection(resultResponse.result);
                    } else {
                        onLoadError(resultResponse.code, resultResponse.codemsg);
                    }
                } else {
                    onLoadError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseSectionDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postSectionDetail onFailure:", t);
                onLoadError(-1, "onFailure");
            }
        });
    }

    /**
     * Ignored once finishing or when the result is null, and in that case the spinner stays.
     */
    private void showSection(CourseSectionRsp.SectionBean result) {
        if (isFinishingActivity()) {
            return;
        }

        if (result == null) {
            return;
        }

        mPb.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.GONE);

        // The lesson label is formatted from courseName and index, while the title and HTML
        // document come from the nested mediaDetail.
        mTvCourseFrom.setText(getString(R.string.server_from_lesson, result.courseName, result.index + ""));
        mTvResTitle.setText(result.mediaDetail.name);

        mYh.setHtml(result.mediaDetail.document);

        // Stored on tutorInfo with resIdType "1" so the section travels with the tutor info passed
        // to the chat screen.
        tutorInfo.sectionBean = result;
        tutorInfo.resIdType = "1";
    }

    /**
     * Shared by the section and media loads: replaces the spinner with the network message and
     * toasts the error.
     */
    private void onLoadError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        mPb.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.VISIBLE);
        showToastByStr(message);
    }

    /**
     * Media counterpart of loadSectionDetail: sends the resource id under the key id and shows the
     * result through showMedia.
     */
    private void loadMediaDetail() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> map = new HashMap<>();

        if (matchRequest != null && (!TextUtils.isEmpty(matchRequest.getResource()))) {
            Gson gson = new Gson();
            MatchResRequest resRequest = gson.fromJson(matchRequest.getResource(), MatchResRequest.class);
            map.put("id", resRequest.id);
        }

        WDMainHttp.getInstance().postMediaDetail(map, new WDBaseCallback<CourseMediaDetailRsp>() {
            @Override
            public void onResponseResult(Call<CourseMediaDetailRsp> call, Response<CourseMediaDetailRsp> response) {
                CourseMediaDetailRsp responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    if (responseBody.code == 200) {
                        showMedia(responseBody.result);
                    } else {
                        onLoadError(responseBody.code, responseBody.codemsg);
                    }
                } else {
                    onLoadError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseMediaDetailRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                onLoadError(-1, "onFailure");
            }
        });
    }

    private void showMedia(CourseSectionRsp.MediaDetailBean result) {
        if (isFinishingActivity()) {
            return;
        }

        if (result == null) {
            return;
        }

        mPb.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.GONE);

        mTvResTitle.setText(result.name);

        mYh.setHtml(result.document);

        // Marks the stored resource as media with resIdType "2" before tutorInfo is handed on.
        tutorInfo.mediaBean = result;
        tutorInfo.resIdType = "2";
    }

    /**
     * Called by the read-only editor through IShowDialog with its SslErrorHandler; it shows a
     * yes/no dialog built from app-level strings, and each button calls cancel() on the handler.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this);
        String string = WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips);
        String continueStr = WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon);
        String cancelStr = WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog);
        builder.setMessage(string)
                .setOkStr(continueStr).setCancelStr(cancelStr)
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                }).build().show();
    }
}
