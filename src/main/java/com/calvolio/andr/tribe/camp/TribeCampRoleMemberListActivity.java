/*
 * Shows the member list of one camp role and lets the user add members, edit the role, or assign
 * it. start packs the camp id, the role object and the camp details into the intent, and onCreate
 * unpacks them into fields. The role drives the toolbar title, whether the options menu appears,
 * and which member-selection activity the add button opens. The list itself is hosted in a
 * TribeCampRoleMemberListFragment. assignRole sends an assignment request while a loading dialog
 * is shown; the result becomes a hint dialog, a success toast or an error toast.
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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleAssignResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;
import com.calvolio.andr.tribe.camp.fragment.TribeCampRoleMemberListFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TribeCampRoleMemberListActivity extends TribeBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;
    @BindView(R.id.img_add)
    ImageView mImageAdd;

    /**
     * Despite the "roleId" extra key used to fill it, this field holds the whole role object:
     * name, roleId, deletable and defaultKey are all read from it.
     */
    private ClanRoleListResponse.ClanRoleInfo role;

    private String campId;
    /**
     * The camp details supply the tribeId and campId passed to the selection activities. The
     * campId field is filled separately from the "id" extra.
     */
    private TribeCampDetailRsp.CampBean campDetail;

    private TribeCampRoleMemberListFragment memberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_role_member_list);
        ButterKnife.bind(this);
        // These extra keys must match the ones written in start.
        campId = getIntent().getStringExtra("id");
        role = (ClanRoleListResponse.ClanRoleInfo) getIntent().getSerializableExtra("roleId");
        campDetail = (TribeCampDetailRsp.CampBean) getIntent().getSerializableExtra("info");
        // A null role gives an empty title.
        mToolbar.setTitle(role == null ? "" : role.name);
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        showMemberFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (role.deletable) {
            getMenuInflater().inflate(R.menu.menu_icon, menu);
            if (menu != null) {
                MenuItem icon = menu.findItem(R.id.action_icon);
                icon.setIcon(R.drawable.wd_menu_more);
            }
        } else {
            return true;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_icon) {
            showModifyRoleSheet();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Method: showModifyRoleSheet
     * Description: show the sheet for modifying the role
     */
    private void showModifyRoleSheet() {
        final WDSheetDialogFragment sheetDialog = WDSheetDialogFragment.newInstance("");
        sheetDialog.setCancelable(true);
        // The sheet's single item opens TribeCampCreateRoleActivity for this campId and the role's
        // roleId.
        sheetDialog.addSheetItem(getString(R.string.tribe_camp_modify_role), R.drawable.tribe_icon_modify,
                id -> TribeCampCreateRoleActivity.start(TribeCampRoleMemberListActivity.this, campId, role.roleId));
        sheetDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Method: showMemberFragment
     * Description: show the member list of the role
     */
    private void showMemberFragment() {
        // The fragment receives the campId field and the whole role object.
        memberFragment = TribeCampRoleMemberListFragment.newInstance(campId, role);
        replaceFragment(R.id.fra_container, memberFragment);
    }

    public static void start(Activity context, String id, ClanRoleListResponse.ClanRoleInfo role, TribeCampDetailRsp.CampBean campDetail) {
        Intent intent = new Intent(context, TribeCampRoleMemberListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("roleId", role);
        intent.putExtra("info", campDetail);
        context.startActivity(intent);
    }

    @OnClick(R.id.img_add)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_add) {
            // A role whose defaultKey equals the NS name opens TribeCampRoleSelectMemberActivity;
            // every other role opens TribeCampRoleMemberSelectActivity. Both are given
            // campDetail's tribeId and campId.
            if (TribeConstants.RoleType.NS.name().equals(role.defaultKey)) {
                TribeCampRoleSelectMemberActivity.start(TribeCampRoleMemberListActivity.this, campDetail.tribeId, campDetail.campId, role);
            } else {
                TribeCampRoleMemberSelectActivity.start(TribeCampRoleMemberListActivity.this, campDetail.tribeId, campDetail.campId, role);
            }
        }
    }

    /**
     * Method: assignRole
     * Description: assign role
     */
    public void assignRole(String roleId, String memberUserId) {
        // Offline, only a toast is shown: no loading dialog appears and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog is shown before the request is sent, and every callback path
        // dismisses it again.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> map = new HashMap<>();
        map.put("campId", campId);
        map.put("roleId", roleId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("memberUserId", memberUserId);

        WDMainHttp.getInstance().postTribeRoleAssign(map, new Callback<ClanRoleAssignResponse>() {
            @Override
            public void onResponse(Call<ClanRoleAssignResponse> call, Response<ClanRoleAssignResponse> response) {
                if (response.isSuccessful()) {
                    ClanRoleAssignResponse assignResp = response.body();
                    if (assignResp != null) {
                        // Only body code 200 counts as success; any other code is reported with
                        // the body's codemsg.
                        if (assignResp.code == 200) {
                            handleAssignResult(assignResp.result);
                        } else {
                            showAssignError(assignResp.code, assignResp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // An unsuccessful HTTP status or an empty body is reported with the HTTP code and
                // message.
                showAssignError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<ClanRoleAssignResponse> call, Throwable t) {
                WDL.e("", "postTribeRoleAssign onFailure:", t);
                showAssignError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void handleAssignResult(ClanRoleAssignResponse.ClanRoleAssign assign) {
        // The callback can arrive after the activity has started finishing, so no dialog or toast
        // is shown then.
        if (isFinishingActivity()) {
            return;
        }
        // needHint chooses between showing the server's hint text in a dialog and showing a plain
        // success toast.
        if (assign.needHint) {
            showHintDialog(assign.hint);
        } else {
            showToastByStr(getString(R.string.wd_operator_success));
        }
    }

    private void showAssignError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        // A null or empty message falls back to the generic wd_request_fail text.
        if (!TextUtils.isEmpty(message))
            showToastByStr(message);
        else
            showToastByStr(getString(R.string.wd_request_fail));
    }

    /**
     * Method: showHintDialog
     * Description: 提示框
     */
    private void showHintDialog(String hint) {
        // The OK listener has an empty body, so confirming does nothing beyond what the dialog
        // does on its own.
        new WDProDialog4Yes.Builder(this).setMessage(hint)
                .setOkStr(getString(R.string.wd_confirm_dialog)).setListener((WDProDialog4Yes.IOkClickListener) () -> {
        }).build().show();
    }

}
