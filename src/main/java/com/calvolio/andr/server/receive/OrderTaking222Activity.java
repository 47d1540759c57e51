/*
 * Shows incoming service orders as horizontally paged cards that the user can grab (accept) or
 * refuse, and each choice goes through an HTTP call whose reply removes the card. Cards come from
 * stored order rows, loaded on a worker thread in onCreate, and from live order messages that
 * reach onMessageReceived through the shared listener list of WDRCContext. cardList is handed to
 * OrderTakingAdapter, so refreshCards sorts and trims it and then notifies the adapter, and
 * updateCurrentCard starts the countdown on the card the snap helper settled on. While a grab is
 * pending, isReady is false and new random-mode orders wait in waitingList until the grab
 * succeeds. An empty card list finishes the screen.
 */
package com.calvolio.andr.server.receive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeGrabOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeRejectOrderResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDNotificationUtils;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.andr.server.connect.ServerConnectFrdBActivity;
import com.calvolio.andr.server.connect.ServerConnectMatchBActivity;
import com.calvolio.rongcloud.WDOrderBeGrabRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderCancelRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRequestAsyncPublishMsg;
import com.calvolio.rongcloud.WDOrderRequestPublishMsg;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgContentOrderInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 接单
 */
public class OrderTaking222Activity extends ServerBaseActivity implements OrderTakingAdapter.OrderActionListener, WDRCContext.MessageListener {
    private static final String TAG = OrderTaking222Activity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.v_full)
    View mVFull;

    LinearLayoutManager layoutManager;

    /**
     * Receives cardList in initRecyclerView; later changes to the list are drawn through
     * notifyDataSetChanged in refreshCards.
     */
    private OrderTakingAdapter adapter;
    /**
     * Cards on screen, filled by loadCardsFromDb on a worker thread and by incoming orders on the
     * UI thread, then sorted and trimmed toward three entries by refreshCards.
     */
    private List<WDLearnerInfo> cardList;
    /**
     * Random-mode orders that arrived while isReady was false; mergeWaitingList moves them into
     * cardList after a successful grab, and they are discarded when a new random order arrives
     * while ready.
     */
    private List<WDLearnerInfo> waitingList;

    /**
     * Static, so one lock is shared by every instance of this screen; it is held only around the
     * database load in loadCardsFromDb.
     */
    private static Lock sLock = new ReentrantLock();

    /**
     * Card of the last accept or refuse; startRecord, the grab result and the reject handlers read
     * it after their asynchronous step has finished.
     */
    public WDLearnerInfo selectedLearner;
    /**
     * False from startRecord until the grab succeeds or fails; while false, random-mode orders go
     * to waitingList instead of the card list.
     */
    public boolean isReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_taking_222);
        ButterKnife.bind(this);

        showToastByStrForTest(TAG);

        // Both lists must exist before the adapter is built and before the listener registered
        // below can deliver messages.
        cardList = new ArrayList<>();
        waitingList = new ArrayList<>();
        // The listener list is a static field of WDRCContext; it is created on first use, and the
        // contains check keeps this instance from being added twice.
        if (WDRCContext.messageListeners == null) {
            WDRCContext.messageListeners = new ArrayList<>();
        }

        if (!WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.add(this);
        }

        initRecyclerView();

        // initRecyclerView runs first because the load ends in refreshCards, which notifies the
        // adapter.
        loadCardsFromDb();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMessageSent(MessageContent mc) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        WDNotificationUtils.getInstance().clearAllNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The countdown is stopped and this screen removed from the static listener list, so
        // WDRCContext no longer holds it after destruction.
        if (adapter != null) {
            adapter.cancelCountdown();
        }

        if (WDRCContext.messageListeners != null && WDRCContext.messageListeners.contains(this)) {
            WDRCContext.messageListeners.remove(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WDL.i(TAG, "intent.getStringExtra = " + intent.getStringExtra("extra_earthfragment_onresume"));
    }

    @Override
    public void onIgnore(int position, WDLearnerInfo wdLearnerInfo) {

    }

    @Override
    protected boolean isSupportOrderEnter() {
        return false;
    }

    @Override
    protected void startRecord() {
        super.startRecord();

        // Uses selectedLearner, which onAccept sets before calling checkRecordPermission.
        if (isFinishingActivity()) {
            return;
        }

        // With no cards there is nothing to grab, so the screen closes.
        if (cardList == null || cardList.size() == 0) {
            finish();
            return;
        }
        // Marks a grab as pending; onGrabResult and onGrabFailed set it back, and grabOrder does
        // so too when there is no network.
        isReady = false;
        grabOrder(selectedLearner.targetId);
    }

    @Override
    public void onAccept(int position, final WDLearnerInfo info) {
        // Kept in a field because the grab itself starts later, in startRecord.
        selectedLearner = info;

        checkRecordPermission();
    }

    @Override
    public void onRefuse(int position, WDLearnerInfo wdLearnerInfo) {
        // Kept so the reject handlers can check, by targetId, that the reply still belongs to this
        // card.
        selectedLearner = wdLearnerInfo;

        rejectOrder(wdLearnerInfo.targetId);
    }

    @Override
    public void onMessageReceived(Message message, int left) {
        // Both order-request kinds go to handleOrderRequest with their class name as the type tag;
        // the grabbed and cancelled kinds both go to handleOrderRobbed. Empty content and other
        // message types are ignored.
        final MessageContent messageContent = message.getContent();
        WDL.i(TAG, "messageContent");

        if (messageContent instanceof WDOrderRequestPublishMsg) {
            String content = ((WDOrderRequestPublishMsg) messageContent).getContent();

            if (!TextUtils.isEmpty(content)) {
                handleOrderRequest(content, WDOrderRequestPublishMsg.class.getSimpleName());
            }
        } else if (messageContent instanceof WDOrderRequestAsyncPublishMsg) {
            String content = ((WDOrderRequestAsyncPublishMsg) messageContent).getContent();
            if (!TextUtils.isEmpty(content)) {
                handleOrderRequest(content, WDOrderRequestAsyncPublishMsg.class.getSimpleName());
            }
        } else if (messageContent instanceof WDOrderBeGrabRequestPublishMsg) {
            String content = ((WDOrderBeGrabRequestPublishMsg) messageContent).getContent();
            if (!TextUtils.isEmpty(content)) {
                handleOrderRobbed(content);
            }
        } else if (messageContent instanceof WDOrderCancelRequestPublishMsg) {
            String content = ((WDOrderCancelRequestPublishMsg) messageContent).getContent();
            if (!TextUtils.isEmpty(content)) {
                handleOrderRobbed(content);
            }
        }
    }

    /**
     * Parses the JSON order, filters it by business type and time left, and builds a
     * WDLearnerInfo. A random-mode order becomes a card and a p2p order opens the friend-connect
     * screen. A parse error or any other exception is logged and the order dropped.
     */
    private void handleOrderRequest(String msg, String type) {
        if (TextUtils.isEmpty(msg))
            return;

        try {
            WDMsgContentOrderInfo msgInfo = new Gson().fromJson(msg, WDMsgContentOrderInfo.class);

            // Plain requests are kept only for the Chatpal and Tutor types and async requests only
            // for Correction; any other type tag skips this filter.
            if (WDOrderRequestPublishMsg.class.getSimpleName().equalsIgnoreCase(type)) {
                if (!TextUtils.equals(msgInfo.buType, MatchConstants.MatchBuType.Chatpal.getValue())
                        && !TextUtils.equals(msgInfo.buType, MatchConstants.MatchBuType.Tutor.getValue())) {
                    return;
                }
            } else if (WDOrderRequestAsyncPublishMsg.class.getSimpleName().equalsIgnoreCase(type)) {
                if (!TextUtils.equals(msgInfo.buType, MatchConstants.MatchBuType.Correction.getValue())) {
                    return;
                }
            }

            // Check if Order is valid
            long leftTimeOfSvr = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            // leftTimeOfSvr, scaled from seconds to milliseconds, shifts the local clock, and the
            // remaining milliseconds are divided down to whole seconds. Example: validTime 100000,
            // local 95000, shift 0 gives 5000 ms, so 5 s and the order is kept; 2500 ms gives 2
            // and the order is dropped.
            if ((msgInfo.validTime - (System.currentTimeMillis() - leftTimeOfSvr)) / 1000 < 3) {
                // An expired p2p order also clears the stored p2p message string, whose key is the
                // logged-in user id plus a fixed suffix.
                if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), msgInfo.mode)) {
                    WDPreferenceUtils.setPrefString(WDApplication.getInstance().getLoginUserId()
                            + "wd_service_p2p_msg_content", "");
                }
                return;
            }

            final WDLearnerInfo learnerInfo = new WDLearnerInfo();
            learnerInfo.validTime = msgInfo.validTime;
            learnerInfo.targetId = msgInfo.id;
            learnerInfo.buType = msgInfo.buType;
            learnerInfo.serveLanguage = msgInfo.serveLanguage;
            learnerInfo.duration = msgInfo.duration;
            learnerInfo.mode = msgInfo.mode;

            learnerInfo.userAvatar = msgInfo.avatar;
            learnerInfo.userId = msgInfo.uid;
            learnerInfo.userNickName = msgInfo.nick;

            // softType is set only when the resource type equals SoftCourse, ignoring case;
            // otherwise it keeps its default.
            if (MatchConstants.MatchResourceType.SoftCourse.getValue().equalsIgnoreCase(msgInfo.resourceType)) {
                learnerInfo.softType = msgInfo.resourceType;
            }

            // Orders in any mode other than random or p2p are built and then dropped.
            if (TextUtils.equals(MatchConstants.MatchMode.Random.getValue(), msgInfo.mode)) {
                // With no grab pending, older waiting orders are discarded and the new card is
                // added on the UI thread, the same thread that redraws the adapter.
                if (isReady) {
                    // 清空等待列表
                    waitingList.clear();
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            cardList.add(learnerInfo);
                            refreshCards();
                        }
                    });
                } else {
                    // During a grab the order waits; mergeWaitingList brings it in only if the
                    // grab succeeds.
                    waitingList.add(learnerInfo);
                }
            } else if (TextUtils.equals(MatchConstants.MatchMode.P2p.getValue(), msgInfo.mode))

                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OrderTaking222Activity.this, ServerConnectFrdBActivity.class);
                        intent.putExtra("extra_learner_info", learnerInfo);
                        startActivity(intent);
                    }
                });
        } catch (Exception e) {
            WDL.e(TAG, "setServiceRequestMsg:", e);
        }
    }

    /**
     * Marks the card whose targetId equals the message's order id as robbed and expired so the
     * next refreshCards can trim it; the card is not removed here. Only the first match is marked,
     * and no refresh is posted when nothing matches.
     */
    private void handleOrderRobbed(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        try {
            boolean isRefresh = false;
            WDMsgContentOrderInfo msgInfo = new Gson().fromJson(msg, WDMsgContentOrderInfo.class);

            if (cardList != null && cardList.size() > 0) {
                for (WDLearnerInfo info : cardList) {
                    if (TextUtils.equals(msgInfo.id, info.targetId)) {
                        isRefresh = true;
                        info.is_robbed = true;
                        info.is_expired = true;
                        break;
                    }
                }
            }

            if (isRefresh) {
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshCards();
                    }
                });
            }
        } catch (Exception e) {
            WDL.e(TAG, "receiveGiveMsg:", e);
        }
    }

    /**
     * An empty list finishes the screen at once. Otherwise the list is sorted and trimmed on the
     * UI thread, and then the adapter is redrawn on the UI thread.
     */
    public void refreshCards() {
        if (cardList == null || cardList.size() <= 0) {
            finish();
            return;
        }

        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        // Uses the natural ordering of WDLearnerInfo.
                        Collections.sort(cardList);
                        // 多余3条的删除
                        if (cardList.size() > 3) {
                            for (int i = cardList.size() - 1; i >= 0; i--) {
                                if (cardList.get(i).is_expired || cardList.get(i).is_robbed) {
                                    cardList.remove(i);
                                }
                                if (cardList.size() == 3)
                                    break;
                            }
                        }
                        WDL.i(TAG, "showCard mList.size() = " + cardList.size());
                        // Posted again, so the adapter is notified in a later UI-thread turn than
                        // the one that changed the list.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed in the meantime.
                                if (isFinishingActivity()) {
                                    return;
                                }

                                if (cardList == null || cardList.size() == 0) {
                                    finish();
                                    return;
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                // After the redraw, the countdown is restarted on whichever card
                                // is now fully in view.
                                updateCurrentCard();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void mergeWaitingList() {
        if (cardList == null || waitingList == null || waitingList.size() <= 0) {
            return;
        }

        // Called only after a successful grab; with nothing waiting it returns before any redraw.
        cardList.addAll(waitingList);
        waitingList.clear();

        refreshCards();
    }

    /**
     * Position of the last card updateCurrentCard found fully in view; -1 until one is found.
     */
    private int lastVisiblePosition = -1;

    private void initRecyclerView() {
        adapter = new OrderTakingAdapter(this, this, cardList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setAdapter(adapter);
        adapter.setOrderActionListener(this);

        // The snap helper makes each swipe settle on one card, and the idle scroll state then
        // hands that card to updateCurrentCard.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRv);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        updateCurrentCard();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void updateCurrentCard() {
        if (cardList == null || cardList.size() == 0) {
            finish();
            return;
        }

        // A negative position, meaning no card is fully visible, leaves the current selection
        // untouched.
        int curPosition = ((LinearLayoutManager) mRv.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (curPosition >= 0) {
            lastVisiblePosition = curPosition;
            // lastVisiblePosition is still stored even when it lies past the end of cardList; only
            // the selection is skipped.
            if (cardList.size() <= lastVisiblePosition) {
                return;
            }
            // Finds the item view tagged with this position; if none is found, no holder is
            // selected and no countdown starts.
            View view = mRv.findViewWithTag(lastVisiblePosition);
            if (view != null) {
                OrderTakingAdapter.ItemViewHolder viewHolder = (OrderTakingAdapter.ItemViewHolder) mRv.getChildViewHolder(view);
                adapter.setSelectedHolder(viewHolder);
                adapter.startCountdown(cardList.get(lastVisiblePosition));
                adapter.refreshLearner(cardList.get(lastVisiblePosition));
            }
        }
    }

    private void loadCardsFromDb() {
        // Passing true hides the full-screen mask.
        setFullMaskVisible(true);

        // The database read runs on a worker thread under sLock, and the finished list is handed
        // to refreshCards on the UI thread.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    sLock.lock();

                    // Existing cards are dropped, so a reload holds only the stored rows.
                    if (cardList.size() > 0) {
                        cardList.clear();
                    }

                    long leftTimeOfSvr = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
                    // The cutoff is the shifted local time minus 80000 ms, passed with the user id
                    // and the value 8 to the query. Example: local 1000000 ms with shift 0 gives a
                    // cutoff of 920000.
                    long systemTime = System.currentTimeMillis() - leftTimeOfSvr - 80000;
                    List<GDOrderCardInfo> cards = GDOrderCardInfoSvr.getInstance(OrderTaking222Activity.this)
                            .loadValidOrderCardInfo(WDApplication.getInstance().getLoginUserId(), systemTime, 8);
                    // With no stored cards, finish is called from the worker thread; the lock is
                    // still released in finally.
                    if (cards == null || cards.size() <= 0) {
                        WDL.i(TAG, "cards == null || cards.size() <= 0");
                        finish();
                        return;
                    }

                    // 加载全部有效
                    if (cards.size() > 0) {
                        for (int i = 0; i < cards.size(); i++) {
                            GDOrderCardInfo cardInfo = cards.get(i);
                            WDMsgContentOrderInfo msgInfo = new Gson().fromJson(cardInfo.getContent(), WDMsgContentOrderInfo.class);
                            WDLearnerInfo learnerInfo = new WDLearnerInfo();
                            learnerInfo.buType = msgInfo.buType;
                            learnerInfo.targetId = msgInfo.id;
                            learnerInfo.serveLanguage = msgInfo.serveLanguage;
                            learnerInfo.duration = msgInfo.duration;
                            learnerInfo.mode = msgInfo.mode;
                            learnerInfo.buType = msgInfo.buType;
                            learnerInfo.validTime = msgInfo.validTime;

                            learnerInfo.userId = msgInfo.uid;
                            learnerInfo.userNickName = msgInfo.nick;
                            learnerInfo.userAvatar = msgInfo.avatar;
                            learnerInfo.is_expired = cardInfo.getIs_expired();
                            learnerInfo.is_robbed = cardInfo.getIs_robbed();
                            cardList.add(learnerInfo);
                        }
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                refreshCards();
                            }
                        });
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "insertUIList Exception:", e);
                } finally {
                    // Runs on every path, including the early return and any exception, so the
                    // lock is always released.
                    if (sLock != null) {
                        sLock.unlock();
                    }
                }
            }
        });
    }

    /**
     * The flag is inverted relative to the view: false shows the mask, whose click handler only
     * shows a test toast and records the click, so taps land on the mask and not the list; true
     * hides it.
     */
    public void setFullMaskVisible(boolean accept) {
        if (!accept) {
            mVFull.setVisibility(View.VISIBLE);
            mVFull.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    showToastByStrForTest("锁住 viewpager");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mVFull.setVisibility(View.GONE);
        }
    }

    /**
     * Posts orderId and userId to the grab endpoint behind a loading dialog. HTTP errors, empty
     * bodies and body codes other than 200 go to onGrabFailed, and a network failure goes there
     * with code -1.
     */
    private void grabOrder(final String targetId) {
        // Without a network the grab never starts, so isReady is reset here and random orders show
        // again.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            isReady = true;
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> data = new HashMap<>();
        data.put("orderId", targetId);
        data.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeGrabOrder(data, new retrofit2.Callback<ServeGrabOrderResponse>() {
            @Override
            public void onResponse(Call<ServeGrabOrderResponse> call, Response<ServeGrabOrderResponse> response) {
                if (!response.isSuccessful()) {
                    WDProgressDialogLoading.dismissDialog();
                    int resCode = response.code();
                    onGrabFailed(resCode, response.message());
                    return;
                }

                ServeGrabOrderResponse responseBody = response.body();
                if (responseBody == null) {
                    WDProgressDialogLoading.dismissDialog();
                    int resCode = response.code();
                    onGrabFailed(resCode, response.message());
                    return;
                }

                // Success is decided by the body's own code: only 200 there leads to onGrabResult.
                if (responseBody.code == 200) {
                    onGrabResult(responseBody.result, targetId);
                } else if (responseBody != null) {
                    onGrabFailed(responseBody.code, responseBody.codemsg);
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServeGrabOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeGrabOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                int resCode = -1;
                onGrabFailed(resCode, "onFailure");
            }
        });
    }

    /**
     * On both outcomes the countdown stops, the card is removed in the adapter, and 1500 ms later
     * selectedLearner is removed from the adapter and the list redrawn.
     */
    private void onGrabResult(ServeGrabOrderResponse.ServeGrabOrder result, final String targetId) {
        if (isFinishingActivity()) {
            return;
        }

        isReady = true;
        // A refused grab shows a reason from the returned order status: cancelled, already taken,
        // or a generic failure followed by the raw status.
        if (!result.grabRet) {
            if (result.order != null) {
                if (MatchConstants.OrderStatus.Cancel.getValue().equals(result.order.status)) {
                    adapter.showOrderStatus(targetId, getString(R.string.server_order_canceled));
                } else if (MatchConstants.OrderStatus.Accept.getValue().equals(result.order.status)) {
                    adapter.showOrderStatus(targetId, getString(R.string.server_order_robed));
                } else {
                    adapter.showOrderStatus(targetId, getString(R.string.wd_operator_failure) + ":" + result.order.status);
                }
            } else {
                adapter.showOrderStatus(targetId, getString(R.string.wd_operator_failure));
            }

            adapter.cancelCountdown();
            adapter.removeOrderCard(targetId);

            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the screen may have closed during the 1500 ms delay.
                    if (isFinishingActivity()) {
                        return;
                    }
                    adapter.removeLearner(selectedLearner);
                    refreshCards();
                }
            }, 1500);
            return;
        }

        adapter.cancelCountdown();
        adapter.removeOrderCard(targetId);
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishingActivity()) {
                    return;
                }

                adapter.removeLearner(selectedLearner);
                refreshCards();
            }
        }, 1500);

        // Correction orders stay on this screen; every other type opens the match-connect screen
        // with the learner.
        if (!MatchConstants.MatchBuType.Correction.getValue().equals(selectedLearner.buType)) {
            // 开始聊天
            Intent intent = new Intent(this, ServerConnectMatchBActivity.class);
            intent.putExtra("extra_learner_info", selectedLearner);
            startActivity(intent);
        }

        // Only a successful grab brings in the orders that waited while it ran.
        mergeWaitingList();
    }

    private void onGrabFailed(int resCode, String resCodeMsg) {
        if (isFinishingActivity()) {
            return;
        }

        // The card stays where it is; only the pending flag is cleared and the message shown.
        isReady = true;
        showToastByStr(resCodeMsg);
    }

    private void rejectOrder(final String targetId) {
        // Offline, the card is removed locally at once and the server is not told. Online, each
        // reply case, including failure, removes the card if it still matches selectedLearner.
        if (!WDCommonUtil.checkNetwork()) {
            adapter.cancelCountdown();
            adapter.removeOrderCard(targetId);
            adapter.showOrderStatus(targetId, getString(R.string.wd_delete));
            adapter.removeLearner(selectedLearner);

            refreshCards();

            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("orderId", targetId);
        data.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postServeRejectOrder(data, new retrofit2.Callback<ServeRejectOrderResponse>() {
            @Override
            public void onResponse(Call<ServeRejectOrderResponse> call, Response<ServeRejectOrderResponse> response) {
                if (!response.isSuccessful()) {
                    WDProgressDialogLoading.dismissDialog();
                    int resCode = response.code();
                    onRejectFailed(resCode, response.message(), targetId);
                    return;
                }

                ServeRejectOrderResponse responseBody = response.body();
                if (responseBody == null) {
                    WDProgressDialogLoading.dismissDialog();
                    int resCode = response.code();
                    onRejectFailed(resCode, response.message(), targetId);
                    return;
                }

                if (responseBody.code == 200) {
                    onRejectResult(responseBody.result, targetId);
                } else if (responseBody != null) {
                    onRejectFailed(responseBody.code, responseBody.codemsg, targetId);
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServeRejectOrderResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeRejectOrder onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                int resCode = -1;
                onRejectFailed(resCode, "onFailure", targetId);
            }
        });
    }

    private void onRejectResult(ServeRejectOrderResponse.ServeRejectOrder result, final String targetId) {
        if (isFinishingActivity()) {
            return;
        }

        // The targetId match skips the removal if another card was accepted or refused while the
        // call was running.
        if (selectedLearner != null && TextUtils.equals(selectedLearner.targetId, targetId)) {
            adapter.cancelCountdown();
            adapter.removeOrderCard(targetId);
            adapter.showOrderStatus(targetId, getString(R.string.wd_delete));
            adapter.removeLearner(selectedLearner);

            refreshCards();
        }
    }

    private void onRejectFailed(int resCode, String resCodeMsg, final String targetId) {
        if (isFinishingActivity()) {
            return;
        }

        // A failure is shown only through a test toast, and the card is then removed just as on
        // success.
        showToastByStrForTest(resCodeMsg);

        if (selectedLearner != null && TextUtils.equals(selectedLearner.targetId, targetId)) {
            adapter.cancelCountdown();
            adapter.removeOrderCard(targetId);
            adapter.showOrderStatus(targetId, getString(R.string.wd_delete));
            adapter.removeLearner(selectedLearner);

            refreshCards();
        }
    }

    /**
     * Left empty, so the back key does nothing; this screen's own code closes it only through
     * finish once the card list is empty.
     */
    @Override
    public void onBackPressed() {
    }
}
