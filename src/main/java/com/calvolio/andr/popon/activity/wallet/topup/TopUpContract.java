/*
 * Defines how the wallet top-up screen and its presenter talk to each other. The view asks the
 * presenter to load recharge options or to create a payment. The presenter answers through the
 * view's display callbacks, including handing back a PayPal payment for the view to launch.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;

import java.util.List;

public interface TopUpContract {
    interface Presenter extends WDBasePresenter {
        void loadRechargeConfig();

        /**
         * raId and racId are sent to the server only when isActivity is true. In the presenter,
         * channel picks both the currency and the payment route.
         */
        void createTransferPayment(String channel, String wdc,
                                   boolean isActivity, String raId, String racId);
    }

    interface View2 extends WDBaseView<Presenter> {
        void showNoNetwork();

        void dismissLoading();

        void showRechargeConfig(List<WdcRechargeConfigResponse.RechargeConfigInfo> configInfos);

        void showPayResult(int result, String msg);

        void showTransferError();

        void showWechatUnavailable();

        void launchPayPal(PayPalPayment payment);
    }
}
