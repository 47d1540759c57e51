/*
 * Shows the release notes for the latest app version and lets the user either close the screen or,
 * in force-update mode, leave the app for the store. onCreate binds the views, and initViews reads
 * the IS_FORCE_UPDATE extra, fills the version label and attaches PoUpdateAdapter to updateList.
 * loadUpdateLogs fetches the notes and fills that list in place. setViewState switches between the
 * progress bar, the list and the load-failure text, and tapping that text retries through
 * reloadData. Back is disabled, so tv_i_know is the only way out.
 */
package com.calvolio.andr.popon.activity.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.SobotApi;
import com.calvolio.agora.AgoraCallClient;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.UpdateResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;
import com.calvolio.rongcloud.WDRCContext;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoUpdateActivity extends MyBaseActivity {
    private static final String TAG = "PoUpdateActivity";

    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_new_ver)
    TextView mTvNewVer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_i_know)
    TextView mTvIKnow;
    @BindView(R.id.tv_load_fail)
    TextView mTvLoadFail;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    // 是否强制更新
    private boolean isForceUpdate;

    /**
     * The adapter keeps a reference to updateList, so clearing and refilling this list and then
     * calling notifyDataSetChanged is how new notes reach the screen.
     */
    private PoUpdateAdapter adapter;
    private List<String> updateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_update);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The screen starts in the loading state, and setViewState hides the progress bar whatever
        // the outcome.
        mProgressBar.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            // Without an intent or this extra the flag stays false, which gives the screen that
            // can be closed.
            isForceUpdate = getIntent().getBooleanExtra("IS_FORCE_UPDATE", false);
        }
        if (isForceUpdate) {
            // In force mode the same button is labelled as an update action, and onClick sends it
            // to forceExitApp instead of finish.
            mTvIKnow.setText(getString(R.string.wd_now_update));
        }
        // Prefixes the configured latest version, so 2.3.1 is shown as V2.3.1.
        mTvNewVer.setText("V" + WDApplication.getInstance().getConfigsInfo().android_latest_version);
        updateList = new ArrayList<>();
        adapter = new PoUpdateAdapter(this, updateList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        loadUpdateLogs();
    }

    @OnClick({R.id.tv_i_know, R.id.tv_load_fail})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each path reports the click to trackViewOnClick exactly once: the two early returns call
        // it themselves, and every other path, including an unmatched id, reaches the call at the
        // end.
        switch (view.getId()) {
            case R.id.tv_i_know:
                // When isNotFastDoubleClick returns false the tap is dropped without finishing or
                // exiting.
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isForceUpdate) {
                    forceExitApp();
                } else {
                    finish();
                }
                break;
            case R.id.tv_load_fail:
                if (!WDCommonUtil.isNotFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                reloadData();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 加载更新日志
     */
    private void loadUpdateLogs() {
        // With no network the request is not sent and the failure text is shown, and the user can
        // tap it to retry.
        if (!WDCommonUtil.checkNetwork()) {
            showLoadError();
            return;
        }
        WDMainHttp.getInstance().getUpdateLogs(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                // Stays true unless the body passes every check below, so an HTTP error, a null
                // body, a code other than 200, or a missing or empty content list all end in
                // showLoadError.
                boolean error = true;
                if (response.isSuccessful()) {
                    UpdateResponse resp = response.body();
                    if (resp != null && resp.code == 200
                            && resp.result != null && resp.result.content != null && resp.result.content.size() > 0) {
                        error = false;
                        // If the activity is finishing, the views are left alone; error is already
                        // false here, so showLoadError is not reached either.
                        if (isFinishingActivity()) {
                            return;
                        }
                        setViewState("NORMAL");
                        // Clearing before addAll replaces the old notes instead of appending to
                        // them, which matters on a retry.
                        if (updateList != null)
                            updateList.clear();
                        updateList.addAll(resp.result.content);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (error) {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // A failed call also shows the retry text, and the throwable is only logged.
                showLoadError();
                WDL.e(TAG, "loadData Throwable:", t);
            }
        });
    }

    private void reloadData() {
        // Puts the screen back into the loading state and starts the request 500 ms later through
        // post2UIDelayed.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvLoadFail.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                loadUpdateLogs();
            }
        }, 500L);
    }

    private void showLoadError() {
        // Skips view changes once the activity is finishing, because asynchronous callbacks can
        // arrive after the user has left.
        if (isFinishingActivity()) {
            return;
        }
        setViewState("ERROR");
    }

    private void setViewState(String state) {
        // The progress bar is hidden for any state; a state other than NORMAL or ERROR leaves the
        // list and the failure text as they were.
        mProgressBar.setVisibility(View.GONE);
        switch (state) {
            case "NORMAL":
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvLoadFail.setVisibility(View.GONE);
                break;
            case "ERROR":
                mRecyclerView.setVisibility(View.GONE);
                mTvLoadFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 打开应用商店并退出应用
     */
    private void forceExitApp() {
        // 显示加载弹框
        WDProgressDialogLoading.createDialog(this)
                .showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        // Overwrites the stored wd_openid and wd_opentype values with empty strings before the
        // logout request.
        WDPreferenceUtils.setPrefString("wd_openid", "");
        WDPreferenceUtils.setPrefString("wd_opentype", "");
        // The callback posts its work with a 100 ms delay and tears down the WDRCContext,
        // AgoraCallClient and Sobot sessions; the finally block dismisses the loading dialog even
        // if one of those steps throws.
        appManager.kickedOfflineByPopOnApi(this, new WDAppManager.IAppExit() {
            @Override
            public void callBack() {
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WDRCContext.getInstance().logout();
                            WDRCContext.clearListeners();
                            AgoraCallClient.getInstance().destory();
                            exitSobotChat();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            WDProgressDialogLoading.dismissDialog();
                        }
                    }
                }, 100L);
            }
        });
        try {
            // Opens this package's store page through a market: URI, and FLAG_ACTIVITY_NEW_TASK
            // starts the store in its own task, separate from the activities finished below.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {// 处理找不到应用商店情况
            // If no store app is installed, the error is only logged and the exit still goes
            // ahead.
            WDL.e(TAG, "updateAndExitApp: ", e);
        }
        // Runs straight after the store launch: every activity is finished, then the process is
        // killed and System.exit is called.
        appManager.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 退出 Sobot
     */
    public void exitSobotChat() {
        SobotApi.exitSobotChat(this);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽 Back 功能
    }

    /**
     * 启动方法
     *
     * @param context
     * @param isForceUpdate 是否强制更新
     */
    public static void start(Context context, boolean isForceUpdate) {
        // Builds the intent that initViews reads; FLAG_ACTIVITY_NEW_TASK is added only in force
        // mode, and Android requires that flag when the context is not an Activity.
        Intent intent = new Intent(context, PoUpdateActivity.class);
        intent.putExtra("IS_FORCE_UPDATE", isForceUpdate);
        if (isForceUpdate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
