/*
 * Lets the user enter a new password and submit it with the account, country code and verification
 * code handed over by start. A text watcher keeps the submit button enabled only while the trimmed
 * password is non-empty, and the check icon toggles between hidden and visible input.
 * resetPassword sends only the non-empty values through WDMainHttp.postResetPwd, and each response
 * or failure goes to handleResetResult, which closes this screen and UserPwdForgetActivity on code
 * 200 and shows an error dialog otherwise.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for setting a new password after the verification code was checked.
 */
public class UserPwdNewActivity extends UserBaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.img_check)
    ImageView mImgCheck;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    private String account;
    private String cityCode;
    private String authCode;
    /**
     * Trimmed text of mEdtPwd, refreshed on each edit and sent as npwd.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_pwd_new);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // These extra keys must match the ones written by start.
        account = getIntent().getStringExtra("extra_account");
        cityCode = getIntent().getStringExtra("extra_city_code");
        authCode = getIntent().getStringExtra("extra_auth_code");
        // 8 and 32 are only inserted into the hint text.
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        // Submit stays off until the watcher sees a non-empty password.
        setSubmitEnabled(false);

        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePasswordState(s);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        mTvSubmit.setSelected(enable);

    }

    private void updatePasswordState(Editable s) {
        password = mEdtPwd.getText().toString().trim();
        // A password of only spaces counts as empty and keeps submit disabled.
        setSubmitEnabled(!TextUtils.isEmpty(password));
    }

    private void showErrorDialog(String msg) {
        // The confirm listener does nothing, so the user stays on this screen to retry.
        new WDProDialog4Yes.Builder(this).setMessage(msg).setOkStr(getString(R.string
                .wd_confirm_dialog)).setListener(new WDProDialog4Yes.ClickListenerInterface() {

            @Override
            public void doConfirm() {

            }
        }).build().show();
    }

    /**
     * Start.
     *
     * @param activity the activity
     * @param account  the account
     * @param cityCode the city code
     * @param authCode the verification code
     */
    public static void start(Activity activity, String account, String cityCode, String
            authCode) {
        // Values travel as string extras that onCreate reads back under the same keys.
        Intent intent = new Intent(activity, UserPwdNewActivity.class);
        intent.putExtra("extra_account", account);
        intent.putExtra("extra_city_code", cityCode);
        intent.putExtra("extra_auth_code", authCode);
        activity.startActivity(intent);
    }

    @OnClick({R2.id.img_clear, R2.id.img_check, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_clear) {
            // Clearing the text fires the watcher, which disables submit.
            mEdtPwd.setText("");

        } else if (id == R.id.img_check) {
            // Selected means visible: the variation switches between plain text and password
            // masking, both with the text class.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                        .TYPE_CLASS_TEXT);
            }

            CharSequence pwdStr = mEdtPwd.getText();
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                // Puts the cursor back at the end after the input type change; skipped when the
                // field is empty.
                mEdtPwd.setSelection(pwdStr.length());
            }

        } else if (id == R.id.tv_submit) {
            resetPassword(account, cityCode, authCode, password);
        }
    }

    /**
     * Reset password.
     *
     * @param account     the account
     * @param cityCode    the city code
     * @param authCode    the verification code
     * @param newPassword the new password
     */
    private void resetPassword(String account, String cityCode, String authCode, String
            newPassword) {
        // Without a network the request is not made and only a toast is shown.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        // The loading dialog is dismissed in both onResponse and onFailure.
        WDProgressDialogLoading.createDialog(UserPwdNewActivity.this).showMessage(getString(R
                .string.wd_dialog_loading)).show();

        // Empty values are left out of the map rather than sent blank; the keys are acc, cc,
        // captcha and npwd.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(account)) {
            params.put("acc", account);
        }

        if (!TextUtils.isEmpty(cityCode)) {
            params.put("cc", cityCode);
        }

        if (!TextUtils.isEmpty(authCode)) {
            params.put("captcha", authCode);
        }

        if (!TextUtils.isEmpty(newPassword)) {
            params.put("npwd", newPassword);
        }

        Callback<LoginRegisterResponse> callback = new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(Call<LoginRegisterResponse> call, Response<LoginRegisterResponse>
                    response) {
                if (response.isSuccessful()) {
                    LoginRegisterResponse obj = response.body();
                    if (obj != null) {
                        LoginRegisterResponse.LoginRegisterInfo data = obj.result;
                        // Both branches pass the server's code, so a body with code 200 counts as
                        // success in handleResetResult; any other code shows codemsg.
                        if (obj.code != 200 || data == null) {
                            handleResetResult(obj.code, obj.codemsg);
                        } else {
                            handleResetResult(obj.code, "Success");
                        }
                    }
                } else {
                    // An HTTP error passes its status, e.g. 500, with the HTTP message, which then
                    // shows in the error dialog.
                    handleResetResult(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<LoginRegisterResponse> call, Throwable t) {
                // -1 marks a transport failure and leads to the error dialog with the text
                // onFailure.
                handleResetResult(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postResetPwd onFailure:", t);
            }
        };

        WDMainHttp.getInstance().postResetPwd(params, callback);
    }

    /**
     * Show network error.
     */
    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * Handle reset result.
     *
     * @param code    the code
     * @param message the error message
     */
    private void handleResetResult(int code, String message) {
        // Results arriving after the activity has started finishing are ignored.
        if (isFinishingActivity()) {
            return;
        }

        if (code == 200) {
            showToastByID(R.string.user_forgot_pwd_success);
            // Closes the earlier recovery screen as well as this one, so neither recovery screen
            // stays open.
            appManager.finishActivity(UserPwdForgetActivity.class);
            finish();
        } else {
            showErrorDialog(message);
        }
    }
}
