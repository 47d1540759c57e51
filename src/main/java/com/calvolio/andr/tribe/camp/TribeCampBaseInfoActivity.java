/*
 * Shows a camp's name and dates as read-only text and its description as editable text, all taken
 * from the CampBean in the "info" extra. Saving trims the description, refuses it if blank, checks
 * the network, and posts the campId, the user id and the description through
 * WDMainHttp.postCampModify. On code 200 the new description is written into this screen's
 * campInfo before the screen closes. Otherwise the server's codemsg or a generic failure is shown
 * and the edit stays in place.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A camp's base information: its name and dates as they stand, and its description, which the
 * menu's save item sends as the camp's change.
 */
public class TribeCampBaseInfoActivity extends TribeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.edt_desc)
    EditText mEdtDesc;

    private String campId;
    /**
     * The bean read from the intent. It is used to fill the views and is updated by a successful
     * save. It may be null.
     */
    private TribeCampDetailRsp.CampBean campInfo;

    /**
     * The camp id is passed on its own, next to the bean; the request uses only campId, never
     * campInfo's fields.
     */
    public static void start(Activity activity, String campId, TribeCampDetailRsp.CampBean campInfo) {
        Intent intent = new Intent(activity, TribeCampBaseInfoActivity.class);
        intent.putExtra("id", campId);
        intent.putExtra("info", campInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_base_info);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.tribe_camp_intro));
        setSupportActionBar(mToolbar);
        campId = getIntent().getStringExtra("id");
        // When campInfo is null, the views keep whatever the layout gives them.
        campInfo = (TribeCampDetailRsp.CampBean) getIntent().getSerializableExtra("info");
        if (campInfo != null) {
            mTvName.setText(campInfo.name);
            // Values A and B give "A - B". A null on either side prints as "null" through string
            // concatenation.
            mTvTime.setText(campInfo.openingStartAt + " - " + campInfo.openingDeadlineAt);
            mEdtDesc.setText(campInfo.description);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        // The same shared menu as the other forms, retitled here as save.
        menu.findItem(R.id.action_text).setTitle(getString(R.string.wd_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text) {
            // A whitespace-only description trims to "" and gets the text prompt instead of a
            // request.
            String description = mEdtDesc.getText().toString().trim();
            if (TextUtils.isEmpty(description)) {
                showToastByStr(getString(R.string.wd_text_please_input));
            } else {
                save(description);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * description is final because the anonymous callback reads it after the response arrives.
     */
    private void save(final String description) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // campId is null if the "id" extra was missing.
        params.put("campId", campId);
        params.put("description", description);
        // This uses a plain retrofit Callback, so the methods are onResponse and onFailure, not
        // the WDBaseCallback ones.
        WDMainHttp.getInstance().postCampModify(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    // The local bean is updated only after the server accepts the change, and only
                    // if a bean was passed in.
                    if (campInfo != null) {
                        campInfo.description = description;
                    }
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
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postCampModify onFailure:", t);
                if (!isFinishingActivity()) {
                    showToastByStr(getString(R.string.wd_request_fail));
                }
            }
        });
    }
}
