/*
 * Shows the user's application status for becoming a provider and lets them start an application
 * or cancel a pending one. onCreate calls loadProviderStatus. Its callback either stores the
 * result and calls bindStatusViews, or replaces the content with a retry panel whose tip repeats
 * the request. bindStatusViews sets the apply button for one of three cases: pending review,
 * rejected with a cooling period, or free to apply. Cancelling runs through a confirmation dialog,
 * cancelApply and onCancelApplied, which resets the button and sends a broadcast. Apply clicks are
 * also reported through an AspectJ join point.
 */
package com.calvolio.andr.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderCancelApplyResponse;
import com.calvolio.andr.corelib.entity.responsev2.server.ProviderStatusResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 申请成为服务者
 */
public class UserApplyServer1Activity extends UserBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.tv_lv_display)
    TextView mTvLvDisplay;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.img_level)
    ImageView mImgLevel;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_network_tip)
    TextView mTvNetworkTip;
    @BindView(R.id.rela_loading)
    RelativeLayout mRelaLoading;
    @BindView(R.id.content)
    NestedScrollView mContent;

    /**
     * Set only from a status response with code 200. It is read by bindStatusViews, and by
     * cancelApply, which takes the pending application's level from it.
     */
    private ProviderStatusResponse.ResultBean providerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_apply_server);

        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_be_provider));
        setSupportActionBar(mToolbar);

        loadProviderStatus();
    }

    private void bindStatusViews() {
        // Reverses showNetworkError, so a successful retry brings the content back from behind the
        // loading panel.
        mRelaLoading.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);

        mTvInfo.setBackground(WDCommonUtil.getShapeBackgroud("#33FFFBF6", "#00000000", 20));

        // The level image switches to its English version unless the language is Chinese. The
        // user's saved language is used when set, and the UI language code otherwise; for Chinese
        // the image from the layout is kept.
        WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.currentLanguage)) {
            if (!"Chinese".equalsIgnoreCase(userInfo.currentLanguage)) {
                mImgLevel.setImageResource(R.drawable.user_img_dengji_en);
            }
        } else {
            if (!"Chinese".equalsIgnoreCase(WDCommonUtil.getUILanCode())) {
                mImgLevel.setImageResource(R.drawable.user_img_dengji_en);
            }
        }

        if (providerStatus == null) {
            // 申请信息为空
        } else {
            // Pending review needs three things: the pending flag, an apply record, and that
            // record's status equal to 1. The button then becomes a cancel action that asks for
            // confirmation first.
            if (providerStatus.hasApplyPendingAudit && providerStatus.providerApplyView != null && 1 == providerStatus.providerApplyView.status) { //正在等控评审
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(R.string.user_provider_reviewing_tip);
                mTvApply.setText(R.string.user_provider_cancel_apply);
                mTvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showCancelConfirmDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (providerStatus.hasApplyRejected) {    //被拒绝了
                mTvInfo.setVisibility(View.VISIBLE);
                // The rejection notice shows the application date as yyyy/MM/dd and the number of
                // cooling days sent by the server.
                String beginTime = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", providerStatus.providerApplyView.createdAtStamp);
                mTvInfo.setText(getString(R.string.user_apply_reject_tip1, beginTime) + "\n"
                        + getString(R.string.user_apply_reject_tip2, providerStatus.rejectedColdDay + ""));
                // Applying again becomes possible once the cooling days have passed since the
                // application was created. With rejectedColdDay 30 the offset is 30 × 86,400,000 =
                // 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. That is why
                // the 24L literal, which makes the product a long, matters.
                if (providerStatus.providerApplyView.createdAtStamp + providerStatus.rejectedColdDay * 24L * 60 * 60 * 1000 < System.currentTimeMillis()) {    //已经到了可申请的时间了
                    mTvApply.setEnabled(true);
                    mTvApply.setSelected(true);
                    mTvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            trackApplyClick("POSignTeaServiceApply");
                            UserApplyServer2Activity.start(UserApplyServer1Activity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Until then the button is disabled and unselected, and no click listener is
                    // set on it here.
                    mTvApply.setEnabled(false);
                    mTvApply.setSelected(false);
                }
            } else {
                // Any other status, including having neither a pending nor a rejected application,
                // leads straight to the application form.
                mTvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        trackApplyClick("POSignTeaServiceApply");
                        UserApplyServer2Activity.start(UserApplyServer1Activity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    private void showCancelConfirmDialog() {
        // The cancel request is sent only from doConfirm; doCancle does nothing here.
        new WDCommonYesNoDialog.Builder(this)
                .setMessage(getString(R.string.user_confirm_cancel_apply))
                .setTitle(getString(R.string.wd_attention_tips))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setRightBtnShape(R.drawable.wd_shape_main_2_20r)
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        cancelApply();
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build()
                .show();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserApplyServer1Activity.class));
    }

    // 埋点 start
    private static JoinPoint.StaticPart joinPointSignature = null;

    static {
        initAspectPoints();
    }

    private static void initAspectPoints() {
        // A static join point for the execution of setSensorData with a String argument is built
        // once, when the class loads. Each tracked click then only has to wrap its event id.
        Factory factory = new Factory("UserApplyServer1Activity.java", UserApplyServer1Activity.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData",
                        "com.calvolio.andr.user.apply.UserApplyServer1Activity", "java.lang.String", "click", "", "void"), 184);
    }

    private void trackApplyClick(String eventID) {
        // The join point carries this activity as both this and target, with the event id as its
        // single argument, and is passed directly to AspectUtils.
        JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, eventID);
        AspectUtils.aspectOf().onUserApplyServer1Activity(joinPoint);
    }

    // 埋点 end

    private void cancelApply() {
        // With no network the cancel is dropped without any message, unlike the status load, which
        // shows the retry panel.
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The level being withdrawn comes from the pending application. The cancel listener is
        // only set in bindStatusViews's pending branch, which already checked that this record
        // exists.
        params.put("applyToLv", providerStatus.providerApplyView.serviceLv);
        WDMainHttp.getInstance().postProviderCancelApply(params, new WDBaseCallback<ProviderCancelApplyResponse>() {
            @Override
            public void onResponseResult(Call<ProviderCancelApplyResponse> call, Response<ProviderCancelApplyResponse> response) {

                // A body with code 200 counts as handled even when its result flag is false;
                // onCancelApplied checks that flag. A non-2xx reply or an empty body falls through
                // to a toast built from the HTTP status message.
                if (response.isSuccessful()) {
                    final ProviderCancelApplyResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onCancelApplied(body);
                        } else {
                            showErrorToast(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();

                        return;
                    }
                }

                showErrorToast(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ProviderCancelApplyResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showErrorToast(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 取消申请成功后
     */
    private void onCancelApplied(ProviderCancelApplyResponse body) {
        // The reply can arrive after the activity has begun finishing; its views are then left
        // alone.
        if (isFinishingActivity()) {
            return;
        }
        // On success the screen switches to the same state as the free-to-apply case: enabled
        // apply button, hidden notice, and a click that opens the form.
        if (body.result) {
            showToastByStr(getString(R.string.wd_cancel_succ));
            mTvApply.setEnabled(true);
            mTvApply.setSelected(true);
            mTvApply.setText(getString(R.string.user_apply_now));
            mTvInfo.setVisibility(View.GONE);
            mTvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    trackApplyClick("POSignTeaServiceApply");
                    UserApplyServer2Activity.start(UserApplyServer1Activity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A broadcast with action "intent_apply_server" and data 1 is sent, so receivers
            // registered for that action see the cancellation.
            Intent intent = new Intent("intent_apply_server");
            intent.putExtra("data", 1);
            sendBroadcast(intent);
        } else {
            showErrorToast(body.code, body.codemsg);
        }
    }

    /**
     * Shows the server or HTTP message when it is non-empty, and a generic request-failed string
     * otherwise; errorCode does not change the text.
     */
    public void showErrorToast(int errorCode, String errorMsg) {
        if (isFinishingActivity()) {
            return;
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            showToastByStr(errorMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 获取用户申请状态
     */
    private void loadProviderStatus() {
        // Without a network the retry panel is shown at once and no request is made.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError(-1, "");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postProviderStatus(params, new WDBaseCallback<ProviderStatusResponse>() {
            @Override
            public void onResponseResult(Call<ProviderStatusResponse> call, Response<ProviderStatusResponse> response) {

                if (response.isSuccessful()) {
                    final ProviderStatusResponse body = response.body();

                    if (body != null) {
                        // Only code 200 stores the status. Any other code, HTTP error or failure
                        // shows the retry panel and leaves providerStatus as it was.
                        if (body.code == 200) {
                            providerStatus = body.result;
                            bindStatusViews();
                        } else {
                            showNetworkError(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();

                        return;
                    }
                }
                showNetworkError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ProviderStatusResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                showNetworkError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * The loading panel and its tip replace the content; the code and message passed in are not
     * shown.
     */
    public void showNetworkError(int code, String codemsg) {
        if (isFinishingActivity()) {
            return;
        }
        mRelaLoading.setVisibility(View.VISIBLE);
        mTvNetworkTip.setVisibility(View.VISIBLE);

        mContent.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_network_tip)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_network_tip:
                loadProviderStatus();
                break;
        }
    }
}
