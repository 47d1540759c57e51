/*
 * Runs the end-of-service billing flow and related order calls for a chat screen. Each request
 * method checks connectivity, may show a loading dialog, builds a String-to-String parameter map
 * and posts it through WDMainHttp. The Retrofit callback then reports the outcome to the
 * BillingView. requestBilling keeps state across calls in retryCount and billingContent: each
 * attempt uses up one try, and once none are left the last serialized payload is stored locally on
 * a worker thread and the view is shown the billing detail instead. Each path that shows the
 * loading dialog dismisses it in both its success and failure branches.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderMsgInfoSvr;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDServiceEndApiInfoSvr;
import com.calvolio.andr.corelib.entity.request.BillingRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聊天Presenter实现
 */

public class ChatPresenterImpl implements BillingContract.BillingPresenter {
    private static final String TAG = "p";
    private final BillingContract.BillingView view;
    /**
     * Tries left for requestBilling, starting at 3. Calls one to three decrement it to 2, 1 and 0,
     * so from the fourth call onward requestBilling takes the else branch.
     */
    private short retryCount = 3;
    /**
     * JSON of the last parameter map sent by requestBilling. It stays null until an attempt gets
     * past the network check, and it is what gets saved locally once the tries run out.
     */
    private String billingContent;
    private Context context;

    /**
     * The context is used for dialogs, string resources and database service lookups; the view
     * receives every result.
     */
    public ChatPresenterImpl(Context ctx, BillingContract.BillingView v) {
        context = ctx;
        view = v;
    }

    @Override
    public void start() {

    }

    @Override
    public void requestBilling(final BillingRequest request) {
        // A null request is logged and ignored, so it neither records a duration nor uses up a
        // try.
        if (request == null) {
            WDL.e(TAG, "postBilling request == null");
            return;
        }

        recordDuration(request.getOrderId(), request.getServiceDuration(), request.getExDuration());

        // True only on the first call, before any attempt has decremented the counter.
        if (retryCount == 3) {
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        if (retryCount > 0) {

            // Decremented before the network check, so an offline attempt also uses up one of the
            // three tries.
            retryCount--;

            // When offline, the request is handed back to the view and nothing is sent.
            if (!WDCommonUtil.checkNetwork()) {
                view.showBillingRequest(request);
                return;
            }

            WDProgressDialogLoading.createDialog(context)
                    .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();

            Map<String, String> parameterMap = new HashMap<>();
            // Numbers and the boolean are turned into strings because the map holds only strings;
            // hungUp becomes "true" or "false" from the request's click flag.
            parameterMap.put("duration", request.getServiceDuration() + "");
            parameterMap.put("serveOrderId", request.getOrderId());
            parameterMap.put("userId", WDApplication.getInstance().getLoginUserId());
            parameterMap.put("hungUp", String.valueOf(request.isClick()));

            boolean error = false;
            // Reason codes 0 and 4 send errDuration "0" and error "false". Any other code sends
            // the request's extra duration and error "true". For example, reason 2 with
            // getExDuration() 15 sends errDuration "15".
            if (request.getReason() != 0 && request.getReason() != 4) {
                parameterMap.put("errDuration", request.getExDuration() + "");
                parameterMap.put("error", "true");
                error = true;
            } else {
                parameterMap.put("errDuration", "0");
                parameterMap.put("error", "false");
                error = false;
            }

            //使用Gson编译Json
            Gson gson = new Gson();
            // Serialized at send time, so if the tries later run out, the payload of the last
            // attempt is the one saved.
            billingContent = gson.toJson(parameterMap);
            // Copied into a final local so the anonymous callback can read it.
            final boolean errorFlag = error;
            WDMainHttp.getInstance().postBilling(parameterMap, new Callback<ServiceEndResponse>() {
                @Override
                public void onResponse(Call<ServiceEndResponse> call, Response<ServiceEndResponse> response) {
                    // Success needs an HTTP success status, a non-null body with code 200 and a
                    // non-null result. Any other outcome falls through: the dialog is dismissed
                    // and the request goes back to the view through showBillingRequest.
                    if (response.isSuccessful()) {
                        ServiceEndResponse wdbb = response.body();
                        if (wdbb != null && wdbb.code == 200) {
                            if (wdbb.result != null) {
                                view.showOrderResult(wdbb.result.price, wdbb.result.duration, errorFlag);
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                        }
                    }
                    WDProgressDialogLoading.dismissDialog();
                    view.showBillingRequest(request);
                }

                @Override
                public void onFailure(Call<ServiceEndResponse> call, Throwable t) {
                    WDL.e(TAG, "postEndService Throwable:", t);
                    WDProgressDialogLoading.dismissDialog();
                    view.showBillingRequest(request);
                }
            });

        } else {

            //保存服务结束接口信息
            if (!TextUtils.isEmpty(billingContent)) {
                //保存数据放到工作线程
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A database error on the worker thread is caught and logged, so it does
                        // not reach the thread.
                        try {
                            GDServiceEndApiInfoSvr mSvr = GDServiceEndApiInfoSvr.getInstance(context);
                            GDServiceEndApiInfo sei = new GDServiceEndApiInfo();
                            sei.setContent(billingContent);
                            sei.setUserId(WDApplication.getInstance().getLoginUserId());
                            sei.setServiceCode("ChatPal");
                            mSvr.saveServiceEndApiInfo(sei);
                        } catch (Exception e) {
                            WDL.e(TAG, "ServiceEndApiInfoSvr Exception:", e);
                        }
                    }
                });
            }

            // Runs whether or not anything was saved. billingContent is still empty when no
            // attempt got past the network check, for example when all three tries were made
            // offline.
            view.showBillingDetail(request);
        }
    }

    @Override
    public void requestOrder(final String orderId, String content) {

        // Returns silently when offline or when there is nothing to upload; the view gets no
        // callback in either case.
        if (!WDCommonUtil.checkNetwork()) return;

        if (TextUtils.isEmpty(content)) return;

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("content", content);
        parameterMap.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postUploadRecords(parameterMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    // Only a code 200 reply deletes the cached messages for this order and the
                    // logged-in user. Any other outcome leaves the cache in place.
                    if (baseBean != null && baseBean.code == 200) {
                        //上传成功后，删除该订单的缓存数据
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions from the delete are swallowed without logging.
                                try {
                                    GDOrderMsgInfoSvr mSvr = GDOrderMsgInfoSvr.getInstance(context);
                                    mSvr.deleteGDOrderMsgInfoByOrderId(WDApplication.getInstance().getLoginUserId(), orderId);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postUploadRecords Throwable:", t);
            }
        });
    }

    @Override
    public void requestPayment(final String serviceId, final int packageType, String payType) {

        // When offline, only hideProgress is called; no dialog is shown and nothing is sent.
        if (!WDCommonUtil.checkNetwork()) {
            view.hideProgress();
            return;
        }

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> parameterMap = new HashMap<>();
        // packageType is sent as the duration value.
        parameterMap.put("duration", packageType + "");
        parameterMap.put("serveOrderId", serviceId);
        parameterMap.put("useResourcePackage", payType);
        WDMainHttp.getInstance().postOrderCreRenewal(parameterMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    // With a body, code 200 reports packageType back through showProgressCode, and
                    // any other code passes the server's code and message to showStatusMessage.
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            view.showProgressCode(packageType);
                        } else {
                            view.showStatusMessage(baseBean.code, baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // With no usable body, the HTTP status code and message are reported instead.
                WDProgressDialogLoading.dismissDialog();
                view.showStatusMessage(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postOrderCreRenewal Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                // -1 with "onFailure" marks a transport failure, as distinct from a server or HTTP
                // code.
                view.showStatusMessage(-1, "onFailure");
            }
        });
    }

    @Override
    public void requestPaymentWithFlag(final String serviceId, final int packageType, String payType, final boolean isNetwork) {

        // isNetwork decides whether the dialog is shown and is passed to the view on every
        // outcome. When offline, a true flag only hides progress, while a false flag reports -1
        // "onFailure" with the flag false.
        if (!WDCommonUtil.checkNetwork()) {
            if (isNetwork) {
                view.hideProgress();
            } else {
                view.showStatusMessageWithFlag(-1, "onFailure", false);
            }
            return;
        }

        if (isNetwork) {
            WDProgressDialogLoading.createDialog(context)
                    .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();
        }

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("duration", packageType + "");
        parameterMap.put("serveOrderId", serviceId);
        parameterMap.put("useResourcePackage", payType);
        WDMainHttp.getInstance().postOrderCreRenewalCheck(parameterMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Unlike requestPayment, the server code is passed on without checking for
                        // 200, and the view decides what it means.
                        view.showStatusMessageWithFlag(baseBean.code, baseBean.codemsg, isNetwork);
                        if (isNetwork) {
                            WDProgressDialogLoading.dismissDialog();
                        }
                        return;
                    }
                }
                if (isNetwork) {
                    WDProgressDialogLoading.dismissDialog();
                }
                view.showStatusMessageWithFlag(response.code(), response.message(), isNetwork);
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postOrderCreRenewalCheck Throwable:", t);
                if (isNetwork) {
                    WDProgressDialogLoading.dismissDialog();
                }
                view.showStatusMessageWithFlag(-1, "onFailure", isNetwork);
            }
        });
    }

    @Override
    public void requestRefund(final String magicId, final String serviceId) {

        // When offline, this calls showProgress rather than hideProgress, and nothing is sent.
        if (!WDCommonUtil.checkNetwork()) {
            view.showProgress();
            return;
        }

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();

        //请求关注
        Map<String, String> parameterMap = new HashMap<>();
        // The map carries the logged-in user and magicId as followedUserId; serviceId goes to
        // postFollow as a separate argument.
        parameterMap.put("userId", WDApplication.getInstance().getLoginUserId());
        parameterMap.put("followedUserId", magicId);
        WDMainHttp.getInstance().postFollow(serviceId, parameterMap, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {

                        // On code 200 the view gets serviceId and magicId through showPaymentInfo.
                        // Other codes, HTTP errors and transport failures (-1) go to showFailure.
                        if (baseBean.code == 200) {
                            view.showPaymentInfo(serviceId, magicId);
                        } else {
                            view.showFailure(baseBean.code, baseBean.codemsg);
                        }

                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                view.showFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postFollow onFailure:", t);
                view.showFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void recordDuration(String orderId, int realDuration, int totalDuration) {
    }
}
