/*
 * Drives the learner's wait while a matched tutor answers a light call request. onCreate reads the
 * match request and tutor from the intent, sizes the window and starts the ring countdown. The
 * order context is fetched at once, every 14 s of ringing, and whenever an accept message names
 * this order. Accept status leads to handleOrderAccepted, which sets channelId, stops ringing,
 * starts the idle countdown and joins the call; agora message 2018 then opens the session screen
 * in enterCall. A reject message, either timeout or the cancel button ends the wait, and channelId
 * chooses between ending the service and cancelling the order.
 */
package com.calvolio.andr.server.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.live.LiveSubsNowActivity;
import com.calvolio.andr.server.match.MatchP2pLightActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Waits for the tutor to accept the order, then joins the call and opens the session screen.
 */
public class ServerConnectFrdLightAActivity extends ServerConnectBaseActivity {

    public static final String TAG = "ServerConnectFrdLightAActivity";
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_course_title)
    TextView mTvCourseTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    /**
     * Tutor and course shown in the panel. Its targetId becomes orderId, and enterCall passes it
     * on, together with the fields filled in from the order context, to the next screen.
     */
    private WDTutorInfo tutorInfo;
    /**
     * Match request from the intent; it is read only in startRinging, which tolerates a null
     * value.
     */
    private MatchNewRequest matchRequest;
    /**
     * Compared against "earth" to pick how much the window dims what lies behind it.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_frd_light_a);
        ButterKnife.bind(this);
        // Either extra may be absent; with a null tutorInfo this class sets neither orderId nor
        // ringDuration.
        matchRequest = (MatchNewRequest) getIntent().getSerializableExtra("extra_match_new_request");
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");
        // Runs before the ring timer starts in startRinging, because it sets orderId and
        // ringDuration, which the timer and order lookups read.
        initWindowAndTutor();
        startRinging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shapes the window as a full-width panel at the bottom. When tutorInfo is present, it also
     * derives orderId and the ring length and fills the header views.
     */
    private void initWindowAndTutor() {
        isVideo = true;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // A dim of 0 for the earth theme leaves the screen behind fully visible; any other theme
        // darkens it by half.
        if (TextUtils.equals("earth", theme)) {
            params.dimAmount = 0.0f;
        } else {
            params.dimAmount = 0.5f;
        }
        getWindow().setAttributes(params);

        if (tutorInfo == null) {
            return;
        }
        orderId = tutorInfo.targetId;
        // Multiplying by 1000L treats leftTimeOfSvr as seconds, turned into milliseconds to shift
        // the local clock.
        long leftTimeMs = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
        // The ring length is the number of seconds until validTime on the shifted clock:
        // (validTime - now + leftTimeMs) / 1000, truncated to int. For example, validTime = now +
        // 55000 with leftTimeOfSvr = 5 gives (55000 + 5000) / 1000 = 60. A validTime already well
        // past gives zero or a negative value.
        ringDuration = ((int) ((tutorInfo.validTime - (System.currentTimeMillis() - leftTimeMs)) / 1000));
        WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatar);
        mTvNickname.setText(tutorInfo.userNickName);
        mTvCourseTitle.setText(tutorInfo.softName);
    }

    /**
     * Starts the waiting phase. The immediate context fetch catches an order that was already
     * accepted, without waiting for the first 14 s poll; the ring countdown starts afterwards.
     */
    private void startRinging() {
        onCallConnected();
        fetchOrderContext();
        startRingTimer();
        if (matchRequest != null) {
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), matchRequest.getBuType())) {
            }
        }
    }


    /**
     * Modal notice that the call was declined or timed out. It has no cancel button and ignores
     * back and outside touches, so its confirm button, which finishes the activity, is the only
     * way out.
     */
    private void showRejectDialog() {
        WDCommonYesNoDialog dialog = new WDCommonYesNoDialog.Builder(this)
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.server_call_reject))
                .setCancelBtnVisibility(View.GONE)
                .setOkStr(getString(R.string.wd_i_know))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Acts on call-engine messages only while still waiting. Once isAnswered is set or the
     * activity is finishing, every message is dropped, so enterCall runs at most once.
     */
    @Override
    protected void onAgoraMessage(Message msg, Bundle data) {
        super.onAgoraMessage(msg, data);
        if (isAnswered) {
            return;
        }

        if (isFinishingActivity()) {
            return;
        }

        WDL.i(TAG, "agora msg.what" + msg.what);
        switch (msg.what) {
            // 2018 is the only message acted on. For video it stores the uid (0 if absent) on
            // tutorInfo so that enterCall can hand it to the live screen as chanelUserId.
            case 2018:
                if (isVideo) {
                    //callee注册到声网的uid
                    int channelUserId = data.getInt("channel_userid", 0);
                    tutorInfo.channelUserId = channelUserId;
                }
                enterCall();
                break;
            default:
                break;
        }
    }

    /**
     * Moves from waiting to the session. It marks isAnswered, routes audio, calls releaseCall,
     * launches the session screen, then closes this activity and MatchP2pLightActivity.
     */
    private void enterCall() {
        isAnswered = true;
        if (isVideo) {
            AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The speakerphone is enabled unless a wired headset is plugged in, so sound stays in
            // the headset when one is used.
            AgoraCallClient.getInstance().setEnableSpeakerphone(audiomanager.isWiredHeadsetOn() ? false : true);
        } else {
            AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            //默认打开扬声器
            AgoraCallClient.getInstance().setEnableSpeakerphone(audiomanager.isWiredHeadsetOn() ? false : true);
        }
        releaseCall();
        if (tutorInfo != null) {
            if (isVideo) {
                // The live screen gets everything through LiveSubsInfo: the learner side
                // (setTutor(false)), an immediate start stamped with the current time, the tutor
                // and course details, and the channel uid.
                LiveSubsInfo liveSubsInfo = new LiveSubsInfo();
                liveSubsInfo.setTutor(false);
                liveSubsInfo.setNow(true);
                liveSubsInfo.setDuration(tutorInfo.duration);
                liveSubsInfo.setOrderId(tutorInfo.targetId);
                liveSubsInfo.setStartTime(System.currentTimeMillis());
                liveSubsInfo.setTargetUserId(tutorInfo.userId);
                liveSubsInfo.setTargetUserName(tutorInfo.userNickName);
                liveSubsInfo.setTargetUserAvatar(tutorInfo.userAvatar);
                liveSubsInfo.setCourseId(tutorInfo.softId);
                liveSubsInfo.setCourseName(tutorInfo.softName);
                liveSubsInfo.setCourseDec(tutorInfo.softDesc);
                liveSubsInfo.setPdfUrl(tutorInfo.softPdfUrl);
                liveSubsInfo.setChanelUserId(tutorInfo.channelUserId);
                LiveSubsNowActivity.start(this, liveSubsInfo);
            } else {
                Intent intent = null;
                // For audio, only the Chatpal business type has a screen. Any other buType
                // launches nothing, and the activity still finishes below.
                if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), tutorInfo.buType)) {
                    intent = new Intent(this, SerChataplLearnerActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("extra_order_type", "p2ptutor");
                    intent.putExtra("extra_tutor_info", tutorInfo);
                    startActivity(intent);
                }
            }
        }
        // Both waiting screens close, so neither is left under the session screen.
        finish();
        appManager.finishActivity(MatchP2pLightActivity.class);
    }

    /**
     * With channelId set, the order was already accepted, so the service is ended and the activity
     * closes at once. Otherwise the order is cancelled behind a loading dialog and the activity
     * closes when the request completes. Without a network, only a toast appears and the screen
     * stays.
     */
    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            releaseOrder(orderId);
            releaseCall();
            if (!TextUtils.isEmpty(channelId)) {
                postEndService(channelId);
                finish();
            } else {
                cancelOrder(true);
            }
        }
    }

    /**
     * Both kinds of push carry JSON order info and are ignored unless its id equals orderId. The
     * work is posted to the UI thread because it touches views and shared state.
     */
    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
        super.onMessageReceived(message, left);
        if (message.getContent() instanceof WDOrderAcceptRequestPublishMsg) {
            final WDOrderAcceptRequestPublishMsg wdOrderAMsg = (WDOrderAcceptRequestPublishMsg) message.getContent();
            String content = wdOrderAMsg.getContent();
            if (!TextUtils.isEmpty(content)) {
                final WDMsgContentOrderInfo orderInfo = new Gson().fromJson(content, WDMsgContentOrderInfo.class);
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because channelId may have been set
                            // between posting and running. The message only triggers a fetch; the
                            // Accept status in the fetched context is what moves the screen on.
                            if (!TextUtils.isEmpty(channelId)
                                    || !TextUtils.equals(orderInfo.id, orderId)) {
                                return;
                            }
                            fetchOrderContext();
                        }
                    });
                }
            }
        } else if (message.getContent() instanceof WDOrderRejectRequestPublishMsg) {
            final WDOrderRejectRequestPublishMsg wdOrderRMsg = (WDOrderRejectRequestPublishMsg) message.getContent();
            String content = wdOrderRMsg.getContent();
            if (!TextUtils.isEmpty(content)) {
                final WDMsgContentOrderInfo orderInfo = new Gson().fromJson(content, WDMsgContentOrderInfo.class);
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    // A matching reject ends the wait through onCallRejected.
                    WDApplication.post2UIRunnable(() ->
                            onCallRejected());
                }
            }
        }
    }

    /**
     * Runs once per order: a non-empty channelId marks the accept as handled, so later polls or
     * messages return early.
     */
    private void handleOrderAccepted(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        if (!TextUtils.isEmpty(channelId)
                || !TextUtils.equals(orderContext.order.id, orderId)) {
            return;
        }
        stopRingTimer();
        // channelId takes the order id. From here on it makes cancel, timeouts and cancel results
        // end the service instead of treating the order as unanswered.
        channelId = orderContext.order.id;
        if (tutorInfo != null) {
            tutorInfo.renewal = orderContext.renewal;
            if (orderContext.softCourseContent != null) {
                tutorInfo.softDesc = orderContext.softCourseContent.introduction;
                if (orderContext.softCourseContent.extension_content != null
                        && orderContext.softCourseContent.extension_content.size() > 0) {
                    // Only the first extension entry's url is used as the course PDF.
                    tutorInfo.softPdfUrl = orderContext.softCourseContent.extension_content.get(0).url;
                }
            }

        }

        mTvCancel.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.server_had_taken));
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(getString(R.string.server_connect_please_wait));
        // The call broadcast receiver is registered only after the accept, and
        // isReceiverRegistered marks that it now is.
        registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
        isReceiverRegistered = true;
        // The idle countdown replaces the ring countdown. Its ticks retry the join, and its
        // timeout ends the service.
        startIdleTimer();
        // The join waits 2000 ms. Video joins the video call; audio joins with the matchchatpal
        // tag.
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

    /**
     * Calls releaseCall, swaps the cancel button for the reject text, and shows the blocking
     * dialog 500 ms later. Any exception is logged, not thrown.
     */
    private void onCallRejected() {
        try {
            releaseCall();
            mTvCancel.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(getString(R.string.server_call_reject));
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    showRejectDialog();
                }
            }, 500);
        } catch (Exception e) {
            WDL.e(TAG, "receiverReject:", e);
        }
    }

    /**
     * The ring countdown reached zero without an accept, and the label is forced to 0s. An
     * accepted order has its service ended; otherwise the order is cancelled silently, with no
     * toast, loading dialog or finish. In both cases the dialog's confirm button closes the
     * screen.
     */
    @Override
    protected void onRingTimeout() {
        super.onRingTimeout();
        mTvCancel.setText(String.format("%s 0s", getString(R.string.wd_cancel_dialog)));
        if (!TextUtils.isEmpty(channelId)) {
            postEndService(channelId);
            showRejectDialog();
        } else {
            showRejectDialog();
            cancelOrder(false);
        }
    }

    /**
     * Shows the seconds left on the cancel button and polls the order context every 14 s after the
     * first 14. With ringDuration 60: ttl 56 fails, since only 4 s have passed; 42 and 28 poll; 14
     * fails ttl > 14. That makes two polls.
     */
    @Override
    protected void onRingTick(int ttl) {
        super.onRingTick(ttl);
        mTvCancel.setText(String.format("%s %ds", getString(R.string.wd_cancel_dialog), ttl));

        if (ringDuration - ttl >= 14
                && ttl > 14
                && ttl % 14 == 0) {
            fetchOrderContext();
        }
    }

    /**
     * The idle countdown ran out before the call was entered, so the service is ended and the
     * screen closes 500 ms later.
     */
    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();
        postEndService(channelId);
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Shows the wait in the status text and, on qualifying ticks, leaves the channel and rejoins
     * 2000 ms later. The check assumes a 60 s countdown: ttl 56 fails (4 s elapsed), 42 and 28
     * retry, and 14 fails ttl > 14.
     */
    @Override
    protected void onIdleTick(int ttl) {
        super.onIdleTick(ttl);
        mTvStatus.setText(String.format("%ds %s", ttl, getString(R.string.server_connect_please_wait)));

        if (60 - ttl >= 14
                && ttl > 14
                && ttl % 14 == 0) { //重试
            if (isVideo) {
                AgoraCallClient.quiteChannel();
            } else {
                AgoraCallClient.quiteChannel();
            }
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
     * Reports the end of service for serveOrderId, with every duration and time at zero and the
     * hang-up and error flags false. Without a network nothing is sent. The response code is not
     * acted on, and a failure is only logged.
     */
    private void postEndService(String serveOrderId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });
        String duration = "0";
        String userId = WDApplication.getInstance().getLoginUserId();
        Map<String, String> map = new HashMap<>();
        map.put("duration", duration);
        map.put("serveOrderId", serveOrderId);
        map.put("userId", userId);
        map.put("errDuration", duration);
        map.put("hungUp", "false");
        map.put("error", "false");
        map.put("connectTime", "0");
        map.put("stayTime", "0");
        map.put("partnerJoinTime", "0");
        WDMainHttp.getInstance().postBilling(map, new retrofit2.Callback<ServiceEndResponse>() {

            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse res = response.body();
                    if (res != null) {
                        int code = res.code;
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
     * Cancels orderId on the server. showDialog marks a user cancel: it enables the no-network
     * toast and the loading dialog, and, through onCancelSuccess or onCancelFailure, the finish.
     */
    private void cancelOrder(final boolean showDialog) {
        if (!WDCommonUtil.checkNetwork()) {
            if (showDialog) {
                showToastByID(R.string.wd_network_not_tip);
            }
            return;
        }

        if (showDialog) {
            WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        }
        String userId = WDApplication.getInstance().getLoginUserId();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        WDMainHttp.getInstance().postServeCancelOrder(map, new retrofit2.Callback<ServeCancelOrderResponse>() {

            // Body code 200 is success, and any other body code is a failure with its message. An
            // unsuccessful HTTP response or an empty body falls through to a failure with the HTTP
            // code and message. Every path dismisses the loading dialog if one was shown.
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, Response<ServeCancelOrderResponse> response) {
                if (response.isSuccessful()) {
                    ServeCancelOrderResponse res = response.body();
                    if (res != null) {
                        if (res.code == 200) {
                            onCancelSuccess(res.result, showDialog);
                        } else {
                            onCancelFailure(res.code, res.codemsg, showDialog);
                        }
                        if (showDialog) {
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                }
                if (showDialog) {
                    WDProgressDialogLoading.dismissDialog();
                }
                onCancelFailure(response.code(), response.message(), showDialog);
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder onFailure:", t);
                if (showDialog) {
                    WDProgressDialogLoading.dismissDialog();
                }
                // Transport failures are reported with code -1.
                onCancelFailure(-1, "onFailure", showDialog);
            }
        });
    }

    /**
     * Skipped if the activity is already finishing. If the order was accepted meanwhile, the
     * service is ended and the channel left. The result appears as a test toast, and only a user
     * cancel closes the screen.
     */
    private void onCancelSuccess(ServeCancelOrderResponse.ServeCancelOrder result, boolean showDialog) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(channelId)) {
            postEndService(channelId);
            AgoraCallClient.quiteChannel();
        }
        showToastByStrForTest("cancel=" + result.cancelRet);
        if (showDialog) {
            finish();
        }
    }

    /**
     * Mirrors onCancelSuccess but shows the failure message, so a failed cancel still leaves the
     * screen when the user asked for it.
     */
    private void onCancelFailure(int code, String msg, boolean showDialog) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(channelId)) {
            postEndService(channelId);
            AgoraCallClient.quiteChannel();
        }
        showToastByStrForTest(msg);
        if (showDialog) {
            finish();
        }
    }

    private void releaseOrder(String orderId) {
    }

    /**
     * Result of fetchOrderContext. Responses without an order or id, an accept already handled, or
     * a different order's id are dropped. Only Accept status moves on to handleOrderAccepted; any
     * other status leaves the ring countdown and polling running.
     */
    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        super.onOrderContextLoaded(orderContext);
        if (isFinishingActivity()) {
            return;
        }

        if (orderContext == null
                || orderContext.order == null
                || TextUtils.isEmpty(orderContext.order.id)) {
            return;
        }

        if (!TextUtils.isEmpty(channelId)
                || !TextUtils.equals(orderContext.order.id, orderId)) {
            return;
        }

        UserSimpleInfo serveUserView = orderContext.serveUserView;
        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), orderContext.order.status)) {
            handleOrderAccepted(orderContext);
        }
    }

    /**
     * Counts refetches after failed context loads. This class never resets it, so the limit spans
     * the whole activity.
     */
    int retryCount = 0;

    /**
     * The error is shown on every failure, but a refetch happens only while retryCount is 0, 1 or
     * 2. After the third retry, retryCount is 3 and later failures only show the toast.
     */
    @Override
    protected void onOrderContextFailed(int code, String codeMsg) {
        super.onOrderContextFailed(code, codeMsg);
        showToastByStr(codeMsg);

        if (retryCount > 2) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }
        retryCount++;
        fetchOrderContext();
    }
}
