/*
 * Drives the email version of the forgotten-password form: the user types an address and a second
 * value, requests a verification code, and submits both to the presenter. Text watchers copy the
 * inputs into the account and pwd fields and enable the submit and send-code views. Clicks
 * validate the address, log an analytics event and call the presenter, which reports back through
 * the PwdForgetView callbacks. A successful code send starts a 60-second countdown on the
 * send-code view, and while the timer field is non-null the watchers do not re-enable that view.
 */
package com.calvolio.andr.user.password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.utils.WDToolValidate;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.password.UserPwdContract.PwdForgetView;
import com.calvolio.andr.user.password.UserPwdContract.PwdPresenter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UserPwdForgetEmailFragment extends WDBaseFragment implements PwdForgetView {

    /**
     * Join-point descriptor shared by every logEvent call, built once when the class loads.
     */
    private static JoinPoint.StaticPart sensorDataPart = null;

    private String argOne;
    private String argTwo;

    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.tv_vercode)
    TextView mTvVercode;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    private PwdPresenter presenter;
    private VerCodeTimer timer;

    /**
     * account and pwd hold the trimmed input text and are refreshed only by refreshSubmitState, so
     * they match the fields only after a watcher has fired.
     */
    private String account;
    private String cityCode;
    private String pwd;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserPwdForgetEmailFragment.java", UserPwdForgetEmailFragment.class);
        // Describes a method named setSensorData on this class with one String parameter, click.
        // makeJP attaches the event key each time.
        sensorDataPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.password.UserPwdForgetEmailFragment",
                        "java.lang.String", "click", "", "void"), 325);
    }

    @Override
    public void setPresenter(PwdPresenter presenter) {
        attachPresenter(presenter);
    }

    /**
     * The arguments go in a Bundle so they survive the fragment being recreated. onCreate reads
     * them back under the same keys.
     */
    public static UserPwdForgetEmailFragment newInstance(String argOne, String argTwo) {
        UserPwdForgetEmailFragment fragment = new UserPwdForgetEmailFragment();
        Bundle args = new Bundle();
        args.putString("arg_1", argOne);
        args.putString("arg_2", argTwo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argOne = getArguments().getString("arg_1");
            argTwo = getArguments().getString("arg_2");
        }
        // The presenter is created with this fragment as its view, so its results arrive through
        // the callbacks below.
        presenter = new UserPwdForgetPresenterImpl(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_pwd_forget_email, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from touching the views after the fragment is
        // destroyed.
        cancelCountDown();
    }

    private void initViews() {
        mTvVercode.setText(getString(R.string.user_ver_send));
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        // The send-code view starts disabled and greyed because the account is empty at first.
        mTvVercode.setEnabled(false);

        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // refreshSubmitState runs first because it updates account, which the check below
                // reads.
                refreshSubmitState();
                // While a countdown runs the timer is non-null, so typing does not re-enable the
                // send-code view.
                if (timer == null) {
                    if (TextUtils.isEmpty(account)) {
                        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                        mTvVercode.setEnabled(false);
                    } else {
                        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                        mTvVercode.setEnabled(true);
                    }
                }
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
                refreshSubmitState();
            }
        });
    }

    /**
     * Both values are trimmed, so input of only spaces counts as empty. For example, account "x"
     * with pwd "  " leaves submit disabled.
     */
    private void refreshSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        pwd = mEdtPwd.getText().toString().trim();
        setSubmitEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd));
    }

    private void setSubmitEnabled(boolean submitEnabled) {
        mTvSubmit.setEnabled(submitEnabled);
        // Enabled and selected are always set together, so the two states never differ.
        mTvSubmit.setSelected(submitEnabled);
    }

    private void showErrorDialog(String result) {
        WDProDialog4Yes dialog = new WDProDialog4Yes.Builder(getContext())
                .setMessage(result)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .build();
        dialog.show();
    }

    /**
     * Returns false without a dialog for an empty account. A non-empty account that
     * WDToolValidate.isEmail rejects also focuses the field, shows an error dialog and disables
     * submit until the next text change runs refreshSubmitState again.
     */
    private boolean checkEmailValid() {
        boolean isValid = false;
        if (TextUtils.isEmpty(account)) {
            return isValid;
        }
        if (!WDToolValidate.isEmail(account)) {
            mEdtAcount.requestFocus();
            showErrorDialog(getString(R.string.user_tips_email_error));
            setSubmitEnabled(false);
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void showNoNetwork() {
        // Each callback below first checks that the fragment is attached to its activity and does
        // nothing otherwise, so no view or context work runs while it is detached.
        if (!this.checkActivityAttached()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onCodeSent(String cc, String mobile) {
        if (!this.checkActivityAttached()) return;
        // Once the countdown starts, the non-null timer keeps the account watcher from re-enabling
        // the view greyed out below.
        startCountDown();
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);
        // When the UI language code is "English", the label shrinks to 10sp while counting down.
        // onFinish restores it to 13sp.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    @Override
    public void showHints(List<LoginRegisterResponse.Hint> datas) {
        if (!this.checkActivityAttached()) return;

    }

    @Override
    public void showSendError(int errorNo, String message) {
        if (!this.checkActivityAttached()) return;
        showErrorDialog(message);
    }

    @Override
    public void onVerifySuccess() {
        // On success, opens the new-password screen with account, cityCode and pwd.
        if (!this.checkActivityAttached()) return;
        //to new pwd
        UserPwdNewActivity.start(getActivity(), account, cityCode, pwd);
    }

    @Override
    public void onVerifyError(int errorNo, String message) {
        if (!this.checkActivityAttached()) return;
        showErrorDialog(message);
    }

    /**
     * Any running timer is cancelled first, so only one countdown exists at a time.
     */
    private void startCountDown() {
        cancelCountDown();
        timer = new VerCodeTimer(60);
        timer.start();
    }

    private void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            // Nulling the field matters because the account watcher and onFinish treat a null
            // timer as no countdown running.
            timer = null;
        }
    }

    class VerCodeTimer extends WDTickTick {
        public VerCodeTimer(int sec) {
            super(sec);
        }

        @Override
        public void onTick(int second) {
            // Shows the retry label with the given second value, so 42 gives the label followed by
            // "(42s)".
            mTvVercode.setText(getString(R.string.user_ver_again) + "(" + second + "s)");
        }

        @Override
        public void onFinish() {
            // The timer is cleared first so the account watcher can control the send-code view
            // again. The view is then re-enabled only if an account has been typed.
            cancelCountDown();
            mTvVercode.setText(getString(R.string.user_ver_send));
            if (TextUtils.isEmpty(account)) {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvVercode.setEnabled(false);
            } else {
                mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_btn));
                mTvVercode.setEnabled(true);
            }
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }

    @OnClick({R2.id.tv_vercode, R2.id.tv_submit})
    public void onViewClicked(View view) {

        int id = view.getId();
        if (id == R.id.tv_vercode) {
            // A click that WDCommonUtil.isNotFastDoubleClick reports as too soon after the last
            // one is ignored.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }

            // An empty account ends the send-code path before any event is logged.
            if (TextUtils.isEmpty(account)) {
                return;
            }

            // The event is logged before validation, so attempts with an invalid address are
            // logged too.
            logEvent("POForgetPwdSendCode");
            if (checkEmailValid() && presenter != null) {
                presenter.sendCode(account);
            }

        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }

            // Submit is also logged before the address check. The submit view is only enabled when
            // both fields are non-empty after trimming.
            logEvent("POForgetPwdSubmit");
            if (checkEmailValid() && presenter != null) {
                presenter.verifyCode(account, pwd);
            }
        }
    }

    /**
     * 埋点
     *
     * @param event eventKey
     */
    private void logEvent(String event) {
        // The join point carries the event key as its only argument. AspectUtils does the logging.
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataPart, this, this, event);
            AspectUtils.aspectOf().onUserPwdForgetEmailFragment(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void attachPresenter(PwdPresenter presenter) {
    }

    // Rethrows the throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets checked throwables pass through unwrapped.
        throw (T) thrown;
    }
}
