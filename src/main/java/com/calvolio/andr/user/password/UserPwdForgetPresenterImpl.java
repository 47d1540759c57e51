/*
 * Drives the forgotten-password code flow for a view. sendCode signs a request with a key from the
 * app's system configs and posts it, and verifyCode posts the entered code for the same template.
 * When the signing key is not loaded yet, sendCode first fetches the system configs and, once the
 * key is present, calls itself again on the UI thread. A shared loading dialog is shown before
 * each request and dismissed on the completion paths, and results are routed to the view's
 * callbacks.
 */
package com.calvolio.andr.user.password;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.SendVerResponse;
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

/**
 * Presenter
 */

public class UserPwdForgetPresenterImpl implements UserPwdContract.PwdPresenter {

    private final String tag = UserPwdForgetPresenterImpl.class.getSimpleName();

    @Override
    public void start() {
    }

    private UserPwdContract.PwdForgetView view;

    private Context context;

    public UserPwdForgetPresenterImpl(Context context, UserPwdContract.PwdForgetView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void sendCode(final String target) {
        // Without a network the view is told and no dialog has been opened yet, so nothing needs
        // dismissing.
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();

        final Map<String, String> params = new HashMap<>();
        params.put("target", target);
        // Template name that verifyCode also sends; the same value is passed to the signer below.
        params.put("tpl", "ResetPwdVerifyCode");
        // An empty signing key means the system configs are not loaded yet; that branch fetches
        // them and re-enters this method instead of sending now.
        String key = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(key)) {
            fetchSystemConfigsThenSend(target);
        } else {
            // genSign returns a pair: element 0 is sent as tm and element 1 as sign.
            String[] sign = WDMD5.genSign(target, "ResetPwdVerifyCode", key);
            params.put("sign", sign[1]);
            params.put("tm", sign[0]);
            WDMainHttp.getInstance().postSendResetVerCode(params, new Callback<SendVerResponse>() {
                @Override
                public void onResponse(Call<SendVerResponse> call, Response<SendVerResponse> response) {
                    if (response.isSuccessful()) {
                        SendVerResponse res = response.body();
                        if (res != null) {
                            SendVerResponse.Verification v = res.result;
                            // Code 200 with a result means the code was sent, and the view gets
                            // the returned cc and mobile. Code 317 with a result carries hints
                            // instead, shown only when the hint list is present. Any other body
                            // code goes to showSendError with the server's code and message.
                            if (res.code == 200 && v != null) {
                                UserPwdForgetPresenterImpl.this.view.onCodeSent(v.cc, v.mobile);
                            } else if (res.code == 317 && v != null) {
                                if (v.hint != null) {
                                    UserPwdForgetPresenterImpl.this.view.showHints(v.hint);
                                }
                            } else {
                                UserPwdForgetPresenterImpl.this.view.showSendError(res.code, res.codemsg);
                            }
                        }
                    } else {
                        // A non-2xx HTTP reply reports the HTTP status and reason phrase instead
                        // of a body code.
                        UserPwdForgetPresenterImpl.this.view.showSendError(response.code(), response.message());
                    }
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<SendVerResponse> call, Throwable e) {
                    // A transport failure, such as no connection or an unreadable reply, reports
                    // code -1.
                    UserPwdForgetPresenterImpl.this.view.showSendError(-1, "onFailure");
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(tag, "postSendResetVerCode onFailure: ", e);
                }
            });
        }
    }

    /**
     * Loads the system configs, stores them, and retries sendCode once the signing key is
     * available; the loading dialog opened by sendCode stays up only on the retry path.
     */
    private void fetchSystemConfigsThenSend(final String target) {
        if (!WDCommonUtil.checkNetwork()) {
            // The dialog opened by sendCode has to be closed on this early exit.
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        WDMainHttp.getInstance().getSystemConfigs(new Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
                // The response is handled on a worker thread, so storing the configs stays off the
                // UI thread. The retry is posted back to the UI thread because sendCode touches
                // the dialog and the view.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // status turns true only when a retry is scheduled. Every other path,
                        // including a config list that still lacks the key, closes the dialog
                        // here, so sendCode is not re-entered in a loop.
                        boolean status = false;
                        try {
                            if (response.isSuccessful()) {
                                final WDSystemConfigsResponse resp = response.body();
                                if (resp != null && resp.code == 200) {
                                    WDCommonUtil.initSystemConfigsInfoList(resp.result);
                                    if (!TextUtils.isEmpty(WDApplication.getInstance().getConfigsInfo().otp_dynamic_code)) {
                                        status = true;
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                UserPwdForgetPresenterImpl.this.sendCode(target);
                                            }
                                        });
                                    }
                                }
                            }

                            if (!status) {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } catch (Exception e) {
                            WDL.e(tag, "run: getSystemConfigs", e);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable e) {
                WDL.e(tag, "getSystemConfigs-onFailure: ", e);
                UserPwdForgetPresenterImpl.this.view.showSendError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void verifyCode(String target, String code) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }
        // Each call opens the dialog; the callback below closes it on success, error and failure
        // alike.
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("target", target);
        params.put("tpl", "ResetPwdVerifyCode");
        WDMainHttp.getInstance().postCheckVerCode(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rep = response.body();
                    if (rep != null) {
                        // Only body code 200 counts as verified; any other code is passed through
                        // with its message.
                        if (rep.code == 200) {
                            UserPwdForgetPresenterImpl.this.view.onVerifySuccess();
                        } else {
                            UserPwdForgetPresenterImpl.this.view.onVerifyError(rep.code, rep.codemsg);
                        }
                    }
                } else {
                    UserPwdForgetPresenterImpl.this.view.onVerifyError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable e) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(tag, "postCheckVerCode onFailure:", e);
                UserPwdForgetPresenterImpl.this.view.onVerifyError(-1, "onFailure");
            }
        });
    }
}
