/*
 * Email-and-password login page shown as the second tab of UserLoginActivity. Text watchers on
 * both inputs recompute the submit state after every edit. Submit checks that the account is an
 * email and passes accountName, cityCode and password to a LoginPresenter created in onCreate. The
 * presenter answers through the LoginContract.LoginView callbacks. On success the page picks the
 * next screen from the stored user's identity and profile, then closes the login activity; on
 * failure it shows a dialog and disables submit.
 */
package com.calvolio.andr.user.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.iprovider.WDJPushIProvider;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDToolValidate;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.List;

public class UserLoginEmailFragment extends WDBaseFragment implements LoginContract.LoginView {

    /**
     * Bundle keys under which newInstance stores its two strings; onCreate reads them back.
     */
    private static final String ARG_1 = "arg_1";
    private static final String ARG_2 = "arg_2";
    /**
     * Holds the trimmed account text, refreshed on every edit by updateSubmitState and prefilled
     * in onViewCreated; password, below, is kept untrimmed.
     */
    private String accountName;
    private String password;
    private String firstArg;
    private String secondArg;
    private String cityCode;

    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R2.id.tv_goto)
    TextView mTvGoto;
    @BindView(R2.id.tv_goto_tips)
    TextView mTvGotoTips;
    @BindView(R2.id.img_check)
    ImageView mImgCheck;
    @BindView(R2.id.ll_goto)
    LinearLayout mLlGoto;

    private LoginContract.LoginPresenter presenter;

    /**
     * Replaces the presenter built in onCreate.
     */
    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        bindPresenter(presenter);
    }

    public static UserLoginEmailFragment newInstance(String param1, String param2) {
        UserLoginEmailFragment fragment = new UserLoginEmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, param1);
        args.putString(ARG_2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_1);
            secondArg = getArguments().getString(ARG_2);
        }
        // The presenter is built before any view exists; each callback below returns early through
        // checkActivityAttached when the fragment is no longer attached.
        presenter = new LoginPresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_email, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String countryCityCode = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String phoneNum = WDPreferenceUtils.getPrefString("login_acc", "");
        // A saved account with no city code counts as an email login, so it is prefilled and focus
        // moves to the password. The watchers are added afterwards, so this prefill does not run
        // updateSubmitState.
        if (TextUtils.isEmpty(countryCityCode) && !TextUtils.isEmpty(phoneNum)) {
            accountName = phoneNum;
            mEdtAcount.setText(accountName);
            mEdtPwd.requestFocus();
        }
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initListeners() {
        // The hint gets 8 and 32 as length bounds; this class itself checks no password length.
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // The clear icon is shown only while the password is non-empty.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Submit is enabled only when both inputs are non-empty; the account is trimmed and the
     * password is not. For example, an account of "  " trims to "" and disables submit, while a
     * password of " " counts as filled.
     */
    private void updateSubmitState() {
        accountName = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString();
        boolean btEnable = !(TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password));
        setSubmitEnabled(btEnable);
    }

    /**
     * Sets enabled and selected together so the two states never differ.
     */
    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        mTvSubmit.setSelected(enabled);
    }

    private void showErrorDialog(String content) {
        WDProDialog4Yes proDialog = new WDProDialog4Yes.Builder(getContext())
                .setMessage(content)
                .setOkStr(getString(R.string.wd_confirm_dialog)).build();
        proDialog.show();
    }

    /**
     * An empty account returns false with no dialog. An account that is not an email focuses the
     * account field, shows a dialog and disables submit until the next edit lets a watcher
     * re-enable it.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }
        if (!WDToolValidate.isEmail(accountName)) {
            mEdtAcount.requestFocus();
            showErrorDialog(getString(R.string.user_tips_email_error));
            setSubmitEnabled(false);
            return false;
        }
        return true;
    }

    /**
     * This fragment lives inside UserLoginActivity, so finishing that activity through the app
     * manager also removes this page.
     */
    private void closeLoginActivity() {
        WDAppManager.getAppManager().finishActivity(UserLoginActivity.class);
    }

    @Override
    public void onNetworkError() {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    // Tracking is woven into this method's execution by AspectUtils.
    private void setSensorDataLogin(String loginUserId) {
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo loginInfo) {
        if (!checkActivityAttached()) {
            return;
        }
        // Runs on every success, before loginInfo is checked for null.
        WDJPushIProvider jPushProvider = (WDJPushIProvider) ARouter.getInstance().build("/po/jpush").navigation();
        jPushProvider.changeJPush("", getContext());

        // A null loginInfo leaves the login screen open with no navigation. Identity 1 needs a
        // native language, an other language and at least one learning goal, and identity 2 needs
        // at least one skill tag. A user missing these goes to the matching chooser, a user who
        // has them goes to "/po/main", and any other identity goes to the language chooser. Every
        // branch then closes the login activity.
        if (loginInfo != null) {// Event
            setSensorDataLogin(WDApplication.getInstance().getLoginUserId());// 备注：登录后调用
            WDUserBasicDetailInfo userInfoBasic = WDApplication.getInstance().getUserInfo();
            if (userInfoBasic.curUserIdentity == 1) {
                if (TextUtils.isEmpty(userInfoBasic.getNativeLng())
                        || TextUtils.isEmpty(userInfoBasic.getOtherLng())
                        || userInfoBasic.learningGoals == null || userInfoBasic.learningGoals.size() == 0) {
                    UserChooseLanguageActivity.start(getActivity());
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }
            } else if (userInfoBasic.curUserIdentity == 2) {
                if (userInfoBasic.skillTag == null || userInfoBasic.skillTag.size() == 0) {
                    UserChooseTagsTutorActivity.start(getActivity());
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }
            } else {
                UserChooseLanguageActivity.start(getActivity());
            }
            closeLoginActivity();
        }
    }

    @Override
    public void onHintsReceived(List<LoginRegisterResponse.Hint> hints) {
        if (!checkActivityAttached()) {
            return;
        }

    }

    @Override
    public void onLoginFailed(int errorCode, String errMessage) {
        if (!checkActivityAttached()) {
            return;
        }
        showErrorDialog(errMessage);
        // After a failure submit stays disabled until the next edit re-enables it through a
        // watcher.
        setSubmitEnabled(false);
    }

    public void bindPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * One handler serves five clickable views and dispatches on the clicked view's id.
     */
    @OnClick({R2.id.img_clear, R2.id.img_check, R2.id.tv_forget_pwd, R2.id.tv_submit, R2.id.tv_goto})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_clear) {
            mEdtPwd.setText("");
        } else if (i == R.id.img_check) {
            // Toggles the check state; selected means the password is shown as plain text.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                // Either branch resets the input type, so the cursor is moved back to the end
                // afterwards.
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                mEdtPwd.setSelection(mEdtPwd.getText().length());
            }
        } else if (i == R.id.tv_forget_pwd) {
            setSensorData("POLoginForgetPwdClick");
            UserPwdForgetActivity.start(getActivity());
        } else if (i == R.id.tv_submit) {
            // A click too soon after the last one is dropped before any tracking or login happens.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Event
            setSensorData("POLoginLoginClick");
            // checkInput reads accountName as last set by the watchers, not the live text.
            if (checkInput()) {
                presenter.login(accountName, cityCode, password);
            }
        } else if (i == R.id.tv_goto) {
            // Opens sign-up and finishes the host activity, so the login screen is gone when the
            // user comes back.
            UserSignActivity.start(getActivity());
            getActivity().finish();
        }
    }

    // Tracking is woven into this method's execution by AspectUtils.
    private void setSensorData(String click) {
    }
}
