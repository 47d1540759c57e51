/*
 * Lets the user request a cash-out of wallet earnings to one of two channels, Alipay or PayPal.
 * The balance and remaining withdrawal count arrive as intent extras from start; when either is
 * missing, loadBalance fetches them and showBalance fills the same fields. Three text watchers
 * call updateCommitButton, so submit is enabled only when the fields the current channel needs are
 * filled and the amount is a positive number. onClick then checks the amount against cashBalance
 * before submitWithdraw posts the request, and a success flags the wallet for reload and closes
 * the screen, while every server callback first returns if the activity is finishing.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.external.AspectUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/po/wallet_withdraw")
public class PoWalletWithdrawActivity extends MyBaseActivity {
    private static final String logTag = PoWalletWithdrawActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_balance_tips)
    TextView mTvBalanceTips;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.edt_money)
    EditText mEdtMoney;
    @BindView(R.id.edt_acount)
    EditText mEdtAcount;
    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.tv_commit_apply)
    TextView mTvCommitApply;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.rela_name)
    RelativeLayout mRelaName;

    /**
     * Selected channel, held as "alipay" or "paypal"; it decides which fields are required and the
     * paymentType and exchangeRate sent. It starts as alipay to match the first account hint.
     */
    private String paymentType = "alipay";

    /**
     * Withdrawable balance as text, parsed and compared with the entered amount on submit; null
     * until it comes from the intent or from loadBalance.
     */
    private String cashBalance;
    /**
     * Remaining withdrawal count, only displayed in mTvTimes and never checked before submitting.
     */
    private String withdrawTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet_withdraw);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.wallet_withdraw));
        setSupportActionBar(mToolbar);
        cashBalance = getIntent().getStringExtra("extra_cash");
        withdrawTimes = getIntent().getStringExtra("extra_times");

        // Runs before any balance request, so it shows whatever the extras held; showBalance
        // rewrites both texts when the extras were missing.
        mTvTimes.setText(getString(R.string.withdraw_times, withdrawTimes));
        mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_alipay)));
        mTvBalanceTips.setText(getString(R.string.withdraw_edit_tips_x, cashBalance));
        // Submit starts disabled and unselected; only updateCommitButton turns it on.
        mTvCommitApply.setEnabled(false);
        mTvCommitApply.setSelected(false);
        // All three fields re-check the button after each edit, since its state depends on every
        // field and on the channel.
        mEdtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        mEdtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });
        mEdtAcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        // The balance request runs only when an extra is missing, so values passed through start
        // are shown without a server round trip.
        if (TextUtils.isEmpty(cashBalance) || TextUtils.isEmpty(withdrawTimes)) {
            loadBalance();
        }
    }

    @OnClick({R.id.rela_channel, R.id.tv_commit_apply})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_channel:
                // A new sheet with the two channels is built on every tap; picking the channel
                // already selected returns early and changes nothing.
                final WDSheetDialogFragment sheetDialogFragment = WDSheetDialogFragment.newInstance("");
                sheetDialogFragment.setCancelable(true);
                sheetDialogFragment.addSheetItem(getString(R.string.withdraw_alipay), R.drawable.po_wallet_alipay,
                        which -> {
                            if ("alipay".equalsIgnoreCase(paymentType)) {
                                return;
                            }
                            setChannelDisplay(R.string.withdraw_alipay, R.drawable.po_wallet_alipay);
                            paymentType = "alipay";
                            // Switching channel clears all three fields, which through the
                            // watchers disables submit again, and then resets the account hint for
                            // the new channel.
                            mEdtMoney.setText("");
                            mEdtName.setText("");
                            mEdtAcount.setText("");
                            mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_alipay)));
                            // Alipay needs the real-name row, so it is shown again after PayPal
                            // hid it.
                            mRelaName.setVisibility(View.VISIBLE);
                        });

                sheetDialogFragment.addSheetItem(getString(R.string.withdraw_paypal), R.drawable.po_wallet_paypal,
                        which -> {
                            if ("paypal".equalsIgnoreCase(paymentType)) {
                                return;
                            }
                            setChannelDisplay(R.string.withdraw_paypal, R.drawable.po_wallet_paypal);
                            paymentType = "paypal";
                            mEdtMoney.setText("");
                            mEdtName.setText("");
                            mEdtAcount.setText("");
                            mEdtAcount.setHint(getString(R.string.withdraw_account_hint, getString(R.string.withdraw_paypal)));
                            // INVISIBLE keeps the row's space in the layout while hiding it; the
                            // name is neither required nor sent for PayPal.
                            mRelaName.setVisibility(View.INVISIBLE);
                        });

                sheetDialogFragment.showDialog(getSupportFragmentManager());

                break;
            case R.id.tv_commit_apply:
                // A tap too soon after the previous one is only tracked and dropped; returning
                // here skips the tracking call at the end, so it is not counted twice.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String editStr = mEdtMoney.getText().toString().trim();
                // Nothing is sent while the balance is unknown or the amount is empty; the tap is
                // only tracked.
                if (!TextUtils.isEmpty(cashBalance) && !TextUtils.isEmpty(editStr)) {
                    try {
                        // Both sides are parsed as doubles: with a balance of "50", "50" and
                        // "49.5" submit while "50.01" shows the over-balance toast; text that does
                        // not parse lands in the catch and is only logged.
                        if (Double.valueOf(cashBalance) >= Double.valueOf(editStr)) {
                            trackClick("POPopcoinDidWithDrawClick");
                            submitWithdraw();
                        } else {
                            showToastByStr(getString(R.string.withdraw_cash_over));
                        }
                    } catch (Exception ex) {
                        WDL.e(logTag, "onClick btn_top_up Exception:", ex);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setChannelDisplay(int strID, int iconID) {
        // Draws the channel icon on the left and a grey arrow on the right; setCompoundDrawables
        // draws nothing without bounds, so each drawable is given its own minimum size first.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.wd_ic_right_gray_72);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable iconDrawable = ContextCompat.getDrawable(this, iconID);
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        mTvChannel.setCompoundDrawables(iconDrawable, null, drawable, null);
        mTvChannel.setText(getString(strID));
    }

    /**
     * PayPal needs account and amount, Alipay also needs the name, and for both the amount must
     * parse to a number above zero; enabled and selected always change together so the button's
     * look matches whether it accepts taps.
     */
    private void updateCommitButton() {
        if ("paypal".equalsIgnoreCase(paymentType)) {
            if (TextUtils.isEmpty(mEdtAcount.getText().toString()) || TextUtils.isEmpty(mEdtMoney.getText().toString())
                    || !isPositiveAmount(mEdtMoney.getText().toString())) {
                mTvCommitApply.setSelected(false);
                mTvCommitApply.setEnabled(false);
            } else {
                mTvCommitApply.setSelected(true);
                mTvCommitApply.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(mEdtAcount.getText().toString()) || TextUtils.isEmpty(mEdtMoney.getText().toString())
                    || TextUtils.isEmpty(mEdtName.getText().toString())
                    || !isPositiveAmount(mEdtMoney.getText().toString())) {
                mTvCommitApply.setSelected(false);
                mTvCommitApply.setEnabled(false);
            } else {
                mTvCommitApply.setSelected(true);
                mTvCommitApply.setEnabled(true);
            }
        }
    }

    // Partial input such as "." is not a number yet and counts as no amount
    private boolean isPositiveAmount(String text) {
        try {
            // Zero and negatives give false, so "0" or "0.00" keep submit disabled while "0.5"
            // enables it.
            return Double.valueOf(text) > 0;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private void submitWithdraw() {
        // Without a network only a toast is shown and nothing is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Account, name and amount are trimmed before they are sent.
        params.put("account", mEdtAcount.getText().toString().trim());
        // PayPal sends an empty real name and USD as exchangeRate; Alipay sends the typed name and
        // CNY.
        if ("paypal".equalsIgnoreCase(paymentType)) {
            params.put("accountRealName", "");
            params.put("exchangeRate", "USD");
        } else {
            params.put("accountRealName", mEdtName.getText().toString().trim());
            params.put("exchangeRate", "CNY");
        }
        params.put("paymentType", paymentType);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("withdrawVCurrency", mEdtMoney.getText().toString().trim());

        WDMainHttp.getInstance().postApplyWithdraw(params,
                new retrofit2.Callback<WDBaseBeanJava>() {
                    @Override
                    public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                        // HTTP errors and an empty body report the HTTP message, while a body code
                        // other than 200 reports the server's codemsg; each case only shows that
                        // message as a toast.
                        if (!response.isSuccessful()) {
                            showWithdrawError(response.code(), response.message());
                            return;
                        }

                        WDBaseBeanJava baseBean = response.body();
                        if (baseBean == null) {
                            showWithdrawError(response.code(), response.message());
                            return;
                        }

                        if (200 == baseBean.code) {
                            onWithdrawSuccess();
                        } else {
                            showWithdrawError(baseBean.code, baseBean.codemsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                        WDL.e(logTag, "postApplyWithdraw Throwable:", t);
                        showWithdrawError(-1, "onFailure");
                    }
                });
    }

    private void onWithdrawSuccess() {
        // Returns early if the screen is already finishing, so in that case neither the toast nor
        // the reload flag is set.
        if (isFinishingActivity()) {
            return;
        }
        // Sets the shared loadWdc flag in WDAppConfigsInfo before closing, so the change is
        // visible to whatever reads that flag later.
        WDAppConfigsInfo.getInstance().setLoadWdc(true);
        showToastByID(R.string.withdraw_success_tip);
        finish();
    }

    /**
     * The code is not shown; only the message reaches the user.
     */
    private void showWithdrawError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * 获取钱包余额信息
     */
    public void loadBalance() {
        // Fetches balance and remaining withdrawals for the logged-in user; results go to
        // showBalance and errors to showBalanceError, and both return early on a finishing
        // activity.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postWdcBalance(params,
                new WDBaseCallback<WdcBalanceResponse>() {
                    @Override
                    public void onResponseResult(Call<WdcBalanceResponse> call, Response<WdcBalanceResponse> response) {
                        if (!response.isSuccessful()) {
                            showBalanceError(response.code(), response.message());
                            return;
                        }

                        WdcBalanceResponse baseBean = response.body();
                        if (baseBean == null) {
                            showBalanceError(response.code(), response.message());
                            return;
                        }

                        if (200 == baseBean.code) {
                            showBalance(baseBean.result);
                        } else {
                            showBalanceError(baseBean.code, baseBean.codemsg);
                        }
                    }

                    @Override
                    public void onFailureResult(Call<WdcBalanceResponse> call, Throwable t) {
                        WDL.e(WDBaseActivity.WD_TAG, "getWdcBalance Throwable:", t);
                        showBalanceError(-1, "onFailure");
                    }
                });
    }

    private void showBalance(WdcBalanceResponse.WdcBalance baseBean) {
        if (isFinishingActivity()) {
            return;
        }

        if (baseBean != null) {
            // A null result keeps the old values; otherwise the balance used by the submit check
            // is replaced together with both texts.
            cashBalance = baseBean.vcurrencyEarning;
            // The count is turned into text by string concatenation, so 3 becomes "3".
            withdrawTimes = "" + baseBean.withdrawTimesLeave;
            mTvBalanceTips.setText(getString(R.string.withdraw_edit_tips_x, cashBalance));
            mTvTimes.setText(getString(R.string.withdraw_times, withdrawTimes));
        }
    }

    private void showBalanceError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * Both values travel as strings; a null for either makes onCreate fetch them from the server.
     */
    public static void start(Activity activity, String cash, String times) {
        Intent intent = new Intent(activity, PoWalletWithdrawActivity.class);
        intent.putExtra("extra_cash", cash);
        intent.putExtra("extra_times", times);
        activity.startActivity(intent);
    }

    private void trackClick(String click) {
        // Builds a join point with this activity as this and target and the event name as its only
        // argument, then hands it to the aspect's onWalletWithdrawActivity advice.
        JoinPoint joinPoint = Factory.makeJP(PoWalletWithdrawActivity.sensorDataStaticPart, PoWalletWithdrawActivity.this, PoWalletWithdrawActivity.this, click);
        AspectUtils.aspectOf().onWalletWithdrawActivity(joinPoint);
    }


    // Static join point describing the tracked click, handed to the aspect
    private static JoinPoint.StaticPart sensorDataStaticPart = null;

    static {
        // Filled once when the class loads, so trackClick always finds the static part set.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The signature names setSensorData taking a String called click and returning void; it is
        // only descriptive data for the join point, and no such method is called here.
        Factory factory = new Factory("PoWalletWithdrawActivity.java", PoWalletWithdrawActivity.class);
        sensorDataStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.popon.activity.wallet.PoWalletWithdrawActivity", "java.lang.String", "click", "", "void"), 365);
    }
}
