package com.calvolio.andr.corelib.external.http;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.entity.response.tag.MatchPriceResponse;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WDConsumPreCheckResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import retrofit2.Callback;

/**
 * Each method here sends one request through the shared retrofit manager, so every call needs a
 * valid login token. The token is checked before sending. If it has expired, the request is sent
 * only after a refresh succeeds. Otherwise it is sent at once. All methods follow this same shape,
 * so a change to the token flow has to be made in every one of them.
 */
public class WDMainHttp {
    /**
     * Asks for the wallet balance. A null parameter map is sent as empty.
     */
    public void postWdcBalance(Map<String, String> parameters, final Callback<WdcBalanceResponse> callback) {
        // A null map becomes an empty one, so the service call always gets a non-null map. An
        // empty map sends the request with no extra parameters rather than failing here.
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        // The parameters are copied into a final local because the anonymous refresh callback can
        // only capture final or effectively final variables. This is the same map object, not a
        // copy, so a caller that changes it after this call, but before a deferred send, changes
        // what is sent.
        final Map finalParams = parameters;
        // The expiry check happens once, before sending. A token that expires while the request is
        // in flight is not refreshed here. Any later retry is left to the callback.
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postWdcBalance(finalParams), callback);
                }

                // When the refresh fails, nothing is sent and the callback is never called. A
                // caller waiting on the callback, for example to clear a progress view, gets no
                // success and no failure from this method in that case.
                @Override
                public void onFail() {

                }
            });
        } else {
            // With a valid token, the request goes out at once on the same service and callback
            // that the deferred path would use. Both branches must call the same endpoint with the
            // same arguments.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWdcBalance(finalParams), callback);
        }
    }

    /**
     * Asks for monthly wallet figures with the given parameters.
     */
    public void postWdcMonthly(Map<String, String> parameters, final Callback<WdcMonthlyResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postWdcMonthly(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWdcMonthly(finalParams), callback);
        }
    }

    /**
     * Sends a transfer payment. The token is refreshed first if needed. If the refresh fails, the
     * payment is not sent.
     */
    public void postTransferPayment(Map<String, String> parameters, final Callback<WdcTransferPaymentResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postTransferPayment(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postTransferPayment(finalParams), callback);
        }
    }

    /**
     * Sends a withdraw request. The reply is read as the base bean type.
     */
    public void postApplyWithdraw(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postApplyWithdraw(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postApplyWithdraw(finalParams), callback);
        }
    }

    /**
     * Asks for the details of a withdrawal.
     */
    public void postWithdrawDetail(Map<String, String> parameters, final Callback<WithdrawResultResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postWithdrawDetail(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWithdrawDetail(finalParams), callback);
        }
    }

    /**
     * Sends a consumption pre-check before spending. The reply type carries the check result.
     */
    public void postConsumerPreCheck(Map<String, String> parameters, final Callback<WDConsumPreCheckResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postConsumerPreCheck(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postConsumerPreCheck(finalParams), callback);
        }
    }

    /**
     * Asks for one page of wallet transaction flow. Paging values come from the parameters.
     */
    public void postWalletPages(Map<String, String> parameters, final Callback<WdcTransFlowResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postWalletPages(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWalletPages(finalParams), callback);
        }
    }

    /**
     * Asks the server for a signature string for the Huawei flow, with the given parameters.
     */
    public void postHuaweiSign(Map<String, String> parameters, final Callback<WDResultStringResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postHuaweiSign(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postHuaweiSign(finalParams), callback);
        }
    }

    /**
     * Deletes a coupon named in the parameters.
     */
    public void postCouponDelete(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postCouponDelete(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postCouponDelete(finalParams), callback);
        }
    }

    /**
     * Asks which accounts are bound to the user.
     */
    public void postBindingInfos(Map<String, String> parameters, final Callback<AccountBindingResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postBindingInfos(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postBindingInfos(finalParams), callback);
        }
    }

    /**
     * Asks for the user's identity certificate data.
     */
    public void postIdentityCertificate(Map<String, String> parameters, final Callback<UserCertificateResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postIdentityCertificate(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postIdentityCertificate(finalParams), callback);
        }
    }

    /**
     * Binds a platform account, using the given parameters.
     */
    public void postBindingPlatform(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postBindingPlatform(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postBindingPlatform(finalParams), callback);
        }
    }

    /**
     * This takes the project's own base callback type rather than a plain retrofit callback. It is
     * handed to the same enqueue call, so the refresh and send behavior is unchanged.
     */
    public void postSavePhoto(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postSavePhoto(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postSavePhoto(finalParams), callback);
        }
    }

    /**
     * Deletes a photo named in the parameters, through the base callback.
     */
    public void postDelPhoto(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postDelPhoto(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postDelPhoto(finalParams), callback);
        }
    }

    /**
     * Asks for the current user's photos. Callers get the result only through the base callback,
     * and only if the token check or refresh passes.
     */
    public void postMyPhoto(Map<String, String> parameters, final WDBaseCallback<MyPhotoResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postMyPhoto(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postMyPhoto(finalParams), callback);
        }
    }

    /**
     * Adds a prologue entry with the given parameters.
     */
    public void postAddPrologue(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postAddPrologue(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postAddPrologue(finalParams), callback);
        }
    }

    /**
     * Asks for match price information. Like the other calls here, it needs a valid token first.
     */
    public void getMatchPriceInfoNew(Map<String, String> parameters, final Callback<MatchPriceResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).getMatchPriceInfoNew(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).getMatchPriceInfoNew(finalParams), callback);
        }
    }

    /**
     * Updates the provider configuration with the given parameters.
     */
    public void postProviderUpdConfig(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postProviderUpdConfig(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postProviderUpdConfig(finalParams), callback);
        }
    }

    /**
     * Creates a report from the given parameters.
     */
    public void postReportCreate(Map<String, String> parameters, final Callback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postReportCreate(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postReportCreate(finalParams), callback);
        }
    }

    /**
     * Asks for the details of one video.
     */
    public void postVideoDetail(Map<String, String> parameters, final WDBaseCallback<VideoDetailRsp> callback) {
        if (parameters == null) {
            // The diamond form here creates the same kind of empty map as the explicit form used
            // above.
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoDetail(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoDetail(finalParams), callback);
        }
    }

    /**
     * Marks a video as collected.
     */
    public void postVideoActCollect(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoActCollect(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActCollect(finalParams), callback);
        }
    }

    /**
     * Marks a video as praised.
     */
    public void postVideoActPraise(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoActPraise(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActPraise(finalParams), callback);
        }
    }

    /**
     * Records the sharing of a video.
     */
    public void postVideoActShare(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoActShare(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActShare(finalParams), callback);
        }
    }

    /**
     * Asks for one page of comments on a video.
     */
    public void postVideoCommentPage(Map<String, String> parameters, final WDBaseCallback<VideoCommentListRsp> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoCommentPage(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentPage(finalParams), callback);
        }
    }

    /**
     * objectIds is passed through as given, and no empty map is put in its place when it is null.
     * Unlike the parameters, it is captured directly by the callback below, which is allowed
     * because it is never reassigned in this method.
     */
    public void postVideoCommentCreup(Map<String, String> parameters, List<String> objectIds, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The same objectIds list is sent on the deferred path, so changes the caller
                    // makes to it before the refresh finishes are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoCommentCreup(finalParams, objectIds), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentCreup(finalParams, objectIds), callback);
        }
    }

    /**
     * Removes a video comment named in the parameters.
     */
    public void postVideoCommentRemove(Map<String, String> parameters, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoCommentRemove(finalParams), callback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentRemove(finalParams), callback);
        }
    }

}
