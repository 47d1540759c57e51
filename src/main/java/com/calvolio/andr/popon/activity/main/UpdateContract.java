package com.calvolio.andr.popon.activity.main;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.appself.OrderLiveLevelInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;

import java.util.Map;

/**
 * Contract pairing the order-evaluation presenter with its view.
 */
public interface UpdateContract {

    interface Presenter extends WDBasePresenter {
        void startHeartbeat();

        void release();

        /**
         * Changes the live rating; size and isHelpful are passed on as given.
         */
        void updateLiveLevel(OrderLiveLevelInfo orderLiveLevelInfo, int size, boolean isHelpful);

        void submitOrderLevel(String orderId, int evaluateLevel, String evaluateContent, String course, OrderLiveLevelInfo orderLiveLevelInfo);

        void submitComment(String orderId, int level, String comment, boolean hidden);

        void submitReport(String orderId, String reason);

        void submitParams(Map<String, String> map);

    }

    /**
     * View side, fed order details and live rating data by the presenter.
     */
    interface View2 extends WDBaseView<Presenter> {
        void showOrderDetail(ServeOrderContextDetailResponse.OrderContextDetail order, OrderLiveLevelInfo orderLiveLevelInfo);

        void showLiveLevel(String anchorId, int hasUserReward, String awardUrl, OrderLiveLevelInfo orderLiveLevelInfo);
    }
}
