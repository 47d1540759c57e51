/*
 * Runs the phone sign-up network calls for a view. checkPassword posts the password for
 * validation. sendVerifyCode signs a request for an SMS code with a key from the app's shared
 * system configs. Both calls check the network, show a loading dialog, then dismiss it in every
 * callback and report through the view. When the key is empty, sendVerifyCode loads the configs on
 * a work thread, stores them app-wide, and calls itself again on the UI thread once the key is
 * present.
 */
package com.calvolio.andr.user.sign;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSignPhonePresenter implements UserSignPhoneContract.Presenter {

    /**
     * Tag used for WDL error logging.
     */
    private static final String TAG = "d";
    /**
     * Used to build the loading dialog and read its message string.
     */
    private Context context;
    private UserSignPhoneContract.View2 view;

    public UserSignPhonePresenter(Context context, UserSignPhoneContract.View2 view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Nothing is loaded up front; work begins only when the view calls checkPassword or
     * sendVerifyCode.
     */
    @Override
    public void start() {

    }

    /**
     * 校验注册密码
     * @param pwd 密码
     */
    @Override
    public void checkPassword(String pwd) {
        // When offline, the view is told at once and no dialog is shown.
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetworkError();
            return;
        }
        // Shown before the request; every callback path below dismisses it.
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string
                .wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("pwd", pwd);
        WDMainHttp.getInstance().postRegistCheck(map, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // A 2xx reply with a null body reaches neither view callback; only the dialog is
                // closed.
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        // A body code of 200 means success; any other code goes to the view with
                        // the server's message.
                        if (result.code == 200) {
                            view.onPwdCheckSuccess();
                        } else {
                            view.showPwdCheckError(result.code, result.codemsg);
                        }
                    }

                } else {
                    // A non-2xx reply passes the HTTP status and reason to the view.
                    view.showPwdCheckError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();

            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // A transport failure is reported as -1 with the fixed message "onFailure", and
                // the cause is only logged.
                view.showPwdCheckError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(TAG, "postRegistCheck onFailure: ", t);
            }
        });
    }

    /**
     * 发送短信验证码
     * @param regcode 电话号码
     */
    @Override
    public void sendVerifyCode(final String regcode) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetworkError();
            return;
        }
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string
                .wd_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        // The same template name is used again as an input to the signature, so the two must stay
        // equal.
        map.put("target", regcode);
        map.put("tpl", "SignUpVerifyCode");
        // Read again on each call from the app-wide configs, so a key stored by fetchSystemConfigs
        // is picked up by the retry.
        String psk = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        // On the fetch branch the dialog stays open and this map is dropped; the retried call
        // rebuilds it.
        if (TextUtils.isEmpty(psk)) {
            // signing key not loaded yet: fetch the system configs and retry
            fetchSystemConfigs(regcode);

        } else {
            // genSign returns a pair: element 0 is sent as tm and element 1 as sign, so the order
            // matters.
            String[] sign = WDMD5.genSign(regcode, "SignUpVerifyCode", psk);
            map.put("sign", sign[1]);
            map.put("tm", sign[0]);
            WDMainHttp.getInstance().postSendRegVerCode(map, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    // Reports outcomes the same way checkPassword does, but through the send-code
                    // callbacks.
                    if (response.isSuccessful()) {
                        WDBaseBeanJava result = response.body();
                        if (result != null) {
                            if (result.code == 200) {
                                view.onSendCodeSuccess();
                            } else {
                                view.showSendCodeError(result.code, result.codemsg);
                            }
                        }

                    } else {
                        view.showSendCodeError(response.code(), response.message());
                    }
                    WDProgressDialogLoading.dismissDialog();

                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    view.showSendCodeError(-1, "onFailure");
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(TAG, "postSendRegVerCode onFailure: ", t);
                }
            });
        }
    }

    /**
     * Loads the system configs, then calls sendVerifyCode again for target. The retry happens only
     * once the loaded configs hold the signing key.
     */
    private void fetchSystemConfigs(final String target) {
        // Offline here only closes the dialog sendVerifyCode opened; the view gets no error.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        WDMainHttp.getInstance().getSystemConfigs(new Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
                // The configs are parsed and stored on a work thread; the retry is posted back to
                // the UI thread because sendVerifyCode shows dialogs and calls the view.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = false;
                        try {
                            if (response.isSuccessful()) {
                                WDSystemConfigsResponse result = response.body();
                                if (result != null && result.code == 200) {
                                    WDCommonUtil.initSystemConfigsInfoList(result.result);
                                    // The key is checked again after storing, so the retry never
                                    // re-enters this fetch just because the loaded configs still
                                    // lack the key.
                                    isSuccess = !TextUtils.isEmpty(WDApplication.getInstance()
                                            .getConfigsInfo().otp_dynamic_code);
                                    if (isSuccess) {
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendVerifyCode(target);
                                            }
                                        });
                                    }
                                }
                            }
                            // A non-2xx reply, an empty body, a non-200 code or a missing key
                            // ends the flow silently. Only the dialog is closed.
                            if (!isSuccess) {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } catch (Exception e) {
                            WDL.e(TAG, "run: getSystemConfigs", e);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
                WDL.e(TAG, "getSystemConfigs-onFailure: ", t);
                // Only a transport failure reaches the view, as -1 with "onFailure"; other
                // failures of this fetch stay silent.
                view.showSystemConfigError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }
}
