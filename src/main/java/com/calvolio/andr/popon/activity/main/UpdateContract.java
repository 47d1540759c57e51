package com.calvolio.andr.popon.activity.main;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;

import java.util.Map;

/**
 * Contract pairing the service billing presenter with its view.
 */
public interface UpdateContract {

    interface Presenter extends WDBasePresenter {
        void startHeartbeat();

        void release();

        /**
         * Settles a live session; duration and hungUp are passed on as given.
         */
        void submitLiveBilling(OrderLiveLevelInfo orderLiveLevelInfo, int duration, boolean hungUp);

        void checkOrderSettlement(String orderId, int duration, String userTargetId, String orderType, OrderLiveLevelInfo orderLiveLevelInfo);

        void submitBilling(String orderId, int duration, String userTargetId, boolean hungUp);

        void submitInvitationCode(String code, String orderId);

        void submitParams(Map<String, String> map);

    }

    /**
     * View side, fed order details and settlement fallbacks by the presenter.
     */
    interface View2 extends WDBaseView<Presenter> {
        void showOrderDetail(ServeOrderContextDetailResponse.OrderContextDetail order, OrderLiveLevelInfo orderLiveLevelInfo);

        void settleEndedService(String orderId, int duration, String userTargetId, OrderLiveLevelInfo orderLiveLevelInfo);
    }
}
