/*
 * Web view for the user centre that, for the service-level page, walks the user through applying
 * as a provider. onServerAction checks that the profile is complete and starts the
 * camera-permission check. The overridden startCamare and startRecord chain on to the
 * record-permission check and then loadApplyStatus. The status response leads to
 * requestApplyQuestions, and handleApplyQuestions either opens the next step's activity or calls
 * submitProviderApply. A broadcast receiver, registered once questions are handled and
 * unregistered in onDestroy, reloads the page when the apply flow reports an update; intercepted
 * app-scheme URLs jump back to MainActivity.
 */
package com.calvolio.andr.popon.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.ServerActionParams;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.user.WDApplyQuestionsResponse;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.user.profileedit.ProfileEditAty;
import com.calvolio.andr.user.profileedit.UserRealNameActivity;
import com.calvolio.andr.user.serverlevel.UserServerCertificateActivity;
import com.calvolio.andr.user.serverlevel.UserServerCompleteActivity;
import com.calvolio.andr.user.serverlevel.UserServerIntroduceActivity;
import com.calvolio.andr.user.serverlevel.UserServerQuestionActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 具体描述：用户中心使用的webview
 */
@Route(path = "/po/userwebview")
public class PoUserWebViewActivity extends PoWebViewActivity {
    /**
     * Set by onServerAction and later read by startRecord for the level, and by
     * handleApplyQuestions when the apply is submitted directly.
     */
    private ServerActionParams serverParams;
    /**
     * Stays null until handleApplyQuestions first registers it; onDestroy uses that to decide
     * whether to unregister.
     */
    private ApplyReceiver applyReceiver;

    @Autowired(name = "wd_extra_h5_type")
    String h5Type2;

    /**
     * ARouter injection runs before super.onCreate so h5Type2 already holds the intent extra when
     * the parent's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, hence
     * the null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (applyReceiver != null) {
            unregisterReceiver(applyReceiver);
        }
    }

    /**
     * After the camera step, the record-permission check follows, so the two permissions are
     * requested in sequence.
     */
    @Override
    protected void startCamare() {
        super.startCamare();
        checkRecordPermission();
    }

    /**
     * Last link of the permission chain: the apply-status request is made only on the
     * service-level page and only once onServerAction has stored params.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        if (TextUtils.equals("type_sever_level", h5Type2)
                && serverParams != null) {
            loadApplyStatus(serverParams.level, serverParams.levelDisplay);
        }
    }

    /**
     * Gate before the apply flow. Missing skill tags, self-introduction, sex code or home country
     * sends the user to profile editing through a yes/no dialog. Otherwise the camera → record →
     * apply-status chain starts.
     */
    @Override
    protected void onServerAction(ServerActionParams params) {
        serverParams = params;
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (userInfo.skillTag == null || userInfo.skillTag.size() == 0
                || TextUtils.isEmpty(userInfo.selfIntroduction)
                || TextUtils.isEmpty(userInfo.getSexCode())
                || userInfo.homeCountry == null || TextUtils.isEmpty(userInfo.homeCountry.id)
                || TextUtils.isEmpty(userInfo.homeCountry.id)) {
            new WDProDialog4YesNo.Builder(this)
                    .setMessage(getString(R.string.user_complete_user_info))
                    .setOkStr(getString(R.string.user_complete_user_info_yes))
                    .setCancelStr(getString(R.string.user_complete_user_info_no))
                    .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // complete user info
                            ProfileEditAty.start(PoUserWebViewActivity.this);
                        }

                        // Cancelling leaves the flow stopped; the user must trigger the server
                        // action again.
                        @Override
                        public void doCancle() {
                        }
                    }).build().show();
        } else {
            checkCamarePermission();
        }
    }

    /**
     * Requests the provider apply status of the current user
     *
     * @param level        The apply level
     * @param levelDisplay The apply level display
     */
    private void loadApplyStatus(final String level, final String levelDisplay) {
        // With no network, a toast is shown and no loading dialog is opened, so nothing needs
        // dismissing.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        // Both callbacks dismiss the shared loading dialog on every path. An HTTP error or empty
        // body reports the HTTP code and message. A body with a code other than 200 reports the
        // server's codemsg.
        WDMainHttp.getInstance().postProviderApplyStatus(param, new retrofit2.Callback<WDApplyStatusResponse>() {
            @Override
            public void onResponse(Call<WDApplyStatusResponse> call, Response<WDApplyStatusResponse> response) {
                if (!response.isSuccessful() || null == response.body()) {
                    showStatusError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }

                WDApplyStatusResponse wdBusResponse = response.body();
                if (wdBusResponse != null) {
                    if (wdBusResponse.code == 200) {
                        routeByApplyStatus(wdBusResponse.result, level, levelDisplay);
                    } else {
                        showStatusError(wdBusResponse.code, wdBusResponse.codemsg);
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                return;
            }

            @Override
            public void onFailure(Call<WDApplyStatusResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postProviderApplyStatus onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showStatusError(-1, "onFailure");
            }
        });
    }

    /**
     * Status "1" opens the completion screen and "0" fetches the questions for the level. Any
     * other value is shown raw in a toast, and a null status does nothing. Returning early when
     * the activity is finishing avoids starting screens or toasts from a late callback.
     */
    private void routeByApplyStatus(WDApplyStatusResponse.ApplyStatus applyStatus, String level, String levelDisplay) {
        if (isFinishingActivity()) {
            return;
        }
        if (applyStatus != null) {
            if (TextUtils.equals(applyStatus.applyStatus, "1")) {
                UserServerCompleteActivity.start(this, level, levelDisplay, false);
            } else if (TextUtils.equals(applyStatus.applyStatus, "0")) {
                requestApplyQuestions(level, levelDisplay, applyStatus);
            } else {
                showToastByStr("applyStatus:" + applyStatus.applyStatus);
            }
        }
    }

    /**
     * The code argument is not used; only the message is shown.
     */
    private void showStatusError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
    }

    /**
     * Sends the target level and the user's native language, and mirrors loadApplyStatus's network
     * check, loading dialog and error handling.
     */
    private void requestApplyQuestions(String applyToLv, String levelDisplay, WDApplyStatusResponse.ApplyStatus applyStatus) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_dialog_loading)).show();

        Map<String, String> param = new HashMap<>();
        param.put("applyToLv", applyToLv);
        param.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        WDMainHttp.getInstance().postProviderApplyQuestions(param, new retrofit2.Callback<WDApplyQuestionsResponse>() {
            @Override
            public void onResponse(Call<WDApplyQuestionsResponse> call, Response<WDApplyQuestionsResponse> response) {
                if (!response.isSuccessful() || null == response.body()) {
                    showQuestionsError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }

                WDApplyQuestionsResponse wdBusResponse = response.body();
                if (wdBusResponse != null) {
                    if (wdBusResponse.code == 200) {
                        handleApplyQuestions(wdBusResponse.result, applyToLv, levelDisplay, applyStatus);
                    } else {
                        showQuestionsError(wdBusResponse.code, wdBusResponse.codemsg);
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                return;
            }

            @Override
            public void onFailure(Call<WDApplyQuestionsResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postProviderApplyQuestions onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showQuestionsError(-1, "onFailure");
            }
        });
    }

    /**
     * Decides the next apply step from the types string. Each check uses contains, so a digit
     * matches anywhere: "1,3" passes both the "1" and the "3" checks. Type "1" needs real-name
     * auth, meaning authTypes containing "2" or "3". Without it, the real-name screen opens and
     * nothing else happens. With it, and no type 2, 3 or 4, the apply is submitted at once.
     * Otherwise the steps run in order: introduction (2), then questions (3), then certificate
     * (4).
     */
    private void handleApplyQuestions(WDApplyQuestionsResponse.ApplyQuestions applyQuestions, String applyToLv,
            String levelDisplay, WDApplyStatusResponse.ApplyStatus applyStatus) {
        if (isFinishingActivity()) {
            return;
        }
        if (applyQuestions == null) {
            return;
        }

        // Registered before any step activity is started, so a broadcast from that step reaches
        // this page.
        registerApplyReceiver();

        String types = applyQuestions.types;
        if (!TextUtils.isEmpty(types)) {
            WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
            // Example: types "1", with authTypes "2", passes the auth check. It has none of 2, 3
            // or 4, so submitProviderApply runs.
            if (types.contains("1")) {
                if (TextUtils.isEmpty(userInfo.authTypes)
                        || (!userInfo.authTypes.contains("2")
                        && !userInfo.authTypes.contains("3"))) {
                    // Start user real name activity
                    UserRealNameActivity.start(this, -1);
                    return;
                }
                // If have auth, judge others type
                if (types.contains("2")
                        || types.contains("3")
                        || types.contains("4")) {
                    // Continue judge
                } else {
                    // The level comes from serverParams; this is the same value that startRecord
                    // passed down as applyToLv.
                    submitProviderApply(serverParams.level);
                    return;
                }
            }
            // Judge introduce
            if (types.contains("2")
                    && !applyStatus.isComplete("2")) {
                // Start introduce activity
                UserServerIntroduceActivity.start(this, applyToLv, levelDisplay, applyStatus, types);
            } else {
                // Judge question
                if (types.contains("3")
                        && !applyStatus.isComplete("3")) {
                    // If types contains "3" and step 3 is complete but "4" is absent, no screen is
                    // opened.
                    UserServerQuestionActivity.launch(
                            this, applyToLv, levelDisplay, null, 0, types);
                } else if (types.contains("4")) {
                    UserServerCertificateActivity.start(this, applyToLv, levelDisplay, types);
                }
            }
        }
    }

    private void showQuestionsError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
    }

    /**
     * Submits the apply with level, native language and user id. Its responses are handled like
     * the other requests, and errors go through showApplyError.
     */
    private void submitProviderApply(String applyToLv) {
        Map<String, String> param = new HashMap<>();
        param.put("applyToLv", applyToLv);
        param.put("language", WDApplication.getInstance().getUserInfo().getNativeLng());
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postProviderApply(param, new retrofit2.Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (!response.isSuccessful() || null == response.body()) {
                    showApplyError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                    return;
                }

                WDBaseBeanJava wdBusResponse = response.body();
                if (wdBusResponse != null) {
                    if (wdBusResponse.code == 200) {
                        onApplySubmitted();
                    } else {
                        showApplyError(wdBusResponse.code, wdBusResponse.codemsg);
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                return;
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postProviderApply onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showApplyError(-1, "onFailure");
            }
        });
    }

    /**
     * A successful submission takes no further action here beyond the finishing check.
     */
    private void onApplySubmitted() {
        if (isFinishingActivity()) {
            return;
        }
    }

    private void showApplyError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        showToastByStr(msg);
    }

    /**
     * The type is read back into h5Type2 by ARouter injection. The varargs params are stored as a
     * String[] under "wd_extra_url".
     */
    public static void startUserWebView(Context context, String type, String... params) {
        Intent intent = new Intent(context, PoUserWebViewActivity.class);
        intent.putExtra("wd_extra_h5_type", type);
        intent.putExtra("wd_extra_url", params);
        context.startActivity(intent);
    }

    @Override
    protected void onUrlIntercepted(String url) {
        if (url.contains("popon://profile")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://profile");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        } else if (url.contains("popon://match")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://match");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        } else if (url.contains("popon://clan")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://clan");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        } else if (url.contains("popon://courseLearn")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://courseLearn");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        } else if (url.contains("popon://earth")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://earth");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        } else if (url.contains("popon://courseServe")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("extra_from_type", "popon://courseServe");
            startActivity(intent);
            // 清除activity栈
            appManager.finishAllActivityExcept(MainActivity.class);
        }
    }

    /**
     * Registers the receiver for provider apply updates
     */
    private void registerApplyReceiver() {
        // handleApplyQuestions can run more than once; the null check keeps a single registration,
        // which matches the single unregister in onDestroy.
        if (applyReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.calvolio.andr.popon.user.apply.provider");
            applyReceiver = new ApplyReceiver();
            registerReceiver(applyReceiver, intentFilter);
        }
    }

    /**
     * On the apply-update broadcast, the web page is reloaded so it shows the new apply state.
     */
    class ApplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.calvolio.andr.popon.user.apply.provider".equals(intent.getAction())) {
                loadPageUrl();
            }
        }
    }
}
