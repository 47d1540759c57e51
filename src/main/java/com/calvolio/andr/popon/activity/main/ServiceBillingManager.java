/*
 * Settles service orders and runs a background heartbeat that re-submits pending live billings.
 * checkOrderSettlement asks the server for the order detail; when settlementStatus is "0" it loads
 * the order context and shows it through the view, and on any other outcome it hands the order to
 * view.settleEndedService. submitBilling and submitLiveBilling post the billing and send a private
 * end-of-service message to the other user. startHeartbeat runs this object on its own thread,
 * which every five minutes pings the server and re-posts unfinished billings read from
 * preferences. Those billings are removed from preferences once accepted, or recorded in the local
 * database when posting fails. isRunning and heartbeatThread are shared between startHeartbeat,
 * release and the heartbeat loop.
 */
package com.calvolio.andr.popon.activity.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;
import com.calvolio.rongcloud.WDRCContext;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务计费 Manager
 * 定时发送心跳，并补交本地保存的未完成计费
 */
public class ServiceBillingManager implements UpdateContract.Presenter, Runnable {
    private static final String LOG_TAG = "b";
    private Context context;
    private UpdateContract.View2 view;
    /**
     * Loop condition of run(); set true by startHeartbeat and set false by interruptHeartbeat or
     * when the heartbeat sleep is interrupted.
     */
    private boolean isRunning = false;
    /**
     * Thread currently executing run() for this manager, or null when no heartbeat has been
     * started or it has been released.
     */
    private Thread heartbeatThread = null;

    public ServiceBillingManager(Context context, UpdateContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Required by the presenter interface and does nothing; the heartbeat only begins through
     * startHeartbeat.
     */
    @Override
    public void start() {

    }

    /**
     * Offline, the order goes straight to view.settleEndedService without showing a dialog.
     * Online, a loading dialog is shown and the order detail is requested with the caller's
     * orderType as orderUserType.
     */
    @Override
    public void checkOrderSettlement(final String orderId, final int duration, final String userTargetId, String orderType, final OrderLiveLevelInfo info) {
        if (!WDCommonUtil.checkNetwork()) {
            view.settleEndedService(orderId, duration, userTargetId, info);
            return;
        }
        // Each path through the callback below dismisses this dialog, either directly or through
        // loadOrderContext.
        WDProgressDialogLoading.createDialog(context).show();

        Map<String, String> params = new HashMap<>();
        params.put("orderUserType", orderType);
        params.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postOrdersDetail(params, new WDBaseCallback<OrderDetailResponse>() {
            @Override
            public void onResponseResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                if (response.isSuccessful()) {
                    OrderDetailResponse basBean = response.body();
                    // Only an HTTP success with code 200, a result and settlementStatus "0" leads
                    // on to loading the order context. A null body, another code or another status
                    // falls through to local settlement.
                    if (basBean != null && basBean.code == 200
                            && basBean.result != null && TextUtils.equals(basBean.result.settlementStatus, "0")) {
                        loadOrderContext(orderId, duration, userTargetId, info);
                        return;
                    }
                }
                view.settleEndedService(orderId, duration, userTargetId, info);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<OrderDetailResponse> call, Throwable t) {
                WDL.e(LOG_TAG, "postOrdersDetail Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.settleEndedService(orderId, duration, userTargetId, info);
            }
        });
    }

    /**
     * Second step of checkOrderSettlement: fetches the order context for the logged-in user and
     * shows it. Without a non-null order in the result it falls back to view.settleEndedService
     * with the same arguments.
     */
    private void loadOrderContext(final String orderId, final int duration, final String userTargetId, final OrderLiveLevelInfo info) {
        // This is reached while the dialog from checkOrderSettlement is still showing, so even the
        // early return must dismiss it.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            view.settleEndedService(orderId, duration, userTargetId, info);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrderContextDetail(params, new Callback<ServeOrderContextDetailResponse>() {
            @Override
            public void onResponse(Call<ServeOrderContextDetailResponse> call, Response<ServeOrderContextDetailResponse> response) {
                if (response.isSuccessful()) {
                    ServeOrderContextDetailResponse basBean = response.body();
                    if (basBean != null && basBean.code == 200
                            && basBean.result != null && basBean.result.order != null) {
                        // The order detail and the live-level info go to the view together; the
                        // dialog is dismissed only after the view has been handed the result.
                        view.showOrderDetail(basBean.result, info);
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                view.settleEndedService(orderId, duration, userTargetId, info);
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServeOrderContextDetailResponse> call, Throwable t) {
                WDL.e(LOG_TAG, "postServeOrderDetail Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.settleEndedService(orderId, duration, userTargetId, info);
            }
        });
    }

    /**
     * Offline this returns silently: no dialog is shown, no end message is sent and nothing is
     * posted.
     */
    @Override
    public void submitBilling(final String orderId, final int duration, String userTargetId, boolean hungUp) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_dialog_loading))
                .show();
        Map<String, String> params = new HashMap<>();
        // Numbers and flags are sent as strings; for example duration 95 and hungUp true become
        // "95" and "true". errDuration and error are fixed at "0" and "false".
        params.put("duration", duration + "");
        params.put("serveOrderId", orderId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("errDuration", "0");
        params.put("hungUp", hungUp + "");
        params.put("error", "false");

        //结算时给对方发送服务结束消息
        sendServiceEndMessage(userTargetId, "", orderId, "PO_SERVICE_END");
        // The end message has already been sent at this point, so the other user is notified
        // whatever the billing call returns.
        WDMainHttp.getInstance().postBilling(params, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                // Whatever the outcome, the only visible effect is that the dialog is dismissed;
                // nothing is reported to the view.
                if (response.isSuccessful()) {
                    ServiceEndResponse basBean = response.body();
                    if (basBean != null) {
                        int code = basBean.code;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(LOG_TAG, "postBilling Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
            }
        });

    }

    /**
     * Posts a caller-built parameter map to the billing endpoint unchanged, with no dialog. The
     * response and any failure are ignored.
     */
    @Override
    public void submitParams(Map<String, String> params) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        WDMainHttp.getInstance().postBilling(params, new Callback<ServiceEndResponse>() {

            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {

            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {

            }
        });

    }

    /**
     * The network check runs before the null check, so a null info does nothing both online and
     * offline.
     */
    @Override
    public void submitLiveBilling(OrderLiveLevelInfo info, int duration, boolean hungUp) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (info == null) return;
        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_dialog_loading))
                .show();
        Map<String, String> params = new HashMap<>();
        // leaveTime is taken as the moment of submission, while the join, connect, stay and
        // partner-join times come from the stored info.
        long endTime = System.currentTimeMillis();
        params.put("duration", duration + "");
        params.put("serveOrderId", info.getOrderId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("hungUp", hungUp + "");
        params.put("error", "false");
        params.put("errDuration", "0");

        params.put("joinTime", info.getJoinTime() + "");
        params.put("leaveTime", endTime + "");
        params.put("connectTime", info.getConnectTime() + "");
        params.put("stayTime", info.getStayTime() + "");
        params.put("partnerJoinTime", info.getPartnerJoinTime() + "");

        //结算时给对方发送服务结束消息
        sendServiceEndMessage(info.getUserId(), "", info.getOrderId(), "PO_SERVICE_END");
        WDMainHttp.getInstance().postBilling(params, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse basBean = response.body();
                    if (basBean != null) {
                        int code = basBean.code;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e(LOG_TAG, "postBilling Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Sends a custom message in the private conversation with targetId. The order id travels as
     * the message extra and typeName labels the event. The send callbacks are empty, so the caller
     * never learns whether delivery succeeded.
     */
    private void sendServiceEndMessage(String targetId, String content, String orderId, String typeName) {
        WDMyServiceExtensionMessage msgCt =
                WDMyServiceExtensionMessage.obtain(content);
        msgCt.setExtra(orderId);
        msgCt.setType(typeName);

        // loginDisabled is true only when the config value is "false" in any letter case. Any
        // other value, including null, gives false, because equalsIgnoreCase(null) returns false.
        boolean loginDisabled = "false".equalsIgnoreCase(WDApplication.getInstance().getConfigsInfo().tutor_popon_login_enable);
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, targetId, loginDisabled, msgCt, new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Runs on the heartbeat thread. The preference value is a JSON object mapping an order id to
     * its OrderLiveLevelInfo. Empty or undecodable-to-empty content ends the call early.
     */
    private synchronized void resumePendingBilling() {
        String sInfo = WDPreferenceUtils.getPrefString("wd_service_live_to_bill_v3", "");
        if (TextUtils.isEmpty(sInfo)) return;
        if (TextUtils.isEmpty(sInfo)) return;
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, OrderLiveLevelInfo>>() {
        }.getType();
        Map<String, OrderLiveLevelInfo> oinfos = gson.fromJson(sInfo, type);
        if (oinfos == null || oinfos.size() <= 0) return;

        for (Map.Entry<String, OrderLiveLevelInfo> entry : oinfos.entrySet()) {
            final String skey = entry.getKey();
            final OrderLiveLevelInfo info = entry.getValue();
            // Only entries whose end time has been reached are posted. For example, an endTime 10
            // seconds in the future gives diff -10000, so that entry waits for a later heartbeat.
            long diff = System.currentTimeMillis() - info.getEndTime();
            if (diff >= 0) {
                // Posting is moved to the UI thread because postPendingBilling creates and shows a
                // dialog.
                WDApplication.post2UIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        postPendingBilling(info);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the billing request from a stored OrderLiveLevelInfo and posts it. Offline, or when
     * the info has no order id, nothing happens and the entry stays in preferences for the next
     * heartbeat.
     */
    private void postPendingBilling(final OrderLiveLevelInfo info) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getOrderId())) return;

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();
        Map<String, String> params = new HashMap<>();
        long endTIme = info.getCurrentTimeMillis();
        // Duration is whole seconds between the stored start and current times. For example,
        // startTime 1,000,000 and currentTimeMillis 1,125,500 give 125500 / 1000 = 125, with the
        // remainder truncated.
        int duration = (int) ((endTIme - info.getStartTime()) / (1000));
        params.put("duration", duration + "");
        params.put("serveOrderId", info.getOrderId());

        params.put("joinTime", info.getJoinTime() + "");
        params.put("leaveTime", endTIme + "");
        params.put("errDuration", "0");
        params.put("error", "false");
        params.put("connectTime", info.getConnectTime() + "");
        params.put("stayTime", info.getStayTime() + "");
        params.put("partnerJoinTime", info.getPartnerJoinTime() + "");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The request is serialized before sending so that the failure paths can persist exactly
        // the parameters that were posted.
        final String json = new Gson().toJson(params);

        WDMainHttp.getInstance().postBilling(params, new Callback<ServiceEndResponse>() {
            @Override
            public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                if (response.isSuccessful()) {
                    ServiceEndResponse basBean = response.body();
                    // Only code 200 with a result removes the preference entry. Otherwise the
                    // entry stays in preferences, so a later heartbeat posts it again, and the
                    // request JSON is also written to the database.
                    if (basBean != null && basBean.code == 200 && basBean.result != null) {
                        removePendingBilling(info);
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                saveServiceEndInfo(json);
            }

            @Override
            public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                WDL.e("", "postEndService Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                saveServiceEndInfo(json);
            }
        });
    }

    /**
     * On a worker thread, rereads the pending-billing map and drops the entry whose key equals the
     * order id. It then writes the map back, or an empty string when no entries remain. Any
     * exception is logged and the stored value is left as it was.
     */
    private void removePendingBilling(final OrderLiveLevelInfo info) {
        if (context == null) return;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        String sInfo = WDPreferenceUtils.getPrefString("wd_service_live_to_bill_v3", "");
                        if (TextUtils.isEmpty(sInfo)) return;
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, OrderLiveLevelInfo>>() {
                        }.getType();
                        Map<String, OrderLiveLevelInfo> oinfos = gson.fromJson(sInfo, type);
                        if (oinfos == null || oinfos.size() <= 0) return;
                        for (Map.Entry<String, OrderLiveLevelInfo> entry : oinfos.entrySet()) {
                            String skey = entry.getKey();
                            OrderLiveLevelInfo linfo = entry.getValue();
                            if (TextUtils.equals(info.getOrderId(), skey)) {
                                // Breaking right after remove keeps the loop from advancing the
                                // entry-set iterator over a modified map, which would throw
                                // ConcurrentModificationException.
                                oinfos.remove(skey);
                                break;
                            }
                        }
                        if (oinfos.size() > 0) {
                            WDPreferenceUtils.setPrefString("wd_service_live_to_bill_v3", new Gson().toJson(oinfos));
                        } else {
                            // Storing an empty string instead of "{}" lets resumePendingBilling
                            // return at its isEmpty check.
                            WDPreferenceUtils.setPrefString("wd_service_live_to_bill_v3", "");
                        }
                    } catch (Exception e) {
                        WDL.e("", "postBillingBookSuccess Exception:", e);
                    }
                }
            }
        });

    }

    /**
     * On a worker thread, stores the request JSON together with the logged-in user id and a fixed
     * service code through GDServiceEndApiInfoSvr. Any exception is logged, so a failed save is
     * not reported to the caller.
     */
    private void saveServiceEndInfo(final String content) {
        if (context == null) return;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    GDServiceEndApiInfoSvr bookInfoSvr = GDServiceEndApiInfoSvr.getInstance(context);
                    GDServiceEndApiInfo gdInfo = new GDServiceEndApiInfo();
                    gdInfo.setContent(content);
                    gdInfo.setUserId(WDApplication.getInstance().getLoginUserId());
                    gdInfo.setServiceCode("ChatPal");
                    bookInfoSvr.saveServiceEndApiInfo(gdInfo);
                } catch (Exception e) {
                    WDL.e("", "ServiceEndApiInfoSvr Exception:", e);
                }
            }
        });

    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                Thread.sleep(1000 * 60 * 5);
                WDL.i(LOG_TAG, "startHeartbeat run");
                // isRunning is checked again after waking, so work is skipped if the heartbeat was
                // stopped during the sleep.
                if (isRunning) {
                    sendRefreshPing();
                    boolean checkSvrLive = true;
                    Activity currentAct = WDAppManager.getAppManager().currentActivity();
                    if (currentAct != null) {
                        // The activity class name is lower-cased and compared with two lower-case
                        // class names. While either of those activities is in front, pending
                        // billings are not resumed, but the ping is still sent.
                        String csActName = currentAct.getClass().getName().toLowerCase();
                        if (TextUtils.equals("com.calvolio.andr.server.live.livesubsactivity", csActName)
                                || TextUtils.equals("com.calvolio.andr.server.live.livesubsnowactivity", csActName)) {
                            checkSvrLive = false;
                        }
                    }
                    if (checkSvrLive) {
                        resumePendingBilling();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt, whether from release or from a restart in startHeartbeat, clears
                // isRunning and ends the loop.
                e.printStackTrace();
                isRunning = false;
            }
        }
    }

    /**
     * Clears the loop flag and interrupts the current heartbeat thread if it is not already
     * interrupted. A thread that already has its interrupt flag set keeps its reference here.
     */
    private void interruptHeartbeat() {
        isRunning = false;
        // The reference is dropped after interrupting, so a later startHeartbeat always creates a new
        // thread and never reuses a stopped one.
        if (heartbeatThread != null && !heartbeatThread.isInterrupted()) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    /**
     * Sent on each heartbeat; does nothing when offline or when no user is logged in. The response
     * is ignored and only failures are logged.
     */
    private void sendRefreshPing() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        if (TextUtils.isEmpty(WDApplication.getInstance().getLoginUserId())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user", WDApplication.getInstance().getLoginUserId());
        // service is "true" when the user's server level is non-empty and "false" otherwise; for
        // example, a null or "" level sends "false".
        params.put("service", !TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getServerLevel()) + "");

        WDMainHttp.getInstance().postRefreshPing(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(LOG_TAG, "postRefreshPing Throwable:", t);
            }
        });
    }

    /**
     * 启动心跳线程，已登录且配置开启 ping 时才启动
     */
    @Override
    public void startHeartbeat() {
        // The heartbeat starts only with a non-empty access token and when the enable_ping config
        // equals exactly "1". Otherwise the call changes nothing.
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().accessToken)) {
            return;
        }
        if (!"1".equals(WDApplication.getInstance().getConfigsInfo().enable_ping)) {
            return;
        }
        isRunning = true;
        // Any previous heartbeat thread is interrupted and dropped before a fresh thread is
        // started on this same Runnable.
        if (heartbeatThread != null && !heartbeatThread.isInterrupted()) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
        heartbeatThread = new Thread(this);
        heartbeatThread.start();
    }

    @Override
    public void release() {
        interruptHeartbeat();
    }

    @Override
    public void submitInvitationCode(String code, String orderId) {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("invitationCode", code);
        params.put("orderId", orderId);
        WDMainHttp.getInstance().postInvitationCodeV2(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava basBean = response.body();
                    if (basBean != null) {
                        int code = basBean.code;
                    }
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(LOG_TAG, "postInvitationCodeV2 onFailure:", t);
            }
        });
    }
}
