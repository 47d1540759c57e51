/*
 * Lets the user pick members in two tabs, a server-role list and a fans list, and sends a camp
 * role invite for the picked ids. onCreate reads the tribe id, camp id and role from the launch
 * intent, then builds a two-page ViewPager whose pages are TribeCampRoleMemberFragment instances
 * kept in fields so the search button can forward the query to both. Selected ids gather in
 * selectedIds through addSelected and removeSelected. The confirm menu item joins them and posts
 * them with the camp id, the logged-in user id and the role id, closing the screen on a 200 reply.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class TribeCampRoleMemberSelectActivity extends TribeBaseActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.edt_search)
    EditText mEdtSearch;
    @BindView(R2.id.img_clear)
    ImageView mImgClear;
    @BindView(R2.id.img_search)
    ImageView mImgSearch;
    @BindView(R2.id.tv_search)
    TextView mTvSearch;
    @BindView(R2.id.ll_search)
    LinearLayout mLlSearch;

    /**
     * Launch parameters read from the intent in onCreate; roleInfo supplies the roleId sent with
     * the invite.
     */
    private String tribeId;
    private String campId;
    private ClanRoleListResponse.ClanRoleInfo roleInfo;

    /**
     * Ids of chosen members in the order they were added, joined into the targetUserIds parameter
     * on confirm.
     */
    private List<String> selectedIds  = new ArrayList<>();
    /**
     * Live page fragments, assigned in getItem or instantiateItem, so the search click can reach
     * both pages.
     */
    private TribeCampRoleMemberFragment serverFragment;
    private TribeCampRoleMemberFragment fansFragment;

    /**
     * Page titles read by the adapter; its size sets the page count, so it must keep two entries
     * in the order server, fans.
     */
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_member);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // These keys must match the ones written by start.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        campId = getIntent().getStringExtra("campid");
        roleInfo = (ClanRoleListResponse.ClanRoleInfo)getIntent().getSerializableExtra("role");

        mToolbar.setTitle(getString(R.string.tribe_member_list));
        setSupportActionBar(mToolbar);
        // Runs after setContentView and binding because it uses the bound pager, tab and search
        // views.
        setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_text item of menu_text is retitled here as the confirm button.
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
        // Confirm: for selected ids [a, b] the loop builds "a,b," with a trailing comma; with
        // nothing selected an empty string is sent.
        if (item.getItemId() == R.id.action_text) {
            StringBuilder targetUserIds = new StringBuilder();
            for (int i = 0; i < selectedIds.size(); i++) {
                targetUserIds.append(selectedIds.get(i));
                targetUserIds.append(",");
            }
            inviteMembers(targetUserIds.toString());
            // Each branch reports the click to Sensors analytics before returning.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);

            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * viewpager settings
     */
    private void setupViewPager() {
        // Shows the search bar, whose text button forwards the query to both pages below.
        mLlSearch.setVisibility(View.VISIBLE);
        MemberPagerAdapter adapter = new MemberPagerAdapter(getSupportFragmentManager());
        // Keeping every page offscreen (two here) stops the pager from destroying a page, so both
        // fragment fields stay usable for search.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page, titled from getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The trimmed text goes to each page already created; the null checks skip a page
                // not yet instantiated.
                if (serverFragment != null) serverFragment.searchMembers(mEdtSearch.getText().toString().trim());
                if (fansFragment != null) fansFragment.searchMembers(mEdtSearch.getText().toString().trim());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the first title with the server label plus the count, so 12 gives the label
     * followed by "(12)", then calls setupWithViewPager again so TabLayout rebuilds its tabs from
     * the new titles. Removing before adding at the same index keeps the list at two entries; the
     * leading space of the initial title is not kept.
     */
    public void updateServerTitle(int count) {
        tabTitles.remove(0);
        String title = getString(R.string.tribe_server_peo);
        title += "(" + count + ")";
        tabTitles.add(0, title);
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * Same steps as updateServerTitle, applied to the fans tab at index 1.
     */
    public void updateFansTitle(int count) {
        tabTitles.remove(1);
        String title = getString(R.string.tribe_fans);
        title += "(" + count + ")";
        tabTitles.add(1, title);
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * Two-page adapter backed by the activity's fields; FragmentPagerAdapter keeps a page fragment
     * attached once it is created.
     */
    class MemberPagerAdapter extends FragmentPagerAdapter {
        /**
         * Resets tabTitles to the two base titles, so building a new adapter drops any counts
         * written by the update methods.
         */
        public MemberPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);
            if (tabTitles != null && tabTitles.size() > 0) {
                tabTitles.clear();
            }
            tabTitles.add(" " + getString(R.string.tribe_server_peo));
            tabTitles.add(getString(R.string.tribe_fans));
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 lists members filtered by the NS role type; every other position gets a
            // fragment with an empty role type.
            if (position == 0) {
                if (serverFragment == null) {
                    serverFragment = TribeCampRoleMemberFragment.newInstance(tribeId, TribeConstants.RoleType.NS.name());
                }
                return serverFragment;
            } else {
                if (fansFragment == null) {
                    fansFragment = TribeCampRoleMemberFragment.newInstance(tribeId, "");
                }
                return fansFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a page fragment, as after the activity is
            // recreated, super returns it without calling getItem, so the fields are refreshed
            // here to point at the live instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                serverFragment = (TribeCampRoleMemberFragment) item;
            } else {
                fansFragment = (TribeCampRoleMemberFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Two once the constructor has filled tabTitles.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * Opens the screen without asking for a result; the extra keys are the ones onCreate reads.
     */
    public static void start(Activity activity, String tribeId, String campId, ClanRoleListResponse.ClanRoleInfo roleInfo) {
        Intent intent = new Intent(activity, TribeCampRoleMemberSelectActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("campid", campId);
        intent.putExtra("role", roleInfo);
        activity.startActivity(intent);
    }

    /**
     * Package-private; appends manageId to the selection as given.
     */
    void addSelected(String manageId) {
        selectedIds.add(manageId);
    }

    /**
     * Matches by equals through List.remove(Object), which drops the first equal entry on each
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
        // Without a connection it toasts and returns before any request is built.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Form fields for postCampInvite: the camp, the logged-in user id, the role to grant and
        // the comma-joined target ids.
        Map<String, String> params = new HashMap<>();
        params.put("campId", campId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("roleId", roleInfo.roleId);
        params.put("targetUserIds", targetUserIds);
        WDMainHttp.getInstance().postCampInvite(params, new WDBaseCallback<WDResultStringResponse>() {

            @Override
            public void onResponseResult(Call<WDResultStringResponse> call, Response<WDResultStringResponse> response) {
                // Dismisses the shared loading dialog on every reply before the result is checked.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDResultStringResponse body = response.body();
                    if (body != null) {
                        // Only body code 200 counts as sent: the screen toasts and closes. Any
                        // other body code shows the server's codemsg.
                        if (body.code == 200) {
                            showToastByStr(getString(R.string.tribe_invite_send));
                            finish();
                        } else {
                            showInviteError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-2xx HTTP status or an empty body; the HTTP status message
                // becomes the toast.
                showInviteError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDResultStringResponse> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // The message "onFailure" is non-empty, so showInviteError toasts that text rather
                // than the generic failure string.
                showInviteError(-1, "onFailure");
            }
        });
    }

    /**
     * Shows no toast while the activity is finishing; a null or empty message falls back to the
     * wd_request_fail string.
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
