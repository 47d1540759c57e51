/*
 * String codes for wallet order types, withdrawal states, payment channels and currencies, plus an
 * app id for WeChat payment. The values are compared as exact, case-sensitive strings.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class WalletConstants {
    public static final String UN = "UN";
    // 订单类型
    public static final String WALLET_RMP = "RMP";// 红包
    public static final String WALLET_SVP = "SVP";// 奖励
    public static final String WALLET_CSP = "CSP"; // 扣费
    public static final String WALLET_CSE = "CSE"; // 充值
    public static final String WALLET_W2R = "W2R"; // 转账

    public static final String WALLET_COP = "COP";
    public static final String WALLET_CPE = "CPE";

    public static final String WALLET_SVE = "SVE";
    /**
     * Channel names are lowercase, while USD and CNY are uppercase ISO 4217 currency codes.
     */
    public static final String ALI = "alipay";
    public static final String WX = "wechat";
    public static final String USD = "USD";
    public static final String CNY = "CNY";
    public static final String PAYPAL = "paypal";

    // 提现状态
    public static final String WIRTHDRAW_WVF = "WVF";
    public static final String WIRTHDRAW_WVP = "WVP";
    public static final String WIRTHDRAW_APY = "APY";
    public static final String WIRTHDRAW_WDF = "WDF";
    public static final String WIRTHDRAW_WDS = "WDS";
    // 华为支付
    public static final String HUAWEI="huawei";
    public static final String WEICHAT_PAYID="YOUR_WECHAT_APP_ID";

}
