/*
 * Screen that binds a phone number to the logged-in account in two network steps: request a
 * verification code, then submit number and code. Text watchers copy the trimmed inputs into
 * phoneNumber and verifyCode and switch the two buttons on or off. The region picker, opened with
 * request code 1, sets regionCode. A send request is signed with the app's otp_dynamic_code, and
 * configs are fetched first when that value is empty. A sent code starts a 60-second countdown
 * that keeps the send button locked. A bind with body code 200 updates the cached user info on a
 * worker thread and finishes with RESULT_OK.
 */
package com.calvolio.andr.user.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.response.user.UserCertificateResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.sign.UserRegionCCActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route path under which the router library can open this screen.
 */
@Route(path = "/user/phone")
public class BindMobileActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.edt_phone_number2)
    EditText mTextPhoneNumber2;
    @BindView(R2.id.edt_ver)
    EditText mEdtVer;
    @BindView(R2.id.tv_ver)
    TextView mTvVer;
    @BindView(R2.id.tv_city_code)
    TextView mTvCityCode;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;

    // country abbreviated name
    private String regionAbbr; // !eg. CN
    // country calling code
    private String regionCode;  // !eg. 86
    // phone number
    private String phoneNumber;
    /**
     * Trimmed contents of mEdtVer, refreshed by refreshButtons after every edit and sent as
     * "captcha" by bindAccount.
     */
    private String verifyCode;    // 验证码
    /**
     * Non-null only while a countdown runs; refreshButtons uses this to leave the send button
     * alone during a countdown.
     */
    private VerifyCodeCountdown countdownTimer;
    private BindMobileActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_bind_mobile);
        ButterKnife.bind(this);
        currentActivity = this;
        mToolbar.setTitle(getString(R.string.user_bind_phone));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Starts from the label shipped in the layout, stripped of "+", so a label of "+86" gives
        // "86" before the picker is ever used.
        regionCode = mTvCityCode.getText().toString().replace("+", "").trim();
        regionAbbr = "CN";
        mTextPhoneNumber2.addTextChangedListener(phoneTextWatcher);
        mEdtVer.addTextChangedListener(verifyCodeTextWatcher);

        // Both buttons stay disabled until the text watchers see input.
        mTvVer.setEnabled(false);
        setConfirmEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating mTvVer after the screen has been destroyed.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the region-picker launch in onClick; other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            extras.getString("EXTRA_REGION_NAME");
            regionCode = extras.getString("EXTRA_REGION_CODE");
            regionAbbr = extras.getString("EXTRA_REGION_ABB");

            // The label keeps the "+" prefix, while regionCode holds only the digits, matching
            // what onCreate parses.
            mTvCityCode.setText("+" + regionCode);

        }
    }

    @OnClick({R2.id.tv_city_code, R2.id.tv_ver, R2.id.tv_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_city_code) {
            // Only the region picker is guarded against fast double taps. The analytics hook is
            // still called before the early return.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            startActivityForResult(new Intent(BindMobileActivity.this, UserRegionCCActivity.class), 1);
        } else if (i == R.id.tv_ver) {
            // Combines the calling code and number as "+code-number"; regionCode "86" and
            // phoneNumber "5551234" give "+86-5551234".
            String phoneNum = "+" + regionCode + "-" + phoneNumber;
            sendVerifyCode(phoneNum);

        } else if (i == R.id.tv_confirm) {
            // The confirm button is enabled only when both phoneNumber and verifyCode are
            // non-empty, see refreshButtons.
            bindAccount(regionCode, phoneNumber, verifyCode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the loading dialog, signs the request and posts it. A body code of 200 starts the
     * countdown, and any other body code shows the server's codemsg.
     */
    private void sendVerifyCode(final String phoneNum) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The dialog is shown before the otp check, so the config-fetch path below is responsible
        // for dismissing it.
        WDProgressDialogLoading.createDialog(BindMobileActivity.this).showMessage(getString(R.string.wd_dialog_loading)).show();
        Map<String, String> reqPostRegBody = new HashMap<>();
        reqPostRegBody.put("target", phoneNum);
        reqPostRegBody.put("tpl", "AccountBindingVerifyCode");
        String otpCode = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(otpCode)) {
            // This recursion ends: fetchConfigsThenSendCode calls back into sendVerifyCode only
            // once the otp value is non-empty.
            fetchConfigsThenSendCode(phoneNum);
            return;
        }
        // Element 0 of the returned pair is sent as "tm" and element 1 as "sign".
        String[] auth = WDMD5.genSign(phoneNum, "AccountBindingVerifyCode", otpCode);

        reqPostRegBody.put("sign", auth[1]);
        reqPostRegBody.put("tm", auth[0]);
        WDMainHttp.getInstance().postSendRegVerCode(reqPostRegBody, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // A successful HTTP status with a null body reaches neither callback; only the
                // dialog is dismissed.
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            BindMobileActivity.this.onSendCodeSucceeded();
                        } else {
                            BindMobileActivity.this.onSendCodeFailed(baseBean.code, baseBean.codemsg);
                        }
                    }
                } else {
                    BindMobileActivity.this.onSendCodeFailed(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                // A transport failure shows the fixed message "-1" in the error dialog.
                BindMobileActivity.this.onSendCodeFailed(-1, "-1");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postSendRegVerCode onFailure: ", t);
            }
        });
    }

    /**
     * Fetches system configs, stores them, and retries sendVerifyCode on the UI thread when they
     * now hold an otp value. Otherwise it just closes the dialog left open by sendVerifyCode.
     */
    private void fetchConfigsThenSendCode(final String phoneNum) {
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }
        WDMainHttp.getInstance().getSystemConfigs(new Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> response) {
                // Parsing and storing the configs runs on a worker thread; only the retry is
                // posted back to the UI thread.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = false;
                        try {
                            if (response.isSuccessful()) {
                                WDSystemConfigsResponse systemConfigsResponse = response.body();
                                if (systemConfigsResponse != null) {
                                    if (systemConfigsResponse.code == 200) {
                                        WDCommonUtil.initSystemConfigsInfoList(systemConfigsResponse.result);
                                        success = !TextUtils.isEmpty(WDApplication.getInstance()
                                                .getConfigsInfo().otp_dynamic_code);
                                        if (success) {
                                            WDApplication.post2UIRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The dialog is not dismissed on this path:
                                                    // sendVerifyCode shows it again, and its own
                                                    // callbacks close it.
                                                    sendVerifyCode(phoneNum);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            // Any non-200 or empty config response, or one without the key, only
                            // closes the dialog, with no error shown to the user.
                            if (!success) {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } catch (Exception e) {
                            WDL.e(WD_TAG, "run: getSystemConfigs", e);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable t) {
                WDL.e(WD_TAG, "getSystemConfigs-onFailure: ", t);
                // Only a transport failure here shows an error dialog, with the text "onFailure".
                BindMobileActivity.this.onSendCodeFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Skipped when isFinishingActivity reports true, so no countdown touches a closing screen.
     */
    private void onSendCodeSucceeded() {
        if (isFinishingActivity()) {
            return;
        }

        startCountdown();
    }

    /**
     * errCode is not shown; only errMsg reaches the dialog.
     */
    private void onSendCodeFailed(int errCode, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showErrorDialog(errMsg);
    }

    /**
     * userId is always sent, and cc, mobile and captcha only when non-empty. Because regionCode
     * comes from a label or picker extras, cc can be left out even when the confirm button is
     * enabled.
     */
    private void bindAccount(String cc, String mobile, String captcha) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(BindMobileActivity.this).showMessage(getString(R.string.wd_dialog_loading)).show();
        final Map<String, String> postAccountbindingBody = new HashMap<>();
        postAccountbindingBody.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(cc))
            postAccountbindingBody.put("cc", cc);
        if (!TextUtils.isEmpty(mobile))
            postAccountbindingBody.put("mobile", mobile);
        if (!TextUtils.isEmpty(captcha))
            postAccountbindingBody.put("captcha", captcha);
        WDMainHttp.getInstance().postAccountBinding(postAccountbindingBody, new Callback<UserCertificateResponse>() {
            @Override
            public void onResponse(Call<UserCertificateResponse> call, Response<UserCertificateResponse> response) {
                // A non-null body is passed to onBindSucceeded whatever its code, and that method
                // decides on code 200. A failed status or a null body reports the HTTP code and
                // message.
                if (response.isSuccessful()) {
                    UserCertificateResponse certificate = response.body();
                    if (certificate != null) {
                        WDProgressDialogLoading.dismissDialog();
                        BindMobileActivity.this.onBindSucceeded(certificate);
                        return;
                    }
                }

                WDProgressDialogLoading.dismissDialog();
                BindMobileActivity.this.onBindFailed(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<UserCertificateResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postAccountbind onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                BindMobileActivity.this.onBindFailed(-1, "onFailure");
            }
        });
    }

    /**
     * With body code 200, stores "+code-number" as bindedMobile and copies authTypes and
     * needAuthType when a result is present. It then saves the user info as JSON on a worker
     * thread and returns RESULT_OK on the UI thread.
     */
    private void onBindSucceeded(final UserCertificateResponse certificate) {
        if (isFinishingActivity()) {
            return;
        }
        if (certificate.code == 200) {
            // phoneNumber and regionCode are read when the bind succeeds, using the same format as
            // the send request.
            final String mobile = "+" + regionCode + "-" + phoneNumber;
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDUserBasicDetailInfo userBasicInfo = WDApplication.getInstance().getUserInfo();
                        userBasicInfo.bindedMobile = mobile;
                        if (certificate.result != null) {
                            userBasicInfo.authTypes = certificate.result.authTypes;
                            userBasicInfo.needAuthType = certificate.result.needAuthType;
                        }

                        Gson gson = new Gson();
                        WDCommonUtil.saveSimpleUserInfo(gson.toJson(userBasicInfo), userBasicInfo);
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                BindMobileActivity.this.setResult(Activity.RESULT_OK);
                                BindMobileActivity.this.finish();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

        } else {
            // Non-200 bodies show the message and code together; codemsg "Wrong code" with code
            // 1001 shows "Wrong code:1001".
            showErrorDialog(certificate.codemsg + ":" + certificate.code);
        }
    }

    private void onBindFailed(int errCode, String errMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showErrorDialog(errMsg);
    }

    /**
     * Every edit of the phone field re-runs refreshButtons, which also refreshes the phoneNumber
     * field used by onClick.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            refreshButtons();
        }
    };
    /**
     * Every edit of the code field re-runs refreshButtons, keeping verifyCode current for
     * bindAccount.
     */
    TextWatcher verifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            refreshButtons();
        }
    };

    /**
     * Re-reads both inputs, then sets confirm enabled only when both are non-empty. It sets the
     * send button's enabled state and color from the phone field, but only when no countdown runs.
     */
    private void refreshButtons() {
        phoneNumber = mTextPhoneNumber2.getText().toString().trim();
        verifyCode = mEdtVer.getText().toString().trim();


        // Confirm 按钮
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode)) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }

        // Verification Code
        if (countdownTimer == null) {
            // Skipping this while countdownTimer is set keeps typing from re-enabling the send
            // button mid-countdown.
            mTvVer.setEnabled(!TextUtils.isEmpty(phoneNumber));
            if (!TextUtils.isEmpty(phoneNumber)) {
                mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_f69a85));
            } else {
                mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
            }
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        mTvConfirm.setEnabled(enabled);
    }


    private void startCountdown() {
        // Cancelling the old timer first means at most one countdown drives mTvVer at a time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // 允许倒计时为60秒
        countdownTimer = new VerifyCodeCountdown(60);
        countdownTimer.start();

        mTvVer.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h3));
        mTvVer.setEnabled(false);
        // The label is shrunk to 10 sp only for the English UI; onFinish sets 13 sp for every
        // language.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);  //设置字体大小
        }
    }

    /**
     * Show the error dialog
     */
    private void showErrorDialog(String message) {
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(this);
        builder.setMessage(message)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Dismissing the error disables confirm; the next edit in either field
                        // re-enables it through refreshButtons.
                        setConfirmEnabled(false);
                    }
                }).build().show();
    }

    /**
     * Countdown built on WDTickTick with the given number of seconds; it writes each tick into the
     * send button's label.
     */
    class VerifyCodeCountdown extends WDTickTick {
        public VerifyCodeCountdown(int second) {
            super(second);
        }

        @Override
        public void onTick(int tick) {
            // The tick value is shown in the label as "(Ns)"; a tick of 42 gives "... (42s)".
            mTvVer.setText(getString(R.string.user_ver_again) + " (" + tick + "s)");
        }

        @Override
        public void onFinish() {
            // Clearing countdownTimer hands the send button back to refreshButtons.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            mTvVer.setText(getString(R.string.user_ver_send));
            mTvVer.setTextColor(ContextCompat.getColor(BindMobileActivity.this, R.color.clr_f69a85));
            mTvVer.setEnabled(true);
            mTvVer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);  //设置字体大小
        }
    }

    /**
     * Launches this screen with the caller's request code; the caller sees RESULT_OK only after a
     * bind with code 200.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
