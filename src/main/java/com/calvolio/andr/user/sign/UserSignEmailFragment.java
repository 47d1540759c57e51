/*
 * Email sign-up screen. The user types an email and a password, and the submit button is enabled
 * only while both trimmed fields are non-empty. On submit, the email format is checked locally and
 * then the presenter checks the password. Its onPwdCheckSuccess callback asks the presenter to
 * send a verification code to that email, and onSendCodeSuccess opens the code-entry screen with
 * the account and password. The text watchers keep the cached account and password fields current,
 * so every later step uses the last typed values. Each presenter callback that acts first returns
 * if the activity is no longer attached.
 */
package com.calvolio.andr.user.sign;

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

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDToolValidate;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.password.UserPwdCodeActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserSignEmailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserSignEmailFragment extends WDBaseFragment implements UserSignPhoneContract.View2 {
    /**
     * Bundle keys under which newInstance stores its two string arguments; onCreate reads them
     * back into argOne and argTwo.
     */
    private static final String ARG_1 = "arg_1";
    private static final String ARG_2 = "arg_2";
    private String argOne;
    private String argTwo;

    @BindView(R.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.img_check)
    ImageView mImgCheck;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_goto)
    TextView mTvGoto;
    @BindView(R.id.tv_goto_tips)
    TextView mTvGotoTips;
    @BindView(R.id.ll_goto)
    LinearLayout mLlGoto;

    /**
     * Created in onCreate with this fragment as its view; setPresenter, through bindPresenter, can
     * replace it afterwards.
     */
    private UserSignPhoneContract.Presenter presenter;

    /**
     * account and password are rewritten by refreshSubmitState on every edit, already trimmed, and
     * these cached values are what gets validated and sent, not the raw EditText text.
     */
    private String account;
    private String phoneCityCode;
    private String password;

    @Override
    public void setPresenter(UserSignPhoneContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public UserSignEmailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserSignEmailFragment.
     */
    public static UserSignEmailFragment newInstance(String param1, String param2) {
        // Passing the values through setArguments rather than fields lets the framework hand them
        // back when it recreates the fragment; a null parameter is simply stored as null.
        UserSignEmailFragment fragment = new UserSignEmailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_1, param1);
        args.putString(ARG_2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the bare constructor instead of
        // newInstance, and then both arg fields stay null.
        if (getArguments() != null) {
            argOne = getArguments().getString(ARG_1);
            argTwo = getArguments().getString(ARG_2);
        }
        // Creating the presenter here, before any view exists, means it is ready by the time a
        // click or callback needs it.
        presenter = new UserSignPhonePresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_email, container, false);
        // Fills every @BindView field and wires the @OnClick handler; this must happen before
        // onViewCreated calls setupViews, which dereferences those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        mTvSubmit.setText(getString(R.string.user_ver_get));
        mTvGotoTips.setText(getString(R.string.user_haded_account));
        mTvGoto.setText(getString(R.string.user_login_goto));
        // INVISIBLE keeps the forgot-password view's space in the layout, so the views around it
        // do not shift, unlike GONE.
        mTvForgetPwd.setVisibility(View.INVISIBLE);
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        // Both watchers run refreshSubmitState after each change, so the button state and the
        // cached account/password never lag behind the text.
        mEdtAcount.addTextChangedListener(new TextWatcher() {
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

                // Uses the untrimmed text: a password of three spaces shows the clear icon, while
                // refreshSubmitState trims it to empty and keeps submit disabled.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString().trim();
        setSubmitEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
    }

    /**
     * Selected is set together with enabled so a state-list drawable can style the button; the two
     * flags always move together.
     */
    private void setSubmitEnabled(boolean enabled) {
        mTvSubmit.setEnabled(enabled);
        mTvSubmit.setSelected(enabled);
    }

    private void showMessageDialog(String message) {
        // show prompt dialog
        new WDProDialog4Yes.Builder(getContext())
                .setMessage(message)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .build()
                .show();
    }

    /**
     * Confirming writes the account and the city code into preferences under the login keys, then
     * opens the login screen and finishes this activity; cancel runs no action.
     */
    private void showLoginPrompt() {
        new WDProDialog4YesNo.Builder(getContext())
                .setMessage(getString(R.string.user_signed_to_login))
                .setOkStr(getString(R.string.user_login_goto))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        WDPreferenceUtils.setPrefString("login_phone_city_code", phoneCityCode);
                        WDPreferenceUtils.setPrefString("login_acc", account);
                        // The login screen is started with only the activity, so the preference
                        // writes just above are the only data carried over.
                        UserLoginActivity.start(getActivity());
                        getActivity().finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build()
                .show();
    }

    /**
     * An empty account returns false with no dialog. A non-empty account that fails
     * WDToolValidate.isEmail moves focus to the field, shows the error and disables submit until
     * the next edit re-enables it through refreshSubmitState.
     */
    private boolean isEmailValid() {
        if (TextUtils.isEmpty(account)) return false;
        if (!WDToolValidate.isEmail(account)) {
            mEdtAcount.requestFocus();
            showMessageDialog(getString(R.string.user_tips_email_error));
            setSubmitEnabled(false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showNoNetworkError() {
        // Presenter results can arrive after the fragment has left its activity, when
        // getActivity() is null; returning early avoids touching views or starting screens then.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onPwdCheckSuccess() {
        if (!checkActivityAttached()) {
            return;
        }
        // The email itself is the code destination, whereas the phone form sends a formatted
        // "+code-number" string.
        presenter.sendVerifyCode(account);
    }

    @Override
    public void showPwdCheckError(int errCode, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showMessageDialog(errMsg);
    }

    @Override
    public void onSendCodeSuccess() {
        if (!checkActivityAttached()) {
            return;
        }
        // The activity receives the account and password cached at the time of the callback, not
        // values captured at submit time.
        UserPwdCodeActivity.start(getActivity(), account, phoneCityCode, password);
    }

    @Override
    public void showSendCodeError(int errCode, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        // Error code 303 is answered with a prompt offering to log in instead; every other code
        // shows the message that came with the error.
        if (errCode == 303) {
            showLoginPrompt();
        } else {
            showMessageDialog(errMsg);
        }
    }

    @Override
    public void showSystemConfigError(int errCode, String errMsg) {

    }

    public void bindPresenter(UserSignPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.img_clear, R.id.img_check, R.id.tv_submit, R.id.tv_goto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Emptying the field fires the password watcher, which hides this clear icon and
                // disables submit.
                mEdtPwd.setText("");
                break;
            case R.id.img_check:
                // The icon's selected state is the show-password flag. The text variation only has
                // meaning combined with TYPE_CLASS_TEXT, so the class is OR-ed in for both
                // choices.
                mImgCheck.setSelected(!mImgCheck.isSelected());
                if (mImgCheck.isSelected()) {
                    mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mEdtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                if (!TextUtils.isEmpty(mEdtPwd.getText())) {
                    // Changing the input type can reset the cursor to the start, so it is put back
                    // at the end of any existing text.
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                }
                break;
            case R.id.tv_submit:
                // A repeat tap inside isNotFastDoubleClick's window returns before analytics and
                // validation, so one gesture cannot start two password checks.
                if (!WDCommonUtil.isNotFastDoubleClick()) return;
                // Recorded before the email check, so attempts with a malformed email are counted
                // too.
                setSensorData("POSignSendCode");
                if (isEmailValid()) {
                    // Only a well-formed email reaches the presenter; the outcome comes back
                    // through onPwdCheckSuccess or showPwdCheckError.
                    presenter.checkPassword(password);
                }
                break;
            case R.id.tv_goto:
                // Switches to login without saving the typed account, unlike the confirm path in
                // showLoginPrompt.
                UserLoginActivity.start(getActivity());
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    // Empty hook; the analytics aspect in AspectUtils reports the click on execution.
    private void setSensorData(String click) {

    }

}
