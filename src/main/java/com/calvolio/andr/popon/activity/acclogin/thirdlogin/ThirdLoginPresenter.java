/*
 * Sends a third-party login request and, on success, stores the returned account and session
 * tokens before telling the view. loginThirdParty first checks the network. It then posts a form
 * of the non-empty arguments plus the stored anonymous id. Its callback reads four token headers
 * from the response. A body with code 200 and a result goes to a worker thread, which saves login
 * data, tokens and the clock offset. That thread then posts onLoginSuccess to the UI thread and
 * starts loadUserDetail and a config fetch. HTTP and server errors reach onLoginFailed with their
 * code, and transport failures use -1.
 */
package com.calvolio.andr.popon.activity.acclogin.thirdlogin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录功能Presenter处理
 */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter {
    private static final String TAG = "b";
    private ThirdLoginContract.View2 view;
    private Context context;

    /**
     * Registers this presenter with the view as soon as it is built, so the view holds it from
     * construction on.
     */
    public ThirdLoginPresenter(Context context, ThirdLoginContract.View2 view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loginThirdParty(final String platform, final String auid, final String nick, final String avatar, final String unionId) {
        // With no network, only onNetworkError is called and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            view.onNetworkError();
            return;
        }
        // A null or empty argument leaves its key out of the form entirely rather than sending an
        // empty value.
        Map<String, String> requestMaps = new HashMap<>();
        if (!TextUtils.isEmpty(platform))
            requestMaps.put("platform", platform);
        if (!TextUtils.isEmpty(auid))
            requestMaps.put("auid", auid);
        if (!TextUtils.isEmpty(nick))
            requestMaps.put("nick", nick);
        if (!TextUtils.isEmpty(avatar))
            requestMaps.put("avatar", avatar);
        if (!TextUtils.isEmpty(unionId))
            requestMaps.put("unionId", unionId);
        // The current user's anonymous id, when set, is sent as originDistinctId.
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(anonymousId))
            requestMaps.put("originDistinctId", anonymousId);
        WDMainHttp.getInstance().postThirdLoginExternal(requestMaps, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, final Response<LoginRegisterResponse> response) {
                if (response.isSuccessful()) {
                    // These start as empty strings, but OkHttp's Headers.get returns null for an
                    // absent header, so any of them can end up null.
                    String accessToken = "";
                    String refreshtoken = "";
                    String expiredToken = "";
                    String serverTime = "";
                    Headers headers = response.headers();
                    if (null != headers) {
                        accessToken = headers.get("A-Token-Header");
                        refreshtoken = headers.get("R-Token-Header");
                        expiredToken = headers.get("A-Token-Expired-Header");
                        serverTime = headers.get("S-Time-Header");
                    }
                    // Final copies are needed because the worker Runnable below captures them.
                    final String accessTokens = accessToken;
                    final String refreshtokens = refreshtoken;
                    final String expiredTokens = expiredToken;
                    final String serverTimes = serverTime;
                    final LoginRegisterResponse loginRegisterResponse = response.body();
                    if (null != loginRegisterResponse) {
                        final LoginRegisterResponse.LoginRegisterInfo loginRegisterInfo = loginRegisterResponse.result;
                        // Needs HTTP success, body code 200 and a non-null result; otherwise the
                        // server's code and codemsg go to the view.
                        if (loginRegisterResponse.code == 200 && loginRegisterInfo != null) {
                            // Saving runs on a worker thread, and the view callback is posted back
                            // to the UI thread afterwards.
                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        WDCommonUtil.setThirdLoginInfo(auid, platform);
                                        WDUserBasicDetailInfo info = WDCommonUtil.saveUserInfoByNet(loginRegisterInfo);
                                        info.accessToken = accessTokens;
                                        info.refreshToken = refreshtokens;
                                        if (!TextUtils.isEmpty(expiredTokens)) {
                                            // A non-numeric expiry header throws
                                            // NumberFormatException, which the catch below
                                            // handles.
                                            info.tokenExpiresnIn = Long.valueOf(expiredTokens);
                                        }
                                        if (!TextUtils.isEmpty(serverTimes)) {
                                            // Seconds by which the local clock leads the server
                                            // clock; e.g. local 1,010,000 ms and header 1,000,000
                                            // give (10,000)/1000 = 10, and a local clock behind
                                            // the server gives a negative value.
                                            info.leftTimeOfSvr = (int) ((System.currentTimeMillis() - Long.valueOf(serverTimes)) / 1000);
                                        }
                                        // The info object, now carrying the tokens, is saved both
                                        // as Gson JSON and as the object itself.
                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info), info);
                                        WDCommonUtil.initExceptionUserInfo();
                                        // Posted only after the user info and tokens are saved, so
                                        // the view is told of success once they are stored.
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.onLoginSuccess(loginRegisterInfo);
                                            }
                                        });
                                        // The detail fetch starts right after posting success and
                                        // does not wait for the view to handle it; it is skipped
                                        // when acct is null.
                                        if (null != loginRegisterInfo.acct)
                                            loadUserDetail(loginRegisterInfo.acct.id);
                                        WDCommonUtil.getSystemConfigs();
                                    } catch (Exception e) {
                                        // On any exception while saving, the error is logged and
                                        // the loading dialog is closed; the view gets neither
                                        // onLoginSuccess nor onLoginFailed.
                                        WDL.e(TAG, "run: postLoginExternal", e);
                                        WDProgressDialogLoading.dismissDialog();
                                    }
                                }
                            });
                        } else {
                            //显示错误信息
                            view.onLoginFailed(loginRegisterResponse.code, loginRegisterResponse.codemsg);
                        }
                    }
                } else {
                    //显示错误信息
                    view.onLoginFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // Transport-level failures reach the view as code -1 with the text "onFailure".
                view.onLoginFailed(-1, "onFailure");
                WDL.e(TAG, "postThirdLoginExternal onFailure: " , t);
            }
        });
    }


    /**
     * 查询用户详情
     */
    private void loadUserDetail(String userId) {
        // An empty or null id returns without any request.
        if (TextUtils.isEmpty(userId))
            return;
        Map<String, String> requestMaps = new HashMap<>();
        // The same id is sent as target and requester, so this fetches the logged-in user's own
        // profile.
        requestMaps.put("targetUserId", userId);
        requestMaps.put("userId", userId);
        WDMainHttp.getInstance().postUserDetail(requestMaps, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (response.isSuccessful()) {
                    final UserDetailResponse userDetailResponse = response.body();
                    // Any other response, including a non-200 body code, is dropped without
                    // notice.
                    if (null != userDetailResponse && userDetailResponse.code == 200 && userDetailResponse.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The detailed profile is saved through the same two calls
                                    // used after login, on a worker thread.
                                    WDUserBasicDetailInfo info = WDCommonUtil.saveUserInfoByNet(userDetailResponse.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(info), info);
                                } catch (Exception e) {
                                    WDL.e(TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                // Failure is only logged; login has already been reported as successful.
                WDL.e(TAG, "postUserDetail onFailure: " , t);
            }
        });
    }

}
