/*
 * Lets a user write a note of up to 200 characters and submit a request to join a tribe. Callers
 * start it for result with request code 1002, and it returns RESULT_OK only when the server
 * answers code 200. The back key and the toolbar home arrow both ask for confirmation before
 * leaving. Submitting shows a loading dialog, and every response path dismisses it.
 */
package com.calvolio.andr.tribe.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeApplyServerActivity extends TribeBaseActivity {

    @BindView(R2.id.edt)
    EditText mEdt;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read from the "extra_tribe_id" extra that start puts in, and sent as the tribeId parameter.
     */
    private String tribeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_apply_server);
        // Binding must follow setContentView, because the toolbar and edit field are looked up in
        // that layout.
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.tribe_server_apply));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tribeId = getIntent().getStringExtra("extra_tribe_id");

        // LengthFilter stops input beyond 200 characters, so the note sent never exceeds that
        // length.
        mEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only confirming in the dialog calls finish.
        showQuitDialog();
    }

    private void showQuitDialog() {
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.wd_dialog_edit_quit_title))
                .setOkStr(getString(R.string.wd_dialog_edit_quit_ok))
                .setCancelStr(getString(R.string.wd_dialog_edit_quit_no))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        // Leaves without setting a result, so the caller sees the default
                        // cancelled result.
                        finish();
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // The menu reuses a generic text-action layout, and its single item is relabelled as the
        // submit button.
        if (menu != null) {
            menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_submit));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow opens the same quit confirmation as the back key.
        if (id == android.R.id.home) {
            showQuitDialog();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (id == R.id.action_text) {
            // Empty text sends nothing and shows no message, but the tap is still tracked and
            // consumed.
            String text = mEdt.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                applyToJoin(text);
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }

        // Other items go to the superclass, and the analytics tracking runs after its result is
        // known.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void applyToJoin(String applyMark) {
        // When offline, only a toast is shown and no loading dialog is opened.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("applyMark", applyMark);
        params.put("applyUser", WDApplication.getInstance().getLoginUserId());
        // Requests join as the NS role type by self-application in the app, with the typed note as
        // applyMark.
        params.put("identity", TribeConstants.RoleType.NS.name());
        params.put("joinType", "SelfInApp");
        params.put("tribeId", tribeId);
        WDMainHttp.getInstance().postTribeJoin(params,
                new WDBaseCallback<WDBaseBeanJava>() {

                    @Override
                    public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                        if (response.isSuccessful()) {
                            WDBaseBeanJava result = response.body();
                            if (result != null) {
                                // On code 200, finishWithResult runs before the loading dialog is
                                // dismissed. On any other code, the server's codemsg is shown as a
                                // toast.
                                if (result.code == 200) {
                                    finishWithResult();
                                } else {
                                    showError(result.code, result.codemsg);
                                }
                                WDProgressDialogLoading.dismissDialog();
                            } else {
                                WDProgressDialogLoading.dismissDialog();
                                showError(response.code(), response.message());
                            }
                        } else {
                            WDProgressDialogLoading.dismissDialog();
                            showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                        WDL.e(WDBaseActivity.WD_TAG, "postTribeJoin", t);
                        WDProgressDialogLoading.dismissDialog();
                        // A transport failure shows the timeout tip rather than the exception
                        // text.
                        showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
    }

    private void finishWithResult() {
        // Once the activity is finishing, no result is set and no toast is shown, so a late reply
        // has no effect.
        if (isFinishingActivity())
            return;
        setResult(RESULT_OK);
        finish();
    }

    private void showError(int code, String msg) {
        if (isFinishingActivity())
            return;
        showToastByStr(msg);
    }

    /**
     * The caller must check request code 1002 in onActivityResult to see the join outcome.
     */
    public static void start(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, TribeApplyServerActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivityForResult(intent, 1002);
    }
}
