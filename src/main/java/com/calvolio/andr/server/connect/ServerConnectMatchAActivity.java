/*
 * Runs the learner's waiting screen for a matched order. onCreate starts a ring countdown. An
 * accept message for orderId, or a periodic re-fetch, calls fetchOrderContext, and an accepted
 * context reaches onOrderAccepted. That method stops ringing, stores channelId, fills the tutor
 * card, starts the idle timer and joins audio after 2 s. Agora message 2018 then leads to
 * onAgoraConnected, which may open the learner session. An empty channelId is the shared sign that
 * no tutor has taken the order: reject messages, fetched contexts and the ring timeout all branch
 * on it. Every ending finishes with RESULT_OK.
 */
package com.calvolio.andr.server.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Learner side of a random match: the order is placed, this screen rings until a tutor takes it
 * (the accept message, then the order context), shows both sides, joins the voice call and opens
 * the learner's session once the tutor is in the channel. Cancel asks first and cancels the order.
 */
public class ServerConnectMatchAActivity extends ServerConnectBaseActivity {
    public static final String TAG = "ServerConnectMatchAActivity";

    @BindView(R2.id.rela_all)
    RelativeLayout mRelaAll;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.civ_avatar_me)
    WDCircleImageView mCivAvatarMe;
    @BindView(R2.id.tv_name_me)
    TextView mTvNameMe;
    @BindView(R2.id.civ_avatar_other)
    WDCircleImageView mCivAvatarOther;
    @BindView(R2.id.tv_name_other)
    TextView mTvNameOther;
    @BindView(R2.id.tv_connect_status)
    TextView mTvConnectStatus;
    @BindView(R2.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R2.id.tv_status)
    TextView mTvStatus;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;

    /**
     * Read from the intent. It only decides whether the coins-per-minutes tip is shown after
     * acceptance.
     */
    private MatchNewRequest matchRequest;
    /**
     * Its targetId becomes orderId and its validTime sets the ring length. onOrderAccepted fills
     * in the rest from the server before it is passed to the session screen.
     */
    private WDTutorInfo tutorInfo;
    /**
     * Kept so that tapping cancel again replaces an open dialog instead of stacking a second one.
     */
    private WDProDialog4YesNo yesNoDialog;
    /**
     * Counts order-context retries after failures. It is never reset, so at most two retries
     * happen over the screen's life, whatever triggered the fetch.
     */
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_match_a);
        ButterKnife.bind(this);
        matchRequest = (MatchNewRequest) getIntent().getSerializableExtra("extra_match_new_request");
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");

        WDCommonUtil.getUPic(this, WDApplication.getInstance().getUserInfo().userAvatar, mCivAvatarMe);
        mTvNameMe.setText(WDApplication.getInstance().getUserInfo().userNickName);
        mCivAvatarOther.setVisibility(View.INVISIBLE);
        mTvNameOther.setVisibility(View.INVISIBLE);
        mTvPopcoinTips.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        mTvConnectStatus.setText(getString(R.string.server_connect_please_wait));

        // Without tutorInfo, orderId and ringDuration keep their inherited values and the ring
        // timer still starts.
        if (tutorInfo != null) {
            orderId = tutorInfo.targetId;
            // Seconds left to ring: the order's valid time against the server-adjusted clock.
            long serverTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            // Example: if validTime is 30,000 ms past the local clock and leftTimeOfSvr is 2, the
            // ring lasts (30,000 + 2,000) / 1000 = 32 s. A valid time already passed gives zero or
            // a negative count.
            ringDuration = (int) ((tutorInfo.validTime - (System.currentTimeMillis() - serverTime)) / 1000L);
        }
        startRingTimer();
    }

    @OnClick({R2.id.tv_cancel})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.tv_cancel) {
            showCancelDialog();
        }
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
        super.onMessageReceived(message, left);
        // Accept and reject arrive as RongCloud messages carrying the order as JSON. Only those
        // whose id equals orderId are acted on.
        if (message.getContent() instanceof WDOrderAcceptRequestPublishMsg) {
            String value = ((WDOrderAcceptRequestPublishMsg) message.getContent()).getContent();
            if (!TextUtils.isEmpty(value)) {
                final WDMsgContentOrderInfo orderInfo = new Gson().fromJson(value, WDMsgContentOrderInfo.class);
                if (orderInfo != null && TextUtils.equals(orderId, orderInfo.id)) {
                    // The channelId check runs on the UI thread, so an accept repeated after
                    // acceptance triggers no further fetch.
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(channelId)) {
                                fetchOrderContext();
                            }
                        }
                    });
                }
            }
        } else if (message.getContent() instanceof WDOrderRejectRequestPublishMsg) {
            String value = ((WDOrderRejectRequestPublishMsg) message.getContent()).getContent();
            if (!TextUtils.isEmpty(value)) {
                WDMsgContentOrderInfo orderInfo = new Gson().fromJson(value, WDMsgContentOrderInfo.class);
                // A reject counts only before acceptance; once channelId is set it is ignored.
                if (orderInfo != null && TextUtils.equals(orderId, orderInfo.id) && TextUtils.isEmpty(channelId)) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            releaseCall();
                            showToastByStr(getString(R.string.server_call_cancel));
                            finishWithResult(true);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail detail) {
        super.onOrderContextLoaded(detail);
        // Contexts without an order id are dropped before anything else is compared.
        if (detail == null || detail.order == null || TextUtils.isEmpty(detail.order.id)) {
            return;
        }
        // Once a channel exists the call is under way; a context for another order is not ours.
        if (!TextUtils.isEmpty(channelId) || !TextUtils.equals(detail.order.id, orderId)) {
            return;
        }
        // Any other status leaves the screen ringing, and the next periodic fetch or accept
        // message tries again.
        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), detail.order.status)) {
            onOrderAccepted(detail);
        }
    }

    @Override
    protected void onOrderContextFailed(int code, String message) {
        super.onOrderContextFailed(code, message);
        // Two more tries after the first failure.
        if (retryCount > 1 || isFinishingActivity()) {
            return;
        }
        retryCount++;
        fetchOrderContext();
    }

    private void onOrderAccepted(ServeOrderContextDetailResponse.OrderContextDetail detail) {
        // Stopping the ring first keeps onRingTimeout from cancelling an order that has just been
        // taken.
        stopRingTimer();
        // The order id doubles as the channel id. Setting it is what makes later accept and reject
        // messages and contexts be ignored.
        channelId = detail.order.id;

        if (tutorInfo != null) {
            tutorInfo.renewal = detail.renewal;
            if (detail.serveUserView != null) {
                tutorInfo.userId = detail.serveUserView.userId;
                tutorInfo.userNickName = detail.serveUserView.userNickName;
                tutorInfo.userAvatar = detail.serveUserView.userAvatar;
                if (detail.serveUserView.sex != null) {
                    tutorInfo.sexCode = detail.serveUserView.sex.id;
                }
                if (detail.serveUserView.nativeLanguage != null) {
                    tutorInfo.nativeLanguage = detail.serveUserView.nativeLanguage.id;
                }
                tutorInfo.homeCountry = detail.serveUserView.homeCountry;
                tutorInfo.serviceLan = detail.serveUserView.getServerLng();
                // Only the first service level is copied; an empty or null list leaves the
                // previous value.
                if (detail.serveUserView.serviceLevels != null && detail.serveUserView.serviceLevels.size() > 0) {
                    tutorInfo.serviceLevelDefined = detail.serveUserView.serviceLevels.get(0).serviceLevelDefined;
                }
                tutorInfo.gcpPoints = detail.serveUserView.points;
                tutorInfo.canFollow = detail.serveUserView.canFollow;
            }
            mCivAvatarOther.setVisibility(View.VISIBLE);
            mTvNameOther.setVisibility(View.VISIBLE);
            WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatarOther);
            mTvNameOther.setText(tutorInfo.userNickName);
        }

        mTvTitle.setText(getString(R.string.server_had_taken));
        // Hidden after acceptance, so the cancel dialog can no longer be opened.
        mTvCancel.setVisibility(View.INVISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(getString(R.string.server_connect_please_wait));

        // Compares the request's business type with the chatpal value; a null matchRequest hides
        // the tip.
        if (matchRequest != null && TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), matchRequest.getBuType())) {
            // The order's duration is divided by 60 to two places, so 90 gives 1.5 before
            // doubleTrans formats it. The tip reads as the amount of coins per that many minutes.
            String minutes = WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterDivide(String.valueOf(detail.order.duration), "60", 2));
            mTvPopcoinTips.setText(detail.order.amount + " " + getString(R.string.popcoin) + "/" + minutes + " " + getString(R.string.wd_minutes));
            mTvPopcoinTips.setVisibility(View.VISIBLE);
        }

        onCallConnected();
        // Registered only after acceptance, so onAgoraMessage sees Agora broadcasts only once a
        // tutor is known. The flag records that the receiver is registered.
        registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
        isReceiverRegistered = true;
        // Bounds how long the screen waits for the tutor to join; on timeout, onIdleTimeout bills
        // zero and finishes.
        startIdleTimer();
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after acceptance with "matchchatpal" as the order type.
                joinAudioCall("matchchatpal");
            }
        }, 2000L);
    }

    @Override
    protected void onAgoraMessage(Message msg, Bundle bundle) {
        super.onAgoraMessage(msg, bundle);
        // isAnswered makes the connect step run once, even if 2018 arrives again or arrives while
        // the screen is closing.
        if (isAnswered || isFinishingActivity()) {
            return;
        }
        WDL.i(TAG, "agora msg.what" + msg.what);
        // 2018: the tutor joined the channel.
        if (msg.what == 2018) {
            onAgoraConnected();
        }
    }

    private void onAgoraConnected() {
        isAnswered = true;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Speaker on when no wired headset is plugged in.
        AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());
        releaseCall();
        // Only chatpal tutors open the learner session; any other buType just finishes with
        // RESULT_OK.
        if (tutorInfo != null && TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), tutorInfo.buType)) {
            Intent intent = new Intent(this, SerChataplLearnerActivity.class);
            intent.putExtra("extra_order_type", "matchchatpal");
            intent.putExtra("extra_tutor_info", tutorInfo);
            startActivity(intent);
        }
        finishWithResult(true);
    }

    @Override
    protected void onRingTick(int seconds) {
        super.onRingTick(seconds);
        mTvCancel.setText(String.format("%s (%ds)", getString(R.string.wd_cancel_dialog), seconds));
        // Every 14 s the order context is fetched again, in case the accept message was lost.
        if ((ringDuration - seconds) >= 14 && seconds > 14 && seconds % 14 == 0) {
            fetchOrderContext();
        }
    }

    @Override
    protected void onRingTimeout() {
        super.onRingTimeout();
        mTvCancel.setText(String.format("%s (0s)", getString(R.string.wd_cancel_dialog)));
        // With a channel the order was taken, so it is billed at zero; without one it is cancelled
        // after the no-response toast.
        if (!TextUtils.isEmpty(channelId)) {
            postBilling(channelId);
        } else {
            showToastByStr(getString(R.string.server_match_no_response_tips));
            cancelOrder();
        }
        finishWithResult(true);
    }

    @Override
    protected void onIdleTick(int tick) {
        super.onIdleTick(tick);
        mTvStatus.setText(String.format("%ds %s", tick, getString(R.string.server_connect_please_wait)));
    }

    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();
        // channelId is set here because the idle timer only starts in onOrderAccepted.
        postBilling(channelId);
        finishWithResult(true);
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
                        // Runs only on confirm; doCancle leaves the screen ringing.
                        releaseCall();
                        WDProgressDialogLoading.createDialog(ServerConnectMatchAActivity.this)
                                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
                        // The reply arrives in a callback. The dialog is dismissed and the screen
                        // finished right after the call, without waiting for it.
                        cancelOrder();
                        WDProgressDialogLoading.dismissDialog();
                        finishWithResult(true);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build();
        yesNoDialog.show();
    }

    /**
     * Only ok true sets RESULT_OK; every call in this class passes true.
     */
    private void finishWithResult(boolean ok) {
        if (ok) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void cancelOrder() {
        // When offline, the cancel is not sent and only a toast shows; callers still finish the
        // screen.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        // The reply is ignored; only transport failures are logged.
        WDMainHttp.getInstance().postServeCancelOrder(map, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder onFailure:", t);
            }
        });
    }

    private void postBilling(String serveOrderId) {
        // When offline, the billing is dropped without any message, unlike cancelOrder, which
        // shows a toast.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        // Nothing was served: every time is zero and the flags are false.
        Map<String, String> map = new HashMap<>();
        map.put("duration", "0");
        map.put("serveOrderId", serveOrderId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("errDuration", "0");
        map.put("hungUp", "false");
        map.put("error", "false");
        WDMainHttp.getInstance().postBilling(map, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(TAG, "postEndService Throwable:", t);
            }
        });
    }
}
