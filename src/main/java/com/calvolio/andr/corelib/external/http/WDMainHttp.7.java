package com.calvolio.andr.corelib.external.http;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.index.IndexBannerRsp;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.entity.responsev2.QualityServerRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.entity.responsev2.study.StudyLastLearnRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.SearchNormalRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import java.util.HashMap;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Request methods for dynamics, comments, courses, camps, servers, events, videos and recharge.
 * Each method refreshes the login when the token has expired, then enqueues the request on the
 * shared retrofit manager.
 */
public class WDMainHttp {
    /**
     * Fetches the comment list of a dynamic. The fields in params are passed to the service as
     * given; null means no fields.
     */
    public void postDynamicCommentList(Map<String, String> params, final Callback<CommentsJavaResponse> mCallback) {
        // A null map is replaced with an empty one, so the service method always receives a map
        // and the request goes out with no fields instead of failing.
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // The parameter is reassigned above, so it is not effectively final and the anonymous
            // callback cannot capture it. This final copy is what the refresh callback reads.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The call is created only after the refresh reports success, so it is built
                    // after the login state is renewed. Building it before postRefreshLogin would
                    // create it while the token is still expired.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<CommentsJavaResponse> call = manager.createJava(null).postDynamicCommentList(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            // This branch runs when the token is still valid. The request is built and enqueued at
            // once, with no refresh round trip.
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<CommentsJavaResponse> call = manager.createJava(null).postDynamicCommentList(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Sends a like for a dynamic. It uses the same refresh-then-enqueue order as the other
     * methods, and the result arrives as a WDBaseBeanJava.
     */
    public void postDynamicLike(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // This is a final alias of the possibly replaced map, captured by the refresh callback
            // below.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager is looked up inside the callback, so the singleton current at
                    // refresh time is used.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<WDBaseBeanJava> call = manager.createJava(null).postDynamicLike(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).postDynamicLike(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Deletes a comment. When the token has expired, the delete is sent only after
     * postRefreshLogin calls onSuccess.
     */
    public void deleteComment(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // This is the same map the caller passed, or the empty replacement for null. The
            // captured reference is what gets sent.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<WDBaseBeanJava> call = manager.createJava(null).deleteComment(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).deleteComment(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Posts a comment on a dynamic. The caller's callback receives the response only from the
     * enqueued call.
     */
    public void postDynamicComment(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // The capture copy is needed because params may have been reassigned by the null
            // check.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<WDBaseBeanJava> call = manager.createJava(null).postDynamicComment(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).postDynamicComment(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Posts a reply to a comment. It follows the same order as the other methods: null check,
     * expiry check, then build and enqueue.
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
                    Call<WDBaseBeanJava> call = manager.createJava(null).postCommentsComment(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).postCommentsComment(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Sends a card exchange request. When the token has expired, nothing is enqueued until the
     * refresh succeeds.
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
                    Call<WDBaseBeanJava> call = manager.createJava(null).postCardExchange(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).postCardExchange(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Sends a password change. Its fields go through the same map as every other request here,
     * with no extra handling in this class.
     */
    public void postChangePwd(Map<String, String> params, final Callback<WDBaseBeanJava> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // The anonymous class can read only effectively final locals, so the map is copied
            // into a final variable first.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The request is built here rather than before the refresh, so it is created
                    // after the login renewal.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<WDBaseBeanJava> call = manager.createJava(null).postChangePwd(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WDBaseBeanJava> call = manager.createJava(null).postChangePwd(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches the last learned course entry. The response type is StudyLastLearnRsp.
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
                    Call<StudyLastLearnRsp> call = manager.createJava(null).postCourseLastLearned(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<StudyLastLearnRsp> call = manager.createJava(null).postCourseLastLearned(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches the homepage banner list. An empty map means the request carries no fields.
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
                    Call<IndexBannerRsp> call = manager.createJava(null).postBannerHomepage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<IndexBannerRsp> call = manager.createJava(null).postBannerHomepage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of recommended camps. It shares the TribeCampListRsp response type with
     * postCampUserPage.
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
                    Call<TribeCampListRsp> call = manager.createJava(null).postCampRecommendPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<TribeCampListRsp> call = manager.createJava(null).postCampRecommendPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of the user's camps. It has the same response type as postCampRecommendPage
     * but calls a different service method.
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
                    Call<TribeCampListRsp> call = manager.createJava(null).postCampUserPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<TribeCampListRsp> call = manager.createJava(null).postCampUserPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of purchased courses. It returns CourseListRsp, as postCoursSpecialPage does.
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
                    Call<CourseListRsp> call = manager.createJava(null).postCoursePurchasePage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<CourseListRsp> call = manager.createJava(null).postCoursePurchasePage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of special courses. The method name is kept as spelled because it matches the
     * service method it calls.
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
                    Call<CourseListRsp> call = manager.createJava(null).postCoursSpecialPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<CourseListRsp> call = manager.createJava(null).postCoursSpecialPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches recommended servers. This method takes a WDBaseCallback rather than a plain retrofit
     * Callback, and passes it to the same enqueue.
     */
    public void postRecommendServer(Map<String, String> params, final WDBaseCallback<QualityServerRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        // The token expiry is checked on every call, so a single method call makes at most one
        // refresh before sending.
        if (WDCommonUtil.isTokenExpired()) {
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<QualityServerRsp> call = manager.createJava(null).postRecommendServer(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<QualityServerRsp> call = manager.createJava(null).postRecommendServer(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of server search results into QualityServerRsp.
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
                    Call<QualityServerRsp> call = manager.createJava(null).postServerSearchPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<QualityServerRsp> call = manager.createJava(null).postServerSearchPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of general search results. The response type is SearchNormalRsp.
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
                    Call<SearchNormalRsp> call = manager.createJava(null).postSearchNormalPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<SearchNormalRsp> call = manager.createJava(null).postSearchNormalPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of recent servers. The paging and filter fields come only from params.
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
                    Call<QualityServerRsp> call = manager.createJava(null).postServerRecentPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<QualityServerRsp> call = manager.createJava(null).postServerRecentPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of servers by heat. It is otherwise identical to the recent and search server
     * methods.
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
                    Call<QualityServerRsp> call = manager.createJava(null).postServerHeatPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<QualityServerRsp> call = manager.createJava(null).postServerHeatPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches the user's events into ClanEventListRsp.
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
                    Call<ClanEventListRsp> call = manager.createJava(null).postMyEvent(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<ClanEventListRsp> call = manager.createJava(null).postMyEvent(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of starred events. The callback is a WDBaseCallback, as in the other event
     * methods.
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
                    Call<ClanEventListRsp> call = manager.createJava(null).postEventStarsPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<ClanEventListRsp> call = manager.createJava(null).postEventStarsPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of event search results.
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
                    Call<ClanEventListRsp> call = manager.createJava(null).postEventSearchPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<ClanEventListRsp> call = manager.createJava(null).postEventSearchPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of recent events.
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
                    Call<ClanEventListRsp> call = manager.createJava(null).postEventRecentPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<ClanEventListRsp> call = manager.createJava(null).postEventRecentPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of events by heat.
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
                    Call<ClanEventListRsp> call = manager.createJava(null).postEventHeatPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<ClanEventListRsp> call = manager.createJava(null).postEventHeatPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches a page of videos into VideoListRsp. When the token has expired, the request is built
     * only after the refresh succeeds.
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
                    Call<VideoListRsp> call = manager.createJava(null).postVideoPage(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<VideoListRsp> call = manager.createJava(null).postVideoPage(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches the recharge configuration. Both branches call postRechargeConfigV2, not a method
     * named after this one, so changes must keep the two branches on the same service method.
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
                    // This is the same V2 service call as in the branch for a valid token below.
                    Call<WdcRechargeConfigResponse> call = manager.createJava(null).postRechargeConfigV2(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            // This must stay on the same V2 call as the refresh branch, or the response would
            // depend on whether the token had expired.
            Call<WdcRechargeConfigResponse> call = manager.createJava(null).postRechargeConfigV2(params);
            manager.enqueue(call, mCallback);
        }
    }

    /**
     * Fetches the recharge banner list into WdcBannerRechargeRsp.
     */
    public void postBannerRechargeList(Map<String, String> params, final Callback<WdcBannerRechargeRsp> mCallback) {
        if (null == params) {
            params = new HashMap<>();
        }
        if (WDCommonUtil.isTokenExpired()) {
            // The captured final reference lets the callback send the same map that the null check
            // produced.
            final Map<String, String> finalParams = params;
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The manager is fetched again inside the callback rather than captured from
                    // outside, so the instance current at refresh time is used.
                    WDRetrofitManager manager = WDRetrofitManager.getInstance();
                    Call<WdcBannerRechargeRsp> call = manager.createJava(null).postBannerRechargeList(finalParams);
                    manager.enqueue(call, mCallback);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            // When the token is still valid, the request is enqueued immediately on the shared
            // manager.
            WDRetrofitManager manager = WDRetrofitManager.getInstance();
            Call<WdcBannerRechargeRsp> call = manager.createJava(null).postBannerRechargeList(params);
            manager.enqueue(call, mCallback);
        }
    }
}
