/*
 * Shows the signed-in user's wallet: a balance card, one month's income and expense totals, and a
 * fragment listing that month's changes, with buttons to top up, withdraw and pick another month.
 * onCreate sets currentMonth to the present yyyy-MM and fires two independent requests,
 * loadBalance and loadMonthly. On success each fills its own views; on failure each shows a toast
 * and a retry panel. The balance reply also stores earning coins and remaining withdrawals for the
 * withdraw button, and writes the totals into the saved user profile on a worker thread.
 * currentMonth is shared state read by the picker, the reload button and onResume, and clicks are
 * reported through recordClick to an aspect.
 */
package com.calvolio.andr.popon.activity.wallet;

import com.bigkoo.pickerview.TimePickerView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBalanceResponse;
import com.calvolio.andr.corelib.entity.response.wallet.WdcMonthlyResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.wallet.topup.WalletTopUpActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.popon.external.AspectUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wallet
 */
@Route(path = "/po/wallet")
public class PoWalletActivity extends MyBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_topup)
    TextView mTvTopup;
    @BindView(R.id.tv_cash_popcoin)
    TextView mTvCashPopcoin;
    @BindView(R.id.tv_cash)
    TextView mTvCash;
    @BindView(R.id.tv_mouth)
    TextView mTvMouth;
    @BindView(R.id.tv_mouth_income)
    TextView mTvMouthIncome;
    @BindView(R.id.tv_mouth_pay)
    TextView mTvMouthPay;
    @BindView(R.id.ll_income_play)
    LinearLayout mLlIncomePlay;
    @BindView(R.id.tv_click_reload)
    TextView mTvClickReload;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;

    @BindView(R.id.progress_bar) ProgressBar mPb;
    @BindView(R.id.ll_not_network) LinearLayout mLlNotwork;

    /**
     * Created on the first successful monthly load and reused afterwards; null until then, which
     * is why the picker checks it before clearing the list.
     */
    private PoWalletChangeListFragment changeListFragment;
    /**
     * Month on display as yyyy-MM text; set in onCreate and by the picker, and passed to every
     * monthly request.
     */
    private String currentMonth;
    /**
     * Earning balance from the last balance reply, kept unformatted for the withdraw screen; null
     * until a balance arrives.
     */
    private String earningCoins;
    /**
     * Withdrawals left, from the last balance reply; it is 0 until one arrives and is sent on as
     * text such as "0".
     */
    private int withdrawTimesLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        initSwipeRefresh();
        // Runs after binding and swipe setup, since both request paths write straight into bound
        // views.
        loadCurrentMonth();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The global flag is cleared before reloading, so later resumes do not refetch until
        // something sets it again.
        if (WDAppConfigsInfo.getInstance().isLoadWdc()) {
            WDAppConfigsInfo.getInstance().setLoadWdc(false);
            loadBalance();
            // Monthly totals are refetched only while the present calendar month is on display; a
            // past month chosen in the picker is left as it is.
            if (TextUtils.equals(WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM"), currentMonth)) {
                loadMonthly(currentMonth);
            }
        }
    }

    /**
     * show popcoin change dialog
     */
    private void showPopcoinChangeDialog() {
        // The preference defaults to true and is set false right after the first showing, so the
        // dialog appears at most once while the preference is kept; later replies asking for it do
        // nothing.
        if (WDPreferenceUtils.getPrefBoolean("show_popcoin_change_dia", true)) {
            PoPopcoinChangeHintDialog popcoinChangeHintDialog = new PoPopcoinChangeHintDialog.Builder(PoWalletActivity.this).create();
            popcoinChangeHintDialog.show();

            popcoinChangeHintDialog.setDismissListener(new PoPopcoinChangeHintDialog.DismissListener() {
                @Override
                public void onConfirm() {
                    recordClick("POPopcoinPopcoinChangeClick");
                }
            });

            WDPreferenceUtils.setPrefBoolean("show_popcoin_change_dia", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // Tints the whole title with clr_text_h1 by spanning from 0 to the string's length.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_text);

            SpannableString spanString = new SpannableString(getString(R.string.po_common_problem));
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.clr_text_h1)), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The text item opens the help web page. Each branch records the menu tap with the
        // analytics helper before returning.
        if (id == R.id.action_text) {
            PoWebViewActivity.start(this, "type_popcoin");
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // Other items, such as the toolbar's up arrow, go to the base class; its result is held so
        // the tap can be tracked before returning.
        boolean back = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return back;
    }

    private void initSwipeRefresh() {
        // Pull-to-refresh is switched off. The posted runnable clears any spinner after the first
        // layout pass, when setRefreshing takes effect.
        mSwl.setColorSchemeResources(R.color.clr_main);
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        mSwl.setEnabled(false);
    }

    /**
     * load current month
     */
    private void loadCurrentMonth() {
        // Both requests share this one yyyy-MM stamp, so the monthly call and the later
        // comparisons in onResume and showMonthly agree.
        currentMonth = WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM");
        loadBalance();
        loadMonthly(currentMonth);
    }

    /**
     * Formats a numeric string with thousands groups and exactly two decimals: "1234567.5" gives
     * "1,234,567.50", and "0.125" rounds half-even to "0.12". Empty or null input returns null.
     * Non-numeric text makes the BigDecimal constructor throw NumberFormatException. If the
     * locale's format is not a DecimalFormat, the raw string is returned.
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) return null;
        BigDecimal bg = new BigDecimal(amount);
        DecimalFormat decimalFormat = null;
        try {
            decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern(",###,##0.00");
        } catch (ClassCastException cce) {
        }
        if (decimalFormat == null) return amount;
        return decimalFormat.format(bg);
    }

    /**
     * Opens a year-and-month picker that starts on currentMonth and is bounded from 2000-01 to the
     * present month. If the parse fails, the stack trace is printed and no picker appears.
     */
    private void showMonthPicker() {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = formatter.parse(currentMonth);
            Calendar calCurrentTime = Calendar.getInstance();
            calCurrentTime.setTime(date);

            Date rangeStart = formatter.parse("2000-01");
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(rangeStart);

            Date rangeEnd = formatter.parse(WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM"));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(rangeEnd);

            new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Picking the month already shown does nothing. A different month sets the raw
                    // yyyy-MM label, clears the change list and fetches that month.
                    if (!TextUtils.equals(currentMonth, formatter.format(date))) {
                        currentMonth = formatter.format(date);
                        mTvMouth.setText(currentMonth);
                        if (changeListFragment != null) {
                            changeListFragment.clearList();
                        }
                        loadMonthly(currentMonth);
                    }
                }
            })
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setRangDate(startDate, endDate)// 起始终止年月日设定
                    .setDate(calCurrentTime)
                    .build()
                    .show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PoWalletActivity.class);
        context.startActivity(starter);
    }

    @OnClick({R.id.tv_topup, R.id.tv_cash, R.id.rela_mouth, R.id.tv_click_reload, R.id.tv_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_topup:
                recordClick("POPopcoinTopUpClick");
                WalletTopUpActivity.start(this);
                break;
            case R.id.tv_cash:
                recordClick("POPopcoinWithDrawClick");
                // Before the first balance reply this passes null and "0".
                PoWalletWithdrawActivity.start(this, earningCoins, withdrawTimesLeft + "");
                break;
            case R.id.rela_mouth:
                showMonthPicker();
                break;
            // Retries only the monthly request; the balance is retried through tv_connect below.
            case R.id.tv_click_reload:
                loadMonthly(currentMonth);
                break;
            case R.id.tv_connect:
                // Shows the spinner and hides the offline panel before retrying the balance; the
                // reply or the network check then sets them again.
                mPb.setVisibility(View.VISIBLE);
                mLlNotwork.setVisibility(View.GONE);
                loadBalance();
                break;
        }
    }

    /////////////////////// data /////////////////////////////////////

    /**
     * load balance
     */
    public void loadBalance() {
        // With no network no request is sent: the tips frame stays up, showing the offline panel
        // instead of the spinner.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            mFraTips.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.GONE);
            mLlNotwork.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postWdcBalance(params, new WDBaseCallback<WdcBalanceResponse>() {
            @Override
            public void onResponseResult(Call<WdcBalanceResponse> call, Response<WdcBalanceResponse> response) {
                // A reply counts only when the HTTP call succeeded, the body parsed and the body
                // code is 200. A non-200 body reports its own code and message. An HTTP error or
                // an empty body falls through to the HTTP status and message.
                if (response.isSuccessful()) {
                    WdcBalanceResponse balance = response.body();
                    if (balance != null) {
                        if (200 == balance.code) {
                            showBalance(balance.result);
                        } else {
                            showBalanceError(balance.code, balance.codemsg);
                        }
                        return;
                    }
                }

                showBalanceError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WdcBalanceResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "getWdcBalance Throwable:", t);
                // Transport failures are reported with code -1 after logging the throwable.
                showBalanceError(-1, "onFailure");
            }
        });
    }

    private void showBalance(final WdcBalanceResponse.WdcBalance balance) {
        // Callbacks can arrive while the screen is closing, so nothing is touched then. A null
        // result leaves every view unchanged.
        if (isFinishingActivity()) return;

        if (balance != null) {
            // On a worker thread, copies the three totals into the cached user's wallet when it
            // exists, then saves the profile as JSON. Any exception there, including a missing
            // user, is only logged.
            WDApplication.post2WorkRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
                        if (userInfo.wallet != null) {
                            userInfo.wallet.popCoinCharging = balance.vcurrencyCharging;
                            userInfo.wallet.popCoinEarning = balance.vcurrencyEarning;
                            userInfo.wallet.popCoinTotal = balance.vcurrencyTotal;
                        }
                        WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(userInfo), userInfo);

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    } catch (Exception e) {
                        WDL.e(WDBaseActivity.WD_TAG, "saveSimpleUserInfo");
                    }
                }
            });

            // Real data is available, so the tips overlay, spinner and offline panel are all
            // hidden.
            mFraTips.setVisibility(View.GONE);
            mPb.setVisibility(View.GONE);
            mLlNotwork.setVisibility(View.GONE);

            mTvBalance.setText(formatAmount(balance.vcurrencyTotal));
            mTvCashPopcoin.setText(formatAmount(balance.vcurrencyEarning));
            // Kept raw rather than formatted, because it is forwarded to the withdraw screen.
            earningCoins = balance.vcurrencyEarning;
            withdrawTimesLeft = balance.withdrawTimesLeave;

            if (balance.popcoinsChangeProportionNotify) {
                showPopcoinChangeDialog();
            }
        }
    }

    private void showBalanceError(int errorCode, String errorMsg) {
        // The error code is not used; only the message is shown. The offline panel offers the
        // tv_connect retry.
        if (isFinishingActivity()) return;

        mFraTips.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);
        mLlNotwork.setVisibility(View.VISIBLE);

        showToastByStr(errorMsg);
    }

    /**
     * load monthly
     */
    private void loadMonthly(String monthDate) {
        // With no network no request is sent; the reload link replaces the totals row.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);

            mTvClickReload.setVisibility(View.VISIBLE);
            mLlIncomePlay.setVisibility(View.INVISIBLE);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Sends the month, a fixed "PopCoin" vt value and the logged-in user's id.
        params.put("monthDate", monthDate);
        params.put("vt", "PopCoin");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postWdcMonthly(params, new WDBaseCallback<WdcMonthlyResponse>() {
            @Override
            public void onResponseResult(Call<WdcMonthlyResponse> call, Response<WdcMonthlyResponse> response) {
                // The success rules match loadBalance: HTTP success, a parsed body and body code
                // 200.
                if (response.isSuccessful()) {
                    WdcMonthlyResponse monthly = response.body();
                    if (monthly != null) {
                        if (200 == monthly.code) {
                            showMonthly(monthly.result);
                        } else {
                            showMonthlyError(monthly.code, monthly.codemsg);
                        }
                        return;
                    }
                }

                showMonthlyError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WdcMonthlyResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postWdcMonthly Throwable:", t);
                // Transport failures are reported with code -1 after logging.
                showMonthlyError(-1, "onFailure");
            }
        });
    }

    private void showMonthly(WdcMonthlyResponse.WdcMonthly monthly) {
        if (isFinishingActivity()) return;

        // Swaps the reload link for the totals row.
        mTvClickReload.setVisibility(View.GONE);
        mLlIncomePlay.setVisibility(View.VISIBLE);

        mTvMouthIncome.setText(getString(R.string.in_x_popcoin, formatAmount(monthly.monthIncomeCoins)));
        mTvMouthPay.setText(getString(R.string.out_x_popcoin, formatAmount(monthly.monthExpensesCoins)));
        // Compares the reply's monthDate, not currentMonth, with the present month; a match shows
        // the localized "this month" label instead of the yyyy-MM text.
        if (TextUtils.equals(WDDateFormatUtils.getTimeByFormat(System.currentTimeMillis(), "yyyy-MM"), monthly.monthDate)) {
            mTvMouth.setText(getString(R.string.wd_this_month));
        } else {
            mTvMouth.setText(monthly.monthDate);
        }

        // The fragment is added to fra_container on the first success only; later months reload
        // the same instance rather than replacing it.
        if (changeListFragment == null) {
            changeListFragment = PoWalletChangeListFragment.newInstance(monthly.monthDate, "");
            replaceFragment(R.id.fra_container, changeListFragment);
        } else {
            changeListFragment.reloadByMonth(monthly.monthDate);
        }
    }

    private void showMonthlyError(int errorCode, String errorMsg) {
        if (isFinishingActivity()) return;

        showToastByStr(errorMsg);
        mTvClickReload.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the totals row's space in the layout while the reload link is shown.
        mLlIncomePlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Static description of the click-recording join point, built once when the class loads and
     * shared by every recordClick call.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    // init join points
    private static void initJoinPoints() {
        Factory factory = new Factory("PoWalletActivity.java", PoWalletActivity.class);
        // Describes a method named setSensorData that takes one String parameter named click and
        // returns void; the source name and numbers go to the factory as given.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.popon.activity.wallet.PoWalletActivity", "java.lang.String", "click", "", "void"), 464);
    }

    // 记录Sensors Data
    private void recordClick(String click) {
        // AspectJ aop拦截代码
        try {
            // Builds a join point with this activity as both this and target and the event name as
            // its only argument, then hands it to the aspect's onWalletActivity advice.
            JoinPoint joinPoint = Factory.makeJP(PoWalletActivity.joinPoint, this, this, click);
            AspectUtils.aspectOf().onWalletActivity(joinPoint);
        } catch (Throwable throwable) {
            // Anything the advice throws, checked or not, reaches the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is, with
        // no checked declaration. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
