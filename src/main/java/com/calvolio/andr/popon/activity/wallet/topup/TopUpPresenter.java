/*
 * Drives wallet top-up against the app server and the BeeCloud and PayPal payment SDKs.
 * loadRechargeConfig fetches recharge options for display. createTransferPayment asks the server
 * to create a bill, and on success startPayment routes it to Alipay, WeChat or the "UN" channel
 * through BCPay, or hands PayPal payments back to the view. BCPay results arrive in payCallback,
 * which reports to the view and, when a bill id is returned, runs queryBill, which only logs the
 * bill. A static loading dialog is shown before the bill request and dismissed once the server
 * answers or the call fails.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.BCQuery;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCBillOrder;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCQueryBillResult;
import cn.beecloud.entity.BCReqParams;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpPresenter implements TopUpContract.Presenter {
    private static final String TAG = TopUpPresenter.class.getSimpleName();

    /**
     * Used to build the loading dialog, read string resources and get BCPay instances.
     */
    private Context context;
    private TopUpContract.View2 view;

    public TopUpPresenter(Context context, TopUpContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Does nothing, so no data is loaded until loadRechargeConfig is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadRechargeConfig() {
        // When offline, the no-network view is shown and nothing is sent. dismissLoading is not
        // called on this path.
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("vt", "PopCoin");
        WDMainHttp.getInstance().postRechargeConfig(params, new Callback<WdcRechargeConfigResponse>() {
            @Override
            public void onResponse(Call<WdcRechargeConfigResponse> call,
                                   Response<WdcRechargeConfigResponse> response) {
                if (response.isSuccessful()) {
                    WdcRechargeConfigResponse responseBody = response.body();

                    // The view gets a list only when the body is present, the code is 200 and
                    // there is at least one entry. An empty or failed reply leaves the current
                    // display as it is.
                    if (responseBody != null &&
                            200 == responseBody.code &&
                            responseBody.result != null &&
                            responseBody.result.size() > 0) {

                        view.showRechargeConfig(responseBody.result);
                    }
                }

                // Runs for successful and unsuccessful HTTP replies alike, so the loading state
                // ends after any reply.
                view.dismissLoading();
            }

            @Override
            public void onFailure(Call<WdcRechargeConfigResponse> call, Throwable t) {
                WDL.e(TAG, "getRechargeConfig Throwable:", t);
                // A network failure is only logged. The view is not told of an error, only that
                // loading ended.
                view.dismissLoading();
            }
        });
    }

    @Override
    public void createTransferPayment(final String channel, String wdc,
                                      boolean isActivity, String raId, String racId) {
        // Checked before the dialog is created, so the offline path never leaves a dialog open.
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }

        WDProgressDialogLoading.createDialog(context)
                .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                .show();

        Map<String, String> params = new HashMap<>();
        // "paypal" asks for USD and every other channel string asks for CNY. The server's
        // fee_type, not this value, later drives the amount conversion.
        if ("paypal".equals(channel)) {
            params.put("currency", "USD");
        } else {
            params.put("currency", "CNY");
        }
        params.put("channel", channel);
        params.put("wdc", wdc);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // Campaign fields are sent only for activity top-ups. Otherwise activity is "0" and raId
        // and racId are dropped.
        if (isActivity) {
            params.put("activity", "1");
            params.put("raId", raId);
            params.put("racId", racId);
        } else {
            params.put("activity", "0");
        }
        WDMainHttp.getInstance().postTransferPayment(params, new Callback<WdcTransferPaymentResponse>() {
            @Override
            public void onResponse(Call<WdcTransferPaymentResponse> call,
                                   Response<WdcTransferPaymentResponse> response) {
                // Becomes true only when a bill was received and passed to startPayment. HTTP
                // errors, other codes or a missing result all lead to showTransferError.
                boolean success = false;

                if (response.isSuccessful()) {
                    WdcTransferPaymentResponse responseBody = response.body();

                    if (responseBody != null &&
                            200 == responseBody.code &&
                            responseBody.result != null) {

                        startPayment(responseBody.result, channel);

                        success = true;
                    }
                }

                if (!success) {
                    view.showTransferError();
                }

                // Runs after startPayment returns, whichever branch it took, so the dialog closes
                // once the payment request is dispatched rather than when payment ends.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WdcTransferPaymentResponse> call,
                                  Throwable t) {
                WDL.e(TAG, "postTransferPayment Throwable:", t);
                WDProgressDialogLoading.dismissDialog();
                view.showTransferError();
            }
        });
    }

    /**
     * Turns the server bill into an integer amount based on fee_type, then dispatches by channel.
     * An unrecognised channel starts no payment and reports nothing.
     */
    private void startPayment(WdcTransferPaymentResponse.WdcTransferPayment data, String channel) {
        String billTitle = data.title;
        String feeType = data.fee_type;
        // Stays 0 when fee_type is neither "CNY" nor "USD".
        int billTotalFee = 0;
        if ("CNY".equals(feeType)) {
            // The fee becomes its Double string, for example 6.5 becomes "6.5", and is combined
            // with "100" by WDCoinUtils.getIntAfterMultiply.
            billTotalFee = WDCoinUtils.getIntAfterMultiply(Double.toString(data.fee), "100");
        } else if ("USD".equals(feeType)) {
            // The cast truncates toward zero, for example 4.99 becomes 4. The PayPal branch does
            // not use this value; it reads data.fee directly.
            billTotalFee = (int) data.fee;
        }
        String billNum = data.billno;

        Map<String, String> optional = new HashMap<>();
        if ("alipay".equals(channel)) {
            optional.put("testkey", "testvalue");

            BCPay.getInstance(context).reqAliPaymentAsync(billTitle,
                    billTotalFee,
                    billNum,
                    optional,

                    payCallback);
        } else if ("wechat".equals(channel)) {
            Map<String, String> mapOptional = new HashMap<>();
            mapOptional.put("testkey", "testvalue");
            // 支持微信支付
            if (BCPay.isWXAppInstalledAndSupported() &&
                    BCPay.isWXPaySupported()) {
                BCPay.getInstance(context).reqWXPaymentAsync(billTitle,
                        billTotalFee,
                        billNum,
                        mapOptional,

                        payCallback);
            } else {
                view.showWechatUnavailable();
                WDProgressDialogLoading.dismissDialog();
            }
        } else if ("paypal".equals(channel)) {
            // PayPal takes the total as a decimal string in USD, built from the bill fee
            // itself so that cents are kept.
            PayPalPayment payment = createPayPalPayment("sale",
                    billTitle,
                    Double.toString(data.fee));
            // Ties the PayPal payment to the server's bill number.
            payment.invoiceNumber(billNum);
            // PayPal results do not pass through payCallback; the view launches the payment
            // itself.
            view.launchPayPal(payment);
        } else if ("UN".equals(channel)) {
            // "UN" uses the generic reqPaymentAsync with PayParams and channel type UN_APP,
            // instead of a channel-specific request method.
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.UN_APP;
            payParams.billTitle = billTitle;
            payParams.billTotalFee = billTotalFee;
            payParams.billNum = billNum;

            // 调用支付
            BCPay.getInstance(context).reqPaymentAsync(payParams, payCallback);
        }
    }

    /**
     * Builds a PayPal payment in USD with the given intent, title and total.
     */
    private PayPalPayment createPayPalPayment(final String type,
                                              final String title,
                                              final String total) {
        final String currency = "USD";
        // The total is parsed by BigDecimal, for example "9.99" becomes 9.99. A string that is not
        // a number throws NumberFormatException.
        return new PayPalPayment(new BigDecimal(total), currency, title, type);
    }

    /**
     * 结果回调
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // Dismissed first, whatever the result.
            WDProgressDialogLoading.dismissDialog();

            // The cast assumes BCPay always delivers a BCPayResult to this callback.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            String result = bcPayResult.getResult();
            // SUCCESS maps to view code 2 and FAIL to code 3. CANCEL makes no view call, and
            // UNKNOWN or any other value is only logged.
            if (result.equals("SUCCESS")) {
                // 在此处理支付成功的结果
                String msg = context.getString(R.string.topup_successful);
                view.showPayResult(2, msg);
            } else if (result.equals("CANCEL")) {
                // 在此处理支付取消的结果
            } else if (result.equals("FAIL")) {
                // 在此处理支付失败的结果
                String msg = context.getString(R.string.topup_failed);
                view.showPayResult(3, msg);

                WDL.e(TAG, "支付失败, 原因: " + bcPayResult.getErrCode() + " # "
                        + bcPayResult.getErrMsg() + " # "
                        + bcPayResult.getDetailInfo());
                // Adds an extra log line when the error is PAY_FACTOR_NOT_SET and the detail
                // starts with the Alipay-parameter prefix.
                if ("PAY_FACTOR_NOT_SET".equals(bcPayResult.getErrMsg()) &&
                        bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                    WDL.e(TAG, "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解");
                }
                WDL.e(TAG, msg);

                //this corner case is only for alipay and wechat
                //in case the end user doesn't have the plugin installed at the first place
                if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                    view.showPayResult(1, null);
                }
            } else if (result.equals("UNKNOWN")) {
                // 此处订单状态结果是未知
                WDL.e(TAG, "订单状态未知");
            } else {
                WDL.e(TAG, "invalid return");
            }

            // Checked after every result branch, including CANCEL and FAIL, whenever the SDK
            // returns an id.
            if (bcPayResult.getId() != null) // 支付成功返回id, 如果需要可以进行查询
            {
                WDL.e(TAG, "bill id retrieved : " + bcPayResult.getId());
                queryBill(bcPayResult.getId());
            }
        }
    };

    /**
     * Looks up a bill by id and only logs its details. No view state is changed.
     */
    private void queryBill(String billId) {
        BCQuery.getInstance().queryBillByIDAsync(
                billId,
                new BCCallback() {
                    @Override
                    public void done(BCResult bcResult) {
                        final BCQueryBillResult queryBillResult =
                                (BCQueryBillResult) bcResult;
                        WDL.d(TAG, "------ response info ------");
                        WDL.d(TAG, "------getResultCode------"
                                + queryBillResult.getResultCode());
                        WDL.d(TAG, "------getResultMsg------"
                                + queryBillResult.getResultMsg());
                        WDL.d(TAG, "------getErrDetail------"
                                + queryBillResult.getErrDetail());

                        // A non-zero result code means the query failed. The method stops before
                        // getBill, which is read only on success.
                        if (queryBillResult.getResultCode() != 0) {
                            return;
                        }
                        WDL.d(TAG, "------- bill info ------");
                        BCBillOrder order = queryBillResult.getBill();
                        WDL.d(TAG, "订单号:" + order.getBillNum());
                        WDL.d(TAG, "订单金额, 单位为分:" + order.getTotalFee());
                        WDL.d(TAG, "渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(order.getChannel()));
                        WDL.d(TAG, "子渠道类型:" + BCReqParams.BCChannelTypes.getTranslatedChannelName(order.getSubChannel()));
                        WDL.d(TAG, "订单是否成功:" + order.getPayResult());
                        // Paid orders log the channel trade number; unpaid ones log the revert
                        // result instead.
                        if (order.getPayResult()) {
                            WDL.d(TAG, "渠道返回的交易号，未支付成功时，是不含该参数的:"
                                    + order.getTradeNum());

                        } else {
                            WDL.d(TAG, "订单是否被撤销，该参数仅在线下产品（例如二维码和扫码支付）有效:"
                                    + order.getRevertResult());
                        }
                        WDL.d(TAG, "订单创建时间:"
                                + new Date(order.getCreatedTime()));
                        WDL.d(TAG, "扩展参数:" + order.getOptional());
                        WDL.d(TAG, "订单是否已经退款成功(用于后期查询): "
                                + order.getRefundResult());
                        WDL.d(TAG, "渠道返回的详细信息，按需处理: "
                                + order.getMessageDetail());
                    }
                }
        );
    }

}
