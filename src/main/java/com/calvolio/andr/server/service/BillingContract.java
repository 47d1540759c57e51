/*
 * Declares a view and presenter pair for ordering, paying for, billing and refunding a service.
 * BillingPresenter lists the requests a caller can issue, and BillingView lists the callbacks for
 * progress, status, failure and results. Several view callbacks carry an int requestCode alongside
 * their message.
 */
package com.calvolio.andr.server.service;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.request.BillingRequest;

public class BillingContract {

    public interface BillingView extends WDBaseView<BillingPresenter> {
        void showProgress();

        void showProgressCode(int requestCode);

        void hideProgress();

        void showStatusMessage(int requestCode, String message);

        void showStatusMessageWithFlag(int requestCode, String message, boolean hasPresenter);

        void showFailure(int requestCode, String message);

        void showBillingRequest(BillingRequest request);

        void showOrderResult(String orderCode, int payFrom, boolean payed);

        void showPaymentInfo(String orderId, String paymentInfo);

        void showBillingDetail(BillingRequest request);
    }

    public interface BillingPresenter extends WDBasePresenter {

        void requestOrder(String serviceCode, String pay2BeUid);

        void requestPayment(String orderId, int payChannel, String returnUrl);

        /**
         * Same parameters as requestPayment plus a hasPresenter flag, which mirrors the flag on
         * showStatusMessageWithFlag.
         */
        void requestPaymentWithFlag(String orderId, int payChannel, String returnUrl, boolean hasPresenter);

        void requestBilling(BillingRequest request);

        void requestRefund(String orderId, String content);
    }
}
