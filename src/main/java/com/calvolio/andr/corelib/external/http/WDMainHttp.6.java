package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.ContentWalletRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesRankingRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesTrendRsp;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicViewResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.response.user.UserEvaluateRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderSharePopupRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderShareQrRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeGrabOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeRejectOrderResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.Map;
import retrofit2.Callback;

/**
 * Request methods that send a map of parameters to the server, refreshing the login first when
 * the token has expired.
 */
public class WDMainHttp {

    /**
     * 发起服务
     */
    public void postServePlaceAnorder(Map<String, String> params, final WDBaseCallback<ServePlaceAnorderResponse> callback) {
        // A null map is replaced with an empty one so the service method always gets a map. A call
        // with no parameters then sends an empty body instead of failing on null. The caller's own
        // non-null map is passed on as it is, and is not copied.
        if (params == null) {
            params = new HashMap();
        }
        // The expiry check happens on every call, before any request is built. This method and
        // every other method in this class follow the same order: default the map, check the
        // token, then either refresh first or send at once.
        if (WDCommonUtil.isTokenExpired()) {
            // params is reassigned above, so it is not effectively final and the anonymous
            // callback cannot capture it. This final copy holds the same map so the request built
            // after the refresh sends exactly what the caller passed, or the empty map put in for
            // null.
            final Map<String, String> finalParams = params;
            // The request is only built after the refresh reports success, so it goes out with the
            // renewed login rather than the expired one. The method returns before this happens,
            // and the call is made later from the refresh callback.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager instance is fetched inside the callback rather than captured
                    // from the method, so the request uses whatever instance getInstance returns
                    // at the moment the refresh completes.
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServePlaceAnorder(finalParams), callback);
                }

                // When the refresh fails nothing is enqueued and the caller's callback is never
                // invoked, so the caller gets neither a response nor a failure for this request.
                // Code that waits on the callback, such as a loading state, has to allow for that.
                @Override
                public void onFail() {

                }
            });
        } else {
            // The token is still valid here, so the request is enqueued straight away with the
            // caller's map, and no refresh is attempted.
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServePlaceAnorder(params), callback);
        }
    }

    /**
     * 取消服务
     */
    public void postServeCancelOrder(Map<String, String> params, final Callback<ServeCancelOrderResponse> callback) {
        // The null map is replaced with an empty one, as in every method here, so a call with no
        // parameters still sends a request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // This is a final copy of the map so the refresh callback can capture it. It is needed
            // because params was reassigned above.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeCancelOrder(finalParams), callback);
                }

                // If the refresh fails the cancel request is dropped and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServeCancelOrder(params), callback);
        }
    }

    /**
     * 抢服务
     */
    public void postServeGrabOrder(Map<String, String> params, final Callback<ServeGrabOrderResponse> callback) {
        // A null map becomes an empty map before the token check.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                // The grab request is sent only after the login refresh succeeds.
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeGrabOrder(finalParams), callback);
                }

                // If the refresh fails, no grab request is sent and the callback stays silent.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServeGrabOrder(params), callback);
        }
    }

    /**
     * 拒绝服务
     */
    public void postServeRejectOrder(Map<String, String> params, final Callback<ServeRejectOrderResponse> callback) {
        // A null map becomes an empty map, so the reject call never receives null.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeRejectOrder(finalParams), callback);
                }

                // When the refresh fails, the reject request is dropped without notifying the
                // callback.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServeRejectOrder(params), callback);
        }
    }

    /**
     * 顾问精选接口
     */
    public void postServeOrderPicks(Map<String, String> params, final Callback<ServeOrderPicksResponse> callback) {
        // A null map becomes an empty map, so the picks request always has a body.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeOrderPicks(finalParams), callback);
                }

                // If the refresh fails, the callback receives nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServeOrderPicks(params), callback);
        }
    }

    /**
     * 获取订单上下文详情
     */
    public void postOrderContextDetail(Map<String, String> params, final Callback<ServeOrderContextDetailResponse> callback) {
        // A null map becomes an empty map before the request is built.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrderContextDetail(finalParams), callback);
                }

                // If the refresh fails, the context detail request is not sent and the callback is
                // not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrderContextDetail(params), callback);
        }
    }

    /**
     * 计费结束
     */
    public void postBilling(Map<String, String> params, final Callback<ServiceEndResponse> callback) {
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    // The public name is postBilling, but both branches call postBillingV2 on the
                    // service. Any change to the endpoint has to be made in both places.
                    mgr.enqueue(mgr.createJava(null).postBillingV2(finalParams), callback);
                }

                // If the refresh fails, the billing request is dropped and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postBillingV2(params), callback);
        }
    }

    /**
     * Tutor上报云智易记录
     */
    public void postUploadRecords(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // A null map becomes an empty map before the records are uploaded.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postUploadRecords(finalParams), callback);
                }

                // If the refresh fails, the upload is not sent and the callback stays silent.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postUploadRecords(params), callback);
        }
    }

    /**
     * 续费
     */
    public void postOrderCreRenewal(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // A null map becomes an empty map for the renewal request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrderCreRenewal(finalParams), callback);
                }

                // If the refresh fails, no renewal is sent and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrderCreRenewal(params), callback);
        }
    }

    /**
     * 续费检查
     */
    public void postOrderCreRenewalCheck(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // A null map becomes an empty map for the renewal check.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrderCreRenewalCheck(finalParams), callback);
                }

                // If the refresh fails, the check is not sent and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrderCreRenewalCheck(params), callback);
        }
    }

    /**
     * 全局评价
     */
    public void postEvaluate(Map<String, String> params, final Callback<RemarkServiceResponse> callback) {
        // A null map becomes an empty map for the evaluation request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postEvaluate(finalParams), callback);
                }

                // If the refresh fails, the evaluation is dropped without a callback.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postEvaluate(params), callback);
        }
    }

    /**
     * 获取订单各状态数量
     */
    public void postOrdersIndex(Map<String, String> params, final Callback<OrderIndexResponse> callback) {
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    // The public name is postOrdersIndex, but both branches call postOrdersIndexV2
                    // on the service. Keep the two calls in step if the endpoint changes.
                    mgr.enqueue(mgr.createJava(null).postOrdersIndexV2(finalParams), callback);
                }

                // If the refresh fails, the counts are never requested and the callback stays
                // silent.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrdersIndexV2(params), callback);
        }
    }

    /**
     * 获取订单列表
     */
    public void postOrdersList(Map<String, String> params, final Callback<OrderListResponse> callback) {
        // A null map becomes an empty map for the order list request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrdersList(finalParams), callback);
                }

                // If the refresh fails, no list request is sent and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrdersList(params), callback);
        }
    }

    /**
     * 获取订单详情
     */
    public void postOrdersDetail(Map<String, String> params, final Callback<OrderDetailResponse> callback) {
        // A null map becomes an empty map for the order detail request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrdersDetail(finalParams), callback);
                }

                // If the refresh fails, the detail request is dropped and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrdersDetail(params), callback);
        }
    }

    /**
     * 服务结束获取评价的弹出分享信息
     */
    public void postOrderSharePopup(Map<String, String> params, final Callback<OrderSharePopupRsp> callback) {
        // A null map becomes an empty map for the share popup request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrderSharePopup(finalParams), callback);
                }

                // If the refresh fails, the callback receives nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrderSharePopup(params), callback);
        }
    }

    /**
     * 服务结束评价获取的分享二维码(生成一个分享二维码)
     */
    public void postOrderShareQr(Map<String, String> params, final Callback<OrderShareQrRsp> callback) {
        // A null map becomes an empty map for the QR request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrderShareQr(finalParams), callback);
                }

                // If the refresh fails, no QR request is made and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postOrderShareQr(params), callback);
        }
    }

    /**
     * 获取个人主页动态
     */
    public void postUserDynamicView(Map<String, String> params, final Callback<DynamicViewResponse> callback) {
        // A null map becomes an empty map for the dynamic view request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postUserDynamicView(finalParams), callback);
                }

                // If the refresh fails, the request is dropped and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postUserDynamicView(params), callback);
        }
    }

    /**
     * 获取课程钱包信息
     */
    public void postContentWallet(Map<String, String> params, final WDBaseCallback<ContentWalletRsp> callback) {
        // A null map becomes an empty map. This method reports through a WDBaseCallback.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postContentWallet(finalParams), callback);
                }

                // If the refresh fails, the wallet request is not sent and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postContentWallet(params), callback);
        }
    }

    /**
     * 获取个人销售排行
     */
    public void postSalesRanking(Map<String, String> params, final WDBaseCallback<SalesRankingRsp> callback) {
        // A null map becomes an empty map for the ranking request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postSalesRanking(finalParams), callback);
                }

                // If the refresh fails, no ranking request is sent and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postSalesRanking(params), callback);
        }
    }

    /**
     * 获取销售趋势(折线图数据)
     */
    public void postSalesTrend(Map<String, String> params, final WDBaseCallback<SalesTrendRsp> callback) {
        // A null map becomes an empty map for the trend request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postSalesTrend(finalParams), callback);
                }

                // If the refresh fails, the trend request is dropped and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postSalesTrend(params), callback);
        }
    }

    /**
     * 用户评价历史
     */
    public void postUserEvaluateList(Map<String, String> params, final WDBaseCallback<UserEvaluateRsp> callback) {
        // A null map becomes an empty map for the evaluation history request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postUserEvaluateList(finalParams), callback);
                }

                // If the refresh fails, the callback receives nothing.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postUserEvaluateList(params), callback);
        }
    }

    /**
     * 获取个人优课
     */
    public void postDynamics(Map<String, String> params, final Callback<DynamicsJavaResponse> callback) {
        // A null map becomes an empty map for the dynamics list request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postDynamics(finalParams), callback);
                }

                // If the refresh fails, no list request is sent and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postDynamics(params), callback);
        }
    }

    /**
     * 发布一条优课
     */
    public void postPublishDynamic(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // A null map becomes an empty map for the publish request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postPublishDynamic(finalParams), callback);
                }

                // If the refresh fails, nothing is published and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postPublishDynamic(params), callback);
        }
    }

    /**
     * 删除一条优课
     */
    public void deleteDynamic(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // A null map becomes an empty map. The delete call goes through the same service method in
        // both branches.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).deleteDynamic(finalParams), callback);
                }

                // If the refresh fails, nothing is deleted and the callback is not called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).deleteDynamic(params), callback);
        }
    }

    /**
     * 获取个人优课详情
     */
    public void postDynamicsById(Map<String, String> params, final Callback<DynamicDetailJavaResponse> callback) {
        // A null map becomes an empty map for the detail-by-id request.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postDynamicsById(finalParams), callback);
                }

                // If the refresh fails, the detail request is dropped and the callback is not
                // called.
                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postDynamicsById(params), callback);
        }
    }
}
