/*
 * Runs the phone step of password recovery: the user types a phone number and a second value, asks
 * a PwdPresenter to send or check a code, and on success opens UserPwdNewActivity. Typed text
 * flows through refreshInputState into the account and password fields, and the click handler
 * formats them as +countryCode-number before handing them to the presenter. The presenter answers
 * through the PwdForgetView callbacks, which start a countdown, show a sheet of matching phones or
 * an error dialog, or move on. The send-code button follows the account watcher only while no
 * VerCodeTimer exists; during a countdown the timer owns it, and onFinish hands control back by
 * clearing codeTimer.
 */
package com.calvolio.andr.user.password;

import android.app.Activity;
import android.content.Intent;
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
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.widget.WDActionSheetDialog;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.password.UserPwdContract.PwdForgetView;
import com.calvolio.andr.user.password.UserPwdContract.PwdPresenter;
import com.calvolio.andr.user.sign.UserRegionCCActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Fragment for requesting and checking the phone verification code of a forgotten password.
 */
public class UserPwdForgetPhoneFragment extends WDBaseFragment implements PwdForgetView {
    private static final String ARG_1 = "arg_1";
    private static final String ARG_2 = "arg_2";
    /**
     * Static part describing setSensorData for AspectJ, filled once by initJoinPoints from the
     * static initializer.
     */
    private static JoinPoint.StaticPart sensorDataJoinPoint;
    private PwdPresenter presenter;
    /**
     * Trimmed contents of mEdtAcount, refreshed by refreshInputState on every edit; while empty,
     * the send-code and submit buttons stay off.
     */
    private String account;
    /**
     * Trimmed contents of mEdtPwd; sent to verifyCode as its second argument and later passed to
     * UserPwdNewActivity as its authCode.
     */
    private String password;
    private String argAccount;
    private String argCityCode;
    /**
     * Dialing code without the plus sign, 86 by default, replaced by the region picker result or
     * by a row chosen in the duplicate-phone sheet.
     */
    private String countryCode;
    private String regionAbbr;
    @BindView(R2.id.tv_cc)
    TextView mTvCc;
    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.tv_vercode)
    TextView mTvVercode;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    /**
     * Non-null only while a resend countdown runs; the account watcher checks it and leaves the
     * send-code button to the timer.
     */
    private VerCodeTimer codeTimer;

    /**
     * Instantiates a new forgotten password phone fragment.
     */
    public UserPwdForgetPhoneFragment() {
        // Required empty public constructor
    }

    /**
     * New instance of the forgotten password phone fragment.
     *
     * @param account the account argument
     * @param ciyCode the city code argument
     * @return the fragment
     */
    public static UserPwdForgetPhoneFragment newInstance(String account, String ciyCode) {
        // Arguments go into the fragment's Bundle so they are still there when the framework
        // re-creates it; onCreate reads them back under the same keys.
        UserPwdForgetPhoneFragment fragment = new UserPwdForgetPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, account);
        args.putString(ARG_2, ciyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argAccount = getArguments().getString(ARG_1);
            argCityCode = getArguments().getString(ARG_2);
        }

        // The presenter gets this fragment as its view, so its results come back through the
        // PwdForgetView methods below.
        presenter = new UserPwdForgetPresenterImpl(getContext(), this);
        // Defaults used until the user picks a region in UserRegionCCActivity.
        countryCode = "86";
        regionAbbr = "CN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_fragment_pwd_forget_phone, container, false);
        // Binding fills the @BindView fields; setupViews, called from onViewCreated, depends on
        // them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks no longer update views of a destroyed
        // fragment.
        cancelCountdown();
    }


    private void setupViews() {
        // Send-code starts greyed and disabled; the account watcher enables it once a number is
        // typed.
        mTvVercode.setText(getString(R.string.user_ver_send));
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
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
                // Must run first so that account already holds the new text when the check below
                // reads it.
                refreshInputState();
                if (null == codeTimer) {
                    //有正在请求验证码的计时任务时，不去处理文本框值改变事件，让定时器确定后续动作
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
                refreshInputState();
            }
        });
    }

    /**
     * 根据数据量判断输入框，按钮的状态
     */
    private void refreshInputState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        // Submit is enabled only when both trimmed fields are non-empty, so a field holding only
        // spaces counts as empty.
        setSubmitEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
    }

    private void showRepeatPhoneDialog(List<String> cCodes, List<String> phones, final List<String> mobiles) {
        // Missing or mismatched lists show nothing, because each sheet row is read from cCodes and
        // phones at the same index.
        if (null == cCodes || null == phones || cCodes.size() != phones.size()) {
            return;
        }

        WDSpannableUtils spannableUtils = new WDSpannableUtils(getContext());
        // Fills the title's placeholders with the number of matches and the typed account,
        // coloured with clr_main.
        CharSequence charSequence = spannableUtils.setTextByPlaceholder(R.string
                .user_login_repeat_phone, cCodes.size() + "", account, -1, R.color.clr_main);
        new WDActionSheetDialog(getContext()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(charSequence, 14.0F, 1, ContextCompat.getColor(getContext(), R.color
                        .black))
                .addSheetItem(phones, WDActionSheetDialog.SheetItemColor.Blue,
                        new WDActionSheetDialog
                                .OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The index is shifted by one, so which = 1 reads index 0 of
                                // cCodes and mobiles; the picked code also replaces countryCode
                                // for later submits.
                                countryCode = cCodes.get(which - 1);
                                // Example: cc 44 and mobile 12345 give +44-12345.
                                String account = "+" + countryCode + "-" + mobiles.get(which - 1);
                                presenter.sendCode(account);
                            }
                        }).show();
    }

    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        mTvSubmit.setSelected(enable);
    }

    private void showErrorDialog(String msg) {
        new WDProDialog4Yes.Builder(getContext()).setMessage(msg).setOkStr(getString(R.string
                .wd_confirm_dialog)).build().show();
    }

    @Override
    public void showNoNetwork() {
        // Presenter callbacks can arrive after the fragment leaves its activity; each one returns
        // early then, touching no view or dialog.
        if (!checkActivityAttached()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onCodeSent(String cc, String mobile) {
        if (!checkActivityAttached()) return;
        // Once codeTimer is set, edits to the account no longer re-enable the button until the
        // countdown finishes.
        startCountdown();
        mTvVercode.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
        mTvVercode.setEnabled(false);

        // English labels get a 10sp text size while counting; onFinish restores 13sp.
        if ("English".equals(WDCommonUtil.getUILanCode())) {
            mTvVercode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }

    }

    @Override
    public void showHints(List<LoginRegisterResponse.Hint> hint) {
        if (!checkActivityAttached()) return;
        //手机号重复
        if (null != hint && hint.size() > 0) {
            // Three parallel lists keep each hint's cc, display text and mobile at the same index,
            // which the sheet's click listener relies on.
            List<String> cCodes = new ArrayList<>();
            List<String> phones = new ArrayList<>();
            List<String> mobiles = new ArrayList<>();

            for (int i = 0; i < hint.size(); i++) {
                LoginRegisterResponse.Hint hintItem = hint.get(i);
                cCodes.add(hintItem.cc);
                phones.add(hintItem.display);
                mobiles.add(hintItem.mobile);
            }

            showRepeatPhoneDialog(cCodes, phones, mobiles);
        }
    }

    @Override
    public void showSendError(int code, String msg) {
        if (!checkActivityAttached()) return;
        showErrorDialog(msg);
    }

    @Override
    public void onVerifySuccess() {
        if (!checkActivityAttached()) return;
        // password here is the value checked by verifyCode, and it becomes the new screen's
        // authCode argument.
        UserPwdNewActivity.start(getActivity(), account, countryCode, password);
    }

    @Override
    public void onVerifyError(int code, String msg) {
        if (!checkActivityAttached()) return;
        showErrorDialog(msg);
    }

    public void bindPresenter(PwdPresenter presenter) {

    }

    private void startCountdown() {
        // Any earlier timer is cancelled first so two countdowns never write the label at once.
        cancelCountdown();

        // 60 is passed to WDTickTick as the number of seconds.
        codeTimer = new VerCodeTimer(60);
        codeTimer.start();
    }

    private void cancelCountdown() {
        if (null != codeTimer) {
            codeTimer.cancel();
            // Clearing the reference is what lets the account watcher control the send-code button
            // again.
            codeTimer = null;
        }
    }

    @Override
    public void setPresenter(PwdPresenter presenter) {
        this.bindPresenter(presenter);
    }

    class VerCodeTimer extends WDTickTick {
        public VerCodeTimer(int second) {
            super(second);
        }

        @Override
        public void onTick(int second) {
            if (!checkActivityAttached()) return;
            // Shows the resend label followed by the seconds value passed in, e.g. 42 gives
            // label(42s).
            mTvVercode.setText(getString(R.string.user_ver_again) + "(" + second + "s)");
        }

        @Override
        public void onFinish() {
            // Clearing codeTimer first returns the button to the account watcher; the branch below
            // then applies the same empty-account rule that watcher uses.
            cancelCountdown();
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

    @OnClick({R2.id.tv_cc, R2.id.tv_vercode, R2.id.tv_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cc) {
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(new Intent(getContext(), UserRegionCCActivity.class), 1);

        } else if (id == R.id.tv_vercode) {
            // When isNotFastDoubleClick returns false, the click is dropped.
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            if (TextUtils.isEmpty(account)) {
                return;
            }

            setSensorData("POForgetPwdSendCode");

            if (presenter != null) {
                // The local account shadows the field; countryCode 86 and number 12345 give
                // +86-12345.
                String account = "+" + countryCode + "-" + this.account;
                presenter.sendCode(account);
            }
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) return;
            setSensorData("POForgetPwdSubmit");
            if (presenter != null) {
                String account = "+" + countryCode + "-" + this.account;
                // Clicks only reach this branch while setSubmitEnabled has the button enabled,
                // which requires both fields to be non-empty.
                presenter.verifyCode(account, password);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request 1 updates countryCode, regionAbbr and the +code
            // label; cancelling keeps the previous values.
            if (requestCode == 1) { // 国家码和国家地区
                Bundle bundle = data.getExtras();
                String countryName = bundle.getString("EXTRA_REGION_NAME");
                countryCode = bundle.getString("EXTRA_REGION_CODE");
                regionAbbr = bundle.getString("EXTRA_REGION_ABB");
                mTvCc.setText("+" + countryCode);

            }
        }
    }

    /**
     * Reports a sensor tracking event through the woven aspect.
     *
     * @param click the click event name
     */
    private void setSensorData(String click) {
        try {
            // Builds a join point from the static part, this fragment and the event name, and
            // hands it to the AspectUtils aspect.
            JoinPoint joinPoint = Factory.makeJP(sensorDataJoinPoint, this, this, click);
            AspectUtils.aspectOf().onUserPwdForgetPhoneFragment(joinPoint);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass without being declared;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, so sensorDataJoinPoint is ready before any setSensorData
        // call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserPwdForgetPhoneFragment.java", UserPwdForgetPhoneFragment.class);
        // Describes setSensorData(String click) returning void as a method-execution join point.
        sensorDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.user.password.UserPwdForgetPhoneFragment", "java.lang.String", "click", "", "void"), 363);
    }
}
