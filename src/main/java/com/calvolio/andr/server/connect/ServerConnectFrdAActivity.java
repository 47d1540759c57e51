/*
 * Runs the answering side of a one-to-one voice order: it shows the other party's profile, rings
 * with a countdown, waits for the order to be accepted, then hands off to the live-call screen
 * once the call connects. The Intent supplies a WDTutorInfo and a MatchNewRequest; bindTutorInfo
 * must set orderId and ringDuration before startRinging uses them. Progress is driven by
 * base-class callbacks (ring ticks, idle ticks, order-context results, Agora messages) and by IM
 * accept/reject messages. Each callback reads the shared orderId, channelId and isAnswered fields.
 * An empty channelId means the order is not yet accepted, and almost every branch chooses between
 * cancelling the order and ending the service based on it.
 */
package com.calvolio.andr.server.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerConnectBaseActivity;
import com.calvolio.andr.server.match.MatchP2pNewActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most of the call state it uses (orderId, channelId, ringDuration, isAnswered,
 * isReceiverRegistered, agoraReceiver) is inherited from ServerConnectBaseActivity and is only
 * read or assigned here.
 */
public class ServerConnectFrdAActivity extends ServerConnectBaseActivity {

    public static final String TAG = "ServerConnectFrdAActivity";

    /** view start **/
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_popcoin_tips)
    TextView mTvPopcoinTips;
    @BindView(R.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_topic)
    RecyclerView mRvTopic;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.img_second)
    ImageView mImgSecond;
    @BindView(R.id.img_native)
    ImageView mImgNative;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.tv_network)
    TextView mTvNetwork;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.img_sex)
    ImageView mImgSex;
    @BindView(R.id.v_line_country)
    View mVLineCountry;
    /** view end **/

    private WDTutorInfo tutorInfo;

    /**
     * Built lazily on the first non-empty topic result and reused for the rest of the activity's
     * life.
     */
    private ListSimpleAdapter topicAdapter;

    /**
     * One list instance is cleared and refilled in place, so the adapter and tutorInfo.listPicks
     * keep pointing at current content.
     */
    private List<ServeOrderPicksResponse.ServeorderPicks> picks;

    /**
     * Comes from the Intent and may be null; when present it decides whether topics are requested
     * (Chatpal only) and supplies serveUserId.
     */
    private MatchNewRequest matchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_connect_frd_a);

        ButterKnife.bind(this);
        // Either extra may be absent; a null tutorInfo makes bindTutorInfo return at once, leaving
        // orderId and ringDuration as the base class set them.
        matchRequest = (MatchNewRequest) getIntent().getSerializableExtra("extra_match_new_request");
        tutorInfo = (WDTutorInfo) getIntent().getSerializableExtra("extra_tutor_info");

        // This must run before startRinging, because it sets orderId and ringDuration, which
        // the ring timer and order polling read.
        bindTutorInfo();
        startRinging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindTutorInfo() {
        if (tutorInfo == null) {
            return;
        }
        orderId = tutorInfo.targetId;
        // leftTimeOfSvr is scaled by 1000 and used as a start time in milliseconds. The ring
        // length is validTime minus the elapsed time, in whole seconds. For example, validTime
        // 30000 and 5000 ms elapsed gives ringDuration 25. If the elapsed time exceeds validTime,
        // the result is zero or negative.
        long startTime = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000;
        ringDuration = (int) ((tutorInfo.validTime - (System.currentTimeMillis() - startTime)) / 1000);
        WDCommonUtil.getUPic(this, tutorInfo.userAvatar, mCivAvatar);
        mTvNickname.setText(tutorInfo.userNickName);
        // Hidden by default with INVISIBLE, which keeps its layout space. Only the exact strings
        // "Male" and "Female" show an icon; null, empty or any other value leaves it hidden.
        mImgSex.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(tutorInfo.sexCode)) {
            if (TextUtils.equals(tutorInfo.sexCode, "Male")) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_male);
            } else if (TextUtils.equals(tutorInfo.sexCode, "Female")) {
                mImgSex.setVisibility(View.VISIBLE);
                mImgSex.setImageResource(R.drawable.wd_sex_female);
            }
        }

        // Shown only when the level id maps to a resource whose drawable id is positive; otherwise
        // it stays GONE.
        mImgLevel.setVisibility(View.GONE);
        if (tutorInfo.serviceLevelDefined != null) {
            WDAppConfigsInfo.LevelNewResources levelResources =
                    WDAppConfigsInfo.getInstance().getLevelNewMapByKey(tutorInfo.serviceLevelDefined.id);
            if (levelResources != null && levelResources.drawable > 0) {
                mImgLevel.setVisibility(View.VISIBLE);

                mImgLevel.setImageResource(levelResources.drawable);
            }
        }

        // The country text and its divider are toggled together so the divider never shows alone.
        if (tutorInfo.homeCountry != null) {
            mTvCountry.setVisibility(View.VISIBLE);
            mVLineCountry.setVisibility(View.VISIBLE);
            mTvCountry.setText(tutorInfo.homeCountry.display);
        } else {
            mTvCountry.setVisibility(View.GONE);
            mVLineCountry.setVisibility(View.GONE);
        }

        //母语
        if (tutorInfo.nativeLanguage != null) {
            // A lookup result of zero or less means no flag exists for that language, so the
            // layout's default image stays.
            int lngDrawable = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.nativeLanguage);
            if (lngDrawable > 0) {
                mImgNative.setImageResource(lngDrawable);
            }
        }

        //服务语言
        mTvSecondTips.setText(getString(R.string.wd_lng_server));
        if (tutorInfo.serviceLan != null) {
            int lngDrawable = WDAppConfigsInfo.getInstance().getLngMapByKey(tutorInfo.serviceLan);
            if (lngDrawable > 0) {
                mImgSecond.setImageResource(lngDrawable);
            }
        }
    }

    /**
     * 入会
     */
    private void startRinging() {
        // Order context is requested at once, before the ring timer starts. Its outcome comes back
        // through onOrderContextLoaded or onOrderContextFailed, and later ring ticks repeat the
        // request.
        onCallConnected();
        fetchOrderContext();
        startRingTimer();
        // Topic picks are fetched only for Chatpal match requests; for any other request, or a
        // null one, the topic list keeps its layout state.
        if (matchRequest != null
                && TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), matchRequest.getBuType())) {
            requestOrderPicks();
        }
    }

    /**
     * The dialog has a single OK button and cannot be dismissed by back or an outside touch, so
     * confirming is the only exit, and it finishes the activity.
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

    @Override
    protected void onAgoraMessage(Message msg, Bundle bundle) {
        super.onAgoraMessage(msg, bundle);
        // Once isAnswered is true, later Agora messages are ignored, so a repeated message cannot
        // start the next screen a second time.
        if (isAnswered) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }
        WDL.i(TAG, "agora msg.what" + String.valueOf(msg.what));
        switch (msg.what) {
            // Only this message code triggers the hand-off; every other code is logged and
            // dropped.
            case 2018: {
                connectToLearner();
            }
            break;
            default:
                break;
        }
    }

    private void connectToLearner() {
        // Set first so that any Agora message arriving during the hand-off is ignored by
        // onAgoraMessage.
        isAnswered = true;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The speakerphone is enabled only when no wired headset is plugged in.
        AgoraCallClient.getInstance().setEnableSpeakerphone(!audioManager.isWiredHeadsetOn());

        releaseCall();
        if (tutorInfo != null) {
            Intent intent = null;
            // Only the Chatpal business type has a target screen. For any other type no activity
            // is started, but this one still finishes below.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), tutorInfo.buType)) {
                intent = new Intent(this, SerChataplLearnerActivity.class);
            }
            if (intent != null) {
                intent.putExtra("extra_order_type", "p2ptutor");
                // tutorInfo carries the renewal value set in onOrderAccepted and any topic picks
                // stored by showOrderPicks.
                intent.putExtra("extra_tutor_info", tutorInfo);
                startActivity(intent);
            }
        }

        finish();
        // The match screen behind this one is closed too, so back navigation cannot return to it.
        appManager.finishActivity(MatchP2pNewActivity.class);
    }

    @OnClick({R.id.tv_network, R.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_network) {
            // The spinner replaces the retry label while the request is in flight.
            // requestOrderPicks, showOrderPicks or onPicksError later hide it again.
            mPb.setVisibility(View.VISIBLE);
            mTvNetwork.setVisibility(View.GONE);
            requestOrderPicks();
        } else if (id == R.id.tv_cancel) {
            resetOrderId(orderId);
            // The call is released before either branch, so the local call ends whatever the
            // server answers.
            this.releaseCall();
            // If channelId is set, the order was already accepted, so the service is ended instead
            // of cancelling the order. Otherwise the cancel uses showDialog=true, which shows a loading
            // dialog and finishes when the request returns.
            if (!TextUtils.isEmpty(channelId)) {
                postServiceEnd(channelId);
                finish();
            } else {
                cancelOrder(true);
            }
        }
    }

    @Override
    public void onMessageReceived(io.rong.imlib.model.Message message, int left) {
        super.onMessageReceived(message, left);
        if (message.getContent() instanceof WDOrderAcceptRequestPublishMsg) {
            String strReceived = ((WDOrderAcceptRequestPublishMsg) message.getContent()).getContent();
            if (!TextUtils.isEmpty(strReceived)) {
                Gson gson = new Gson();
                // Each message is parsed into its own WDMsgContentOrderInfo; a blank payload skips
                // parsing entirely.
                final WDMsgContentOrderInfo orderInfo = gson.fromJson(strReceived, WDMsgContentOrderInfo.class);
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable checks channelId and orderId again, because they
                            // may change between posting and running. An accept message does not
                            // accept the order by itself; it only triggers a context fetch, and
                            // the server's status decides in onOrderContextLoaded.
                            if (TextUtils.isEmpty(channelId)
                                    && TextUtils.equals(orderInfo.id, orderId)) {
                                fetchOrderContext();
                            }
                        }
                    });
                }
            }
        } else if (message.getContent() instanceof WDOrderRejectRequestPublishMsg) {
            String strReceived = ((WDOrderRejectRequestPublishMsg) message.getContent()).getContent();
            if (!TextUtils.isEmpty(strReceived)) {
                Gson gson = new Gson();
                final WDMsgContentOrderInfo orderInfo = gson.fromJson(strReceived, WDMsgContentOrderInfo.class);
                if (TextUtils.equals(orderId, orderInfo.id)) {
                    WDApplication.post2UIRunnable(() -> {
                        // A reject for this order ends ringing with the reject status and dialog,
                        // whether or not it was accepted.
                        onOrderRejected();
                    });
                }
            }
        }
    }

    /**
     * The channelId guard makes acceptance happen once: after channelId is set, later calls for
     * the same order do nothing. Setting channelId to the order id switches the cancel button,
     * ring timeout, IM handlers and cancel callbacks to their accepted paths.
     */
    private void onOrderAccepted(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        if (TextUtils.isEmpty(channelId)
                && TextUtils.equals(orderContext.order.id, orderId)) {
            stopRingTimer();
            channelId = orderContext.order.id;
            if (tutorInfo != null) {
                // The renewal flag from the server is copied onto tutorInfo so it travels with the
                // extra passed to the next screen.
                tutorInfo.renewal = orderContext.renewal;
            }

            mTvCancel.setVisibility(View.GONE);
            mTvPopcoinTips.setVisibility(View.VISIBLE);
            // The duration in seconds is divided by 60 to two decimals, then passed through
            // doubleTrans for display. For example, 90 seconds gives 1.5 minutes before
            // formatting.
            String min = "" + WDCoinUtils.getDoubleAfterDivide(String.valueOf(tutorInfo.duration), "60", 2);
            min = WDCoinUtils.doubleTrans(min);
            mTvPopcoinTips.setText(getString(R.string.server_x_min_y_pop, min, tutorInfo.reward));
            mTvTitle.setText(getString(R.string.server_had_taken));
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(getString(R.string.server_connect_please_wait));

            //注册广播接收者
            registerAppReceiver(agoraReceiver, new IntentFilter("broadcast_agora_action"));
            // Set right after registering so the flag always matches the receiver's real state.
            isReceiverRegistered = true;

            // From here the idle timer takes over from the ring timer: its ticks retry the audio
            // join, and its timeout ends the service.
            startIdleTimer();

            // The first join into the audio channel waits 2 seconds after acceptance.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    joinAudioCall("matchchatpal");
                }
            }, 2000L);
        }
    }

    private void onOrderRejected() {
        // The body is wrapped so that any exception while releasing the call or updating views is
        // logged instead of escaping the posted runnable.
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
            }, 500);//延迟500毫秒
        } catch (Exception e) {
            WDL.e(TAG, "receiverReject:", e);
        }
    }

    @Override
    protected void onRingTimeout() {
        super.onRingTimeout();
        // The countdown label is set explicitly to 0s when the ring ends.
        mTvCancel.setText(String.format("%s 0s", getString(R.string.wd_cancel_dialog)));
        // After acceptance, the service is ended. Before acceptance, the order is cancelled
        // silently (showDialog=false), so finishing is left to the dialog.
        if (!TextUtils.isEmpty(channelId)) {
            postServiceEnd(channelId);
            showRejectDialog();
        } else {
            // The dialog is shown before the silent cancel. Its confirm button is what finishes
            // the activity, since cancelOrder(false) never finishes it.
            showRejectDialog();
            cancelOrder(false);
        }
    }

    @Override
    protected void onRingTick(int sec) {
        super.onRingTick(sec);
        // sec is shown on the cancel button as the countdown value.
        mTvCancel.setText(String.format("%s %ds", getString(R.string.wd_cancel_dialog), sec));

        // Polling skips the first 14 seconds of the ring and any sec of 14 or less, then fetches
        // on multiples of 14. With ringDuration 60, sec 56 returns here (60-56=4), sec 42 and 28
        // fetch, and sec 14 fails the sec > 14 test.
        if ((ringDuration - sec) < 14) {
            return;
        }
        //14的倍数
        if ((sec > 14) && ((sec % 14) == 0)) {
            fetchOrderContext();
        }
    }

    @Override
    protected void onIdleTimeout() {
        super.onIdleTimeout();
        // Idle timeout means the accepted call never connected. The service is ended using
        // channelId, and the activity finishes 500 ms later.
        postServiceEnd(channelId);
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);//延迟500毫秒
    }

    @Override
    protected void onIdleTick(int sec) {
        super.onIdleTick(sec);
        mTvStatus.setText(String.format("%ds %s", sec, getString(R.string.server_connect_please_wait)));

        // This uses the same 14-second scheme as onRingTick, with a fixed 60 in place of
        // ringDuration. For example, sec 42 and 28 rejoin, while sec 56 and 14 do not.
        if ((60 - sec) < 14) {
            return;
        }
        //14的倍数
        if ((sec > 14) && ((sec % 14) == 0)) {
            // A rejoin leaves the Agora channel first and re-enters 2 seconds later, matching the
            // delay used on acceptance.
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
     * 服务结束
     */
    private void postServiceEnd(String channelId) {
        // Without a network the end-of-service post is skipped silently; nothing retries it later.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Every value except the order and user ids is fixed: durations 0, hungUp false, error
        // false.
        Map<String, String> params = new HashMap<>();
        params.put("duration", "0");
        params.put("serveOrderId", channelId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("errDuration", "0");
        params.put("hungUp", "false");
        params.put("error", "false");

        // Transport failures are only logged; no screen state depends on this call.
        WDMainHttp.getInstance().postBilling(params, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, retrofit2.Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse responses = response.body();
                    if (responses != null) {
                        int code = responses.code;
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
     * 请求订单指定话题
     */
    private void requestOrderPicks() {
        // Without a network the retry label is shown and no request is sent, so tapping it calls
        // this method again.
        if (!WDCommonUtil.checkNetwork()) {
            mPb.setVisibility(View.GONE);
            mTvNetwork.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // serveUserId is sent only when the match request has a non-empty one; userId is always
        // sent.
        if (matchRequest != null && !TextUtils.isEmpty(matchRequest.getServeUserId())) {
            params.put("serveUserId", matchRequest.getServeUserId());
        }
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeOrderPicks(params, new Callback<ServeOrderPicksResponse>() {
            @Override
            public void onResponse(Call<ServeOrderPicksResponse> call, retrofit2.Response<ServeOrderPicksResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderPicksResponse responses = response.body();
                    if (responses != null) {
                        // Success needs three things: HTTP success, a non-null body and a body
                        // code of 200. A non-200 body reports its own code and message; a missing
                        // body or HTTP error reports the HTTP code and message; a transport
                        // failure reports -1.
                        if (responses.code == 200) {
                            showOrderPicks(responses.result);
                        } else {
                            onPicksError(responses.code, responses.codemsg);
                        }
                    } else {
                        onPicksError(response.code(), response.message());
                    }
                } else {
                    onPicksError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<ServeOrderPicksResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeOrderPicks onFailure:", t);
                onPicksError(-1, "onFailure");
            }
        });
    }

    private void showOrderPicks(List<ServeOrderPicksResponse.ServeorderPicks> results) {
        // Results that arrive after the activity has started finishing are dropped.
        if (isFinishingActivity()) {
            return;
        }
        mPb.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.GONE);
        mRvTopic.setVisibility(View.VISIBLE);

        // The list is cleared and refilled rather than replaced, so an existing adapter keeps the
        // same backing list.
        if (picks == null) {
            picks = new ArrayList<>();
        }

        if (picks.size() > 0) {
            picks.clear();
        }

        if (results != null && results.size() > 0) {
            picks.addAll(results);
        }
        // A null or empty result leaves picks empty and returns before touching tutorInfo or the
        // adapter.
        if (picks.size() == 0) {
            return;
        }

        if (tutorInfo != null) {
            // tutorInfo holds the same list reference, so the picks reach the next screen through
            // the tutor-info extra.
            tutorInfo.listPicks = picks;
        }
        // The layout manager and adapter are set up only once; later results just notify the
        // existing adapter, which already holds picks.
        if (topicAdapter == null) {
            WDContentLinearLayoutManager topLayoutManager =
                    new WDContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvTopic.setHasFixedSize(true);
            mRvTopic.setItemAnimator(new DefaultItemAnimator());
            mRvTopic.setLayoutManager(topLayoutManager);

            topicAdapter = new ListSimpleAdapter(this, picks, false, R.layout.server_item_topic) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, Object item, int viewType, int position) {
                    bindHead(holder, (String) item, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, Object item, int viewType, int position) {
                    bindPicks(holder, (ServeOrderPicksResponse.ServeorderPicks) item, viewType, position);
                }

                public void bindPicks(final SuperRecyclerHolder holder, ServeOrderPicksResponse.ServeorderPicks item, final int viewType, int position) {
                    TextView tvTopic = (TextView) holder.getViewById(R.id.tv_topic);
                    TextView tvOwn = (TextView) holder.getViewById(R.id.tv_topic_trans);

                    // Each topic reads a contents map keyed by language. The main text uses the
                    // user's other language and the translation line uses their native language. A
                    // missing key leaves that TextView's text unchanged.
                    if (item != null && item.contents != null && item.contents.size() > 0) {
                        if (item.contents.containsKey(WDApplication.getInstance().getUserInfo().getOtherLng())) {
                            tvTopic.setText(item.contents.get(WDApplication.getInstance().getUserInfo().getOtherLng()));
                        }

                        if (item.contents.containsKey(WDApplication.getInstance().getUserInfo().getNativeLng())) {
                            tvOwn.setText(item.contents.get(WDApplication.getInstance().getUserInfo().getNativeLng()));
                        }
                    }
                }

                public void bindHead(final SuperRecyclerHolder holder, String item, final int viewType, int position) {
                }
            };
            mRvTopic.setAdapter(topicAdapter);
        } else {
            topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the retry label and toasts the message; the code is accepted but not shown.
     */
    private void onPicksError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mPb.setVisibility(View.GONE);
        mTvNetwork.setVisibility(View.VISIBLE);
        showToastByStr(msg);
    }

    /**
     * 请求取消订单
     */
    private void cancelOrder(final boolean showDialog) {
        // showDialog means cancellation the user started. Only then are the toast, the loading dialog
        // and finishing done. The silent path from ring timeout leaves these to the reject dialog.
        if (!WDCommonUtil.checkNetwork()) {
            if (showDialog) {
                showToastByID(R.string.wd_network_not_tip);
            }
            return;
        }
        // The loading dialog appears only on the user's path. Every response branch below
        // dismisses it under the same flag, so none leaves it showing.
        if (showDialog) {
            WDProgressDialogLoading.createDialog(this)
                    .showMessage(getString(R.string.wd_progress_dialog_loading))
                    .show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeCancelOrder(params, new Callback<ServeCancelOrderResponse>() {
            @Override
            public void onResponse(Call<ServeCancelOrderResponse> call, retrofit2.Response<ServeCancelOrderResponse> response) {
                if (response.isSuccessful()) {
                    ServeCancelOrderResponse responses = response.body();
                    if (responses != null) {
                        if (responses.code == 200) {
                            // On success the result handler runs before the dialog is dismissed;
                            // the error branches dismiss first.
                            onCancelOrderSuccess(responses.result, showDialog);
                        } else {
                            onCancelOrderError(responses.code, responses.codemsg, showDialog);
                        }
                        if (showDialog) {
                            WDProgressDialogLoading.dismissDialog();
                        }
                    } else {
                        if (showDialog) {
                            WDProgressDialogLoading.dismissDialog();
                        }
                        onCancelOrderError(response.code(), response.message(), showDialog);
                    }
                } else {
                    if (showDialog) {
                        WDProgressDialogLoading.dismissDialog();
                    }
                    onCancelOrderError(response.code(), response.message(), showDialog);
                }
            }

            @Override
            public void onFailure(Call<ServeCancelOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeCancelOrder onFailure:", t);
                if (showDialog) {
                    WDProgressDialogLoading.dismissDialog();
                }
                // -1 marks a transport failure, as in requestOrderPicks.
                onCancelOrderError(-1, "onFailure", showDialog);
            }
        });
    }

    /**
     * If the order was accepted while the cancel was in flight, the service is also ended and the
     * Agora channel left. The activity finishes only on the user's path; the silent path relies on
     * the reject dialog.
     */
    private void onCancelOrderSuccess(ServeCancelOrderResponse.ServeCancelOrder result, boolean showDialog) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(channelId)) {
            postServiceEnd(channelId);
            AgoraCallClient.quiteChannel();
        }
        showToastByStrForTest("cancel=" + result.cancelRet);
        if (showDialog) {
            finish();
        }
    }

    /**
     * Mirrors onCancelOrderSuccess. A failed cancel still ends any accepted service and, on the
     * user's path, still finishes the activity.
     */
    private void onCancelOrderError(int code, String msg, boolean showDialog) {
        if (isFinishingActivity()) {
            return;
        }
        if (!TextUtils.isEmpty(channelId)) {
            postServiceEnd(channelId);
            AgoraCallClient.quiteChannel();
        }
        showToastByStrForTest(msg);
        if (showDialog) {
            finish();
        }
    }

    private void resetOrderId(String orderId) {
    }

    @Override
    protected void onOrderContextLoaded(ServeOrderContextDetailResponse.OrderContextDetail orderContext) {
        super.onOrderContextLoaded(orderContext);
        if (isFinishingActivity()) {
            return;
        }
        if (orderContext == null || orderContext.order == null
                || TextUtils.isEmpty(orderContext.order.id)) {
            return;
        }
        if (!TextUtils.isEmpty(channelId)
                || !TextUtils.equals(orderContext.order.id, orderId)) {
            return;
        }

        UserSimpleInfo serveUserView = orderContext.serveUserView;

        if (TextUtils.equals(MatchConstants.OrderStatus.Accept.getValue(), orderContext.order.status)) {
            onOrderAccepted(orderContext);
        }
    }

    /**
     * Counts retries after failed context fetches and is never reset here. Tracing the check: the
     * first and second failures raise it to 1 and 2 and fetch again, and from the third failure on
     * it returns, so there are at most two retries in total.
     */
    int reconnectCount = 0;

    @Override
    protected void onOrderContextFailed(int code, String msg) {
        super.onOrderContextFailed(code, msg);
        // The toast is shown on every failure, including those that are no longer retried.
        showToastByStr(msg);

        //尝试2次
        if (reconnectCount > 1) {
            return;
        }
        if (isFinishingActivity()) {
            return;
        }
        // Failures from ring-tick polling and IM-triggered fetches count against the same limit.
        reconnectCount++;
        fetchOrderContext();
    }
}
