/*
 * Lets a user create a new camp role or edit an existing one by choosing a name and switching
 * single privileges on or off. onCreate reads the camp id and optional role id from the launching
 * intent and builds the list. loadRolePre then posts a request, and onRolePreLoaded filters its
 * result into mPrivileges for the adapter to show. Each switch tap flips a privilege entry's extra
 * string in place. The Save menu item gathers the ids of entries set to true, and saveRole posts
 * them with the name. A successful save ends the screen with RESULT_OK, either directly or after a
 * hint dialog.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRolePreEditResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleSaveResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeCampCreateRoleActivity extends TribeBaseActivity implements ListSimpleAdapter.IAdapterListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.recycler)
    RecyclerView mRv;

    private ListSimpleAdapter mAdapter;

    /**
     * Camp the role belongs to, taken from the id extra and sent as campId with both requests.
     */
    private String campId;
    /**
     * Role being edited, taken from the roleid extra; null or empty means create mode, which picks
     * the create title and leaves roleId out of both requests.
     */
    private String roleId;

    /**
     * Privilege rows handed to the adapter. Each entry's extra field holds the switch state as a
     * string that counts as on only when it equals True ignoring case, so null or any other text
     * reads as off.
     */
    private List<WDTagBean> mPrivileges = new ArrayList();

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_create_role);
        ButterKnife.bind(this);
        // start puts these extras under id and roleid; a launch without roleid leaves roleId null
        // and selects create mode.
        campId = getIntent().getStringExtra("id");
        roleId = getIntent().getStringExtra("roleid");
        if (TextUtils.isEmpty(roleId)) {
            mToolbar.setTitle(getString(R.string.tribe_role_creat));
        } else {
            mToolbar.setTitle(getString(R.string.tribe_camp_modify_role));
        }
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // initViews runs before loadRolePre so mAdapter already exists when the no-network branch
        // or a response updates it; otherwise those updates would be skipped by their null checks.
        initViews();
        loadRolePre();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // The tip text and the LengthFilter below both use 5; change them together so the hint
        // matches the real cap on the role name.
        mTvTip.setText(getString(R.string.tribe_lessthan_xx, "5"));
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(linearLayoutManager);

        // The adapter gets mPrivileges and the row layout; item rows are filled through
        // bindPrivilegeItem, while the head row binder leaves its row as it is.
        mAdapter = new ListSimpleAdapter(this, mPrivileges, false, R.layout.tribe_item_role_creat) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, Object headT, int viewType, int position) {
                bindHeadRow(holder, (String) headT, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, Object itemT, int viewType, int position) {
                bindItemRow(holder, (WDTagBean) itemT, viewType, position);
            }

            public void bindItemRow(SuperRecyclerHolder holder, WDTagBean itemT, int viewType, int position) {
                bindPrivilegeItem(holder, itemT, viewType, position);
            }

            public void bindHeadRow(SuperRecyclerHolder holder, String headT, int viewType, int position) {

            }
        };
        // set listener
        mAdapter.setListener(this);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Used when a save reports a hint: the screen stays open until the user confirms, and only
     * then reports RESULT_OK and closes.
     */
    private void showHintDialog(String hintDesc) {
        new WDProDialog4Yes.Builder(this)
                .setMessage(hintDesc)
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.IOkClickListener() {
                    @Override
                    public void okClick() {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .build().show();
    }

    /**
     * Fills one privilege row, taking the label from display and selecting the switch when extra
     * reads true; a null item leaves the row's views untouched.
     */
    private void bindPrivilegeItem(SuperRecyclerHolder holder, WDTagBean itemT, int viewType, int position) {
        TextView tvPrivilege = (TextView) holder.getViewById(R.id.tv_authority);
        ImageView btnSwitch = (ImageView) holder.getViewById(R.id.img_switch);
        if (itemT != null) {
            tvPrivilege.setText(itemT.display);
            btnSwitch.setSelected("True".equalsIgnoreCase(itemT.extra));
            // The listener captures this item and its position, so a tap changes this entry object
            // and redraws this row.
            btnSwitch.setOnClickListener(v -> onSwitchClick(itemT, position, v));
        }
    }

    /**
     * Flips the switch state by rewriting extra: True or true becomes false, and false, null or
     * any other text becomes true. notifyItemChanged reruns bindPrivilegeItem for that row so the
     * switch's selected state follows the new value.
     */
    final void onSwitchClick(WDTagBean item, int position, View v) {
        item.extra = String.valueOf(!"True".equalsIgnoreCase(item.extra));
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Adapter listener callback, registered in initViews; repeats the pre-edit load, for example
     * after the network-error view was shown.
     */
    @Override
    public void onClickNetwork() {
        loadRolePre();
    }

    /**
     * Opens the screen for a result with request code 220, which the caller's onActivityResult
     * compares against. Pass a null or empty roleId to create a role, or an existing id to edit
     * it.
     */
    public static void start(Activity context, String id, String roleId) {
        Intent intent = new Intent(context, TribeCampCreateRoleActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("roleid", roleId);
        context.startActivityForResult(intent, 220);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the core library's text menu and renames its action_text item to Save; returning
        // true keeps the menu shown.
        getMenuInflater().inflate(com.calvolio.andr.corelib.R.menu.menu_text, menu);
        if (menu != null) {
            menu.findItem(com.calvolio.andr.corelib.R.id.action_text).setTitle(getString(R.string.wd_save));
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Builds the privileges string from entries whose extra is true, putting a comma after
        // each id. With IMM on and ROM off it is "IMM,", and with both on it is "IMM,ROM,"; trim
        // removes only whitespace. No selection gives an empty string, which is still sent.
        if (item.getItemId() == com.calvolio.andr.corelib.R.id.action_text) {
            StringBuilder sbBuf = new StringBuilder();
            for (int i = 0; i < mPrivileges.size(); i++) {
                if ("True".equalsIgnoreCase(mPrivileges.get(i).extra)) {
                    sbBuf.append(mPrivileges.get(i).id);
                    sbBuf.append(",");
                }
            }
            saveRole(sbBuf.toString().trim());
        }
        // Runs for every menu item, Save included, after saveRole has started, so the base class
        // and the tracking call see each selection.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Requests the role's editable state, adding roleId only when editing and always adding campId
     * and the logged-in user id. Only an HTTP success whose body has code 200 reaches
     * onRolePreLoaded. A body with another code reports its own code and message, while an HTTP
     * failure or empty body reports the HTTP status.
     */
    private void loadRolePre() {
        if (!WDCommonUtil.checkNetwork()) {
            showNoNetwork();
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }
        params.put("campId", campId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postRolePre(params, new retrofit2.Callback<ClanRolePreEditResponse>() {
            @Override
            public void onResponse(Call<ClanRolePreEditResponse> call, Response<ClanRolePreEditResponse> response) {
                if (response.isSuccessful()) {
                    ClanRolePreEditResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onRolePreLoaded(body.result);
                        } else {
                            showRequestError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ClanRolePreEditResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeRoleList onFailure:", t);
                // A transport failure shows the user a toast that reads onFailure, because that
                // non-empty text wins over the generic request-failed string.
                showRequestError(-1, "onFailure");
            }
        });
    }

    /**
     * Shows the message as a toast, or the generic failure text when it is empty. It then switches
     * the whole list to the network-error view with the same text.
     */
    private void showRequestError(int code, String codemsg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        if (mAdapter != null) {
            mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            if (!TextUtils.isEmpty(codemsg)) {
                mAdapter.setmCodeMsg(codemsg);
            } else {
                mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Like showRequestError but with fixed no-network texts; it runs inside loadRolePre before any
     * request is sent.
     */
    private void showNoNetwork() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
        if (mAdapter != null) {
            mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list content instead of appending, so a retry after an error does not duplicate
     * rows. After filtering, an empty list switches the adapter to its empty view; otherwise it
     * shows item rows.
     */
    private void onRolePreLoaded(ClanRoleListResponse.ClanRoleInfo result) {
        if (isFinishingActivity()) return;
        if (mPrivileges != null) {
            mPrivileges.clear();
        }
        if (result != null && result.privileges != null) {
            for (int i = 0; i < result.privileges.size(); i++) {
                // Keep only the IMM and ROM privileges
                if (result.privileges.get(i).id.equalsIgnoreCase("IMM")
                        || result.privileges.get(i).id.equalsIgnoreCase("ROM")) {
                    mPrivileges.add(result.privileges.get(i));
                }
            }
        }
        if (mAdapter != null) {
            if (mPrivileges != null && mPrivileges.size() > 0) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike loadRolePre, a missing network here only shows a toast and leaves the list as it is.
     */
    private void saveRole(String privileges) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog opened here is dismissed on every callback path: success, an error
        // code in the body, an HTTP error or a transport failure.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("campId", campId);
        params.put("privileges", privileges);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // The role name is read at send time, already capped at 5 characters by the filter. roleId
        // is sent only in edit mode.
        params.put("roleName", mEtName.getText().toString());
        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }
        WDMainHttp.getInstance().postTribeRoleSave(params, new retrofit2.Callback<ClanRoleSaveResponse>() {
            @Override
            public void onResponse(Call<ClanRoleSaveResponse> call, Response<ClanRoleSaveResponse> response) {
                if (response.isSuccessful()) {
                    ClanRoleSaveResponse body = response.body();
                    if (body != null) {
                        // onRoleSaved may already finish the activity; the dialog is dismissed
                        // after either branch.
                        if (body.code == 200) {
                            onRoleSaved(body.result);
                        } else {
                            showSaveError(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showSaveError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ClanRoleSaveResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeRoleSave onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showSaveError(-1, "onFailure");
            }
        });
    }

    /**
     * When the result carries the hint flag, RESULT_OK waits until the user confirms the dialog;
     * otherwise it is set and the screen closes at once. The success toast shows in both cases.
     */
    private void onRoleSaved(ClanRoleSaveResponse.ClanRoleSave result) {
        if (isFinishingActivity()) return;
        showToastByStr(getString(R.string.wd_success));
        if (result != null && result.hint) {
            showHintDialog(result.hintDesc);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Save errors only show a toast; the name and switches stay as entered so the user can try
     * again.
     */
    private void showSaveError(int code, String codemsg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
