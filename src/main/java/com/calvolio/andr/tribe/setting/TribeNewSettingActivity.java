/*
 * Edits the name and description of the tribe passed as a TribeDetailInfo under "extra_tribe", and
 * links to that tribe's join applications. Saving needs a non-blank name and a tribe. It checks
 * the network and posts the user id, the tribe id, the name and the description through
 * WDMainHttp.postTribeModify. On code 200 the new values are written into this screen's tribe
 * object before it closes. Otherwise the server's codemsg or a generic failure is shown. If the
 * extra is missing, both save and the applications link do nothing.
 */
package com.calvolio.andr.tribe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeCreateRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The creator's settings of a tribe: its name and description, saved with the menu's save item,
 * and the way to the join applications.
 */
public class TribeNewSettingActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.edt_name)
    EditText mEdtName;
    @BindView(R.id.edt_desc)
    EditText mEdtDesc;
    @BindView(R.id.rl_apply)
    RelativeLayout mRlApply;

    /**
     * This may be null. The menu handler and the click handler test it, so save can read tribe.id
     * without another check.
     */
    private TribeDetailRsp.TribeDetailInfo tribe;

    public static void start(Activity activity, TribeDetailRsp.TribeDetailInfo tribe) {
        Intent intent = new Intent(activity, TribeNewSettingActivity.class);
        intent.putExtra("extra_tribe", tribe);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_new_setting);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_setting));
        setSupportActionBar(mToolbar);
        // Only name and description are copied into the fields; the rest of the object is kept for
        // the id.
        tribe = (TribeDetailRsp.TribeDetailInfo) getIntent().getSerializableExtra("extra_tribe");
        if (tribe != null) {
            mEdtName.setText(tribe.name);
            mEdtDesc.setText(tribe.description);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text) {
            String name = mEdtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                // A blank name is refused first, even when tribe is null.
                showToastByStr(getString(R.string.wd_title_please_input));
            } else if (tribe != null) {
                // Unlike the name, the description may be empty, and "" is sent as it is.
                save(name, mEdtDesc.getText().toString().trim());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rl_apply)
    public void onViewClicked(View view) {
        // The applications screen receives only the tribe's id.
        if (view.getId() == R.id.rl_apply && tribe != null) {
            TribeApplyListActivity.start(this, tribe.id);
        }
    }

    private void save(final String name, final String description) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribe.id);
        params.put("name", name);
        params.put("description", description);
        // WDBaseCallback delivers through onResponseResult and onFailureResult.
        WDMainHttp.getInstance().postTribeModify(params, new WDBaseCallback<TribeCreateRsp>() {
            @Override
            public void onResponseResult(Call<TribeCreateRsp> call, Response<TribeCreateRsp> response) {
                if (isFinishingActivity()) return;
                TribeCreateRsp bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    // The local object is updated only after the server accepts the change.
                    tribe.name = name;
                    tribe.description = description;
                    showToastByStr(getString(R.string.wd_operator_success));
                    // The screen finishes without setResult, so the opener receives the default
                    // result.
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.codemsg)) {
                    showToastByStr(bean.codemsg);
                } else {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }

            @Override
            public void onFailureResult(Call<TribeCreateRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeModify onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });
    }
}
