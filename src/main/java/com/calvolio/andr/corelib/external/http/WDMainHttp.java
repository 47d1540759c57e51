/*
 * Gives the app one shared object for sending its HTTP requests, with one public method per server
 * call. Most methods follow the same path. A null parameter map becomes an empty HashMap.
 * WDCommonUtil.isTokenExpired decides whether to send now or to wait for
 * WDCommonUtil.postRefreshLogin. The request itself is always built from
 * WDRetrofitManager.getInstance().createJava(null) and handed to WDRetrofitManager.enqueue with
 * the caller's callback. If the refresh fails, refreshFailed reports an IOException to that
 * callback and nothing is sent. A group of methods, among them getSystemConfigs, getTagResult, the
 * login, registration and password-reset calls, and getUpdateLogs, skip the token check and
 * enqueue at once. refreshToken runs its request synchronously and returns the raw Response, and
 * downLoadEarthData builds a separate Retrofit instance from the host of a full file URL.
 */
package com.calvolio.andr.corelib.external.http;

import android.text.TextUtils;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.entity.response.WDThirdTokenResponse;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberJoinResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanMemberListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleAssignResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRolePreEditResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleSaveResponse;
import com.calvolio.andr.corelib.entity.response.clan.TribeMemberByRoleResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampFeedbackListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampRankRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampSchduleRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventCreateRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventMembersRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostDetailResp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderIndexRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingOrderListRsp;
import com.calvolio.andr.corelib.entity.response.course.softcourse.BookingScheduleRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.ContentWalletRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesRankingRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesTrendRsp;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicViewResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.entity.response.index.IndexBannerRsp;
import com.calvolio.andr.corelib.entity.response.index.IndexRsp;
import com.calvolio.andr.corelib.entity.response.login.AccountBindingResponse;
import com.calvolio.andr.corelib.entity.response.match.ServiceEndResponse;
import com.calvolio.andr.corelib.entity.response.matchnew.ServerSearchPageRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookCheckRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CancelBookRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CourseSoftDetailRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.ProvidersRsp;
import com.calvolio.andr.corelib.entity.response.tag.MatchPriceResponse;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.response.user.UserEvaluateRsp;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.entity.response.user.UserInviteResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnStatusRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoLearnedPronunciationRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoWordsRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WDConsumPreCheckResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransFlowResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcTransferPaymentResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.entity.responsev2.CommnetQueryRsp;
import com.calvolio.andr.corelib.entity.responsev2.EarthDataRsp;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.SensitiveResponse;
import com.calvolio.andr.corelib.entity.responsev2.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsOneRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseCollectListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseMediaDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CoursePurchaseRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseEndTestRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseSubmitAnswerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.test.CourseTestErrorListRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderListResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderSharePopupRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderShareQrRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderCancelApplyResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderStatusResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.RemarkServiceResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeCancelOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeGrabOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderContextDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeOrderPicksResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServePlaceAnorderResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ServeRejectOrderResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.study.StudyLastLearnRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeAnnouncementListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeCreateRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFeedPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeTypeRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeUserPermissiontRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.ApplyProviderResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LearnningGoalsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.SearchNormalRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.SendVerResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.WDUserFansResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that wraps the main API calls.
 */
public class WDMainHttp {

    /**
     * 单例
     */
    static private class InstanceHolder {
        /**
         * Built the first time InstanceHolder is initialised. The JVM does that lazily on the
         * first getInstance call and under its class-initialisation lock, so concurrent first
         * callers still end up sharing one object without any explicit synchronisation.
         */
        private static final WDMainHttp instance = new WDMainHttp();
    }

    private static final String TAG = "WDMainHttp";

    /**
     * Every caller gets the same object. The class holds no per-request fields, so sharing it
     * carries no state from one request into the next.
     */
    public static WDMainHttp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that the holder's field is the only instance and code outside the class has to go
     * through getInstance.
     */
    private WDMainHttp() {
    }

    /**
     * Tells the caller that its request was not sent, because the login could not be refreshed.
     */
    private static void refreshFailed(Callback<?> callback) {
        // Used by every onFail branch in this class. The Call argument is null because no request
        // was ever built, so any callback that can reach this path must not use that argument in
        // onFailure. The message is the same for every request. It runs on whichever thread
        // WDCommonUtil calls onFail from.
        callback.onFailure(null, new IOException("Login refresh failed"));
    }

    /**
     * 获取系统配置项
     *
     * @param callback 回调
     */
    public void getSystemConfigs(Callback<WDSystemConfigsResponse> callback) {
        // There is no token check and no parameter map here. The configs are requested immediately
        // whatever the login state, and the callback hears back only through enqueue.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSystemConfigs(), callback);
    }

    /**
     * 获取Tag列表
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void getTagResult(String type, Map<String, String> map, Callback<WDTagListResponse> callback) {
        // Only the map is defaulted. type is passed to the service as given, even when null, while
        // a null map becomes an empty HashMap so the service method never receives null for it.
        if (map == null) {
            map = new HashMap<>();
        }
        // Like getSystemConfigs, this request skips the isTokenExpired check and goes straight to
        // enqueue, so a lapsed token is not refreshed first.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .getTagResult(type, map), callback);
    }

    /**
     * 获取 IM Token
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void getChatToken(Map<String, String> map, final Callback<WDThirdTokenResponse> callback) {
        // Replacing a null map with an empty one lets both paths below pass the map with no
        // further null checks. A non-null map is used as the same object, not copied.
        if (map == null) {
            map = new HashMap<>();
        }
        // This check chooses between sending now and sending after a login refresh. When it
        // reports expiry, nothing is built until postRefreshLogin calls back. Otherwise the else
        // branch sends at once and no refresh is attempted.
        if (WDCommonUtil.isTokenExpired()) {
            // Needed because map may have been reassigned above, so it is not effectively final
            // and the anonymous class could not capture it. finalParams refers to the same map
            // object, so later changes the caller makes to that map are still sent.
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The Call is created only here, after the refresh has reported success, so
                    // createJava is asked for the service after the refresh rather than when
                    // getChatToken was called.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .getChatToken(finalParams), callback);
                }

                // When the refresh fails, no request is sent and the caller's callback is told of
                // the failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // Taken when the token is still valid. The request is built and enqueued immediately,
            // and postRefreshLogin is never called.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .getChatToken(map), callback);
        }
    }

    /**
     * 获取七牛的fileKey 和 UploadToken
     *
     * @param map      参数
     * @param callback 回调
     */
    public void getQiNiuToken(Map<String, String> map, final Callback<WDResultStringResponse> callback) {
        // Same shape as getChatToken: a null map is replaced, the token is checked, and the
        // request is sent now or after a refresh. Only the service method and the
        // WDResultStringResponse result differ.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            // The anonymous callback is the only link to this request while the refresh runs. One
            // call of onSuccess or onFail produces exactly one enqueue or one failure report for
            // the caller.
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .getQiNiuToken(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // With a valid token this is the only statement that touches the network for
            // getQiNiuToken, and the caller's map goes out unchanged.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .getQiNiuToken(map), callback);
        }
    }

    /**
     * 重置密码时获取验证码
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postSendResetVerCode(Map<String, String> map, Callback<SendVerResponse> callback) {
        // Sent without the isTokenExpired check, so this verification-code request goes out
        // whatever the token state. The caller's map is passed on without keys added by this
        // method.
        if (map == null) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postSendResetVerCode(map), callback);
    }

    /**
     * 重置密码
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postResetPwd(Map<String, String> map, Callback<LoginRegisterResponse> callback) {
        // No token check here either. The reset request is enqueued directly and its
        // LoginRegisterResponse reaches the callback through Retrofit alone.
        if (map == null) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                .postResetPwd(map), callback);
    }

    /**
     * 获取公会帖子详情
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostDetail(Map<String, String> map, final WDBaseCallback<ClanPostDetailResp> callback) {
        // Takes a WDBaseCallback instead of a plain Callback. Because refreshFailed accepts
        // Callback<?>, WDBaseCallback must be a Retrofit Callback, and on a failed refresh it gets
        // the same null-Call failure as the others.
        if (map == null) {
            map = new HashMap<>();
        }
        // Example: the caller passes a map with its entries and the token has lapsed. Nothing is
        // sent now. postRefreshLogin runs first, and only its onSuccess builds postClanPostDetail
        // with that same map object.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // With a valid token the detail request goes out immediately, so the caller's callback
            // may be invoked before or after this method returns, depending on enqueue.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostDetail(map), callback);
        }
    }

    /**
     * 删除帖子
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostRemove(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The deferred request uses the same map object. Whatever entries it holds when the
        // refresh ends are what the server receives, not a snapshot taken at this call.
        if (map == null) {
            map = new HashMap<>();
        }
        // Each call ends in exactly one of three ways: an immediate enqueue, an enqueue after a
        // successful refresh, or refreshFailed after a failed one.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostRemove(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostRemove(map), callback);
        }
    }

    /**
     * 帖子操作
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostAction(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Same two-path flow as the removal request above. Nothing in this method retries the
        // request or reissues the refresh.
        if (map == null) {
            map = new HashMap<>();
        }
        // The expiry test is made once, at call time. If the token lapses between this check and
        // the immediate enqueue, this method does not notice.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostAction(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostAction(map), callback);
        }
    }

    /**
     * 帖子分享完成
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostShareCompleted(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Reports a completed share with the same null-map default and token handling. The result
        // type is only WDBaseBeanJava, so the callback gets no payload beyond the base fields.
        if (map == null) {
            map = new HashMap<>();
        }
        // Example: the caller passes null and the token is valid. map becomes a new empty HashMap,
        // the else branch runs, and postClanPostShareCompleted is enqueued with no parameters at
        // all.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostShareCompleted(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostShareCompleted(map), callback);
        }
    }

    /**
     * 创建帖子
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCreup(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Creation requests follow the same rule as reads. If the refresh fails, nothing is
        // created on the server and the only trace is the failure passed to the WDBaseCallback.
        if (map == null) {
            map = new HashMap<>();
        }
        // Only the token check decides the path. The map contents are never inspected here, so
        // missing or empty parameters are left for the server to reject.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCreup(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCreup(map), callback);
        }
    }

    /**
     * 发评论
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCommentCreup(Map<String, String> map, final List<String> atUserIds, final WDBaseCallback<WDBaseBeanJava> callback) {
        // atUserIds is passed to the service as given, together with the map, both on the direct
        // path and after a refresh. It is not defaulted when null.
        if (map == null) {
            map = new HashMap<>();
        }
        // atUserIds is declared final in the signature, so the anonymous class can capture it
        // directly. map needs the finalParams copy because it may be reassigned above.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // On the deferred path both arguments are read when onSuccess runs. Changes
                    // the caller makes to either the map or the list before then are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCommentCreup(finalParams, atUserIds), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // The direct path passes the original map and list in the same argument order as the
            // deferred one, so the server sees the same request shape either way.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCommentCreup(map, atUserIds), callback);
        }
    }

    /**
     * 评论列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostCommentList(Map<String, String> map, final WDBaseCallback<ClanPostCommentListRsp> callback) {
        // Same pattern for the comment list, delivered as ClanPostCommentListRsp. The paging
        // values the caller puts in the map are passed through untouched.
        if (map == null) {
            map = new HashMap<>();
        }
        // Example: the token has lapsed and the refresh fails. No list request is built, and the
        // WDBaseCallback receives onFailure with a null Call and an IOException whose message says
        // the login refresh failed.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostCommentList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostCommentList(map), callback);
        }
    }

    /**
     * 公会帖子列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postClanPostPage(Map<String, String> map, final WDBaseCallback<ClanPostListRes> callback) {
        // The post list call differs from postCollectPostpage below only in the service method.
        // Both deliver ClanPostListRes, so one callback type can serve both screens.
        if (map == null) {
            map = new HashMap<>();
        }
        // When expired, the request is queued behind the refresh. The caller gets no sign of the
        // extra round trip except a later callback.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postClanPostPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postClanPostPage(map), callback);
        }
    }

    /**
     * 收藏夹帖子列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postCollectPostpage(Map<String, String> map, final WDBaseCallback<ClanPostListRes> callback) {
        // Same parameters and same result type as postClanPostPage, but routed to
        // postCollectPostpage on the service, so the list comes from a different server call.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postCollectPostpage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postCollectPostpage(map), callback);
        }
    }

    /**
     * 获取Provider申请结果
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApplyStatus(Map<String, String> map, final Callback<WDApplyStatusResponse> callback) {
        // The provider-application status call uses a plain Retrofit Callback of
        // WDApplyStatusResponse. Its null-map default and token handling are identical to the clan
        // methods.
        if (map == null) {
            map = new HashMap<>();
        }
        // Lapsed tokens are refreshed before a status query is sent, so this read never goes out
        // with a token the client already knows has expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApplyStatus(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApplyStatus(map), callback);
        }
    }

    /**
     * 获取Provider申请问题列表
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApplyQuestions(Map<String, String> map, final Callback<WDApplyQuestionsResponse> callback) {
        // Fetches the question list with the same null-safe map and refresh gate. The response
        // type WDApplyQuestionsResponse is all that sets it apart from the status call above.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApplyQuestions(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApplyQuestions(map), callback);
        }
    }

    /**
     * 提交或撤销申请Provider
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postProviderApply(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        // The submit-or-withdraw request shares one service call, postProviderApply. Which action
        // happens depends only on the entries the caller puts into the map.
        if (map == null) {
            map = new HashMap<>();
        }
        // A failed refresh means the application change is neither submitted nor withdrawn, and
        // the caller learns of it only through onFailure.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postProviderApply(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postProviderApply(map), callback);
        }
    }

    /**
     * 二维码授权
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postQrCodeAuthorize(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        // QR-code authorisation goes through the same refresh gate. Because the request is built
        // only after a successful refresh, it never goes out with a token the client already knows
        // has lapsed.
        if (map == null) {
            map = new HashMap<>();
        }
        // The map is captured as finalParams only inside this branch, since only the anonymous
        // callback needs an effectively final reference.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postQrCodeAuthorize(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postQrCodeAuthorize(map), callback);
        }
    }

    /**
     * 申请翻译
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postTranslator(Map<String, String> map, final Callback<WDTranslateResponse> callback) {
        // Translation requests are deferred during a refresh like the others. The
        // WDTranslateResponse reaches the callback only through enqueue, never directly from this
        // method.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postTranslator(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postTranslator(map), callback);
        }
    }

    /**
     * 提交日志
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postLogs(Map<String, String> map, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Log upload uses a WDBaseCallback of WDBaseBeanJava. If the refresh fails, the logs in
        // the map are not sent and are not kept anywhere by this class.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postLogs(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postLogs(map), callback);
        }
    }

    /**
     * 心跳通知
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postRefreshPing(Map<String, String> map, final Callback<WDBaseBeanJava> callback) {
        // Even this ping waits for a token refresh when the token has lapsed, so a ping may arrive
        // later than the call that asked for it.
        if (map == null) {
            map = new HashMap<>();
        }
        // Example: the caller passes null while the token is valid. An empty map is created and
        // postRefreshPing is enqueued immediately with no parameters.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postRefreshPing(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postRefreshPing(map), callback);
        }
    }

    /**
     * Registers the map's entries with the server through postRegistrationID and delivers a
     * WDThirdTokenResponse. It is gated by the same token check as the other authenticated calls.
     */
    public void postRegistrationID(Map<String, String> map, final WDBaseCallback<WDThirdTokenResponse> callback) {
        if (map == null) {
            map = new HashMap<>();
        }
        // The check runs on every call. Two quick calls while the token is expired each start
        // their own postRefreshLogin, since nothing here tracks a refresh already in progress.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postRegistrationID(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postRegistrationID(map), callback);
        }
    }

    /**
     * 获取用户邀请信息
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postUserInviteInfo(Map<String, String> map, final Callback<UserInviteResponse> callback) {
        // Invitation info is read with the usual null-map default and refresh gate and delivered
        // as UserInviteResponse.
        if (map == null) {
            map = new HashMap<>();
        }
        // Only a successful refresh lets the deferred request through. On failure the callback's
        // onFailure is the single notification.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postUserInviteInfo(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postUserInviteInfo(map), callback);
        }
    }

    /**
     * 获取敏感词
     *
     * @param map      参数
     * @param callback 回调
     */
    public void postSensitive(Map<String, String> map, final Callback<SensitiveResponse> callback) {
        // The sensitive-word request goes through the same path and returns a SensitiveResponse.
        // No result is cached here, so each call goes back to the server.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postSensitive(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postSensitive(map), callback);
        }
    }

    /**
     * 下载地球数据
     *
     * @param fileURL  文件完整地址
     * @param callback 回调
     */
    public void downLoadEarthData(String fileURL, final Callback<ResponseBody> callback) {
        // Only MalformedURLException from the URL constructor is caught. It is printed and the
        // method returns without enqueueing anything, so the callback receives no call on that
        // path.
        try {
            URL url = new URL(fileURL);
            // Keeps only the protocol and the authority, which includes any user info and port.
            // Example: for protocol https, authority h:8080, path /e/d.bin and query v=2, baseUrl
            // joins the first two with :// between them and remoteUrl becomes /e/d.bin?v=2.
            String baseUrl = url.getProtocol() + "://" + url.getAuthority();
            // getFile returns the path followed by the query string, so query parameters stay in
            // the relative part handed to the service. It is empty when the URL has neither a path
            // nor a query.
            String remoteUrl = url.getFile();
            // A URL with nothing after the host gives an empty remoteUrl, and the method then
            // returns without enqueueing and without calling the callback.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(remoteUrl))
                return;
            // A fresh Retrofit instance is built for the file's own host, so this download does
            // not use the instance createJava returns. With no converter factory added, the
            // ResponseBody result relies on Retrofit's built-in conversion.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
            // Generates an implementation of WDAPIService bound to baseUrl. Only downLoadEarthData
            // is used from it, and a new instance is built on every call.
            WDAPIService downLoadService = retrofit.create(WDAPIService.class);
            // The request still passes through WDRetrofitManager.enqueue like every other call
            // here, but no token check or refresh is done for this download.
            WDRetrofitManager.getInstance().enqueue(downLoadService.downLoadEarthData(remoteUrl), callback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请Provider
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void postApplyProvider(Map<String, String> map, final WDBaseCallback<ApplyProviderResponse> callback) {
        // Applies as a provider through postApplyProvider and delivers ApplyProviderResponse to a
        // WDBaseCallback. The token gate and null-map default match the methods above.
        if (map == null) {
            map = new HashMap<>();
        }
        // When the token is expired, the application is not sent until the refresh succeeds, and a
        // failed refresh sends nothing.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postApplyProvider(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postApplyProvider(map), callback);
        }
    }

    /**
     * 本地支持语言
     *
     * @param map      请求参数
     * @param callback 回调
     */
    public void postNativeLng(Map<String, String> map, final WDBaseCallback<LanguageResponse> callback) {
        // Fetches the supported native languages as a LanguageResponse. postLearnLng and
        // postLearnLngLv below return the same type but use an early return instead of if/else.
        if (map == null) {
            map = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = map;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                            .postNativeLng(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null)
                    .postNativeLng(map), callback);
        }
    }


    /**
     * Written with an early return rather than an else. The refresh branch has to return so that
     * the request below is not also sent at once, which would otherwise send it twice.
     */
    public void postLearnLng(Map<String, String> map, WDBaseCallback<LanguageResponse> wdBaseCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        // finalParams is taken before the check and so exists on both paths, though only the
        // anonymous class needs it. wdBaseCallback is never reassigned, so it is effectively final
        // and captured without a copy.
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLng(finalParams), wdBaseCallback);
                }

                // If the refresh fails, no request is enqueued and wdBaseCallback is told of the
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(wdBaseCallback);
                }
            });
            // Leaving here is what stops the request from going out once now and again after the
            // refresh.
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLng(map), wdBaseCallback);
    }

    /**
     * Same early-return layout as postLearnLng, with postLearnLngLv as the service call and
     * LanguageResponse as the result.
     */
    public void postLearnLngLv(Map<String, String> map, WDBaseCallback<LanguageResponse> wdBaseCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLngLv(finalParams), wdBaseCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(wdBaseCallback);
                }
            });
            // Without this return an expired token would lead to an immediate request as well as
            // the deferred one.
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLngLv(map), wdBaseCallback);
    }

    /**
     * Login is enqueued without any token check, so a stale or missing token cannot hold it up. It
     * is the entry point that precedes the authenticated calls.
     */
    public void postLoginJava(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginJava(map), javaCallback);
    }

    /**
     * Same unguarded pattern as postLoginJava, with postLoginFlash as the service call and
     * LoginRegisterResponse as the result.
     */
    public void postLoginFlash(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginFlash(map), javaCallback);
    }

    /**
     * Sending a registration code needs no token, so this goes straight to enqueue after the
     * null-map default.
     */
    public void postSendRegVerCode(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSendRegVerCode(map), javaCallback);
    }

    /**
     * Account binding, unlike the login methods around it, is gated by the token check, since it
     * acts on an existing login.
     */
    public void postAccountBinding(Map<String, String> map, final Callback<UserCertificateResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAccountBinding(finalParams), javaCallback);
                }

                // On refresh failure the binding request is dropped and javaCallback is told of the
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            // Returning here keeps the binding request from being sent twice when the token was
            // expired.
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAccountBinding(map), javaCallback);
    }

    /**
     * Code verification is sent without a token check. The caller's map, or an empty one, is
     * passed on unchanged.
     */
    public void postCheckVerCode(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCheckVerCode(map), javaCallback);
    }

    /**
     * Registration is sent without a token check, as no login exists yet, and its
     * LoginRegisterResponse goes to the plain Callback.
     */
    public void postRegister(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegister(map), javaCallback);
    }

    /**
     * Login validation is sent directly with no refresh step.
     */
    public void postLoginValidates(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginValidates(map), javaCallback);
    }

    /**
     * The external third-party login also skips the token check and is enqueued at once with the
     * caller's map.
     */
    public void postThirdLoginExternal(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postThirdLoginExternal(map), javaCallback);
    }

    /**
     * Logout is gated by the token check. When the token has lapsed, the logout request is held
     * until a refresh succeeds.
     */
    public void postLogout(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogout(finalParams), javaCallback);
                }

                // If the refresh fails, logout is not sent and javaCallback is told of the failure.
                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            // Ends the expired path so the logout is not also sent immediately with the stale
            // token.
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogout(map), javaCallback);
    }

    // Token refresh runs synchronously; returns null on an I/O error
    public Response<WDBaseBeanJava> refreshToken() {
        // A new map is built on every call, so no entries from earlier requests can leak into the
        // refresh.
        Map<String, String> map = new HashMap<>();
        // The user id is added only when the application reports a non-empty one. Otherwise the
        // request goes out with an empty map.
        String userId = WDApplication.getInstance().getLoginUserId();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        // Reads the stored refresh token. getUserInfo is dereferenced directly, so user info must
        // exist when this runs, and a null token is sent as an empty string rather than null.
        String refreshToken = WDApplication.getInstance().getUserInfo().refreshToken;
        Call<WDBaseBeanJava> call = WDRetrofitManager.getInstance().createJava(null)
                .refreshToken(refreshToken == null ? "" : refreshToken, map);

        // execute blocks the calling thread until a response or an I/O error, so this must not be
        // called on the Android main thread. It does not consult isTokenExpired, because it is the
        // refresh itself.
        try {
            // The Response is returned whatever its HTTP status, so callers must check
            // isSuccessful and the body themselves.
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException. Callers must treat null as a refresh that never got a
        // response. Runtime exceptions are not caught and reach the caller.
        return null;
    }


    /**
     * The registration check needs no login, so it is enqueued at once with no refresh.
     */
    public void postRegistCheck(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegistCheck(map), javaCallback);
    }

    /**
     * Password setup acts on the logged-in account and is therefore gated. The early return after
     * postRefreshLogin keeps it from being sent twice.
     */
    public void postSetupPwd(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSetupPwd(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSetupPwd(map), javaCallback);
    }

    /**
     * Fetches UserDetailResponse through a WDBaseCallback. finalParams is fixed before the check,
     * so both paths send the same map object.
     */
    public void postUserDetail(Map<String, String> map, final WDBaseCallback<UserDetailResponse> wdBaseCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        // Example: an expired token and a successful refresh give one postUserDetail request from
        // onSuccess. An expired token and a failed refresh give none, and the callback gets
        // onFailure instead.
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(finalParams), wdBaseCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(wdBaseCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(map), wdBaseCallback);
    }

    /**
     * Profile updates return LoginRegisterResponse, the same type as login and registration, and
     * are sent only with a token that is not known to be expired.
     */
    public void postUpdateInfo(Map<String, String> map, final Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateInfo(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateInfo(map), javaCallback);
    }

    /**
     * Coordinate updates are refreshed and deferred like the rest. If the refresh fails, the
     * position in the map is dropped, not queued.
     */
    public void postUpdateCoordinate(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateCoordinate(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateCoordinate(map), javaCallback);
    }

    /**
     * Learning goals are returned as LearnningGoalsRsp, with the early-return form of the refresh
     * gate.
     */
    public void postLearnningGoals(Map<String, String> map, final Callback<LearnningGoalsRsp> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnningGoals(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnningGoals(map), javaCallback);
    }

    /**
     * BizTagsRsp is fetched through the same gate. The result is not stored here, and each call
     * goes to the server.
     */
    public void postBizTags(Map<String, String> map, final Callback<BizTagsRsp> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBizTags(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postBizTags(map), javaCallback);
    }
    
    /**
     * Follow / Unfollow
     * @param type follow type
     */
    public void postFollow(final String type, Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // type is declared final so the anonymous class can pass it on, and it is sent as its own
        // argument next to the map. It is not defaulted, so a null type reaches the service as
        // null.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Both type and the map are read when onSuccess runs, so the deferred request
                    // uses the same values the immediate one would.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            // Stops the expired path here so the follow request is not also enqueued immediately.
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, map), javaCallback);
    }

    /**
     * Feedback goes through the early-return refresh gate. If the refresh fails, the feedback text
     * in the map is lost unless the caller keeps it.
     */
    public void postFeedback(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFeedback(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFeedback(map), javaCallback);
    }

    /**
     * Tribe camp list
     */
    public void postCampPage(Map<String, String> map, final WDBaseCallback<TribeCampListRsp> javaCallback) {
        // The camp list arrives as TribeCampListRsp through a WDBaseCallback. postTribeCampPage,
        // postCampRecommendPage, postCampUserPage and postCampDeadlinePage return the same type
        // from other service calls.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampPage(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampPage(map), javaCallback);
    }

    /**
     * Tribe camp detail
     */
    public void pstCampDetail(Map<String, String> map, final Callback<TribeCampDetailRsp> javaCallback) {
        // The camp detail wrapper keeps the service method's own spelling, pstCampDetail, and
        // delivers TribeCampDetailRsp with the usual gate.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).pstCampDetail(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).pstCampDetail(map), javaCallback);
    }

    /**
     * Tribe camp schedule list
     */
    public void postCampSchedulePage(Map<String, String> map, final Callback<TribeCampSchduleRsp> javaCallback) {
        // Schedule pages are delivered as TribeCampSchduleRsp. As everywhere here, paging keys
        // come only from the caller's map.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampSchedulePage(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampSchedulePage(map), javaCallback);
    }

    /**
     * Change nickname in the camp
     */
    public void postCampNickChange(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // Nickname changes return only WDBaseBeanJava. The new name travels in the map, and
        // nothing is changed on a failed refresh.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampNickChange(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampNickChange(map), javaCallback);
    }

    /**
     * modify camp information
     */
    public void postCampModify(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // Camp modification uses the same early-return layout. finalParams is the caller's map or
        // the empty one created above.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampModify(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampModify(map), javaCallback);
    }

    /**
     * camp evaluations
     */
    public void postCampEvaluate(Map<String, String> map, final Callback<TribeCampEvaRsp> javaCallback) {
        // Reads camp evaluations as TribeCampEvaRsp. postCampToEva and postCampEvaDelete below
        // write to the same evaluations.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampEvaluate(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampEvaluate(map), javaCallback);
    }

    /**
     * submit an evaluation
     */
    public void postCampToEva(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // Submitting an evaluation is deferred behind a refresh when needed, so a quick resubmit
        // while the first refresh is still running starts a second refresh and a second
        // submission.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampToEva(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampToEva(map), javaCallback);
    }

    /**
     * delete evaluation
     */
    public void postCampEvaDelete(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // Deleting an evaluation is gated the same way. The callback gets WDBaseBeanJava on a
        // reply, or the refresh failure.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampEvaDelete(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampEvaDelete(map), javaCallback);
    }

    /**
     * view camp ranking
     */
    public void postCampRank(Map<String, String> map, final Callback<TribeCampRankRsp> javaCallback) {
        // The camp ranking comes back as TribeCampRankRsp. This method only routes the request and
        // does not read the ranking.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampRank(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampRank(map), javaCallback);
    }

    /**
     * mark schedule completion
     */
    public void postCampFinishSchedule(Map<String, String> map, final Callback<WDBaseBeanJava> javaCallback) {
        // Marking a schedule complete follows the early-return pattern. Without the return, an
        // expired token would send the completion twice.
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampFinishSchedule(finalParams), javaCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(javaCallback);
                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampFinishSchedule(map), javaCallback);
    }


    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Camp------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //创建房间的举报
    public void postCampCReportAdd(Map<String, String> params,final Callback<WDBaseBeanJava> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // This section builds its Retrofit calls through a local manager variable but keeps the
        // same decision: refresh first when expired, send at once otherwise.
        if (WDCommonUtil.isTokenExpired()) {
            // Declared with the raw Map type. It still holds the caller's Map<String, String>, and
            // passing it to the service compiles with an unchecked warning rather than an error.
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager is fetched once into a local and used for both createJava and
                    // enqueue in this branch.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampCReportAdd(finalParams), callback);
                }

                // When the refresh fails, no request is enqueued and the callback passed in is told
                // of the failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            // The direct path repeats the same two steps with the original params reference, which
            // is the same object finalParams would hold.
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampCReportAdd(params), callback);
        }
    }
    //处理举报
    public void postReportDeal(Map<String, String> params,final Callback<WDBaseBeanJava> callback) {
        // Report handling shares the layout of postCampCReportAdd. Only the service method,
        // postReportDeal, differs.
        if (params == null) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postReportDeal(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postReportDeal(params), callback);
        }
    }
    //创建房间反馈列表
    public void postCampFeedbackList(Map<String, String> params,final Callback<TribeCampFeedbackListRsp> callback) {
        // The feedback list is delivered as TribeCampFeedbackListRsp. The map is not read here, so
        // filtering is left entirely to the caller's entries.
        if (params == null) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampFeedbackList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampFeedbackList(params), callback);
        }
    }
    //Camp分页列表
    public void postTribeCampPage(Map<String, String> params,final Callback<TribeCampListRsp> callback) {
        // Requests camp pages through postTribeCampPage and returns TribeCampListRsp, the same
        // type as postCampPage above, which uses a different service call.
        if (params == null) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeCampPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeCampPage(params), callback);
        }
    }
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Role------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //获取角色列表
    public void postTribeRoleList(Map<String, String> params, final Callback<ClanRoleListResponse> callback) {
        // Role listing delivers ClanRoleListResponse. The null check and the token check are
        // separated by a blank line but do the same as elsewhere.
        if (params == null) {
            params = new HashMap<>();
        }

        // Example: with a valid token and null params, an empty map is created and
        // postTribeRoleList is enqueued at once with no entries.
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleList(params), callback);
        }
    }
    //角色重排
    public void postTribeRoleRearrange(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // Reordering roles returns only WDBaseBeanJava. The order itself must be encoded by the
        // caller in the map's string values.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleRearrange(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleRearrange(params), callback);
        }
    }
    //新增/编辑角色
    public void postTribeRoleSave(Map<String, String> params, final Callback<ClanRoleSaveResponse> callback) {
        // Saving a role covers both adding and editing through postTribeRoleSave, and the reply
        // arrives as ClanRoleSaveResponse.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleSave(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleSave(params), callback);
        }
    }
    //删除角色
    public void postTribeRoleRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // Role removal is gated like the others. A failed refresh leaves the role in place and
        // reports the failure.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleRemove(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleRemove(params), callback);
        }
    }
    //角色添加成员
    public void postTribeRoleAssign(Map<String, String> params, final Callback<ClanRoleAssignResponse> callback) {
        // Assigning members to a role returns ClanRoleAssignResponse. The member identifiers must
        // already be strings in the map, since the map type is String to String.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeRoleAssign(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeRoleAssign(params), callback);
        }
    }


    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*-----------------------------------Member--------------------------------*/
    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    //成员列表
    public void postCampMemberPage(Map<String, String> params, final Callback<ClanMemberListResponse> callback) {
        // The member list comes back as ClanMemberListResponse with the usual null-map default and
        // refresh gate.
        if (params == null) {
            params = new HashMap<>();
        }

        // The refresh path and the direct path call postCampMemberPage with the same map object.
        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberPage(params), callback);
        }
    }
    //根据角色查询成员
    public void postCampMemberGbr(Map<String, String> params, final Callback<TribeMemberByRoleResponse> callback) {
        // Members filtered by role are returned as TribeMemberByRoleResponse. The filter value
        // travels as an ordinary map entry.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberGbr(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberGbr(params), callback);
        }
    }
    //申请加入班群
    public void postCampMemberapply(Map<String, String> params, final Callback<ClanMemberJoinResponse> callback) {
        // An application to join delivers ClanMemberJoinResponse, the same type
        // postCampInviteAccept returns below.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampMemberapply(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampMemberapply(params), callback);
        }
    }
    //邀请加入班群
    public void postCampInvite(Map<String, String> params, final Callback<WDResultStringResponse> callback) {
        // Invitations return WDResultStringResponse, the type getQiNiuToken also uses, through the
        // same gate.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampInvite(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampInvite(params), callback);
        }
    }
    //接受邀请
    public void postCampInviteAccept(Map<String, String> params, final Callback<ClanMemberJoinResponse> callback) {
        // Accepting an invitation shares its response type, ClanMemberJoinResponse, with the join
        // application.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampInviteAccept(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampInviteAccept(params), callback);
        }
    }


    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*---------------------------------------Role------------------------------------*/
    /*111111111111111111111111111111111111111111111111111111111111111111111111111111*/
    //添加/编辑角色前置获取信息
    public void postRolePre(Map<String, String> params, final Callback<ClanRolePreEditResponse> callback) {
        // The data needed before adding or editing a role is fetched as ClanRolePreEditResponse.
        // Calling postTribeRoleSave after it is up to the caller; this class does not chain them.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postRolePre(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postRolePre(params), callback);
        }
    }

    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    /*-----------------------------------Event---------------------------------*/
    /*11111111111111111111111111111111111111111111111111111111111111111111111111*/
    // 班级事件创建
    public void postClanEventCreate(Map<String, String> params, final WDBaseCallback<ClanEventCreateRsp> callback) {
        // Event creation uses a WDBaseCallback of ClanEventCreateRsp. On a failed refresh no event
        // is created and that callback gets the null-Call failure.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventCreate(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventCreate(params), callback);
        }
    }

    // 班级事件详情
    public void postClanEventDetail(Map<String, String> params, final WDBaseCallback<ClanEventDetailRsp> callback) {
        // Event detail is read with the same gate. The raw finalParams in the refresh branch is
        // the caller's map or the empty default.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventDetail(params), callback);
        }
    }

    // 班级事件加入、取消
    public void postClanEventJoinOrCancel(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // One service call handles both joining and cancelling. Which one happens is decided only
        // by the caller's map entries.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventJoinOrCancel(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventJoinOrCancel(params), callback);
        }
    }

    // 班级事件签到
    public void postClanEventSignIn(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Sign-in is deferred while a refresh runs, so it reaches the server after the refresh
        // completes rather than at the moment of the call.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventSignIn(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventSignIn(params), callback);
        }
    }

    // 班级事件列表
    public void postClanEventList(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> callback) {
        // Event lists arrive as ClanEventListRsp. postMyEvent and the event page methods further
        // down return the same type.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventList(params), callback);
        }
    }

    //活动成员List
    public void postClanEventMembers(Map<String, String> params, final WDBaseCallback<ClanEventMembersRsp> callback) {
        // Event members arrive as ClanEventMembersRsp through a WDBaseCallback.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postClanEventMembers(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postClanEventMembers(params), callback);
        }
    }

    // TribeDetail
    public void postTribeDetail(Map<String, String> params, final WDBaseCallback<TribeDetailRsp> callback) {
        // Tribe detail is fetched as TribeDetailRsp. Nothing here caches it between calls.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeDetail(params), callback);
        }
    }

    // Tribe follow cancel
    public void postTribeFollow(final String type, Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // type is final so the anonymous class can forward it, and it is sent as its own argument
        // before the map. Unlike the map it gets no default when null.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    // Both type and the map reach postTribeFollow unchanged on the deferred path.
                    manager.enqueue(manager.createJava(null).postTribeFollow(type, finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeFollow(type, params), callback);
        }
    }

    // Tribe join
    public void postTribeJoin(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Joining a tribe returns only WDBaseBeanJava. A failed refresh means no join request is
        // sent.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoin(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoin(params), callback);
        }
    }

    // Tribe joinPages
    public void postTribeJoinPages(Map<String, String> params, final WDBaseCallback<TribeJoinPagesRsp> callback) {
        // Join pages come back as TribeJoinPagesRsp, and postTribeJoinAudit below acts on the same
        // join requests.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoinPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoinPages(params), callback);
        }
    }

    // Tribe joinAudit
    public void postTribeJoinAudit(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Audit decisions go through the same gate. The decision itself is carried only in the
        // caller's map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postTribeJoinAudit(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }

            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postTribeJoinAudit(params), callback);
        }
    }


    //部落

    /**
     * 部落搜索
     */
    public void postTribeSearchPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // The callback parameter is not declared final, but it is never reassigned, so it is
        // effectively final and the anonymous class may still capture it.
        if (params == null) {
            params = new HashMap<>();
        }

        // Here finalParams is created inside the branch with full generic types, unlike the raw
        // declarations in the camp and role section.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeSearchPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // Search pages come back as TribeListRsp, the type shared by the discovery, follow,
            // identify, recommend and relevance pages.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeSearchPages(params), callback);
        }

    }

    /**
     * 获取用户的部落权限
     */
    public void postTribeUserPermission(Map<String, String> params, WDBaseCallback<TribeUserPermissiontRsp> callback) {
        // The user's tribe permissions arrive as TribeUserPermissiontRsp. Calling this does not
        // change any permission state in this class.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeUserPermission(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeUserPermission(params), callback);
        }
    }

    /**
     * 创建部落
     */
    public void postTribeCreate(Map<String, String> params, WDBaseCallback<TribeCreateRsp> callback) {
        // Creation and modification both return TribeCreateRsp. Only the service method,
        // postTribeCreate or postTribeModify, differs.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeCreate(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeCreate(params), callback);
        }

    }

    /**
     * 修改部落
     */
    public void postTribeModify(Map<String, String> params, WDBaseCallback<TribeCreateRsp> callback) {
        // Modification is gated the same way as creation. A failed refresh changes nothing on the
        // server.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeModify(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeModify(params), callback);
        }

    }

    /**
     * 部落类型
     */
    public void postTribeTypes(Map<String, String> params, WDBaseCallback<TribeTypeRsp> callback) {
        // Tribe types are requested each time. No list is cached, so repeated calls each make a
        // request.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeTypes(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeTypes(params), callback);
        }

    }

    /**
     * 发现部落列表
     */
    public void postDiscoveryTribePage(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Discovery pages use TribeListRsp, shared with the search and follow lists, so one
        // adapter callback type can serve all of them.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postDiscoveryTribePage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postDiscoveryTribePage(params), callback);
        }

    }

    /**
     * 奋斗流推荐
     */
    public void postTribeFlowRecommend(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The five flow methods from here down all return TribeFlowRsp and differ only in the
        // service method they call.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowRecommend(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowRecommend(params), callback);
        }

    }

    /**
     * 奋斗流订阅
     */
    public void postTribeFlowFollow(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The follow flow goes through the same gate. Its paging is controlled only by the
        // caller's map entries.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowFollow(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowFollow(params), callback);
        }

    }

    /**
     * 奋斗流服务
     */
    public void postTribeFlowServe(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The serve flow repeats the pattern with postTribeFlowServe.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowServe(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowServe(params), callback);
        }

    }

    /**
     * 奋斗流用户
     */
    public void postTribeFlowUser(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The user flow repeats the pattern with postTribeFlowUser, and the target user travels in
        // the map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowUser(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowUser(params), callback);
        }

    }

    /**
     * 奋斗流分页
     */
    public void postTribeFlowPage(Map<String, String> params, WDBaseCallback<TribeFlowRsp> callback) {
        // The paged flow is the last of the flow group, and its result type matches the other
        // four.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowPage(params), callback);
        }

    }

    /**
     * 公告详情
     */
    public void postTribeAnnouncementDetail(Map<String, String> params, WDBaseCallback<TribeAnnouncementDetailRsp> callback) {
        // Announcement detail comes back as TribeAnnouncementDetailRsp. The list and the write
        // calls follow below.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDetail(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDetail(params), callback);
        }

    }

    /**
     * 创建或者修改公告
     */
    public void postTribeAnnouncementCreUp(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // One call both creates and updates an announcement. The map entries decide which, and the
        // reply is only WDBaseBeanJava.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementCreUp(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementCreUp(params), callback);
        }

    }

    /**
     * 删除公告
     */
    public void postTribeAnnouncementDelete(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // Deletion is deferred behind a refresh when needed. A failed refresh leaves the
        // announcement in place.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDelete(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementDelete(params), callback);
        }

    }

    /**
     * 公告列表
     */
    public void postTribeAnnouncementList(Map<String, String> params, WDBaseCallback<TribeAnnouncementListRsp> callback) {
        // The announcement list arrives as TribeAnnouncementListRsp through a WDBaseCallback.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeAnnouncementList(params), callback);
        }

    }

    /**
     * 部落成员分页
     */
    public void postTribeMemberPages(Map<String, String> params, WDBaseCallback<TribeMemberRsp> callback) {
        // Members and fans both come back as TribeMemberRsp, from postTribeMemberPages and
        // postTribeFansPages respectively.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeMemberPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeMemberPages(params), callback);
        }

    }

    /**
     * 部落粉丝分页
     */
    public void postTribeFansPages(Map<String, String> params, WDBaseCallback<TribeMemberRsp> callback) {
        // The fans page shares TribeMemberRsp with the members page, so the same callback type
        // fits both.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFansPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFansPages(params), callback);
        }

    }

    /**
     * 用户订阅的部落
     */
    public void postTribeFollowPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Followed tribes are listed as TribeListRsp, like the search results above.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollowPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFollowPages(params), callback);
        }

    }

    /**
     * 用户认证的部落
     */
    public void postTribeIdentifyPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Identified tribes are another TribeListRsp source, gated the same way.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeIdentifyPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeIdentifyPages(params), callback);
        }

    }

    /**
     * 推荐部落
     */
    public void postTribeRecommendPages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Recommended tribes, again TribeListRsp, use the same null-map default and refresh gate.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRecommendPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRecommendPages(params), callback);
        }

    }

    /**
     * 相关部落
     */
    public void postTribeRelevancePages(Map<String, String> params, WDBaseCallback<TribeListRsp> callback) {
        // Related tribes close the TribeListRsp group. Only the service method name separates it
        // from the others.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRelevancePages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeRelevancePages(params), callback);
        }

    }

    /**
     * 驿站动态state的开启关闭
     */
    public void postTribeDynamicEnable(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // Turning a tribe's dynamic state on or off returns WDBaseBeanJava. The desired state must
        // be in the map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeDynamicEnable(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeDynamicEnable(params), callback);
        }

    }

    /**
     * 部落热词
     */
    public void postTribeHotWord(Map<String, String> params, WDBaseCallback<WDHotWordRsp> callback) {
        // Hot words come back as WDHotWordRsp, and the request is sent fresh each time.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeHotWord(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeHotWord(params), callback);
        }

    }

    /**
     * 驿站动态分页
     */
    public void postTribeFeedPages(Map<String, String> params, WDBaseCallback<TribeFeedPagesRsp> callback) {
        // Feed pages are TribeFeedPagesRsp. Deleting and pinning follow in the next two methods.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedPages(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedPages(params), callback);
        }

    }

    /**
     * 删除feed
     */
    public void postTribeFeedDelete(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // Feed deletion goes through the gate. With no refresh success, nothing is deleted.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedDelete(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedDelete(params), callback);
        }

    }

    /**
     * 修改feed动态的置顶状态
     */
    public void postTribeFeedChangeTop(Map<String, String> params, WDBaseCallback<WDBaseBeanJava> callback) {
        // Pin-state changes return only WDBaseBeanJava, and the new state is carried in the map.
        if (params == null) {
            params = new HashMap<>();
        }

        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedChangeTop(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFeedChangeTop(params), callback);
        }

    }


    // region course
    public void postFollowPages(Map<String, String> params, final WDBaseCallback<UserFollowResponse> callBack) {
        // From here the course-region methods fix finalParams before the check and fetch the
        // manager into a local in each branch.
        if (null == params) {
            params = new HashMap<>();
        }

        // Taken before the check so both branches could use it, though only the refresh branch
        // does. The direct branch passes params, which is the same object.
        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // Fetched inside onSuccess, so the manager is looked up only after the refresh
                    // has finished.
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postFollowPages(finalParams), callBack);
                }

                // If the token refresh fails, the request is never sent and the caller's callback
                // is told of the failure, so a loading state can stop.
                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            // The direct branch looks up the manager at call time and enqueues immediately.
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postFollowPages(params), callBack);
        }
    }

    /**
     * Course detail, CourseDetailRsp, is fetched with the course-region layout: finalParams first,
     * then the token check.
     */
    public void postCourseDetail(Map<String, String> params, final WDBaseCallback<CourseDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDetail(params), callBack);
        }
    }

    /**
     * Course evaluations are returned as CourseEvaluatesRsp, the same type postSoftCourseEva
     * returns for soft courses.
     */
    public void postCourseEva(Map<String, String> params, final WDBaseCallback<CourseEvaluatesRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEva(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEva(params), callBack);
        }
    }

    /**
     * Posting a course evaluation returns only WDBaseBeanJava. A failed refresh drops the
     * evaluation.
     */
    public void postToEvaCourse(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postToEvaCourse(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postToEvaCourse(params), callBack);
        }
    }

    /**
     * Evaluation deletion is gated like the posting call above it.
     */
    public void postCourseEvaDelete(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEvaDelete(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseEvaDelete(params), callBack);
        }
    }

    /**
     * Share, collect and like, this one and the next two, each return WDBaseBeanJava and differ
     * only in the service method.
     */
    public void postCourseDoShare(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoShare(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoShare(params), callBack);
        }
    }

    /**
     * The collect action follows the same path. Toggling, if any, is decided by the map entries.
     */
    public void postCourseDoCollect(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoCollect(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoCollect(params), callBack);
        }
    }

    /**
     * The like action has the same gate. Two rapid calls while expired start two refreshes and two
     * requests.
     */
    public void postCourseDoLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoLike(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseDoLike(params), callBack);
        }
    }

    /**
     * Course sections come back as CourseSectionRsp. postSectionDetail below fetches a single
     * section.
     */
    public void postCourseSection(Map<String, String> params, final WDBaseCallback<CourseSectionRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseSection(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseSection(params), callBack);
        }
    }

    /**
     * Recording that a section was learned returns WDBaseBeanJava and is deferred while a refresh
     * runs.
     */
    public void postLearnSection(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postLearnSection(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postLearnSection(params), callBack);
        }
    }

    /**
     * Fetches purchase information for a course. If the refresh fails, the callback gets a
     * failure, so a purchase screen waiting on it gets an answer.
     */
    public void postCoursePurchase(Map<String, String> params, final WDBaseCallback<CoursePurchaseRsp> callBack) {
        // Example: a valid token and null params give an empty map and an immediate
        // postCoursePurchase call. An expired token defers that same call into onSuccess.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCoursePurchase(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCoursePurchase(params), callBack);
        }
    }

    /**
     * Payment for a course is only sent after the token is known to be usable. A failed refresh
     * sends no payment request at all.
     */
    public void postPayForCourse(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postPayForCourse(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postPayForCourse(params), callBack);
        }
    }

    /**
     * Media detail, CourseMediaDetailRsp, is fetched through the course-region gate.
     */
    public void postMediaDetail(Map<String, String> params, final WDBaseCallback<CourseMediaDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postMediaDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postMediaDetail(params), callBack);
        }
    }

    /**
     * Single-section detail arrives as CourseSectionDetailRsp through a WDBaseCallback.
     */
    public void postSectionDetail(Map<String, String> params, final WDBaseCallback<CourseSectionDetailRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSectionDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSectionDetail(params), callBack);
        }
    }

    /**
     * Collected courses are listed as CourseCollectListRsp. The paging keys come from the caller.
     */
    public void postCourseCollectPage(Map<String, String> params, final WDBaseCallback<CourseCollectListRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCourseCollectPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCourseCollectPage(params), callBack);
        }
    }
    // endregion

    // region test
    public void postTestDetail(Map<String, String> params, final WDBaseCallback<CourseTestDetailRsp> callBack) {
        // The test methods from here share the course-region layout. This one returns
        // CourseTestDetailRsp.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTestDetail(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTestDetail(params), callBack);
        }
    }

    /**
     * Ending a test returns CourseEndTestRsp. The answers already submitted are not re-sent by
     * this call.
     */
    public void postEndTest(Map<String, String> params, final WDBaseCallback<CourseEndTestRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEndTest(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEndTest(params), callBack);
        }
    }

    /**
     * Wrong-answer pages are CourseTestErrorListRsp, fetched fresh on each call.
     */
    public void postTestErrorPage(Map<String, String> params, final WDBaseCallback<CourseTestErrorListRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTestErrorPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTestErrorPage(params), callBack);
        }
    }

    /**
     * Answer submission and error-answer submission both return CourseSubmitAnswerRsp but use
     * different service methods.
     */
    public void postSubmitAnswer(Map<String, String> params, final WDBaseCallback<CourseSubmitAnswerRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitAnswer(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitAnswer(params), callBack);
        }
    }

    /**
     * Resubmitting a wrong answer goes through postSubmitErrorAnswer, gated as usual.
     */
    public void postSubmitErrorAnswer(Map<String, String> params, final WDBaseCallback<CourseSubmitAnswerRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitErrorAnswer(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSubmitErrorAnswer(params), callBack);
        }
    }

    /**
     * Deleting a test error returns WDBaseBeanJava. A failed refresh leaves the error entry in
     * place.
     */
    public void postDelTestError(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postDelTestError(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postDelTestError(params), callBack);
        }
    }

    // endregion

    // region clan
    public void postClanCourseSpecialPage(Map<String, String> params, final WDBaseCallback<CourseListRsp> callBack) {
        // The clan special course page returns CourseListRsp, the same type as the purchase and
        // special pages further down.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postClanCourseSpecialPage(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postClanCourseSpecialPage(params), callBack);
        }
    }
    // endregion

    // region user
    public void postCouponUserList(Map<String, String> params, final WDBaseCallback<CouponResponse> callBack) {
        // User coupons arrive as CouponResponse through the course-region gate.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCouponUserList(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCouponUserList(params), callBack);
        }
    }
    // endregion

    // region earth
    public void postEarthCardTag(Map<String, String> params, final WDBaseCallback<EarthCardTagRsp> callBack) {
        // Earth card tags are EarthCardTagRsp. postEarthData and postEarthCard below are the other
        // earth calls.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCardTag(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCardTag(params), callBack);
        }
    }

    /**
     * The ignoreIds list is sent next to the map and is not defaulted: a null list is passed
     * through unchanged, unlike params.
     */
    public void postShakeServer(Map<String, String> params, List<String> ignoreIds, final WDBaseCallback<QualityServerRsp> callBack) {
        // Example: null params and a null ignoreIds with a valid token give an empty map and a
        // null list, both passed at once to postShakeServer.
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    // ignoreIds is never reassigned, so it is effectively final and the callback can
                    // capture it directly without a copy.
                    retrofitManager.enqueue(retrofitManager.createJava(null).postShakeServer(finalParams, ignoreIds), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            // The direct branch passes the original params reference and the same ignoreIds as the
            // deferred one.
            retrofitManager.enqueue(retrofitManager.createJava(null).postShakeServer(params, ignoreIds), callBack);
        }
    }

    /**
     * Earth data through the service, EarthDataRsp, is separate from downLoadEarthData, which
     * fetches a file by full URL without a token check.
     */
    public void postEarthData(Map<String, String> params, final WDBaseCallback<EarthDataRsp> callBack) {
        if (null == params) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthData(finalParams), callBack);
                }

                @Override
                public void onFail() {
                    refreshFailed(callBack);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthData(params), callBack);
        }
    }
    // endregion


    /**
     * 发起服务
     */
    public void postServePlaceAnorder(Map<String, String> params, final WDBaseCallback<ServePlaceAnorderResponse> callback) {
        // The service-order methods below create the default map with a raw new HashMap(), which
        // is still assigned to a Map<String, String> variable.
        if (params == null) {
            params = new HashMap();
        }
        // The order request is built only after this check is settled, so a placed order never
        // goes out with a token already known to have expired.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServePlaceAnorder(finalParams), callback);
                }

                // When the refresh fails nothing is enqueued and the caller's callback gets a
                // failure for this request.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postServePlaceAnorder(params), callback);
        }
    }

    /**
     * 取消服务
     */
    public void postServeCancelOrder(Map<String, String> params, final Callback<ServeCancelOrderResponse> callback) {
        // Cancelling an order returns ServeCancelOrderResponse through a plain Callback rather
        // than a WDBaseCallback.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeCancelOrder(finalParams), callback);
                }

                // If the refresh fails the cancel request is dropped and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Grabbing an order is time-sensitive, and here it can wait for a full token refresh
        // before the request is even built.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postServeGrabOrder(finalParams), callback);
                }

                // If the refresh fails, no grab request is sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Rejecting an order returns ServeRejectOrderResponse. Grab and reject are separate server
        // calls, not one toggle.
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

                // When the refresh fails, the reject request is dropped and the callback is told of
                // the failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Picks arrive as ServeOrderPicksResponse, read fresh on each call.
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

                // If the refresh fails, the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Order context detail is ServeOrderContextDetailResponse, with the same raw-default map
        // and gate.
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

                // If the refresh fails, the context detail request is not sent and the callback
                // gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The public name differs from the service call: this method sends postBillingV2. The
        // reply is parsed as ServiceEndResponse.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    // The deferred path also calls postBillingV2, so both paths hit the same
                    // service method.
                    mgr.enqueue(mgr.createJava(null).postBillingV2(finalParams), callback);
                }

                // If the refresh fails, the billing request is dropped and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Uploading records returns only WDBaseBeanJava, and the records must be flattened into
        // string map values by the caller.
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

                // If the refresh fails, the upload is not sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Renewal and its check, next, both return WDBaseBeanJava. This class does not run the
        // check before renewing.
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

                // If the refresh fails, no renewal is sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The renewal check goes through the same gate as the renewal itself.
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

                // If the refresh fails, the check is not sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Evaluations here return RemarkServiceResponse and are dropped, not queued, when the
        // refresh fails.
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

                // If the refresh fails, the evaluation is dropped and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The public name hides the version: the request goes to postOrdersIndexV2, and its reply
        // is an OrderIndexResponse.
        if (params == null) {
            params = new HashMap();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager mgr = WDRetrofitManager.getInstance();
                    mgr.enqueue(mgr.createJava(null).postOrdersIndexV2(finalParams), callback);
                }

                // If the refresh fails, the counts are never requested and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            // The direct branch also targets postOrdersIndexV2, matching the deferred one.
            mgr.enqueue(mgr.createJava(null).postOrdersIndexV2(params), callback);
        }
    }

    /**
     * 获取订单列表
     */
    public void postOrdersList(Map<String, String> params, final Callback<OrderListResponse> callback) {
        // The order list, OrderListResponse, uses the plain Callback type.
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

                // If the refresh fails, no list request is sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Order detail, OrderDetailResponse, is gated the same way as the list.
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

                // If the refresh fails, the detail request is dropped and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The share popup data arrives as OrderSharePopupRsp, and the QR code below is a separate
        // request.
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

                // If the refresh fails, the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Each call produces a new QR request. Nothing here reuses an earlier OrderShareQrRsp.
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

                // If the refresh fails, no QR request is made and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The profile dynamics view arrives as DynamicViewResponse through a plain Callback.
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

                // If the refresh fails, the request is dropped and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The content wallet is read as ContentWalletRsp through a WDBaseCallback, with the
        // raw-default map.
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

                // If the refresh fails, the wallet request is not sent and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Sales ranking, SalesRankingRsp, and the trend below share the same gate.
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

                // If the refresh fails, no ranking request is sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Trend data arrives as SalesTrendRsp. Its date range, if any, is only what the caller
        // puts in the map.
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

                // If the refresh fails, the trend request is dropped and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The evaluation history is UserEvaluateRsp. The request is sent after a refresh when the
        // token has lapsed.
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

                // If the refresh fails, the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // The dynamics list arrives as DynamicsJavaResponse. Publish, delete and detail calls
        // follow.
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

                // If the refresh fails, no list request is sent and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Publishing is deferred behind a refresh when needed, so the publish reaches the server
        // only after the refresh completes.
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

                // If the refresh fails, nothing is published and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Deletion returns WDBaseBeanJava. Its public name, deleteDynamic, matches the service
        // method.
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

                // If the refresh fails, nothing is deleted and the callback gets a failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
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
        // Detail by id arrives as DynamicDetailJavaResponse. The id travels as a map entry.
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

                // If the refresh fails, the detail request is dropped and the callback gets a
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager mgr = WDRetrofitManager.getInstance();
            mgr.enqueue(mgr.createJava(null).postDynamicsById(params), callback);
        }
    }

    /**
     * The callback parameter is named mCallback in this group, but it is an ordinary method
     * parameter, final so the anonymous class can capture it.
     */
    public void postDynamicCommentList(Map<String, String> params, final Callback<CommentsJavaResponse> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        // Example: the token has lapsed and the refresh succeeds. One postDynamicCommentList call
        // is built in onSuccess and its CommentsJavaResponse goes to mCallback.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postDynamicCommentList(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postDynamicCommentList(params), mCallback);
        }
    }

    /**
     * Likes return WDBaseBeanJava through the same gate. Repeated taps while expired each start
     * their own refresh.
     */
    public void postDynamicLike(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postDynamicLike(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postDynamicLike(params), mCallback);
        }
    }

    /**
     * Comment deletion has the same flow. Nothing is deleted if the refresh fails.
     */
    public void deleteComment(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).deleteComment(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).deleteComment(params), mCallback);
        }
    }

    /**
     * Posting a comment on a dynamic goes through postDynamicComment. Replies to comments use
     * postCommentsComment below.
     */
    public void postDynamicComment(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postDynamicComment(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postDynamicComment(params), mCallback);
        }
    }

    /**
     * A reply to a comment is a separate service call from a top-level comment, with the same
     * gate.
     */
    public void postCommentsComment(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCommentsComment(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCommentsComment(params), mCallback);
        }
    }

    /**
     * Card exchange returns only WDBaseBeanJava and is held back while the token is expired until
     * the refresh succeeds.
     */
    public void postCardExchange(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCardExchange(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCardExchange(params), mCallback);
        }
    }

    /**
     * A password change is sent only with a token not known to be expired, unlike postResetPwd,
     * which skips the check.
     */
    public void postChangePwd(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postChangePwd(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postChangePwd(params), mCallback);
        }
    }

    /**
     * The last learned course arrives as StudyLastLearnRsp and is fetched fresh each time.
     */
    public void postCourseLastLearned(Map<String, String> params, final Callback<StudyLastLearnRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCourseLastLearned(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCourseLastLearned(params), mCallback);
        }
    }

    /**
     * Homepage banners are IndexBannerRsp, and getting them requires the token check like the
     * other reads.
     */
    public void postBannerHomepage(Map<String, String> params, final Callback<IndexBannerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postBannerHomepage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postBannerHomepage(params), mCallback);
        }
    }

    /**
     * Recommended camps share TribeCampListRsp with the other camp lists, from a different service
     * call.
     */
    public void postCampRecommendPage(Map<String, String> params, final Callback<TribeCampListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampRecommendPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampRecommendPage(params), mCallback);
        }
    }

    /**
     * The user's camps are one more TribeCampListRsp source, gated the same way.
     */
    public void postCampUserPage(Map<String, String> params, final Callback<TribeCampListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCampUserPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCampUserPage(params), mCallback);
        }
    }

    /**
     * Purchased courses come back as CourseListRsp, like the special pages.
     */
    public void postCoursePurchasePage(Map<String, String> params, final Callback<CourseListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCoursePurchasePage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCoursePurchasePage(params), mCallback);
        }
    }

    /**
     * The special course page, CourseListRsp, keeps the service's own spelling,
     * postCoursSpecialPage.
     */
    public void postCoursSpecialPage(Map<String, String> params, final Callback<CourseListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postCoursSpecialPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postCoursSpecialPage(params), mCallback);
        }
    }

    /**
     * Recommended servers arrive as QualityServerRsp, the type postShakeServer and the search,
     * recent and heat pages also use.
     */
    public void postRecommendServer(Map<String, String> params, final WDBaseCallback<QualityServerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postRecommendServer(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postRecommendServer(params), mCallback);
        }
    }

    /**
     * Server search results are QualityServerRsp. The query is whatever the caller put in the map.
     */
    public void postServerSearchPage(Map<String, String> params, final WDBaseCallback<QualityServerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postServerSearchPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postServerSearchPage(params), mCallback);
        }
    }

    /**
     * Normal search returns SearchNormalRsp, a different type from the server search above.
     */
    public void postSearchNormalPage(Map<String, String> params, final WDBaseCallback<SearchNormalRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postSearchNormalPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postSearchNormalPage(params), mCallback);
        }
    }

    /**
     * Recent servers, QualityServerRsp, go through the same gate.
     */
    public void postServerRecentPage(Map<String, String> params, final WDBaseCallback<QualityServerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postServerRecentPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postServerRecentPage(params), mCallback);
        }
    }

    /**
     * Heat-ranked servers are the last QualityServerRsp source in this group.
     */
    public void postServerHeatPage(Map<String, String> params, final WDBaseCallback<QualityServerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postServerHeatPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postServerHeatPage(params), mCallback);
        }
    }

    /**
     * The user's own events arrive as ClanEventListRsp, shared with the event page methods below.
     */
    public void postMyEvent(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postMyEvent(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postMyEvent(params), mCallback);
        }
    }

    /**
     * Starred events return ClanEventListRsp through the same gate.
     */
    public void postEventStarsPage(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postEventStarsPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postEventStarsPage(params), mCallback);
        }
    }

    /**
     * Event search, again ClanEventListRsp, takes its query from the map.
     */
    public void postEventSearchPage(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postEventSearchPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postEventSearchPage(params), mCallback);
        }
    }

    /**
     * Recent events use the same response type and flow.
     */
    public void postEventRecentPage(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postEventRecentPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postEventRecentPage(params), mCallback);
        }
    }

    /**
     * Heat-ranked events close the event-page group.
     */
    public void postEventHeatPage(Map<String, String> params, final WDBaseCallback<ClanEventListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postEventHeatPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postEventHeatPage(params), mCallback);
        }
    }

    /**
     * Video pages arrive as VideoListRsp through a WDBaseCallback.
     */
    public void postVideoPage(Map<String, String> params, final WDBaseCallback<VideoListRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postVideoPage(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postVideoPage(params), mCallback);
        }
    }

    /**
     * The public name differs from the service: both branches call postRechargeConfigV2 and
     * deliver WdcRechargeConfigResponse.
     */
    public void postRechargeConfig(Map<String, String> params, final Callback<WdcRechargeConfigResponse> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    // The deferred branch uses the same V2 service method as the direct one.
                    manager.enqueue(manager.createJava(null).postRechargeConfigV2(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postRechargeConfigV2(params), mCallback);
        }
    }

    /**
     * Recharge banners are WdcBannerRechargeRsp, gated like the recharge config.
     */
    public void postBannerRechargeList(Map<String, String> params, final Callback<WdcBannerRechargeRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    manager.enqueue(manager.createJava(null).postBannerRechargeList(finalParams), mCallback);
                }

                @Override
                public void onFail() {
                    refreshFailed(mCallback);
                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            manager.enqueue(manager.createJava(null).postBannerRechargeList(params), mCallback);
        }
    }

    /**
     * The wallet methods below fix a raw-typed finalParams before the check and pass it on both
     * paths.
     */
    public void postWdcBalance(Map<String, String> parameters, final Callback<WdcBalanceResponse> callback) {
        if (parameters == null) {
            parameters = new HashMap<String, String>();
        }

        // Declared before the check and used by both branches. It is the same object as
        // parameters, so both paths send identical content.
        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The deferred balance request is built only after the refresh reports
                    // success.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postWdcBalance(finalParams), callback);
                }

                // When the refresh fails, nothing is sent and the callback gets a failure, so a
                // caller waiting on it, for example to clear a progress view, hears of it.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // The direct path also reads finalParams, which is the same map object as parameters.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWdcBalance(finalParams), callback);
        }
    }

    /**
     * The monthly summary, WdcMonthlyResponse, follows the wallet layout with finalParams on both
     * paths.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWdcMonthly(finalParams), callback);
        }
    }

    /**
     * A transfer payment is sent only once the token is usable. A failed refresh sends no
     * transfer.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postTransferPayment(finalParams), callback);
        }
    }

    /**
     * Withdrawal applications return only WDBaseBeanJava. The amount and details are entries in
     * the map.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postApplyWithdraw(finalParams), callback);
        }
    }

    /**
     * Withdrawal detail arrives as WithdrawResultResponse through a plain Callback.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWithdrawDetail(finalParams), callback);
        }
    }

    /**
     * The consumption pre-check, WDConsumPreCheckResponse, uses the same gate. Acting on its
     * result is left to the caller.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postConsumerPreCheck(finalParams), callback);
        }
    }

    /**
     * Wallet flow pages arrive as WdcTransFlowResponse.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postWalletPages(finalParams), callback);
        }
    }

    /**
     * The signing request returns WDResultStringResponse. The values to be signed come only from
     * the map.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postHuaweiSign(finalParams), callback);
        }
    }

    /**
     * Coupon deletion returns WDBaseBeanJava through the wallet-style layout.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postCouponDelete(finalParams), callback);
        }
    }

    /**
     * Binding info arrives as AccountBindingResponse, and postBindingPlatform below changes a
     * binding.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postBindingInfos(finalParams), callback);
        }
    }

    /**
     * Identity certification returns UserCertificateResponse, the type postAccountBinding also
     * returns.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postIdentityCertificate(finalParams), callback);
        }
    }

    /**
     * Platform binding uses the same gate. No binding is changed if the refresh fails.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postBindingPlatform(finalParams), callback);
        }
    }

    /**
     * Saving a photo returns WDBaseBeanJava through a WDBaseCallback. The photo reference must
     * already be a string in the map.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postSavePhoto(finalParams), callback);
        }
    }

    /**
     * Photo deletion follows the same path as saving.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postDelPhoto(finalParams), callback);
        }
    }

    /**
     * The user's photos arrive as MyPhotoResponse and are fetched fresh each call.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postMyPhoto(finalParams), callback);
        }
    }

    /**
     * Adding a prologue returns WDBaseBeanJava with the wallet-style finalParams on both paths.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postAddPrologue(finalParams), callback);
        }
    }

    /**
     * Despite the get prefix, this method uses the same refresh gate as the post methods and
     * delivers MatchPriceResponse.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).getMatchPriceInfoNew(finalParams), callback);
        }
    }

    /**
     * Provider config updates go through the gate. The new settings are carried as map entries.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postProviderUpdConfig(finalParams), callback);
        }
    }

    /**
     * Report creation returns WDBaseBeanJava. A failed refresh means no report is filed.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postReportCreate(finalParams), callback);
        }
    }

    /**
     * Video detail, VideoDetailRsp, uses a WDBaseCallback and the wallet-style layout.
     */
    public void postVideoDetail(Map<String, String> parameters, final WDBaseCallback<VideoDetailRsp> callback) {
        if (parameters == null) {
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoDetail(finalParams), callback);
        }
    }

    /**
     * Collect, praise and share, this one and the next two, each return WDBaseBeanJava and differ
     * only in service method.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActCollect(finalParams), callback);
        }
    }

    /**
     * Praise follows the same deferred-or-immediate flow as collect.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActPraise(finalParams), callback);
        }
    }

    /**
     * Share is the last of the three video actions.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoActShare(finalParams), callback);
        }
    }

    /**
     * Video comment pages arrive as VideoCommentListRsp.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentPage(finalParams), callback);
        }
    }

    /**
     * atUserIds is passed through as given, and no empty map is put in its place when it is null.
     * Unlike the parameters, it is captured directly by the callback below, which is allowed
     * because it is never reassigned in this method.
     */
    public void postVideoCommentCreup(Map<String, String> parameters, List<String> atUserIds, final WDBaseCallback<WDBaseBeanJava> callback) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        final Map finalParams = parameters;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The same atUserIds list is sent on the deferred path, so changes the caller
                    // makes to it before the refresh finishes are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager
                            .getInstance().createJava(null).postVideoCommentCreup(finalParams, atUserIds), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // The direct path sends the same finalParams and atUserIds pair as the deferred path.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentCreup(finalParams, atUserIds), callback);
        }
    }

    /**
     * Comment removal returns WDBaseBeanJava. No removal happens when the refresh fails.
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
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().
                    createJava(null).postVideoCommentRemove(finalParams), callback);
        }
    }


    /**
     * 以下是 VideoCourse 部分
     */

    /**
     * 视频课评论点赞
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoCommentPraise(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // The video-course methods from here use brace-less null checks. The default empty map
        // still covers every later use.
        if (params == null)
            params = new HashMap<>();
        // Example: the token is valid and params are null. An empty map is made and
        // postVideoCommentPraise is enqueued immediately.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoCommentPraise(finalParams), callback);
                }

                // If the refresh fails, nothing is enqueued here and callback is told of the
                // failure.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoCommentPraise(params), callback);
        }
    }

    /**
     * 视频课学习进度
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedProgress(Map<String, String> params, final WDBaseCallback<VideoLearnStatusRsp> callback) {
        // Learning progress is read as VideoLearnStatusRsp, and postVideoSaveLearnedProgress below
        // writes it.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedProgress(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedProgress(params), callback);
        }
    }

    /**
     * 添加学习进度
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoSaveLearnedProgress(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Saving progress is deferred while a refresh runs, so progress sent just before expiry
        // reaches the server only after the refresh.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedProgress(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedProgress(params), callback);
        }
    }


    /**
     * 添加发音标记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Pronunciation marks are added here and listed later by
        // postVideoLearnedPronunciationPage.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedLike(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedLike(params), callback);
        }
    }

    /**
     * 添加课程笔记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoSaveLearnedData(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Saving notes returns WDBaseBeanJava. The note text is a map entry.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedData(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoSaveLearnedData(params), callback);
        }
    }

    /**
     * 删除课程笔记
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoDelLearnedData(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Note deletion follows the same gate as saving.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoDelLearnedData(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoDelLearnedData(params), callback);
        }
    }

    /**
     * 查询发音标记列表
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postVideoLearnedPronunciationPage(Map<String, String> params, final WDBaseCallback<VideoLearnedPronunciationRsp> callback) {
        // Pronunciation marks are listed as VideoLearnedPronunciationRsp.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedPronunciationPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoLearnedPronunciationPage(params), callback);
        }
    }

    /**
     * 视频课程翻译单词
     */
    public void postVideoTransWords(Map<String, String> params, final WDBaseCallback<VideoWordsRsp> callback) {
        // Word translation for a video returns VideoWordsRsp, fetched fresh each call.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoTransWords(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postVideoTransWords(params), callback);
        }
    }

    /**
     * 以下是 commentchaos 部分
     */

    /**
     * 电子书/电影评论分页查询
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCommnetChaosQueryV2(Map<String, String> params, final WDBaseCallback<CommnetQueryRsp> callback) {
        // The comment query returns CommnetQueryRsp. The method and service names keep their own
        // spelling.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosQueryV2(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosQueryV2(params), callback);
        }
    }

    /**
     * 删除自己发布的评论
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCommnetChaosDelete(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Deleting one's own comment returns WDBaseBeanJava through the same gate.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosDelete(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCommnetChaosDelete(params), callback);
        }
    }

    /**
     * 以下是 fans 部分
     */

    // fans list
    public void postFansList(Map<String, String> params, final Callback<WDUserFansResponse> callback) {
        // The fans list arrives as WDUserFansResponse through a plain Callback.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFansList(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFansList(params), callback);
        }
    }

    /**
     * 以下是update logs 部分
     */

    public void getUpdateLogs(final Callback<UpdateResponse> callback) {
        // Update logs are requested with no parameters and no token check, so they are available
        // whatever the login state.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).getUpdateLogs(), callback);
    }

    /**
     * 以下是 shortvideo 部分
     */

    // 首页推荐视频分页接口
    public void postShortVdRecommendIndexPage(Map<String, String> params, final WDBaseCallback<VideoRecommendIndexResponse> callback) {
        // The short-video methods from here share the brace-less null check and deliver through
        // WDBaseCallback or plain Callback as declared.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRecommendIndexPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRecommendIndexPage(params), callback);
        }
    }

    // 用户喜欢
    public void postShortVdUserLike(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Likes return WDBaseBeanJava. Repeated calls while expired each start their own refresh.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUserLike(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUserLike(params), callback);
        }

    }

    // 短视频评论分页v2
    public void postShortVdCommentPageV2(Map<String, String> params, final WDBaseCallback<VideoCommentPageResponse> callback) {
        // Comment pages arrive as VideoCommentPageResponse from the V2 service call.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPageV2(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPageV2(params), callback);
        }
    }

    // 短视频评论发布
    public void postShortVdCommentPublish(Map<String, String> params, final WDBaseCallback<VideoCommentPublishResponse> callback) {
        // Publishing a comment returns VideoCommentPublishResponse and is held back until the
        // refresh succeeds.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPublish(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentPublish(params), callback);
        }
    }

    // 短视频发布
    public void postShortVdCreate(Map<String, String> params, final Callback<ShortVdDetailResponse> callback) {
        // Creating a short video returns ShortVdDetailResponse, the type postShortVdDetails also
        // returns.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCreate(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCreate(params), callback);
        }
    }

    // 短视频评论删除
    public void postShortVdCommentRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // Comment removal returns WDBaseBeanJava through a plain Callback.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentRemove(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdCommentRemove(params), callback);
        }
    }

    // 短视频删除
    public void postShortVdRemove(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // If the refresh fails, the video is not removed and callback gets a failure.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRemove(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            // With a valid token the removal is enqueued at once with the caller's map.
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdRemove(params), callback);
        }
    }

    // 短视频不感兴趣
    public void postShortVdUninterested(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Marking a video as uninteresting returns WDBaseBeanJava through the gate.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUninterested(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdUninterested(params), callback);
        }
    }

    // 短视频行为-分享
    public void postShortVdActShare(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        // Share actions on short videos use the plain Callback form.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdActShare(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdActShare(params), callback);
        }
    }

    // 短视频播放统计
    public void postShortVdPlays(Map<String, String> params, final WDBaseCallback<WDBaseBeanJava> callback) {
        // Play counts are reported like any authenticated request, so a play report can wait for a
        // token refresh.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPlays(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPlays(params), callback);
        }
    }

    //根据三级课程拉取部落动态流
    public void postTribeFlowByTrile(Map<String, String> params, final Callback<TribeFlowRsp> callback) {
        // The tribe flow here comes back as TribeFlowRsp through a plain Callback, unlike the
        // WDBaseCallback flow methods above.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowByTrile(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postTribeFlowByTrile(params), callback);
        }
    }

    /**
     * 以下是短视频流数据获得部分
     */

    //根据帖子Id获得您发布的帖子信息
    public void postShortVdDetails(Map<String, String> params, final Callback<ShortVdDetailResponse> callback) {
        // Details for a given id come back as ShortVdDetailResponse, and the id travels in the
        // map.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdDetails(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdDetails(params), callback);
        }
    }

    /**
     * 课程报名截止
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void postCampDeadlinePage(Map<String, String> params, final Callback<TribeCampListRsp> callback) {
        // Deadline camps are another TribeCampListRsp source, gated the same way.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampDeadlinePage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampDeadlinePage(params), callback);
        }
    }

    // 多个短视频信息
    public void postShortVdPayloads(Map<String, String> params, final List<String> videoIds, final Callback<ShortVdPayloadsRsp> callback) {
        // videoIds is final and passed alongside the map on both paths. It gets no default, so a
        // null list reaches the service as null.
        if (params == null)
            params = new HashMap<>();
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The deferred path reads videoIds when onSuccess runs, so later changes the
                    // caller makes to the list are included.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPayloads(finalParams, videoIds), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postShortVdPayloads(params, videoIds), callback);
        }
    }



    /**
     * Requests the provider recommendation list and delivers a ProvidersRsp. The callback gets a
     * failure if the token refresh fails.
     */
    public void postProviderreCommend(Map<String, String> params, final WDBaseCallback
            <ProvidersRsp> callback) {
        // Defaults and fixes the map in one expression, so no reassignment happens and the same
        // finalParams serves both branches.
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postProviderreCommend
                            (finalParams), callback);
                }

                // When the refresh fails, nothing is enqueued and the callback gets a failure.
                // Every method in this class behaves this way.
                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postProviderreCommend
                    (finalParams), callback);
        }
    }

    /**
     * From here each method uses the ternary default, so finalParams exists on both paths without
     * the separate null check used earlier.
     */
    public void postBookingProvider(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        // A caller's non-null map is kept as the same object; only null becomes a new empty
        // HashMap.
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingProvider(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingProvider(finalParams), callback);
        }
    }

    /**
     * Updating all schedules returns WDBaseBeanJava and is sent after a refresh when needed.
     */
    public void postUpAllSchedule(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postUpAllSchedule(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postUpAllSchedule(finalParams), callback);
        }
    }

    /**
     * Booking order pages and booking server pages both return BookingOrderListRsp from different
     * service calls.
     */
    public void postBookingOrderPage(Map<String, String> params, final WDBaseCallback
            <BookingOrderListRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingOrderPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postBookingOrderPage
                    (finalParams), callback);
        }
    }

    /**
     * The booking order index arrives as BookingOrderIndexRsp through a WDBaseCallback.
     */
    public void postBookingOrderIndex(Map<String, String> params, final WDBaseCallback
            <BookingOrderIndexRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingOrderIndex(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingOrderIndex(finalParams), callback);
        }
    }

    /**
     * The server-side booking page shares BookingOrderListRsp with postBookingOrderPage.
     */
    public void postBookingServerPage(Map<String, String> params, final WDBaseCallback
            <BookingOrderListRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postBookingServerPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postBookingServerPage(finalParams), callback);
        }
    }

    /**
     * Schedules are queried as BookingScheduleRsp, fetched fresh each time.
     */
    public void postQuerySchedule(Map<String, String> params, final WDBaseCallback
            <BookingScheduleRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postQuerySchedule
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postQuerySchedule
                    (finalParams), callback);
        }
    }

    /**
     * Soft courses and recommended soft courses both return CoursesSoftRsp, as does
     * postTribeSoftCourse.
     */
    public void postSoftCourses(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourses
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourses(finalParams),
                    callback);
        }
    }

    /**
     * Recommendations use postSoftCoursesRec but share their result type with postSoftCourses.
     */
    public void postSoftCoursesRec(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postSoftCoursesRec(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCoursesRec
                    (finalParams), callback);
        }
    }

    /**
     * Soft course detail is CourseSoftDetailRsp and goes through the same gate.
     */
    public void postSoftCourseDetail(Map<String, String> params, final WDBaseCallback
            <CourseSoftDetailRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseDetail
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseDetail
                    (finalParams), callback);
        }
    }

    /**
     * Soft course evaluations reuse CourseEvaluatesRsp from the tutor-course evaluations.
     */
    public void postSoftCourseEva(Map<String, String> params, final WDBaseCallback
            <CourseEvaluatesRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseEva
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSoftCourseEva
                    (finalParams), callback);
        }
    }


    /**
     * Cancelling a booking returns CancelBookRsp. postCancelBookCheck below is a separate request
     * and is not called from here.
     */
    public void postCancelBook(Map<String, String> params, final WDBaseCallback
            <CancelBookRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBook
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBook(finalParams),
                    callback);
        }
    }

    /**
     * The cancel check returns CancelBookCheckRsp. This class does not link it to postCancelBook.
     */
    public void postCancelBookCheck(Map<String, String> params, final WDBaseCallback
            <CancelBookCheckRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBookCheck
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postCancelBookCheck
                    (finalParams), callback);
        }
    }

    /**
     * Course evaluation returns WDBaseBeanJava, and a failed refresh sends nothing.
     */
    public void postEvaluateCourse(Map<String, String> params, final WDBaseCallback
            <WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEvaluateCourse
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEvaluateCourse
                    (finalParams), callback);
        }
    }

    /**
     * The three search pages from here all return ServerSearchPageRsp and differ only in service
     * method.
     */
    public void postSearchChatpalPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSearchChatpalPage
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchChatpalPage
                    (finalParams), callback);
        }
    }

    /**
     * Tutor call search follows the same pattern as the chat-partner search.
     */
    public void postSearchTutorCallPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorCallPage
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorCallPage
                    (finalParams), callback);
        }
    }

    /**
     * Tutor booking search is the third ServerSearchPageRsp source.
     */
    public void postSearchTutorBookingPage(Map<String, String> params, final WDBaseCallback
            <ServerSearchPageRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postSearchTutorBookingPage(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postSearchTutorBookingPage
                    (finalParams), callback);
        }
    }

    /**
     * Tribe soft courses share CoursesSoftRsp with the soft course lists.
     */
    public void postTribeSoftCourse(Map<String, String> params, final WDBaseCallback
            <CoursesSoftRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postTribeSoftCourse
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postTribeSoftCourse
                    (finalParams), callback);
        }
    }

    /**
     * The earth card is delivered as IndexRsp, not EarthCardTagRsp, which postEarthCardTag
     * returns.
     */
    public void postEarthCard(Map<String, String> params, final WDBaseCallback
            <IndexRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCard
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postEarthCard(finalParams),
                    callback);
        }
    }

    /**
     * The invitation code request uses a plain Callback of WDBaseBeanJava through the V2 service
     * method.
     */
    public void postInvitationCodeV2(Map<String, String> params, final Callback<WDBaseBeanJava>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postInvitationCodeV2(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postInvitationCodeV2(finalParams), callback);
        }
    }

    /**
     * Provider status arrives as ProviderStatusResponse. postProviderApplyStatus above is a
     * different call with a different type.
     */
    public void postProviderStatus(Map<String, String> params, final Callback<ProviderStatusResponse>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postProviderStatus(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null)
                    .postProviderStatus(finalParams), callback);
        }
    }

    /**
     * Cancelling a provider application returns ProviderCancelApplyResponse through the same gate.
     */
    public void postProviderCancelApply(Map<String, String> params, final Callback
            <ProviderCancelApplyResponse> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null)
                            .postProviderCancelApply(finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postProviderCancelApply
                    (finalParams), callback);
        }
    }

    /**
     * This method and the three after it all act on the same kind of record through postOrUpt
     * service calls. This one creates or updates and returns WDBaseBeanJava.
     */
    public void postOrUptCre(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptCre
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptCre(finalParams),
                    callback);
        }
    }

    /**
     * Deletion through postOrUptDelete returns WDBaseBeanJava. Nothing is removed if the refresh
     * fails.
     */
    public void postOrUptDelete(Map<String, String> params, final Callback<WDBaseBeanJava> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptDelete
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptDelete(finalParams),
                    callback);
        }
    }

    /**
     * The list form returns ChatCWordsListRsp, and the single-record form below returns
     * ChatCWordsOneRsp.
     */
    public void postOrUptList(Map<String, String> params, final Callback<ChatCWordsListRsp>
            callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptList
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptList(finalParams),
                    callback);
        }
    }

    /**
     * Fetching one record returns ChatCWordsOneRsp and uses the same ternary default and refresh
     * gate as the rest of this group.
     */
    public void postOrUptOne(Map<String, String> params, final Callback<ChatCWordsOneRsp> callback) {
        final Map<String, String> finalParams = null == params ? new HashMap<String, String>() :
                params;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
                    retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptOne
                            (finalParams), callback);
                }

                @Override
                public void onFail() {
                    refreshFailed(callback);
                }
            });
        } else {
            WDRetrofitManager retrofitManager = WDRetrofitManager.getInstance();
            retrofitManager.enqueue(retrofitManager.createJava(null).postOrUptOne(finalParams),
                    callback);
        }
    }
}
