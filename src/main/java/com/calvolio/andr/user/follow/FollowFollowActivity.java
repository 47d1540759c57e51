/*
 * Shows a user list and a tribe list for one user in two swipeable tabs, and lets the user search
 * within whichever tab is showing. onCreate resolves the target user, then setupViewPager builds
 * the tabs and keeps currentPage in step with the pager. The keyboard search action, the search
 * button and the clear icon all read currentPage to decide whether a keyword goes to the user-list
 * fragment or to the tribe module reached through ARouter. The search fragments are created the
 * first time search opens on each tab and are reused afterwards.
 */
package com.calvolio.andr.user.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.iprovider.WDTribeIProvider;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowFollowActivity extends UserBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.fra_container_search)
    FrameLayout mFraContainerSearch;
    @BindView(R.id.fra_container_search_tribe)
    FrameLayout mFraContainerSearchTribe;
    @BindView(R.id.rela_search_all)
    RelativeLayout mRelaSearchAll;

    /**
     * Shared with FollowPagerAdapter: its size is the page count, and its order fixes index 0 as
     * the user list and index 1 as the tribe list.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * isTribe only picks the first tab shown; currentPage then mirrors the pager's selected index
     * (0 or 1) and routes every search and clear action.
     */
    private boolean isTribe;
    private String targetUserId;
    /**
     * Search-result fragments stay null until the search bar first opens on their tab; while null,
     * search and clear do nothing for that tab.
     */
    private FollowFragment followFragment;
    private Fragment tribeFragment;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.user.R.layout.user_activity_follow_follow);
        ButterKnife.bind(this);
        // Translucent status bar
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // Both extras are optional; start() passes neither, so such a launch shows the logged-in
        // user's data on the first tab.
        targetUserId = getIntent().getStringExtra("extra_target_userid");
        isTribe = getIntent().getBooleanExtra("extra_is_tribe", false);

        // An empty id falls back to the logged-in user as well as a missing one.
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = WDApplication.getInstance().getLoginUserId();
        }

        mToolbar.setTitle(getString(com.calvolio.andr.user.R.string.user_my_follower));
        // Set support ActionBar
        setSupportActionBar(mToolbar);
        setupViewPager();
    }

    private void setupViewPager() {
        FollowPagerAdapter pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count (two), so neither tab's fragment is torn down while the
        // other is shown.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        // currentPage is set by hand because the change listener is added only below and would not
        // see this initial selection.
        if (isTribe) {
            mViewPager.setCurrentItem(1);
            currentPage = 1;
        } else {
            mViewPager.setCurrentItem(0);
            currentPage = 0;
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Returning true consumes the search action even when the trimmed text is blank, in which
        // case nothing is searched; any other action returns false and is left to the default
        // handling.
        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Search action on the soft keyboard
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    search();
                }
                return true;
            }
            return false;
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FollowFollowActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_search, R.id.img_clear})
    public void onViewClicked(View view) {
        int vId = view.getId();
        if (vId == com.calvolio.andr.user.R.id.tv_search) {
            // Opening search shows the overlay, focuses the field and forces the keyboard up, then
            // reveals only the container that belongs to the current tab.
            mRelaSearchAll.setVisibility(View.VISIBLE);
            mEdtSearch.requestFocus();
            showInputForce(this, mEdtSearch);
            if (currentPage == 0) {
                mFraContainerSearch.setVisibility(View.VISIBLE);
                // The fragment is attached only once; later openings reuse it with whatever
                // keyword it last received.
                if (followFragment == null) {
                    followFragment = FollowFragment.newInstanceWithSearch(true, targetUserId, "search");
                    replaceFragment(com.calvolio.andr.user.R.id.fra_container_search, followFragment);
                }
            } else {
                mFraContainerSearchTribe.setVisibility(View.VISIBLE);
                if (tribeFragment == null) {
                    tribeFragment = (Fragment) ARouter.getInstance().build("/tribe/staggered")
                            .withString("arg_param1", "follow")
                            .withBoolean("arg_is_follow", true)
                            .withString("arg_type", "search")
                            .navigation();
                    replaceFragment(com.calvolio.andr.user.R.id.fra_container_search_tribe, tribeFragment);
                }
            }
        } else if (vId == com.calvolio.andr.user.R.id.img_clear) {
            // Clearing hides the overlay and both containers, empties the field and sends an empty
            // keyword to the current tab's search target, keeping the fragment for the next
            // opening.
            mRelaSearchAll.setVisibility(View.GONE);
            mFraContainerSearch.setVisibility(View.GONE);
            mFraContainerSearchTribe.setVisibility(View.GONE);
            mEdtSearch.setText("");
            if (currentPage == 0) {
                if (followFragment != null) {
                    followFragment.setSearchKeyword("");
                }
            } else {
                if (tribeFragment != null) {
                    // The tribe query goes through the provider service; the fragment reference
                    // only shows that the tribe search fragment exists.
                    WDTribeIProvider tribeIProvider = (WDTribeIProvider) ARouter.getInstance().build("/tribe/ipro").navigation();
                    tribeIProvider.searchTribe("", FollowFollowActivity.this);
                }
            }
        }
    }

    private void search() {
        // Text is trimmed, so "  abc " is sent as "abc"; the editor listener has already rejected
        // blank input.
        String searchKey = mEdtSearch.getText().toString().trim();
        hideInputForce(FollowFollowActivity.this);
        if (currentPage == 0) {
            if (followFragment != null) {
                followFragment.setSearchKeyword(searchKey);
            }
        } else {
            if (tribeFragment != null) {
                WDTribeIProvider tribeIProvider = (WDTribeIProvider) ARouter.getInstance().build("/tribe/ipro").navigation();
                tribeIProvider.searchTribe(searchKey, FollowFollowActivity.this);
            }
        }
    }

    class FollowPagerAdapter extends FragmentPagerAdapter {

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
            // Clearing first keeps exactly two titles even if an adapter is built again for the
            // same activity.
            if (titles != null && titles.size() > 0)
                titles.clear();
            titles.add(getString(com.calvolio.andr.user.R.string.wd_user));
            titles.add(getString(com.calvolio.andr.user.R.string.wd_tribe));
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the tribe fragment from the router; with two titles
            // that is only position 1.
            if (position == 0) {
                return FollowFragment.newInstance(true, targetUserId);
            } else {
                return (Fragment) ARouter.getInstance().build("/tribe/staggered")
                        .withString("arg_param1", "follow")
                        .withBoolean("arg_is_follow", true)
                        .navigation();
            }
        }

        @Override
        public int getCount() {
            return null == titles ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
