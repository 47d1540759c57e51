/*
 * Screen that lists a camp's members grouped by role. onCreate reads the camp id and membership
 * flag from the extras that start writes, binds the views, and builds the adapter over the members
 * list before requesting data. requestMembers checks the network and calls postCampMemberGbr. Its
 * callback sends each outcome to showMembers or to showRequestError. Those methods refill the list
 * and set the adapter's state code. The swipe layout acts only as a loading spinner, reloads come
 * from the adapter through onRetry, and the search button hands the loaded list to the search
 * screen.
 */
package com.calvolio.andr.tribe.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.clan.TribeMemberByRoleResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Member List Activity
 */

public class TribeCampMemberActivity extends TribeBaseActivity implements TribeCampMemberAdapter.OnRetryListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fra_search)
    FrameLayout mFraSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    private TribeCampMemberAdapter adapter;

    /**
     * The same list instance is passed to the adapter in initView and is later cleared and
     * refilled in place, never replaced.
     */
    private List<TribeMemberRsp.MemberInfo> members = new ArrayList<>();

    /**
     * Read from the "id" extra, sent as the campId request parameter and passed on to the search
     * screen.
     */
    private String campId;
    /**
     * Defaults to false when the extra is missing, and is passed to both the adapter and the
     * search screen.
     */
    private boolean isMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.tribe.R.layout.tribe_activity_camp_member);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(com.calvolio.andr.tribe.R.string.tribe_member_list));
        setSupportActionBar(mToolbar);
        // These extra keys must match the ones written in start.
        campId = getIntent().getStringExtra("id");
        isMember = getIntent().getBooleanExtra("extra_is_member", false);
        // initView must run first so that the adapter and the spinner exist before any response
        // arrives.
        initView();
        loadMembers();
    }

    private void initView() {
        mSrl.setColorSchemeResources(com.calvolio.andr.tribe.R.color.clr_main);
        // The call is posted so that it runs on the view's message queue after the current layout
        // work, instead of during onCreate.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });
        // Disabled so the user cannot pull to refresh. The layout only shows progress, and reloads
        // go through onRetry.
        mSrl.setEnabled(false);

        WDContentLinearLayoutManager mLayoutManager = new WDContentLinearLayoutManager(this);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(mLayoutManager);
        adapter = new TribeCampMemberAdapter(this, members, isMember);
        mRv.setAdapter(adapter);
        adapter.setRetryListener(this);
    }

    private void loadMembers() {
        requestMembers();
    }

    private void refreshMembers() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });
        loadMembers();
    }

    private void hideRefreshing(String msg) {
        // The stop is posted like the start, so both run in queue order and a stop is never
        // overtaken by an earlier start.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Called from the adapter's error row. It shows the spinner again and repeats the whole
     * request.
     */
    @Override
    public void onRetry() {
        refreshMembers();
    }

    private void requestMembers() {
        // When offline, no request is made. The user gets a toast, and the error state appears
        // only if nothing was loaded earlier.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("campId", campId);
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postCampMemberGbr(map, new WDBaseCallback<TribeMemberByRoleResponse>() {

            @Override
            public void onResponseResult(Call<TribeMemberByRoleResponse> call, Response<TribeMemberByRoleResponse> response) {
                // Example routing: HTTP 2xx with code 200 and a non-null result goes to
                // showMembers. A body with any other code, for example 500, reports that code and
                // codemsg. A non-2xx response or a null body falls through to the HTTP code and
                // message.
                if (response.isSuccessful()) {
                    TribeMemberByRoleResponse responseObj = response.body();
                    if (responseObj != null) {
                        if (responseObj.code == 200 && responseObj.result != null) {
                            showMembers(responseObj.result);
                        } else {
                            showRequestError(responseObj.code, responseObj.codemsg);
                        }
                        // Returning here stops a handled body from also reaching the HTTP-level
                        // error below.
                        return;
                    }
                }

                showRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeMemberByRoleResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                // -1 marks a transport failure that has no HTTP code. showRequestError displays
                // only the message.
                showRequestError(-1, "onFailure");
            }
        });
    }

    private void showNetworkError() {
        // Callbacks can arrive after the user leaves the screen, so a finishing activity ignores
        // them.
        if (isFinishingActivity()) {
            return;
        }

        showToastByID(com.calvolio.andr.tribe.R.string.wd_network_not_tip);
        hideRefreshing(getString(com.calvolio.andr.tribe.R.string.wd_network_error));

        // The error state replaces the list only when it is empty. Members that were already
        // loaded stay visible, and only the toast appears.
        if ((members == null || members.size() == 0) && adapter != null) {
            // -3: network / request error state
            adapter.setState(-3);
            adapter.setNetworkTip(getString(com.calvolio.andr.tribe.R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens the role groups into one list, keeping server order. Example: role A with 3 members
     * and role B with 1 gives 4 entries. The first three get totalCount 3 and A's role fields, and
     * the last gets totalCount 1 and B's.
     */
    private void showMembers(List<TribeMemberByRoleResponse.TribeMemberListByRole> tribeMemberListByRoles) {
        if (isFinishingActivity()) {
            return;
        }
        if (members != null) {
            // Clearing first makes a retry replace the list instead of appending duplicates.
            members.clear();
        }

        String tempRoleId;
        String tempRoleName;
        String tempRoleKey;
        if (tribeMemberListByRoles != null && tribeMemberListByRoles.size() > 0) {
            for (TribeMemberByRoleResponse.TribeMemberListByRole tribeMemberListByRole : tribeMemberListByRoles) {
                tempRoleId = tribeMemberListByRole.roleId;
                tempRoleName = tribeMemberListByRole.roleName;
                tempRoleKey = tribeMemberListByRole.defaultKey;
                if (tribeMemberListByRole.members != null && tribeMemberListByRole.members.size() > 0) {
                    int totalCount = tribeMemberListByRole.members.size();
                    for (TribeMemberRsp.MemberInfo memberInfo : tribeMemberListByRole.members) {
                        // totalCount is the size of this role's group, not of the whole list.
                        memberInfo.totalCount = totalCount;
                        memberInfo.roleId = tempRoleId;
                        memberInfo.roleName = tempRoleName;
                        memberInfo.defaultKey = tempRoleKey;
                        members.add(memberInfo);
                    }
                }
            }
        }

        if (adapter != null) {
            // A null or empty group list, or groups with no members, ends in the empty state -2.
            // Otherwise the state is the loaded state 2.
            if (members != null && members.size() > 0) {
                // 2: loaded, -2: no data
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }

        // The spinner stops only after the adapter has been told about the new data.
        hideRefreshing(null);
    }

    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        hideRefreshing(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));

        // The toast prefers the server or HTTP message and falls back to the generic failure text
        // when that message is empty.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
        }

        // As with the network error, the error row and tip replace the list only when no members
        // are loaded.
        if ((members == null || members.size() <= 0) && adapter != null) {
            adapter.setState(-3);
            if (!TextUtils.isEmpty(msg)) {
                adapter.setNetworkTip(msg);
            } else {
                adapter.setNetworkTip(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.fra_search)
    public void onViewClicked(View view) {
        if (view.getId() == com.calvolio.andr.tribe.R.id.fra_search) {
            // Before a successful load, or after an empty result, tapping search does nothing.
            if (members != null && members.size() > 0) {
                TribeCampMemberSearchActivity.start(this, campId, isMember, members);
            }
        }
    }

    /**
     * Writes the two extras that onCreate reads back under the same keys.
     */
    public static void start(Activity activity, String id, boolean isMember) {
        Intent intent = new Intent(activity, TribeCampMemberActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("extra_is_member", isMember);
        activity.startActivity(intent);
    }

}
