// Stand-in for BeeCloud's cn.beecloud.BCPay (not served by Maven Central). The payment services
// can't be had here: WeChat Pay is not available and every payment request answers unpaid (FAIL,
// no payment service), on a worker thread as the real callbacks come.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    public static final String FAIL_NO_PAY_SERVICE = "FAIL_NO_PAY_SERVICE";

    private static BCPay instance;

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    /** Returns null: there is no WeChat Pay to register with. */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return false;
    }

    public static boolean isWXPaySupported() {
        return false;
    }

    public static void detachWechat() {
    }

    public static synchronized void clear() {
        instance = null;
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        unpaid(callback);
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        unpaid(callback);
    }

    public void reqPaymentAsync(PayParams payParams, BCCallback callback) {
        unpaid(callback);
    }

    private static void unpaid(final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult("FAIL", -1, FAIL_NO_PAY_SERVICE,
                        "no payment service in this build", null));
            }
        }).start();
    }
}
