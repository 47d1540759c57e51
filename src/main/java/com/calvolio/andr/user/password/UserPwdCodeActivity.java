/*
 * Verifies a sign-up code and completes registration. start() passes in the account, an optional
 * city code and the password; the screen shows where the code went and starts a 60-tick resend
 * countdown. Each edit spreads the typed code over four boxes, and reaching four characters calls
 * register(). A successful register() saves the user record with its token headers, resets push,
 * opens language choice and closes the sign screen. The submit button acts as resend: it is
 * disabled during the countdown, and a resend signs its request with the OTP key from system
 * configs, fetching them first when the key is empty. A failed registration opens a yes/no dialog
 * whose confirm retries register().
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.iprovider.WDJPushIProvider;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMD5;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

public class UserPwdCodeActivity extends UserBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.ll_code)
    LinearLayout mLlCode;
    @BindView(R2.id.edt)
    EditText mEdt;

    @BindView(R2.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R2.id.tv_tips2)
    TextView mTvTips2;
    @BindView(R2.id.tv_code1)
    TextView mTvCode1;
    @BindView(R2.id.tv_code2)
    TextView mTvCode2;
    @BindView(R2.id.tv_code3)
    TextView mTvCode3;
    @BindView(R2.id.tv_code4)
    TextView mTvCode4;

    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Account, city code and password come from the intent and are not changed afterwards. captcha
     * is set only when exactly four characters have been typed.
     */
    private String account;
    private String cityCode;
    private String password;
    private String captcha;

    /**
     * Holds at most one live countdown: startCountdown cancels any previous one, and onDestroy
     * cancels it so no tick reaches a destroyed screen.
     */
    private CodeCountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_pwd_code);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        account = getIntent().getStringExtra("extra_account");
        cityCode = getIntent().getStringExtra("extra_city_code");
        password = getIntent().getStringExtra("extra_pwd");

        // An empty city code selects the email wording. Otherwise the phone text is followed by
        // +code and the account; for example, code 44 and account 5550100 show +44 5550100.
        if (TextUtils.isEmpty(cityCode)) {
            mTvTips2.setText(getString(R.string.user_send_in_email) + " " + account);
            mTvTips1.setText(getString(R.string.user_input_short_ver_by_email));
        } else {
            mTvTips2.setText(getString(R.string.user_send_in_phone) + " " + "+" + cityCode + " " + account);
            mTvTips1.setText(getString(R.string.user_input_short_ver));
        }
        // The code counts as already sent on entry, so the countdown starts at once and resend
        // stays disabled until it ends.
        startCountdown();
        setSubmitEnabled(false);

        // Only afterTextChanged acts, so the boxes follow the final text after every edit,
        // including deletions.
        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCodeBoxes(s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    /**
     * Enabled and selected are set together so the button's appearance tracks whether it can be
     * pressed.
     */
    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        mTvSubmit.setSelected(enable);
    }

    /**
     * The boxes are cleared and refilled from scratch on each change. Empty text puts an empty
     * sequence in box 1, three characters fill boxes 1 to 3, and exactly four fill all boxes. Text
     * longer than four matches no branch, so all boxes stay blank and nothing is sent.
     */
    private void updateCodeBoxes(Editable editable) {
        mTvCode1.setText("");
        mTvCode2.setText("");
        mTvCode3.setText("");
        mTvCode4.setText("");
        if (editable.length() <= 1) {
            mTvCode1.setText(editable.subSequence(0, editable.length()));
        } else if (editable.length() <= 2) {
            mTvCode1.setText(editable.subSequence(0, 1));
            mTvCode2.setText(editable.subSequence(1, editable.length()));
        } else if (editable.length() <= 3) {
            mTvCode1.setText(editable.subSequence(0, 1));
            mTvCode2.setText(editable.subSequence(1, 2));
            mTvCode3.setText(editable.subSequence(2, editable.length()));
        } else if (editable.length() <= 4) {
            mTvCode1.setText(editable.subSequence(0, 1));
            mTvCode2.setText(editable.subSequence(1, 2));
            mTvCode3.setText(editable.subSequence(2, 3));
            mTvCode4.setText(editable.subSequence(3, editable.length()));

            // Any edit that leaves exactly four characters calls register() again; for example,
            // deleting and retyping the last digit sends a second request.
            WDKeyboardUtils.hideSoftInput(this);
            captcha = editable.toString().trim();
            register();
        }
    }

    /**
     * Confirm retries register() with the current fields, and cancel just closes the dialog. Both
     * the no-network case and registration errors open this dialog.
     */
    private void showConfirmDialog(String msg) {
        new WDProDialog4YesNo.Builder(this).setMessage(msg)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        register();
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Called only after a successful registration, once the language screen has been started, so
     * both sign-up screens close behind it.
     */
    private void finishWithSignActivity() {
        appManager.finishActivity(UserSignActivity.class);
        finish();
    }

    /**
     * cityCode may be empty for an email account, which switches the tips text in onCreate.
     */
    public static void start(Activity activity, String account, String cityCode, String password) {
        Intent intent = new Intent(activity, UserPwdCodeActivity.class);
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_city_code", cityCode);
        intent.putExtra("extra_pwd", password);
        activity.startActivity(intent);
    }

    @OnClick(R2.id.tv_submit)
    public void onViewClicked(View view) {
        // Only the submit view, which serves as the resend button here, triggers a new code.
        if (view.getId() == R.id.tv_submit) {
            setSensorData("POSignCodeVerifyResend");
            sendVerifyCode();
        }
    }

    /**
     * 发送注册验证码
     */
    private void sendVerifyCode() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_dialog_loading)).show();

        // Code and account are joined as +code-account, e.g. +44-5550100, and the same string is
        // signed below.
        String target = "+" + cityCode + "-" + account;
        Map<String, String> params = new HashMap<>();
        params.put("target", target);
        params.put("tpl", "SignUpVerifyCode");

        // Without an OTP key no signature can be made. Configs are fetched first, and
        // fetchSystemConfigs calls this method again once the key exists; the loading dialog stays
        // open during that detour.
        String otpKey = WDApplication.getInstance().getConfigsInfo().otp_dynamic_code;
        if (TextUtils.isEmpty(otpKey)) {
            fetchSystemConfigs();
        } else {
            // genSign's result is read by position: element 0 is sent as tm and element 1 as sign.
            String[] signInfo = WDMD5.genSign(target, "SignUpVerifyCode", otpKey);
            params.put("sign", signInfo[1]);
            params.put("tm", signInfo[0]);

            WDMainHttp.getInstance().postSendRegVerCode(params, new retrofit2.Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> httpResponse) {
                    // Code 200 restarts the countdown and disables resend. Other codes and HTTP
                    // errors show the message as a toast, and a null body just closes the dialog.
                    if (httpResponse.isSuccessful()) {
                        WDBaseBeanJava baseBean = httpResponse.body();
                        if (baseBean != null) {
                            if (baseBean.code == 200) {
                                onVerifyCodeSent();
                            } else {
                                showError(baseBean.code, baseBean.codemsg);
                            }
                        }
                    } else {
                        showError(httpResponse.code(), httpResponse.message());
                    }
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable e) {
                    showError(-1, "onFailure");
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(WDBaseActivity.WD_TAG, "postSendRegVerCode onFailure: ", e);
                }
            });
        }
    }

    /**
     * 获取系统配置
     */
    private void fetchSystemConfigs() {
        // The caller has already shown a loading dialog, so this early exit must dismiss it. No
        // message is shown.
        if (!WDCommonUtil.checkNetwork()) {
            WDProgressDialogLoading.dismissDialog();
            return;
        }

        WDMainHttp.getInstance().getSystemConfigs(new retrofit2.Callback<WDSystemConfigsResponse>() {
            @Override
            public void onResponse(Call<WDSystemConfigsResponse> call, final Response<WDSystemConfigsResponse> httpResponse) {
                // The config reply is handled through post2WorkRunnable, and the retry goes back
                // through post2UIRunnable before it touches any views.
                WDApplication.post2WorkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        boolean hasData = false;
                        try {
                            if (httpResponse.isSuccessful()) {
                                WDSystemConfigsResponse configsResponse = httpResponse.body();
                                if (configsResponse != null && configsResponse.code == 200) {
                                    WDCommonUtil.initSystemConfigsInfoList(configsResponse.result);
                                    // The retry runs only when the refreshed configs now hold the
                                    // key. The second sendVerifyCode therefore takes the signing
                                    // branch and cannot loop back here.
                                    hasData = !TextUtils.isEmpty(WDApplication.getInstance()
                                            .getConfigsInfo().otp_dynamic_code);
                                    if (hasData) {
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendVerifyCode();
                                            }
                                        });
                                    }
                                }
                            }
                            // When no key arrived, the dialog closes without any message.
                            if (!hasData) {
                                WDProgressDialogLoading.dismissDialog();
                            }
                        } catch (Exception e) {
                            WDL.e(WDBaseActivity.WD_TAG, "run: getSystemConfigs", e);
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<WDSystemConfigsResponse> call, Throwable e) {
                WDL.e(WDBaseActivity.WD_TAG, "getSystemConfigs-onFailure: ", e);
                showError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onVerifyCodeSent() {
        // Network replies can arrive after the screen starts closing, so each UI callback checks
        // isFinishingActivity first.
        if (isFinishingActivity()) {
            return;
        }
        startCountdown();
        setSubmitEnabled(false);
    }

    /**
     * code is ignored; only msg is shown, as a toast.
     */
    private void showError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * 注册
     */
    private void register() {
        // No network opens the retry dialog rather than a toast. No loading dialog exists yet at
        // this point.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        // Each field is sent only when non-empty, so an email account sends no cc and a blank
        // captcha or password is left out rather than sent empty.
        if (!TextUtils.isEmpty(account)) {
            params.put("acc", account);
        }
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("cc", cityCode);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("pwd", password);
        }
        String anonymousId = WDApplication.getInstance().getUserInfo().anonymousId;
        if (!TextUtils.isEmpty(anonymousId)) {
            params.put("originDistinctId", anonymousId);
        }

        WDMainHttp.getInstance().postRegister(params, new retrofit2.Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(
                    Call<LoginRegisterResponse> call, Response<LoginRegisterResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    // Token headers are read as in login. A missing header gives null, which the
                    // isEmpty checks below accept.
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
                        if (loginResponse.code == 200 && loginResponse.result != null) {
                            final LoginRegisterResponse.LoginRegisterInfo loginInfo = loginResponse.result;

                            // 标记首次登录赠送优惠券
                            if (loginInfo.acct != null && !TextUtils.isEmpty(loginInfo.acct.id)) {
                                WDPreferenceUtils.setPrefBoolean("first_login_send_coupon_" + loginInfo.acct.id, true);
                            }

                            WDApplication.post2WorkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 解析用户的基本信息并存储
                                        WDUserBasicDetailInfo detailInfo =
                                                WDCommonUtil.saveUserInfoByNet(loginInfo);
                                        detailInfo.accessToken = finalAccToken;
                                        detailInfo.refreshToken = finalRefreshTokent;
                                        if (!TextUtils.isEmpty(finalTokenExpiresIn)) {
                                            detailInfo.tokenExpiresnIn =
                                                    Long.valueOf(finalTokenExpiresIn);//更新token过期时间点
                                        }
                                        if (!TextUtils.isEmpty(finalLeftTimeOfSvr)) {
                                            // The header is read as milliseconds; for example, a
                                            // device 5,000 ms ahead of the server stores 5.
                                            long leftTime = (System.currentTimeMillis()
                                                    - Long.valueOf(finalLeftTimeOfSvr)) / 1000;//与服务器的时间差(秒)
                                            detailInfo.leftTimeOfSvr = (int) leftTime;
                                        }
                                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo),
                                                detailInfo);

                                        WDCommonUtil.initExceptionUserInfo();

                                        // onLoginSuccess is queued before the preferences are
                                        // written, so navigation can begin before the account and
                                        // city code are stored.
                                        WDApplication.post2UIRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                onLoginSuccess(loginInfo);
                                            }
                                        });
                                        WDPreferenceUtils.setPrefString("login_phone_city_code", cityCode);
                                        WDPreferenceUtils.setPrefString("login_acc", account);
                                    } catch (Exception e) {
                                        WDL.e(WDBaseActivity.WD_TAG, "run: attemptLogin", e);
                                    }
                                }
                            });
                        } else {
                            // Any non-200 code, or a 200 without a result, opens the retry dialog
                            // with the server message.
                            showRegisterError(loginResponse.code, loginResponse.codemsg);
                        }
                    }
                } else {
                    showRegisterError(httpResponse.code(), httpResponse.message());
                }
                // The dialog closes on every HTTP reply, including success while the save may
                // still be running.
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable e) {
                WDProgressDialogLoading.dismissDialog();
                showRegisterError(-1, "onFailure");
                WDL.e(WDBaseActivity.WD_TAG, "postRegister onFailure: ", e);
            }
        });
    }

    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showConfirmDialog(getString(R.string.wd_network_not_tip));
    }

    private void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo basicInfo) {
        if (isFinishingActivity()) {
            return;
        }

        // 重新设置JPush
        WDJPushIProvider jpushProvider =  (WDJPushIProvider)ARouter.getInstance().build("/po/jpush").navigation();
        // The route result is cast directly, so whatever is registered at /po/jpush must implement
        // WDJPushIProvider. An empty string is passed to changeJPush.
        jpushProvider.changeJPush("", this);

        // A null info stops after the push reset and the screen stays open. The only caller passes
        // a result already checked as non-null.
        if (basicInfo != null) {
            // 设置用户ID
            setSensorDataLogin(WDApplication.getInstance().getLoginUserId());

            UserChooseLanguageActivity.start(this);
            finishWithSignActivity();
        }
    }

    private void showRegisterError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showConfirmDialog(msg);
    }

    /**
     * Sixty ticks, shown as seconds in onTick. Any older timer is cancelled first so two never run
     * together.
     */
    private void startCountdown() {
        cancelCountdown();
        codeTimer = new CodeCountDownTimer(60);
        codeTimer.start();
    }

    private void cancelCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Shows the remaining ticks on the resend button as seconds. When done, it clears itself and
     * re-enables resend with the get-code label.
     */
    class CodeCountDownTimer extends WDTickTick {
        public CodeCountDownTimer(int ticks) {
            super(ticks);
        }

        @Override
        public void onTick(int ticks) {
            mTvSubmit.setText(getString(R.string.user_ver_again) + "(" + ticks + "s)");
        }

        @Override
        public void onFinish() {
            // Clearing codeTimer here means a later cancelCountdown, such as in onDestroy, finds
            // nothing to cancel.
            cancelCountdown();
            setSubmitEnabled(true);
            mTvSubmit.setText(getString(R.string.user_ver_get));
        }
    }

    /**
     * Called with the event name POSignCodeVerifyResend just before a resend. The body does
     * nothing itself.
     */
    private void setSensorData(String from) {
        // 埋点逻辑由 AspectUtils 切面织入
    }

    /**
     * Event_设置用户ID
     */
    private void setSensorDataLogin(String userId) {
        // 埋点逻辑由 AspectUtils 切面织入
    }
}
