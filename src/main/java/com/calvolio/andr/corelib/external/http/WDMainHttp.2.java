package com.calvolio.andr.corelib.external.http;

import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampRankRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampSchduleRsp;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LearnningGoalsRsp;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App-level requests (token refresh, login and registration, user detail, tags/goals, tribe camps, etc.)
 */
public class WDMainHttp {

    /**
     * Sends the learning-language parameters. A null map is sent as an empty one. If the token has
     * expired, it is refreshed before the request is sent.
     */
    public void postLearnLng(Map<String, String> map, WDBaseCallback<LanguageResponse> wdBaseCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        // The parameter is reassigned above, so it is not effectively final. The anonymous
        // callback can only capture this final copy, which holds the same map instance.
        final Map<String, String> finalParams = map;
        // When the token has expired, the request waits until the refresh completes and is sent
        // from onSuccess. Enqueuing straight away would send the stale token.
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLng(finalParams), wdBaseCallback);
                }

                // If the refresh fails, no request is enqueued and wdBaseCallback receives no call
                // from this method.
                @Override
                public void onFail() {

                }
            });
            // This return stops the direct enqueue below, so each call sends the request at most
            // once: after a refresh, or now, never both.
            return;
        }
        // Reached only when the token has not expired, so the request goes out at once with the
        // current credentials.
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLng(map), wdBaseCallback);
    }

    /**
     * Same flow as postLearnLng, but for the learning-language level endpoint.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnLngLv(map), wdBaseCallback);
    }

    /**
     * Login and the other pre-authentication calls skip the token-expiry check. They are enqueued
     * at once whatever the stored token's state.
     */
    public void postLoginJava(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginJava(map), javaCallback);
    }

    /**
     * Enqueued directly with no refresh step, like postLoginJava.
     */
    public void postLoginFlash(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginFlash(map), javaCallback);
    }

    /**
     * Sends the registration verification code request at once, with no token check.
     */
    public void postSendRegVerCode(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSendRegVerCode(map), javaCallback);
    }

    /**
     * Binding needs a valid session, so it goes through the same refresh-then-send flow as the
     * other authenticated calls.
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

                // On refresh failure the binding request is dropped and javaCallback is not
                // invoked from here.
                @Override
                public void onFail() {

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postAccountBinding(map), javaCallback);
    }

    /**
     * Verification-code check is sent at once, without a token check.
     */
    public void postCheckVerCode(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCheckVerCode(map), javaCallback);
    }

    /**
     * Registration is sent at once, without a token check.
     */
    public void postRegister(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegister(map), javaCallback);
    }

    /**
     * Login validation is sent at once, without a token check.
     */
    public void postLoginValidates(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLoginValidates(map), javaCallback);
    }

    /**
     * Third-party login is sent at once, without a token check.
     */
    public void postThirdLoginExternal(Map<String, String> map, Callback<LoginRegisterResponse> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postThirdLoginExternal(map), javaCallback);
    }

    /**
     * Logout still refreshes an expired token first, so the server receives a current token for
     * the session being ended.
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

                // If the refresh fails, logout is not sent and javaCallback hears nothing from
                // this method.
                @Override
                public void onFail() {

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLogout(map), javaCallback);
    }

    // Token refresh runs synchronously; returns null on an I/O error
    public Response<WDBaseBeanJava> refreshToken() {
        // A fresh map is built on every call, so nothing from an earlier refresh is carried into
        // this one.
        Map<String, String> map = new HashMap<>();
        String userId = WDApplication.getInstance().getLoginUserId();
        // userId is added only when non-empty. With no logged-in user, the map goes out with no
        // entries.
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        String refreshToken = WDApplication.getInstance().getUserInfo().refreshToken;
        // A missing refresh token is sent as an empty string, so the request is still built and
        // made. The server's reply decides the outcome rather than this method.
        Call<WDBaseBeanJava> call = WDRetrofitManager.getInstance().createJava(null)
                .refreshToken(refreshToken == null ? "" : refreshToken, map);

        // execute() blocks the calling thread until the response arrives, so this must not be
        // called on the main thread. An HTTP error status still returns a Response; only an
        // IOException yields null.
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Registration check is sent at once, without a token check.
     */
    public void postRegistCheck(Map<String, String> map, Callback<WDBaseBeanJava> javaCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postRegistCheck(map), javaCallback);
    }

    /**
     * Password setup uses the refresh-then-send flow. With an expired token, the request is
     * deferred until the refresh succeeds.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postSetupPwd(map), javaCallback);
    }

    /**
     * The user detail request is delivered through WDBaseCallback rather than a plain Retrofit
     * Callback. The refresh flow is otherwise the same.
     */
    public void postUserDetail(Map<String, String> map, final WDBaseCallback<UserDetailResponse> wdBaseCallback) {
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(finalParams), wdBaseCallback);
                }

                @Override
                public void onFail() {

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUserDetail(map), wdBaseCallback);
    }

    /**
     * Profile update uses the refresh-then-send flow.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateInfo(map), javaCallback);
    }

    /**
     * Coordinate update uses the refresh-then-send flow. On refresh failure the update is dropped.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postUpdateCoordinate(map), javaCallback);
    }

    /**
     * Learning goals request uses the refresh-then-send flow.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postLearnningGoals(map), javaCallback);
    }

    /**
     * Business tags request uses the refresh-then-send flow.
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
        if (null == map) {
            map = new HashMap<>();
        }
        final Map<String, String> finalParams = map;
        if (WDCommonUtil.isTokenExpired()) {
            WDCommonUtil.postRefreshLogin(new WDCommonUtil.IRefreshTokenCallBack() {
                @Override
                public void onSuccess() {
                    // The same type value given by the caller is used after the refresh, so a
                    // deferred follow matches the one requested.
                    WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, finalParams), javaCallback);
                }

                @Override
                public void onFail() {

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postFollow(type, map), javaCallback);
    }

    /**
     * Feedback uses the refresh-then-send flow.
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

                }
            });
            return;
        }
        WDRetrofitManager.getInstance().enqueue(WDRetrofitManager.getInstance().createJava(null).postCampFinishSchedule(map), javaCallback);
    }
}
