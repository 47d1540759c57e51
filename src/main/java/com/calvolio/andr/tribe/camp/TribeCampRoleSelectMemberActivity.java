/*
 * Lets the user pick members from a single server-role list and sends a camp role invite for the
 * picked ids. onCreate reads the tribe id, camp id and role from the launch intent and places one
 * TribeCampRoleMemberFragment in the container. Ids gather in selectedIds through addSelected and
 * removeSelected. The confirm menu item joins them and posts them with the camp id, the logged-in
 * user id and the role id, closing the screen on a 200 reply. Launch goes through start, which
 * asks for a result with request code 100.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDResultStringResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tribe Camp Role Member Select
 */
public class TribeCampRoleSelectMemberActivity extends TribeBaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.img_search)
    ImageView mImgSearch;
    @BindView(R2.id.edt_search)
    EditText mEdtSearch;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.tv_search)
    TextView mTvSearch;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;

    /**
     * Filled from the intent in onCreate; roleInfo gives the roleId used by inviteMembers.
     */
    private String tribeId;
    private String campId;
    private ClanRoleListResponse.ClanRoleInfo roleInfo;

    /**
     * Chosen member ids in insertion order, joined on confirm.
     */
    private List<String> selectedIds  = new ArrayList<>();

    private TribeCampRoleMemberFragment memberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_role_select_member);
        ButterKnife.bind(this);

        // These keys differ from the ones TribeCampRoleMemberSelectActivity uses and must match
        // those written by start.
        tribeId = getIntent().getStringExtra("tribeid");
        campId = getIntent().getStringExtra("campid");
        roleInfo = (ClanRoleListResponse.ClanRoleInfo)getIntent().getSerializableExtra("info");

        mToolbar.setTitle(getString(R.string.wd_select));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Must run after tribeId is read above, since the fragment is built from it.
        setupFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_text);
            item.setTitle(getString(R.string.wd_confirm_ok));
        }
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text) {
            // For selected ids [a, b] this builds "a,b," with a trailing comma; no selection sends
            // an empty string.
            StringBuilder targetUserIds = new StringBuilder();
            for (int i = 0; i < selectedIds.size(); i++) {
                targetUserIds.append(selectedIds.get(i));
                targetUserIds.append(",");
            }
            inviteMembers(targetUserIds.toString());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);

            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void setupFragment() {
        // The single list is limited to the NS role type.
        memberFragment = TribeCampRoleMemberFragment.newInstance(tribeId, TribeConstants.RoleType.NS.name());
        replaceFragment(R.id.fra_container, memberFragment);
    }

    /**
     * Starts for a result with request code 100, which lets the caller tell this result apart from
     * others.
     */
    public static void start(Activity activity, String tribeId, String campId, ClanRoleListResponse.ClanRoleInfo info) {
        Intent intent = new Intent(activity, TribeCampRoleSelectMemberActivity.class);
        intent.putExtra("tribeid", tribeId);
        intent.putExtra("campid", campId);
        intent.putExtra("info", info);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Package-private; appends the id as given.
     */
    void addSelected(String manageId) {
        selectedIds.add(manageId);
    }

    /**
     * Removes by equals through List.remove(Object), which drops the first equal entry on each
     * pass.
     */
    void removeSelected(String manageId) {
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.contains(manageId)) {
                selectedIds.remove(manageId);
            }
        }
    }

    /**
     * clan camp invite
     */
    private void inviteMembers(String targetUserIds) {
        // No network: toast and stop before building the request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("campId", campId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("roleId", roleInfo.roleId);
        params.put("targetUserIds", targetUserIds);
        WDMainHttp.getInstance().postCampInvite(params, new WDBaseCallback<WDResultStringResponse>() {

            @Override
            public void onResponseResult(Call<WDResultStringResponse> call, Response<WDResultStringResponse> response) {
                // The loading dialog is dismissed on every reply before the reply is checked.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDResultStringResponse body = response.body();
                    if (body != null) {
                        // Body code 200 means sent: toast and finish. Any other body code shows
                        // codemsg.
                        if (body.code == 200) {
                            showToastByStr(getString(R.string.tribe_invite_send));
                            finish();
                        } else {
                            showInviteError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                // Non-2xx status or empty body: the HTTP status message is shown.
                showInviteError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDResultStringResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // The non-empty "onFailure" text is what gets toasted.
                showInviteError(-1, "onFailure");
            }
        });
    }

    /**
     * No toast while finishing; a null or empty message falls back to wd_request_fail.
     */
    private void showInviteError(int errorCode, String message) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(message)) {
            showToastByStr(message);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
