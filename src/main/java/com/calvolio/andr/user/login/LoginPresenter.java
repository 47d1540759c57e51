/*
 * Runs the password login for a login screen. login() checks connectivity and shows a loading
 * dialog, then posts the account, an optional city code, the password and any anonymous id. It
 * sorts the reply into success, hint or failure callbacks on the view. On success the token
 * headers are merged into the record from WDCommonUtil.saveUserInfoByNet, and the record is saved
 * as Gson JSON. The view is then notified through post2UIRunnable, the account is remembered in
 * preferences, and loadUserDetail() fetches and saves the fuller profile. The presenter and view
 * reference each other, linked once in the constructor.
 */
package com.calvolio.andr.user.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.LoginPresenter {
    private static final String TAG = "c";

    private Context context;
    private LoginContract.LoginView view;

    /**
     * Registers itself with the view here, so the view can call login() as soon as this object
     * exists. The context is kept for the loading dialog and string lookups.
     */
    public LoginPresenter(Context context, LoginContract.LoginView view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void login(final String acc, final String cityCode, final String pwd) {
        // Without a network no request is sent and no dialog is created, so this early return
        // leaves nothing to dismiss.
        if (!WDCommonUtil.checkNetwork()) {
            view.onNetworkError();
            return;
        }

        WDProgressDialogLoading.createDialog(context, true)
                .showMessage(context.getString(R.string.wd_dialog_loading)).show();

        // Keys acc and pwd are always sent. cc is added only for a non-empty city code, so an
        // email-style login posts no cc, and originDistinctId only when an anonymous id exists.
        Map<String, String> params = new HashMap<>();
        params.put("acc", acc);
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("cc", cityCode);
        }
        params.put("pwd", pwd);
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(anonymousId)) {
            params.put("originDistinctId", anonymousId);
        }

        WDMainHttp.getInstance().postLoginJava(params, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    // The empty defaults cover only a null Headers object. OkHttp's Headers.get
                    // returns null for an absent header, so each value may still be null, which
                    // the later TextUtils.isEmpty checks accept.
                    String accToken = "";
                    String refreshTokent = "";
                    String tokenExpiresIn = "";
                    String leftTimeOfSvr = "";
                    Headers headers = httpResponse.headers();
                    if (headers != null) {
                        accToken = headers.get("A-Token-Header");
                        refreshTokent = headers.get("R-Token-Header");
                        tokenExpiresIn = headers.get("A-Token-Expired-Header");
                        leftTimeOfSvr = headers.get("S-Time-Header");
                    }

                    final String finalAccToken = accToken;
                    final String finalRefreshTokent = refreshTokent;
                    final String finalTokenExpiresIn = tokenExpiresIn;
                    final String finalLeftTimeOfSvr = leftTimeOfSvr;

                    LoginRegisterResponse loginResponse = httpResponse.body();
                    if (loginResponse != null) {
                        final LoginRegisterResponse.LoginRegisterInfo basicInfo = loginResponse.result;
                        // Only code 200 with a result counts as success. Code 316 with a result
                        // passes its hint to the view, if any. Every other case, including 316
                        // without a result, is reported as a failure with the server's code and
                        // message. A null body reaches none of these, so the view gets no callback
                        // and only the dialog closes.
                        if (loginResponse.code == 200 && basicInfo != null) {
                            // Parsing and saving run inside post2WorkRunnable, and the view is
                            // touched again only through post2UIRunnable.
                            WDApplication.post2WorkRunnable(() -> {
                                try {
                                    Log.d("phg", basicInfo.config.curUserIdentity
                                            + "  userLoginPresenter    :saveUserInfoByNet");
                                    WDUserBasicDetailInfo detailInfo =
                                            WDCommonUtil.saveUserInfoByNet(basicInfo);
                                    detailInfo.accessToken = finalAccToken;
                                    detailInfo.refreshToken = finalRefreshTokent;
                                    // A non-numeric expiry header makes Long.valueOf throw, and
                                    // the catch below only logs it, so every later step, including
                                    // the success callback, is skipped.
                                    if (!TextUtils.isEmpty(finalTokenExpiresIn)) {
                                        detailInfo.tokenExpiresnIn =
                                                Long.valueOf(finalTokenExpiresIn);//更新token过期时间点
                                    }
                                    // The header is treated as milliseconds. For example, a local
                                    // time of 1,250,000 ms against a header of 1,200,000 ms stores
                                    // 50. A server clock ahead of the device gives a negative
                                    // value.
                                    if (!TextUtils.isEmpty(finalLeftTimeOfSvr)) {
                                        long leftTime = (System.currentTimeMillis()
                                                - Long.valueOf(finalLeftTimeOfSvr)) / 1000;//与服务器的时间差(秒)
                                        detailInfo.leftTimeOfSvr = (int) leftTime;
                                    }
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo),
                                            detailInfo);

                                    WDCommonUtil.initExceptionUserInfo();

                                    // The success callback is queued before the preferences,
                                    // detail fetch and config fetch below, so the view may react
                                    // before those steps finish.
                                    WDApplication.post2UIRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.onLoginSuccess(basicInfo);
                                        }
                                    });
                                    WDPreferenceUtils.setPrefString("login_phone_city_code", cityCode);
                                    WDPreferenceUtils.setPrefString("login_acc", acc);

                                    // A missing acct skips the detail fetch, and so does an empty
                                    // id inside loadUserDetail.
                                    if (basicInfo.acct != null) {
                                        loadUserDetail(basicInfo.acct.id);
                                    }
                                    WDCommonUtil.getSystemConfigs();
                                } catch (Exception e) {
                                    WDL.e(TAG, "run: attemptLogin", e);
                                }
                            });
                        } else if (loginResponse.code == 316 && basicInfo != null) {
                            if (basicInfo.hint != null) {
                                view.onHintsReceived(basicInfo.hint);
                            }
                        } else {
                            view.onLoginFailed(loginResponse.code, loginResponse.codemsg);
                        }
                    }
                } else {
                    view.onLoginFailed(httpResponse.code(), httpResponse.message());
                }
                // The dialog is dismissed on every HTTP response path, so on success it closes
                // before the background save finishes.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable e) {
                // Transport failures reach the view as code -1 with the fixed message onFailure.
                WDProgressDialogLoading.dismissDialog();
                view.onLoginFailed(-1, "onFailure");
                WDL.e(TAG, "postLoginJava onFailure: ", e);
            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * 登录成功后加载用户信息
     */
    private void loadUserDetail(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The same id is sent as both target and requesting user, so the request is for the
        // signed-in user's own details.
        params.put("targetUserId", userId);
        params.put("userId", userId);

        WDMainHttp.getInstance().postUserDetail(params, new WDBaseCallback<UserDetailResponse>() {
            @Override
            public void onResponseResult(
                    Call<UserDetailResponse> call, Response<UserDetailResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    final UserDetailResponse detail = httpResponse.body();
                    // Only an HTTP success with code 200 and a result is saved. Other replies are
                    // ignored, failures are only logged, and the view is never told either way.
                    if (detail != null && detail.code == 200 && detail.result != null) {
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Saving writes the fuller profile over the stored user record
                                    // as Gson JSON, again through post2WorkRunnable.
                                    WDUserBasicDetailInfo basicDetailInfo =WDCommonUtil.saveUserInfoByNet(detail.result);
                                    WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(basicDetailInfo), basicDetailInfo);
                                } catch (Exception e) {
                                    WDL.e(TAG, "run: getMyBasicInfo", e);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable e) {
                WDL.e(TAG, "postUserDetail onFailure: ", e);
            }
        });
    }
}
