/*
 * Runs the phone-number login screen and reacts to its outcomes. Two text watchers keep account
 * and password in fields and enable submit only when both are non-empty. The calling code comes
 * from a default, saved preferences, the region picker or a hint chosen in a dialog. Submit passes
 * these three fields to the presenter, which answers through the LoginView callbacks: a toast on
 * network error, a dialog on failure, a calling-code chooser that retries the login on hints, and
 * routing plus closing the host activity on success. The presenter is built in onCreate, and the
 * views exist only after ButterKnife binding in onCreateView.
 */
package com.calvolio.andr.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.utils.WDSpannableUtils;
import com.calvolio.andr.corelib.widget.WDActionSheetDialog;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.andr.user.password.UserPwdForgetActivity;
import com.calvolio.andr.user.sign.UserRegionCCActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.ArrayList;
import java.util.List;

public class UserLoginPhoneFragment extends WDBaseFragment implements LoginContract.LoginView {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "arg_1";
    private static final String ARG_PARAM2 = "arg_2";

    private String argOne;
    private String argTwo;

    /**
     * Created in onCreate with this fragment as its view; setPresenter can replace it.
     */
    private LoginContract.LoginPresenter presenter;

    @BindView(R2.id.tv_cc)
    TextView mTvCc;
    @BindView(R2.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R2.id.edt_pwd)
    EditText mEdtPwd;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.img_check)
    ImageView mImgCheck;
    @BindView(R2.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R2.id.tv_goto)
    TextView mTvGoto;
    @BindView(R2.id.tv_goto_tips)
    TextView mTvGotoTips;
    @BindView(R2.id.ll_goto)
    LinearLayout mLlGoto;

    /**
     * Kept current by updateSubmitState on every text change in either field, and account is also
     * set from saved prefs; submit and the hint dialog send these values, not the views' text.
     */
    private String account;
    private String password;
    /**
     * Calling code without the plus sign: a default from onCreate, then replaced by saved prefs,
     * the region picker result or a chosen hint, and shown in mTvCc as "+" followed by the code.
     */
    private String cityCode;
    private String regionAbbr;

    public UserLoginPhoneFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle through setArguments rather than the constructor, because Android
     * recreates fragments with the empty constructor and restores only the arguments Bundle.
     */
    public static UserLoginPhoneFragment newInstance(String param1, String param2) {
        UserLoginPhoneFragment fragment = new UserLoginPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, which leaves both
        // fields null.
        if (getArguments() != null) {
            argOne = getArguments().getString(ARG_PARAM1);
            argTwo = getArguments().getString(ARG_PARAM2);
        }

        // create a new presenter
        presenter = new LoginPresenter(getContext(), this);

        // Defaults used until onViewCreated finds saved values or the user picks a region.
        cityCode = "86";
        regionAbbr = "CN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_fragment_phone, container, false);
        // Fills the @BindView fields from this view and hooks up onViewClicked; the view fields
        // can't be used before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the last account only when both the saved calling code and the saved account
        // are non-empty; otherwise the onCreate defaults stay and the account field keeps its
        // layout content.
        String cc = WDPreferenceUtils.getPrefString("login_phone_city_code", "");
        String acc = WDPreferenceUtils.getPrefString("login_acc", "");
        if (!TextUtils.isEmpty(cc) && !TextUtils.isEmpty(acc)) {
            cityCode = cc;
            account = acc;
            mEdtAcount.setText(account);
            mTvCc.setText("+" + cityCode);
            // With the account already filled in, the password is the next thing to type.
            mEdtPwd.requestFocus();
        }

        // Listeners are added after the restore, so the setText above doesn't run
        // updateSubmitState; submit keeps its layout state until the user edits a field.
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupListeners() {
        // Init text
        mEdtPwd.setHint(getString(R.string.user_password_hint_8, "8", "32"));
        // Only afterTextChanged does work: it recomputes the submit state from both fields
        // whenever the account text changes.
        mEdtAcount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // The clear icon is shown only while the password has text, so it appears only
                // when there is something to erase.
                if (!TextUtils.isEmpty(mEdtPwd.getText().toString())) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads both fields fresh on each call. The account is trimmed but the password is not: an
     * account of "  138 " becomes "138", while a password of a single space still counts as
     * non-empty and enables submit.
     */
    private void updateSubmitState() {
        account = mEdtAcount.getText().toString().trim();
        password = mEdtPwd.getText().toString();
        boolean enable = (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
        setSubmitEnabled(enable);
    }

    /**
     * Enabled gates taps and selected drives the button's selected look, so this method sets both
     * flags together.
     */
    private void setSubmitEnabled(boolean enable) {
        mTvSubmit.setEnabled(enable);
        mTvSubmit.setSelected(enable);
    }

    private void showErrorDialog(String message) {
        new WDProDialog4Yes.Builder(getContext()).setMessage(message).setOkStr(getString(R.string.wd_confirm_dialog)).build().show();


    }

    /**
     * Both lists must be non-null and the same length, because an item's position picks the
     * calling code at the same index; otherwise no dialog is shown.
     */
    private void showRepeatPhoneDialog(final List<String> ccList, List<String> displayList) {
        if (ccList == null || displayList == null || ccList.size() != displayList.size()) {
            return;
        }
        WDSpannableUtils spannableUtils = new WDSpannableUtils(getContext());
        // The title is filled with the number of choices and the current account.
        CharSequence title = spannableUtils.setTextByPlaceholder(R.string.user_login_repeat_phone, ccList.size() + "", account, -1, R.color.clr_main);

        new WDActionSheetDialog(getContext()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle(title, 14.0F, 1, ContextCompat.getColor(getContext(), R.color.black))
                .addSheetItem(displayList, WDActionSheetDialog.SheetItemColor.Blue,
                        new WDActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which is treated as 1-based: with two hints, tapping the second
                                // item gives which = 2 and selects ccList.get(1). The chosen code
                                // replaces cityCode and the login is retried with the same account
                                // and password.
                                cityCode = ccList.get(which - 1);
                                presenter.login(account, cityCode, password);
                            }
                        }).show();
    }

    private void finishHost() {
        getActivity().finish();
    }

    @Override
    public void onNetworkError() {
        // Callbacks can arrive after the fragment has left its activity, so each one returns early
        // when checkActivityAttached is false, before it touches views or the context.
        if (!checkActivityAttached()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo data) {
        if (!checkActivityAttached()) {
            return;
        }
        WDJPushIProvider jPushProvider =
                (WDJPushIProvider) ARouter.getInstance().build("/po/jpush").navigation();
        // Runs on every success callback that passes the attach check, before data is checked for
        // null.
        jPushProvider.changeJPush("", getContext());
        if (data != null) {// Login
            // Reports the user id through the empty hook; the id and the profile checked below
            // come from WDApplication, not from data.
            setSensorDataLogin(WDApplication.getInstance().getLoginUserId());
            WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            //用户身份（1=Student,2=Tutor）
            if (userInfo.curUserIdentity == 1) {
                // A student goes to the main screen only with both language fields set and at
                // least one learning goal; if any is missing, or the goal list is null, the
                // language chooser opens.
                if (TextUtils.isEmpty(userInfo.getNativeLng()) || TextUtils.isEmpty(userInfo.getOtherLng()) || userInfo.learningGoals == null || userInfo.learningGoals.size() == 0) {
                    UserChooseLanguageActivity.start(getActivity());
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }
            } else if (userInfo.curUserIdentity == 2) {
                // A tutor needs at least one skill tag; otherwise the tag chooser opens.
                if (userInfo.skillTag == null || userInfo.skillTag.size() == 0) {
                    UserChooseTagsTutorActivity.start(getActivity());
                } else {
                    ARouter.getInstance().build("/po/main").navigation();
                }

            } else {
                // Any other identity value falls back to the language chooser.
                UserChooseLanguageActivity.start(getActivity());
            }
            // The host activity closes after each of the three branches, so pressing back doesn't
            // return to login; with null data it stays open.
            finishHost();
        }
    }

    @Override
    public void onHintsReceived(List<LoginRegisterResponse.Hint> data) {
        if (!checkActivityAttached()) {
            return;
        }
        // Null or empty hints do nothing. The two lists are filled in the same order, so index i
        // in both refers to hint i, which showRepeatPhoneDialog relies on.
        if (data != null && data.size() > 0) {
            List<String> ccList = new ArrayList<>();
            List<String> displayList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                LoginRegisterResponse.Hint hint = data.get(i);
                ccList.add(hint.cc);
                displayList.add(hint.display);
            }
            showRepeatPhoneDialog(ccList, displayList);
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        // After a failure the button stays disabled until the user edits the account or password,
        // since only the text watchers enable it again.
        showErrorDialog(message);
        setSubmitEnabled(false);
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        // Replaces the presenter created in onCreate.
        this.presenter = presenter;
    }

    @OnClick({R2.id.tv_cc, R2.id.img_clear, R2.id.img_check, R2.id.tv_forget_pwd, R2.id.tv_submit, R2.id.tv_goto})
    public void onViewClicked(View view) {
        int id = view.getId();
        // A tap on the calling code is ignored when isNotFastDoubleClick returns false; otherwise
        // it opens the region picker with request code 1, which onActivityResult checks for.
        if (id == R.id.tv_cc) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(getContext(), UserRegionCCActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.img_clear) {
            // Emptying the text fires the password watcher, which hides this icon and disables
            // submit.
            mEdtPwd.setText("");
        } else if (id == R.id.img_check) {
            // The check icon's selected state records whether the password is shown; each tap
            // flips it and switches the input type to match.
            mImgCheck.setSelected(!mImgCheck.isSelected());
            if (mImgCheck.isSelected()) {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type changes; skipped
            // when the field is empty.
            if (!TextUtils.isEmpty(mEdtPwd.getText()))
                mEdtPwd.setSelection(mEdtPwd.getText().length());
        } else if (id == R.id.tv_forget_pwd) {
            setSensorData("POLoginForgetPwdClick");
            UserPwdForgetActivity.start(getActivity());
        } else if (id == R.id.tv_submit) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            setSensorData("POLoginLoginClick");
            // Sends the fields kept by the text watchers, the region picker or the hint dialog,
            // not the views' current text.
            presenter.login(account, cityCode, password);
        } else if (id == R.id.tv_goto) {
            // Switching to sign-up also closes this login host.
            UserSignActivity.start(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the region picker's result (request 1) with RESULT_OK is handled; a cancelled pick
        // leaves the calling code unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            String regionName = bundle.getString("EXTRA_REGION_NAME");
            cityCode = bundle.getString("EXTRA_REGION_CODE");
            regionAbbr = bundle.getString("EXTRA_REGION_ABB");
            // For example, a returned code of 44 is shown as +44.
            mTvCc.setText("+" + cityCode);
        }
    }

    // Empty hook: AspectUtils advises its execution to report the click event.
    private void setSensorData(String click) {
    }

    // Empty hook: AspectUtils advises its execution to report the logged-in user.
    private void setSensorDataLogin(String loginUserId) {
    }
}
