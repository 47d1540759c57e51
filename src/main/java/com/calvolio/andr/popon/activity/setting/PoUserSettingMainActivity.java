/*
 * Runs the settings screen: it binds the toolbar and setting rows, mirrors stored preferences and
 * the logged-in user's info into toggle states, and sends row clicks through onViewClicked to
 * local toggles, server requests or other screens. Location and gift-card changes go through
 * WDMainHttp behind a loading dialog that each response path dismisses, and results reach the
 * views only while the activity is not finishing. Logout runs the subclass clearLocalData hook,
 * reports to the server, and after a delay tears down chat, call and config state before
 * restarting at the splash activity. Five quick toolbar taps open a hidden debug dialog.
 */
package com.calvolio.andr.popon.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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

import com.sobot.chat.SobotApi;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDAppInfo;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDFileContants;
import com.calvolio.andr.corelib.utils.WDFileUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.popon.activity.accsplash.PoSplashsMainActivity;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.andr.user.set.UserFeedBackActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract because clearLocalData has no body here; a subclass must supply it, and logout calls it
 * before any remote or teardown step.
 */
public abstract class PoUserSettingMainActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_arrow_sound)
    ImageView mImgArrowSound;
    @BindView(R.id.img_arrow_vibrate)
    ImageView mImgArrowVibrate;
    @BindView(R.id.img_arrow_location)
    ImageView mImgArrowLocation;
    @BindView(R.id.rl_change_pwd)
    RelativeLayout mRlChangePwd;
    @BindView(R.id.v_line_pwd)
    View mVLinePwd;
    @BindView(R.id.tv_change_pwd)
    TextView mTvChangePwd;

    /**
     * Number of toolbar taps in the current run, where each tap came within clickIntervalMillis of
     * the one before; reset to 1 when a gap is too long.
     */
    private int clickCount = 0;
    /**
     * Time of the previous toolbar tap; starts at 0, so the first real tap is always outside the
     * interval and starts a new run at 1.
     */
    private long lastClickTime = 0L;
    /**
     * Largest gap in milliseconds between two toolbar taps that still counts them as one run.
     */
    private long clickIntervalMillis = 500L;
    /**
     * Set in initViews and used only by the vibrate toggle, so initViews must run before any click
     * reaches onViewClicked.
     */
    private Vibrator vibrator = null;

    /**
     * Trimmed text of the gift-card field, updated on every edit; read both by the confirm click
     * and by updateExchangeButton.
     */
    private String exchangeCode;
    /**
     * Confirm button of the current exchange dialog; null until showExchangeDialog runs, which is
     * why the helpers that use it check for null.
     */
    private TextView confirmButton;
    /**
     * Inline error line of the exchange dialog; shown by showExchangeFailure and hidden again on
     * the next edit.
     */
    private TextView failureTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the @BindView fields stay unresolved
        // and the next lines would fail.
        setContentView(R.layout.po_user_activity_setting);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.wd_setting));
        setSupportActionBar(mToolbar);
        // initViews comes last because it reads the bound views and installs the toolbar tap
        // listener.
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 321 with RESULT_OK triggers a refresh; the user info is read again
        // because the launched screen may have changed the account's password state.
        if (resultCode == Activity.RESULT_OK && requestCode == 321) {
            WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
            // Same rule as initViews: only standard accounts see the password row, and
            // canPwdInitial chooses the "set password" label over "change password".
            if (user.standardAccount) {
                mRlChangePwd.setVisibility(View.VISIBLE);
                mVLinePwd.setVisibility(View.VISIBLE);
                if (user.canPwdInitial) {
                    mTvChangePwd.setText(getString(R.string.po_sett_pwd));
                } else {
                    mTvChangePwd.setText(getString(R.string.po_change_pwd));
                }
            } else {
                mRlChangePwd.setVisibility(View.GONE);
                mVLinePwd.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The selected state of each arrow icon is the toggle value; both preference keys default
        // to true when nothing is stored yet.
        mImgArrowSound.setSelected(WDPreferenceUtils.getPrefBoolean("issilence", true));
        mImgArrowVibrate.setSelected(WDPreferenceUtils.getPrefBoolean("isvibration", true));
        // Location is read from the user info held by WDApplication rather than from preferences,
        // since the server owns that setting.
        mImgArrowLocation.setSelected(WDApplication.getInstance().getUserInfo().allowLoc);
        mImgArrowSound.setSelected(WDPreferenceUtils.getPrefBoolean("issilence", true));
        mImgArrowVibrate.setSelected(WDPreferenceUtils.getPrefBoolean("isvibration", true));
        mImgArrowLocation.setSelected(WDApplication.getInstance().getUserInfo().allowLoc);

        // 快速连续点击标题栏5次打开调试对话框
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Worked example: taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5, and the
                // fifth opens the dialog; a gap over 500 ms resets the count to 1.
                if (currentTimeMillis - lastClickTime <= clickIntervalMillis) {
                    clickCount++;
                    // True only when the count is exactly 5, so a sixth or later fast tap in the
                    // same run does not call showDebugDialog again.
                    if (clickCount >= 5 && clickCount < 6) {
                        showDebugDialog();
                    }
                } else {
                    clickCount = 1;
                }
                // Updated on every tap, so the interval is measured between consecutive taps, not
                // from the first tap of the run.
                lastClickTime = currentTimeMillis;
            }
        });

        // A non-standard account hides both the password row and its divider line, so the list
        // shows no gap.
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        if (user.standardAccount) {
            mRlChangePwd.setVisibility(View.VISIBLE);
            mVLinePwd.setVisibility(View.VISIBLE);
            if (user.canPwdInitial) {
                mTvChangePwd.setText(getString(R.string.po_sett_pwd));
            } else {
                mTvChangePwd.setText(getString(R.string.po_change_pwd));
            }
        } else {
            mRlChangePwd.setVisibility(View.GONE);
            mVLinePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the calling thread: the folder sizes are summed before deleting, so the reported
     * size is the space the deletion frees.
     */
    private void clearCache() {
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        try {
            long cacheTotal = 0l;
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.LOG_PATH));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.HTTPCACHE));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.FilePathTmp));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.FilePathPic));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVoice));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVideo));
            cacheTotal += WDFileUtil.getFolderSize(new File(WDFileContants.FilePathVoiceAgora));
            // The formatted size is computed here, before cleaning, because after the folders are
            // cleared their size would read as nothing.
            String size = WDFileUtil.formetFileSize(cacheTotal);
            WDFileUtil.cleanCustomCache(WDFileContants.LOG_PATH);
            WDFileUtil.cleanCustomCache(WDFileContants.HTTPCACHE);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathTmp);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathPic);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVoice);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVideo);
            WDFileUtil.cleanCustomCache(WDFileContants.FilePathVoiceAgora);
            // The result toast is posted 1000 ms later, which keeps the loading dialog on screen
            // for at least that long even when cleaning is quick.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDProgressDialogLoading.dismissDialog();
                    // An empty formatted size falls back to the "nothing to clear" message instead
                    // of showing a bare success suffix.
                    if (!TextUtils.isEmpty(size)) {
                        showToastByStr(size + getString(R.string.po_clear_cache_sucess));
                    } else {
                        showToastByStr(getString(R.string.po_clear_cache_no));
                    }
                }
            }, 1000l);
        } catch (Exception e) {
            WDL.e(WD_TAG, "clearCache: ", e);
            // Any exception in sizing or cleaning ends with the same "nothing to clear" toast
            // after 500 ms, and the loading dialog is still dismissed.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    WDProgressDialogLoading.dismissDialog();
                    showToastByStr(getString(R.string.po_clear_cache_no));
                }
            }, 500l);
        }
    }

    /**
     * Kept after the first build; because building and showing happen only while it is null, later
     * calls of showDebugDialog show the toast but do not show the dialog again.
     */
    AlertDialog debugDialog;

    private void showDebugDialog() {
        // Each call shows the app version code and the device id through the test toast.
        showToastByStrForTest(WDAppInfo.getVersionCode(this) + "--" + "设备id:" + WDCommonUtil.getPhoneDeviceId());
        boolean isToastDebug = WDDebugConfig.getToast_IsDebug();
        boolean isLogDebug = WDDebugConfig.getLog_IsDebug();
        // The third item reads "cancel loading earth", so its initial check mark is the negation
        // of the earth debug flag.
        boolean cancelEarthLoading = !WDDebugConfig.getEarth_IsDebug();
        if (debugDialog == null) {
            // The three items are "test toast", "print logs" and "cancel loading earth"; each
            // check change writes straight to WDDebugConfig, with no wait for the OK button.
            debugDialog = new AlertDialog.Builder(this)
                    .setTitle("调试模式")
                    .setMultiChoiceItems(new String[]{"测试Toast", "打印日志", "取消加载地球"}, new boolean[]{isToastDebug, isLogDebug, cancelEarthLoading}, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            switch (which) {
                                case 0:
                                    WDDebugConfig.setToast_IsDebug(isChecked);
                                    break;

                                case 1:
                                    WDDebugConfig.setLog_IsDebug(isChecked);
                                    break;

                                case 2:
                                    // Counts changes to the third item; the confirm handler
                                    // restarts the splash activity only when this is above zero.
                                    debugToggleCount++;
                                    WDDebugConfig.setEarth_IsDebug(isChecked);
                                    break;
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDebugDialogConfirm(dialog, which);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogDismiss(dialog, which);
                        }
                    }).show();
            // Tapping outside does not close the dialog, so it ends only through the OK or cancel
            // buttons.
            debugDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Dismisses first, then starts AccSplashsActivity only if the third item was toggled at least
     * once since this activity was created, since the counter is never reset.
     */
    final void onDebugDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ((debugToggleCount) > 0) {
            startActivity(new Intent(PoUserSettingMainActivity.this, AccSplashsActivity.class));
        }
    }

    /**
     * Static because it only dismisses the dialog it is given and needs no activity state.
     */
    static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Field for the debug toggle counter; it lives as long as this activity instance.
     */
    int debugToggleCount = 0;

    /**
     * Opens this app's store page using a market URI built from the package name.
     */
    private void jumpToMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the store app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WDL.e(WD_TAG, "updateAndExitApp: jumpMarket", e);
        }
    }

    private void showLogoutDialog() {
        // The cancel slot is given the confirm label, and doCancle is the callback that starts
        // logout; doConfirm does nothing.
        new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.user_log_out_tip))
                .setOkStr(getString(R.string.wd_cancel_dialog))
                .setCancelStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        logout();
                    }

                    @Override
                    public void doConfirm() {

                    }
                }).build().show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The loading dialog shown here is dismissed only in the finally block of the delayed exit
        // callback.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();
        // The subclass hook runs first, before the chat client, third-party login data and server
        // report are touched.
        clearLocalData();
        //退出云客服
        exitSobotChat();
        //第三方登录信息都初始化
        WDCommonUtil.setThirdLoginInfo("", "");

        //LogOut上报
        Map<String, String> body = new HashMap<>();
        // The user id is read here, before AppExit and the other teardown run, so the report still
        // names the departing user.
        body.put("userId", WDApplication.getInstance().getLoginUserId());
        // The server report is not waited on: the response is ignored and a failure is only
        // logged, so logout goes on either way.
        WDMainHttp.getInstance().postLogout(body, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(
                    @NonNull Call<WDBaseBeanJava> call,
                    @NonNull Response<WDBaseBeanJava> response) {

            }

            @Override
            public void onFailure(@NonNull Call<WDBaseBeanJava> call, @NonNull Throwable t) {
                WDL.e("", "postLogOut onFailure: ", t);
            }
        });

        // After 1500 ms AppExit runs, and its callback resets the app config, logs out of
        // RongCloud, clears its listeners and destroys the Agora client.
        WDApplication.post2UIDelayed(() -> WDAppManager.getAppManager().AppExit(this, true, () -> {
            try {
                WDAppConfigsInfo.getInstance().initConfig();

                //rong退出登录
                WDRCContext.getInstance().logout();
                WDRCContext.clearListeners();

                //agora
                AgoraCallClient.getInstance().destory();
            } catch (Exception e) {
                // A failure in any teardown step skips the steps after it, but the finally block
                // still runs.
                e.printStackTrace();
            } finally {
                // Always dismisses the loading dialog and restarts at AccSplashsActivity with
                // extra_flag false, then finishes every activity except PoSplashsMainActivity.
                WDProgressDialogLoading.dismissDialog();
                Intent intent = new Intent(this, AccSplashsActivity.class);
                intent.putExtra("extra_flag", false);
                startActivity(intent);
                WDAppManager.getAppManager().finishAllActivityExcept(PoSplashsMainActivity.class);
            }
        }), 1500L);
    }

    /**
     * 退出云客服聊天客户端
     */
    public void exitSobotChat() {
        // Public so the hook can also be called from outside the logout flow; logout calls it
        // right after clearLocalData.
        SobotApi.exitSobotChat(this);
    }

    /**
     * Subclass hook that clears this app's stored local data; logout calls it on the UI thread
     * before any other step.
     */
    public abstract void clearLocalData();

    @OnClick({R.id.img_arrow_location, R.id.img_arrow_sound, R.id.img_arrow_vibrate
            , R.id.rl_log_out, R.id.rl_about, R.id.rl_support, R.id.rl_change_pwd, R.id.rl_clear
            , R.id.rl_gift_cards, R.id.rl_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_arrow_location://定位
                // The location icon is not flipped here; the opposite of its current state is sent
                // to the server, and the icon changes only after a successful reply.
                updateLocationSetting(!mImgArrowLocation.isSelected());
                break;
            case R.id.img_arrow_sound://声音
                // Sound and vibrate are local only: the icon flips and its new selected state is
                // saved under the preference key at once.
                mImgArrowSound.setSelected(!mImgArrowSound.isSelected());
                WDPreferenceUtils.setPrefBoolean("issilence", mImgArrowSound.isSelected());
                break;
            case R.id.img_arrow_vibrate://振动
                mImgArrowVibrate.setSelected(!mImgArrowVibrate.isSelected());
                WDPreferenceUtils.setPrefBoolean("isvibration",
                        mImgArrowVibrate.isSelected());
                // Turning vibration on plays a 200 ms vibration as feedback, and turning it off
                // cancels any vibration still running.
                if (mImgArrowVibrate.isSelected()) {
                    vibrator.vibrate(200);
                } else {
                    vibrator.cancel();
                }
                break;
            case R.id.rl_log_out://退出登录
                showLogoutDialog();
                break;
            case R.id.rl_about://关于我们
                PoAboutActivity.start(this);
                break;
            case R.id.rl_support://支持我们
                jumpToMarket();
                break;
            case R.id.rl_change_pwd://修改密码
                // User info is read again at click time, so a row left visible for a non-standard
                // account still does nothing.
                WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
                if (user.standardAccount) {
                    // The tracking event is sent only when the account is in the set-password
                    // state, before the password screen opens.
                    if (user.canPwdInitial) {
                        setSensorData("POSettingPwdClick");
                    }
                    PoChangePwdActivity.start(this, user.canPwdInitial);
                }
                break;
            case R.id.rl_clear://清除缓存
                clearCache();
                break;
            case R.id.rl_gift_cards://兑换礼品卡
                // The tracking event is sent before the exchange dialog is built, so it counts
                // every open.
                setSensorData("POSettingGiftCardClick");
                showExchangeDialog();
                break;
            case R.id.rl_feedback:// 意见反馈
                UserFeedBackActivity.start(this);
                break;
        }
    }

    /**
     * 更新定位设置
     */
    private void updateLocationSetting(boolean allowLoc) {
        // With no network a toast is shown and no request or loading dialog is started.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // This loading dialog is dismissed on every callback path below: HTTP failure, empty body,
        // either business result, and transport failure.
        WDProgressDialogLoading.createDialog(this, true).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> body = new HashMap<>();
        body.put("userId", WDApplication.getInstance().getLoginUserId());
        // The flag is sent as the string "true" or "false".
        body.put("allowLoc", String.valueOf(allowLoc));
        WDMainHttp.getInstance().postUpdateInfo(body, new Callback<LoginRegisterResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginRegisterResponse> call,
                                    final Response<LoginRegisterResponse> response) {
                // A non-2xx HTTP status shows the HTTP message as a toast and leaves the icon as
                // it was.
                if (!response.isSuccessful()) {
                    showRequestError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }

                final LoginRegisterResponse baseBean = response.body();
                if (baseBean == null) {
                    showRequestError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }
                LoginRegisterResponse.LoginRegisterInfo resultInfo = baseBean.result;
                // Success needs both code 200 and a non-null result; any other code shows the
                // server's codemsg instead.
                if (baseBean.code == 200 && baseBean.result != null) {
                    saveLocationInfo(resultInfo, allowLoc);
                } else {
                    showRequestError(baseBean.code, baseBean.codemsg);
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(@NonNull Call<LoginRegisterResponse> call, @NonNull Throwable t) {
                // A transport failure shows the literal text "onFailure" as the toast.
                WDL.e(WDBaseActivity.WD_TAG, "updateInfo onFailure: ", t);
                showRequestError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveLocationInfo(final LoginRegisterResponse.LoginRegisterInfo resultInfo, boolean allowLoc) {
        // A reply that arrives after the activity began finishing is dropped, so neither the icon
        // nor the stored user info changes.
        if (isFinishingActivity()) {
            return;
        }

        // The icon is set from the value that was requested, not from the reply, which is why it
        // is passed in here.
        mImgArrowLocation.setSelected(allowLoc);
        // Saving the returned user info runs on a worker thread, and any exception there is
        // swallowed, so the icon can be updated while saving fails.
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    WDCommonUtil.saveUserInfoByNet(resultInfo);
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Errors that arrive while the activity is finishing are dropped instead of shown as a toast.
     */
    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * Replaced by each call of showExchangeDialog; dismissExchangeDialog acts only on the latest
     * one.
     */
    WDCustomDialogFrg exchangeDialog;

    final void onExchangeCloseClick(View v) {
        dismissExchangeDialog();
    }

    final void onExchangeConfirmClick(View v) {
        // The confirm button is only enabled for a 12-character code, and this empty check is a
        // second guard before submitting.
        if (!TextUtils.isEmpty(exchangeCode)) {
            submitCardExchange(exchangeCode);
        }
    }

    private void showExchangeDialog() {
        // The dialog takes 80 percent of the screen width, with click handlers on the close icon
        // and the confirm button.
        exchangeDialog = new WDCustomDialogFrg.Builder(this).view(R.layout.po_dialog_frg_exchange)
                .widthScale(0.8f)
                .addViewOnclick(R.id.img_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExchangeCloseClick(v);
                    }
                })
                .setBackgroundResource(R.id.tv_confirm, R.drawable.wd_selector_btn_20r)
                .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExchangeConfirmClick(v);
                    }
                })
                .build();
        // The dialog is shown before its views are looked up, because getContainerView is called
        // on the shown dialog.
        exchangeDialog.show(this.getSupportFragmentManager());
        EditText exchangeView = (EditText) exchangeDialog.getContainerView(R.id.edt_exchange);
        confirmButton = (TextView) exchangeDialog.getContainerView(R.id.tv_confirm);
        failureTipView = (TextView) exchangeDialog.getContainerView(R.id.tv_failure_tip);
        final TextView exchange1View = (TextView) exchangeDialog.getContainerView(R.id.tv_exchange_1);
        final TextView exchange2View = (TextView) exchangeDialog.getContainerView(R.id.tv_exchange_2);
        final TextView exchange3View = (TextView) exchangeDialog.getContainerView(R.id.tv_exchange_3);
        // Confirm starts disabled and unselected until the code reaches 12 characters.
        confirmButton.setEnabled(false);
        confirmButton.setSelected(false);
        if (exchangeView != null) {
            exchangeView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is kept for validation and submitting, while the three
                    // boxes below split the raw text.
                    exchangeCode = s.toString().trim();
                    if (exchange1View != null && exchange2View != null && exchange3View != null) {
                        // Splits the code into three boxes of four characters. Example: 6
                        // characters "ABCD12" give "ABCD", "12" and an empty third box.
                        if (s.length() <= 4) {
                            exchange1View.setText(s.subSequence(0, s.length()));
                            exchange2View.setText("");
                            exchange3View.setText("");
                        } else if (s.length() <= 8) {
                            exchange1View.setText(s.subSequence(0, 4));
                            exchange2View.setText(s.subSequence(4, s.length()));
                            exchange3View.setText("");
                        } else if (s.length() <= 12) {
                            exchange1View.setText(s.subSequence(0, 4));
                            exchange2View.setText(s.subSequence(4, 8));
                            exchange3View.setText(s.subSequence(8, s.length()));
                        }
                    }
                    // Runs on every edit, which re-enables confirm and hides any earlier failure
                    // tip.
                    updateExchangeButton();
                }
            });
        }
    }

    private void dismissExchangeDialog() {
        if (exchangeDialog != null) {
            // Dismissing allowing state loss avoids an exception if the activity state was already
            // saved when close is tapped.
            exchangeDialog.dismissAllowingStateLoss();
        }
    }

    private void updateExchangeButton() {
        if (confirmButton != null) {
            // Enabled and selected only for exactly 12 characters after trimming; selected drives
            // the button's background selector.
            if (!TextUtils.isEmpty(exchangeCode) && exchangeCode.length() == 12) {
                confirmButton.setEnabled(true);
                confirmButton.setSelected(true);
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setSelected(false);
            }
        }
        // A shown failure tip is hidden once the user edits the code, so it only describes the
        // last failed attempt.
        if (failureTipView != null && failureTipView.getVisibility() == View.VISIBLE) {
            failureTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void showExchangeFailure(String tip) {
        if (failureTipView == null || confirmButton == null) {
            return;
        }
        // Confirm is disabled after a failure and stays that way until the next edit runs
        // updateExchangeButton.
        failureTipView.setVisibility(View.VISIBLE);
        failureTipView.setText(tip);
        confirmButton.setEnabled(false);
        confirmButton.setSelected(false);
    }

    private void submitCardExchange(String code) {
        if (!WDCommonUtil.checkNetwork()) {
            // No network is reported with code -2, through the same inline tip and toast as a
            // server error, and nothing is sent.
            showExchangeError(-2, getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> body = new HashMap<>();
        body.put("userId", WDApplication.getInstance().getLoginUserId());
        body.put("code", code);
        // Uses WDBaseCallback with onResponseResult and onFailureResult instead of Retrofit's
        // plain Callback as in the other requests.
        WDMainHttp.getInstance().postCardExchange(body, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(@NonNull Call<WDBaseBeanJava> call,
                                             Response<WDBaseBeanJava> response) {
                // A non-2xx status shows the HTTP message both inline and as a toast.
                if (!response.isSuccessful()) {
                    WDProgressDialogLoading.dismissDialog();
                    showExchangeError(response.code(), response.message());
                    return;
                }

                final WDBaseBeanJava baseBean = response.body();
                if (baseBean == null) {
                    WDProgressDialogLoading.dismissDialog();
                    showExchangeError(response.code(), response.message());
                    return;
                }
                // Code 200 shows only a success toast; any other code shows the server's codemsg
                // inline and as a toast.
                if (baseBean.code == 200) {
                    showExchangeSuccess();
                } else {
                    showExchangeError(baseBean.code, baseBean.codemsg);
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(@NonNull Call<WDBaseBeanJava> call, @NonNull Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCardExchange Throwable:", t);
                // A transport failure shows the literal text "onFailure".
                showExchangeError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void showExchangeSuccess() {
        // Success that arrives while the activity is finishing shows nothing.
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
    }

    /**
     * Inline tip and toast are both skipped while the activity is finishing.
     */
    private void showExchangeError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showExchangeFailure(msg);
        showToastByStr(msg);
    }

    // 埋点由 AspectUtils 切面在编译时织入
    private void setSensorData(String click) {
    }
}
