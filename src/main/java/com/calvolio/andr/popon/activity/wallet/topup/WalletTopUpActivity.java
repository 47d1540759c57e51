/*
 * Runs the wallet top-up screen, where the user picks a preset amount from a grid or types one,
 * chooses Alipay, WeChat or PayPal, and starts a payment through the presenter. The presenter
 * loads the recharge options and calls back into the View2 methods here to fill the grid, stop the
 * refresh spinner, open PayPal or report a result. The fields amount, selectedRechargeConfig and
 * selectedIndex hold the current choice, and updateAmountDisplay redraws the button from them. A
 * chosen option with a live promotion starts a single TopUpCountDown that updates the timer views
 * and clears the promotion when it ends. PayPal and WeChat are set up in onCreate before any
 * payment can start, and BCPay is released in onDestroy.
 */
package com.calvolio.andr.popon.activity.wallet.topup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.wallet.WdcBannerRechargeRsp;
import com.calvolio.andr.corelib.entity.response.wallet.WdcRechargeConfigResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.popon.external.AspectUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet topup
 */

public class WalletTopUpActivity extends MyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PoChooseAmountAdapter.OnAmountSelectedListener, TopUpContract.View2 {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_channel)
    TextView mTvChannel;
    @BindView(R.id.tv_topup)
    TextView mTvTopup;
    @BindView(R.id.recycler_view)
    WDNoScrollRecyclerView mRecyclerView;
    @BindView(R.id.rela_edt)
    RelativeLayout mRelaEdt;
    @BindView(R.id.img_packup)
    ImageView mImgPackup;
    @BindView(R.id.edt_amount)
    EditText mEdtAmount;
    @BindView(R.id.tv_topup_select)
    TextView mTvTopupSelect;
    @BindView(R.id.tv_hour)
    TextView mTvHour;
    @BindView(R.id.tv_min)
    TextView mTvMin;
    @BindView(R.id.tv_second)
    TextView mTvSecond;
    @BindView(R.id.rela_activity)
    RelativeLayout mRelaActivity;
    @BindView(R.id.img_activity_bg)
    ImageView mImgActivityBg;
    @BindView(R.id.tv_hour_tips)
    TextView mTvHourTips;
    @BindView(R.id.img_activity_bg_new)
    ImageView mImgActivityBgNew;
    @BindView(R.id.tv_activity_item_tips)
    TextView mTvActivityItemTips;
    @BindView(R.id.tv_test)
    TextView mTvTest;

    /**
     * Assigned in initData, not through setPresenter; the top-up click checks it for null before
     * use.
     */
    private TopUpContract.Presenter presenter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place,
     * never replaced.
     */
    private List<WdcRechargeConfigResponse.RechargeConfigInfo> rechargeConfigList;
    /**
     * Null when the amount was typed, came from the debug button, or nothing is chosen; only a
     * non-null value with an active promotion sends promotion ids with the payment.
     */
    private WdcRechargeConfigResponse.RechargeConfigInfo selectedRechargeConfig;
    private PoChooseAmountAdapter chooseAmountAdapter;
    private WdcBannerRechargeRsp.WdcBannerRecharge bannerRecharge;
    private TopUpCountDown countDownTimer;

    /**
     * One of "alipay", "wechat" or "paypal", as set by the channel sheet; alipay is the default,
     * matching the label set in onCreate.
     */
    private String paymentChannel = "alipay";
    /**
     * Kept as the text handed to the presenter, and always parseable by Double.valueOf because
     * every writer stores a preset amount, "0", "0.1" or text already checked by parseAmount.
     */
    private String amount = "0";
    /**
     * Index of the highlighted grid item, or -1 for none; the countdown's onFinish uses it to
     * clear that item's promotion.
     */
    private int selectedIndex = -1;

    private static String payPalEnvironment;
    private static String payPalClientId;
    /**
     * Static, so it is shared by every instance; launchPayPal reads it, so initPayPal must have
     * run first, which onCreate ensures.
     */
    private static PayPalConfiguration payPalConfiguration;


    public void attachPresenter(TopUpContract.Presenter presenter) {

    }

    @Override
    public void setPresenter(TopUpContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_wallet_topup);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mToolbar.setTitle(getString(R.string.wallet_topup));
        setSupportActionBar(mToolbar);
        initPayPal();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is turned on after the layout has been attached; it stays on until
        // dismissLoading, showNoNetwork or onRefresh turns it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Shows the starting amount "0", which leaves the top-up button disabled.
        updateAmountDisplay(amount);
        setChannelLabel(R.string.topup_alipay_payment, R.drawable.po_wallet_alipay);
        mEdtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit resets the selection and recomputes the amount, so a typed value
                // never carries a preset's promotion.
                onAmountTextChanged();
            }
        });
        if (WDDebugConfig.getToast_IsDebug()) {
            mTvTest.setVisibility(View.VISIBLE);
        } else {
            mTvTest.setVisibility(View.GONE);
        }
        // Must come after ButterKnife.bind, because initData wires the adapter into the bound
        // recycler view.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BCPay.detachWechat();
        BCPay.clear();
        // Stops the timer so no tick reaches the views after the screen is gone.
        cancelCountDown();
    }

    private void initPayPal() {
        //initialize wechat pay, must do this before you use the wechat payment
        String pyidForGaoDuan = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        //if pyidForGaoDuan is empty, it is ok to pay with other Channel, but Wechatpay will not be accessed.
        if (TextUtils.isEmpty(pyidForGaoDuan)) {

        }

        // PayPal runs against the live environment
        payPalEnvironment = "live";

        payPalClientId = "YOUR_PAYPAL_CLIENT_ID";

        // start the PayPal service with this configuration
        payPalConfiguration = new PayPalConfiguration().environment(payPalEnvironment).clientId(payPalClientId);
        Intent intentPay = new Intent(this, PayPalService.class);
        intentPay.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        startService(intentPay);
    }

    private void initData() {
        // Created before the adapter so both share one list; showRechargeConfig fills it later.
        rechargeConfigList = new ArrayList<>();
        presenter = new TopUpPresenter(this, this);

        chooseAmountAdapter = new PoChooseAmountAdapter(this, rechargeConfigList);
        chooseAmountAdapter.setListener(this);
        // Three preset amounts per row.
        GridLayoutManager mSateLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mSateLayoutManager);
        mRecyclerView.setAdapter(chooseAmountAdapter);

        // The answer comes back through showRechargeConfig, and dismissLoading stops the spinner
        // started in onCreate.
        presenter.loadRechargeConfig();
    }

    private void setChannelLabel(int labelResId, int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(WalletTopUpActivity.this, R.drawable.wd_ic_right_gray_72);
        // setCompoundDrawables draws using each drawable's bounds, so both icons are given their
        // natural size first; without bounds they would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable channelIcon = ContextCompat.getDrawable(WalletTopUpActivity.this, iconResId);
        channelIcon.setBounds(0, 0, channelIcon.getMinimumWidth(), channelIcon.getMinimumHeight());
        mTvChannel.setCompoundDrawables(channelIcon, null, drawable, null);
        mTvChannel.setText(getString(labelResId));
    }

    private void onAmountTextChanged() {
        selectedRechargeConfig = null;
        // Empty, blank, unparseable or non-positive text all become "0": "12.5" keeps amount
        // "12.5", while "abc" or "-3" give "0" and disable the button.
        if (!TextUtils.isEmpty(mEdtAmount.getText().toString().trim())
                && parseAmount(mEdtAmount.getText().toString()) > 0) {
            amount = mEdtAmount.getText().toString();
        } else {
            amount = "0";
        }
        updateAmountDisplay(amount);
    }

    /**
     * Returns 0 instead of throwing, so bad input simply counts as "no amount".
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateAmountDisplay(String amount) {
        double amountValue = Double.valueOf(amount);
        mTvTopup.setText(getString(R.string.topup_popcoin, WDCoinUtils.doubleTrans(amountValue), getString(R.string.popcoin)));
        mTvTopup.setEnabled(amountValue > 0);
        mTvTopup.setSelected(amountValue > 0);
        // Promotion details show only for a selected preset whose promotion object is present;
        // typed amounts take the else branch and hide the reward tip.
        if (selectedRechargeConfig != null
                && selectedRechargeConfig.activity
                && null != selectedRechargeConfig.rechargeActivity) {
            // Seconds left until the promotion ends: an end 90,500 ms from now gives 90, and 5
            // seconds or less starts no countdown.
            int time = (int) ((selectedRechargeConfig.rechargeActivity.endTimestamp - System.currentTimeMillis()) / 1000);
            if (time > 5) {
                // startCountDown cancels any running timer first, so only one countdown exists at
                // a time.
                startCountDown(time);
                mRelaActivity.setVisibility(View.VISIBLE);
                WDImageLoaderManager.getInstance().showImage(
                        WDImageLoaderManager.getDefaultOptions(mImgActivityBg,
                                selectedRechargeConfig.rechargeActivity.image,
                                R.color.clr_tips_red));
                mTvActivityItemTips.setVisibility(View.VISIBLE);
                mTvActivityItemTips.setText(selectedRechargeConfig.rechargeActivity.rewardDesc);
            }
        } else {
            mTvActivityItemTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rela_channel, R.id.tv_topup, R.id.img_packup, R.id.img_activity_bg_new, R.id.tv_test})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_channel:
                WDSheetDialogFragment wdSheetDialogFragment = WDSheetDialogFragment.newInstance("");
                wdSheetDialogFragment.setCancelable(true);
                wdSheetDialogFragment.addSheetItem(getString(R.string.topup_alipay_payment), R.drawable.po_wallet_alipay, i -> {
                    // Each sheet item returns early when its channel is already active, so the
                    // label is only redrawn on a real change.
                    if ("alipay".equals(paymentChannel)) return;
                    setChannelLabel(R.string.topup_alipay_payment, R.drawable.po_wallet_alipay);
                    paymentChannel = "alipay";
                });
                wdSheetDialogFragment.addSheetItem(getString(R.string.topup_wechat_payment), R.drawable.po_wallet_wechat, i -> {
                    if ("wechat".equals(paymentChannel)) return;
                    setChannelLabel(R.string.topup_wechat_payment, R.drawable.po_wallet_wechat);
                    paymentChannel = "wechat";
                });
                wdSheetDialogFragment.addSheetItem(getString(R.string.topup_paypal_payment), R.drawable.po_wallet_paypal, i -> {
                    if ("paypal".equals(paymentChannel)) return;
                    setChannelLabel(R.string.topup_paypal_payment, R.drawable.po_wallet_paypal);
                    paymentChannel = "paypal";
                });
                wdSheetDialogFragment.showDialog(getSupportFragmentManager());
                break;
            case R.id.tv_topup:
                // The double-click guard keeps one tap from creating two payments.
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    if (presenter != null) {
                        trackEvent("POPopcoinDidTopUpClick");
                        if (selectedRechargeConfig != null
                                && selectedRechargeConfig.activity
                                && null != selectedRechargeConfig.rechargeActivity) {
                            // Promotion ids go along only when the selected preset has an active
                            // promotion; otherwise the presenter gets false and null ids.
                            presenter.createTransferPayment(paymentChannel, amount, true,
                                    selectedRechargeConfig.rechargeActivity.raId,
                                    selectedRechargeConfig.rechargeActivity.racId);
                        } else {
                            presenter.createTransferPayment(paymentChannel, amount, false, null, null);
                        }
                    }
                }
                break;
            case R.id.img_packup:
                if (WDCommonUtil.isNotFastDoubleClick()) {
                    hideInputForce(WalletTopUpActivity.this);
                    // Clearing the text first fires the watcher, which sets amount to "0" and the
                    // selection to null; the loop below then restores the flagged preset, so this
                    // order must be kept.
                    mEdtAmount.setText("");
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRelaEdt.setVisibility(View.GONE);
                    // Picks the first item whose flag is set, which onAmountSelected keeps unique;
                    // with none flagged the amount stays "0".
                    for (int i = 0; i < rechargeConfigList.size(); i++) {
                        if (rechargeConfigList.get(i).flag) {
                            selectedRechargeConfig = rechargeConfigList.get(i);
                            amount = rechargeConfigList.get(i).amount;
                            selectedIndex = i;
                            break;
                        }
                    }
                    updateAmountDisplay(amount);
                }
                break;
            case R.id.img_activity_bg_new:
                if (bannerRecharge != null) {
                    // Only acts once bannerRecharge is set, opening its url in the common web
                    // view.
                    PoWebViewActivity.start(this, "type_common", bannerRecharge.url);
                }
                break;
            case R.id.tv_test:
                // Debug-only shortcut, since onCreate shows tv_test only in debug builds: a fixed
                // 0.1 with no promotion.
                amount = "0.1";
                selectedRechargeConfig = null;
                updateAmountDisplay(amount);
                break;
        }
        // Reached for every clicked view, after the switch, so each click is reported to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one launchPayPal passes to startActivityForResult.
        if (requestCode == 1) {//paypal
            if (resultCode == RESULT_OK) {
                // A confirmed PayPal payment is only logged here; its JSON is printed with 4-space
                // indent.
                final PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        WDL.i(WD_TAG, confirm.toJSONObject().toString(4));
                        WDL.i(WD_TAG, confirm.getPayment().toJSONObject().toString(4));
                    } catch (JSONException e) {
                        WDL.e(WD_TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                WDL.i(WD_TAG, "The user canceled.");
            } else if (resultCode == 2) {
                WDL.i(WD_TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == 10001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    showToastByStr("You have bought the " + sku + "Excellent choice,adventurer!");

                } catch (JSONException e) {
                    showToastByStr("Failed to parse purchase data.");
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Every view callback returns early once the activity is finishing, because presenter
        // results can arrive after the user has left.
        if (isFinishingActivity()) {
            return;
        }
        // Posted like the start call in onCreate, so the spinner change runs on the view's message
        // queue.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showNoNetwork() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showTransferError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void showWechatUnavailable() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_wechat_inavailable));
    }

    @Override
    public void showRechargeConfig(List<WdcRechargeConfigResponse.RechargeConfigInfo> rechargeConfigInfoList) {
        if (isFinishingActivity()) {
            return;
        }
        // Refills the adapter's own list in place so notifyDataSetChanged shows the new presets.
        if (rechargeConfigList != null) {
            rechargeConfigList.clear();
            rechargeConfigList.addAll(rechargeConfigInfoList);
        }
        if (rechargeConfigList != null && rechargeConfigList.size() > 0) {
            if (isFinishingActivity()) {
                return;
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            chooseAmountAdapter.notifyDataSetChanged();
            WdcRechargeConfigResponse.RechargeConfigInfo item = null;
            // Only the first preset with an active promotion drives the banner and the countdown;
            // later ones are ignored here.
            for (WdcRechargeConfigResponse.RechargeConfigInfo rechargeConfigInfo : rechargeConfigList) {
                if (rechargeConfigInfo != null
                        && rechargeConfigInfo.activity
                        && null != rechargeConfigInfo.rechargeActivity) {
                    item = rechargeConfigInfo;
                    break;
                }
            }
            if (item != null) {
                // Same seconds-left rule as in updateAmountDisplay: more than 5 seconds must
                // remain before the timer and banner show.
                int time = (int) ((item.rechargeActivity.endTimestamp - System.currentTimeMillis()) / 1000);
                if (time > 5) {
                    startCountDown(time);
                    mRelaActivity.setVisibility(View.VISIBLE);
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultOptions(mImgActivityBg,
                                    item.rechargeActivity.image,
                                    R.color.clr_tips_red));
                }
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (isFinishingActivity()) {
            return;
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void launchPayPal(PayPalPayment payPalPayment) {
        if (isFinishingActivity()) {
            return;
        }
        Intent intent = new Intent(this, PaymentActivity.class);
        // Reuses the static configuration from initPayPal together with the payment built by the
        // presenter.
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
        intent.putExtra("com.paypal.android.sdk.payment", payPalPayment);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showPayResult(final int status, final String result) {
        if (isFinishingActivity()) {
            return;
        }
        // The dialog or toast is handed to WDApplication.post2UIRunnable instead of being shown
        // directly.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // status 1: the UnionPay plugin has to be installed or upgraded first
                if (status == 1) {
                    WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(WalletTopUpActivity.this);
                    builder.setMessage("完成支付需要安装或者升级银联支付控件,是否安装?").setOkStr(getString(R.string.wd_confirm_dialog)).
                            setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Confirming starts the UnionPay plugin install; cancelling does
                            // nothing.
                            UPPayAssistEx.installUPPayPlugin(WalletTopUpActivity.this);
                        }

                        @Override
                        public void doCancle() {

                        }
                    });

                    WDProDialog4YesNo dialog = builder.build();
                    dialog.show();
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        showToastByStr(result);
                    }
                    // Any status other than 1 shows the result text, when there is any, and sets
                    // the load flag on the shared WDAppConfigsInfo.
                    WDAppConfigsInfo.getInstance().setLoadWdc(true);
                }
            }
        });
    }

    @Override
    public void onAmountSelected(int position, String amount) {
        // Sets the flag on the tapped item and clears it on all others, so at most one preset is
        // flagged; img_packup relies on this to restore the choice.
        if (rechargeConfigList != null) {
            for (int i = 0; i < rechargeConfigList.size(); i++) {
                if (position == i) {
                    rechargeConfigList.get(i).setFlag(true);
                } else {
                    rechargeConfigList.get(i).setFlag(false);
                }
            }
            chooseAmountAdapter.notifyDataSetChanged();

            // this. is needed because the amount parameter shadows the field; position must be a
            // valid index into the list, or get throws.
            this.amount = amount;
            this.selectedRechargeConfig = rechargeConfigList.get(position);
            this.selectedIndex = position;
            updateAmountDisplay(this.amount);
        }
    }

    /**
     * Built once in the static block and reused by every trackEvent call.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint;

    /**
     * Sensor Data Track base function
     */
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describes a method-execution join point for setSensorData(String click) on this class,
        // which trackEvent then fills with a real event name.
        Factory factory = new Factory("WalletTopUpActivity.java", WalletTopUpActivity.class);

        setSensorDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData",
                        "com.calvolio.andr.popon.activity.wallet.topup.WalletTopUpActivity",
                        "java.lang.String", "click", "", "void"), 573);
    }

    private void trackEvent(String click) {
        // Builds a join point with this activity as both this and target and the event name as its
        // only argument, then passes it straight to the aspect in AspectUtils.
        JoinPoint sensorDataJoinPoint = Factory.makeJP(setSensorDataJoinPoint, this, this, click);
        AspectUtils.aspectOf().onWalletTopUpActivity(sensorDataJoinPoint);
    }

    /**
     * Inner class so it can reach the timer views, the config list and the activity's finishing
     * state.
     */
    class TopUpCountDown extends WDTickTick {

        TopUpCountDown(int time) {
            super(time);
        }

        @Override
        public void onTick(int time) {
            if (isFinishingActivity()) {
                return;
            }
            // Splits the remaining time into hour, minute and second strings for the three timer
            // views.
            WDDateFormatUtils.TimeCountInfo timeCountInfo = WDDateFormatUtils.showTimeCountDDHHMMSS(time);
            mTvHour.setText(timeCountInfo.hourSSSStr);
            mTvMin.setText(timeCountInfo.minuteStr);
            mTvSecond.setText(timeCountInfo.secondStr);
        }

        @Override
        public void onFinish() {
            if (isFinishingActivity()) {
                return;
            }
            // Drops the reference so a later startCountDown or onDestroy has no old timer to
            // cancel.
            cancelCountDown();
            // The range check covers selectedIndex of -1, when nothing was picked and the
            // countdown came from showRechargeConfig, and a list that has since become shorter.
            if (chooseAmountAdapter != null
                    && rechargeConfigList != null
                    && rechargeConfigList.size() > selectedIndex
                    && selectedIndex > -1) {
                // Marks only the selected preset's promotion as over and redraws just that cell.
                rechargeConfigList.get(selectedIndex).activity = false;
                chooseAmountAdapter.notifyItemChanged(selectedIndex);
            }
            // The activity area stays visible while bannerRecharge is set, so only a screen with
            // no banner hides it.
            if (null == bannerRecharge) {
                mRelaActivity.setVisibility(View.GONE);
            }
            mTvActivityItemTips.setVisibility(View.GONE);
        }
    }

    private void startCountDown(int time) {
        cancelCountDown();
        countDownTimer = new TopUpCountDown(time);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Entry point for other screens; it needs no extras because the screen loads its own data in
     * onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WalletTopUpActivity.class);
        context.startActivity(starter);
    }
}
