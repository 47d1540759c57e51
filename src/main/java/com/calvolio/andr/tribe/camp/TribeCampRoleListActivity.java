/*
 * Shows the roles of a camp in a ListSimpleActivity with a header row and no paging. onCreate
 * reads the camp id and the serialized camp info before calling super, so both are set for
 * whatever the base onCreate runs. loadRoles fetches the whole list, and showRoles replaces the
 * list contents and picks the item or the empty view type. Each row opens that role's member list
 * unless it is the CT role. The header's add button opens role creation, and a 220 result with
 * RESULT_OK reloads the list.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.ClanRoleListResponse;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeCampRoleListActivity extends ListSimpleActivity {

    private String campId;
    /**
     * Camp info that is only passed on, unchanged, to the role member screen.
     */
    private TribeCampDetailRsp.CampBean campInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        campId = getIntent().getStringExtra("id");
        campInfo = (TribeCampDetailRsp.CampBean) getIntent().getSerializableExtra("info");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int headLayoutId() {
        return R.layout.tribe_activity_rolelist_head;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_role;
    }

    @Override
    protected void apiMethod(int page) {
        // The page number is ignored because all roles come back in one request.
        loadRoles();
    }

    @Override
    protected boolean canLoadMore() {
        // Turns off load-more, which matches the single unpaged request.
        return false;
    }

    @Override
    protected void adapterHeadView(SuperRecyclerHolder holder, Object obj, int viewType, int position) {
        // Header rows arrive as a String, which the header binding does not use.
        String headStr = (String) obj;
        bindHeadView(holder, headStr, viewType, position);
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object obj, int viewType, int position) {
        ClanRoleListResponse.ClanRoleInfo role = (ClanRoleListResponse.ClanRoleInfo) obj;
        bindRoleItem(holder, role, viewType, position);
    }

    private void loadRoles() {
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("campId", campId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeRoleList(map, new retrofit2.Callback<ClanRoleListResponse>() {
            @Override
            public void onResponse(Call<ClanRoleListResponse> call, Response<ClanRoleListResponse> response) {
                if (response.isSuccessful()) {
                    ClanRoleListResponse object = response.body();
                    if (object != null) {
                        // Code 200 shows the result even when it is null, which ends in the empty
                        // view; other codes go to postOnFailure.
                        if (object.code == 200) {
                            showRoles(object.result);
                        } else {
                            postOnFailure(object.code, object.codemsg);
                        }
                        return;
                    }
                }
                // A failed HTTP status or an empty body reports the HTTP code and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<ClanRoleListResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeRoleList onFailure:", t);
                // Transport failures report code -1.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    private void showRoles(List<ClanRoleListResponse.ClanRoleInfo> roles) {
        // Responses that arrive after the activity has started finishing are dropped.
        if (isFinishingActivity()) return;
        if (mList != null) {
            mList.clear();
        }
        // Old rows are cleared first, so a reload replaces the list instead of appending; a null
        // or empty result leaves the list empty.
        if (roles != null && roles.size() > 0) {
            mList.addAll(roles);
        }
        if (mAdapter != null) {
            // The view type switches between the item layout and the empty layout, depending on
            // whether any role remains.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
        // Reached after every successful load, whether or not any roles were found.
        stopRefresh(null);
    }

    protected void bindHeadView(SuperRecyclerHolder holder, String headStr, int viewType, int position) {
        ImageView mImgAdd = (ImageView) holder.getViewById(R.id.img_add);
        mImgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the camp id and an empty string as the third argument.
                TribeCampCreateRoleActivity.start(TribeCampRoleListActivity.this, campId, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected void bindRoleItem(SuperRecyclerHolder holder, final ClanRoleListResponse.ClanRoleInfo role, int viewType, int position) {
        if (role == null) return;
        TextView mTvName = (TextView) holder.getViewById(R.id.tv_name);
        ImageView mImgMore = (ImageView) holder.getViewById(R.id.img_more);
        mTvName.setText(role.name);

        // A role whose defaultKey matches the CT name, ignoring case, hides the more icon and does
        // not open when tapped.
        if (role.defaultKey.equalsIgnoreCase(TribeConstants.RoleType.CT.name())) {
            mImgMore.setVisibility(View.GONE);
        } else {
            mImgMore.setVisibility(View.VISIBLE);
        }

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!role.defaultKey.equalsIgnoreCase(TribeConstants.RoleType.CT.name())) {
                    // A non-CT role opens its member list with the camp id, the role and the camp
                    // info; the click is tracked in both cases.
                    TribeCampRoleMemberListActivity.start(TribeCampRoleListActivity.this, campId, role, campInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.tribe_camp_role_manage);
    }

    /**
     * campInfo goes in as a Serializable extra under "info", which onCreate reads back.
     */
    public static void start(Activity activity, String campId, TribeCampDetailRsp.CampBean campInfo) {
        Intent intent = new Intent(activity, TribeCampRoleListActivity.class);
        intent.putExtra("id", campId);
        intent.putExtra("info", campInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 220: result of the role creation screen
        if (requestCode == 220 && resultCode == RESULT_OK) {
            // Reloads the whole list so that the role created on that screen appears.
            loadRoles();
        }
    }

}
