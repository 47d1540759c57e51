/*
 * Shows a screen with two tabs of TribePostFollowFragment pages in a ViewPager linked to a
 * TabLayout, plus a search box. The first page is built with true and the second with false.
 * onCreate binds the views, sets up the toolbar and status bar, and fills the fragments list
 * before setupViewPager installs the adapter. The adapter and the search listener both read that
 * shared list. The adapter swaps each entry for the fragment the FragmentManager actually
 * attaches, so a search reaches the instance on screen.
 */
package com.calvolio.andr.tribe.tribepost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.tribepost.fragment.TribePostFollowFragment;

import java.util.ArrayList;
import java.util.List;

public class TribePostAtPersonActivity extends TribeBaseActivity {

    // @追踪粉丝
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tab)
    TabLayout mTablayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.et_search)
    EditText mEtSearch;

    // Fragments
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_post_at_person_list);
        ButterKnife.bind(this);
        // ToolBar
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // 设置状态栏透明
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Fragments
        fragments = new ArrayList<>();
        // Index 0 (true) is the first tab, titled tribe_my_focus; index 1 (false) is the second,
        // titled tribe_my_fans.
        fragments.add(TribePostFollowFragment.newInstance(true));
        fragments.add(TribePostFollowFragment.newInstance(false));
        // Views
        setupViewPager();
    }

    private void setupViewPager() {
        PersonPagerAdapter personPagerAdapter = new PersonPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count (2), so both pages stay attached while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(personPagerAdapter.getCount());
        mViewPager.setAdapter(personPagerAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Only the IME search action starts a search, and the trimmed text goes to the fragment of
        // the current page. Returning false lets the editor's default action handling run as well.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (personPagerAdapter.getItem(mViewPager.getCurrentItem()) instanceof TribePostFollowFragment) {
                    TribePostFollowFragment followFragment = (TribePostFollowFragment) personPagerAdapter.getItem(mViewPager.getCurrentItem());
                    followFragment.search(mEtSearch.getText().toString().trim());
                }
            }
            return false;
        });
    }

    /**
     * Opens this screen and passes clanId under the "clanid" extra key.
     */
    public static void start(Context context, String clanId) {
        Intent intent = new Intent(context, TribePostAtPersonActivity.class);
        // 部落ID
        intent.putExtra("clanid", clanId);
        context.startActivity(intent);
    }

    class PersonPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public PersonPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.tribe_my_focus));
            titles.add(getString(R.string.tribe_my_fans));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager instead
            // of calling getItem, for example after recreation. Writing the returned instance back
            // keeps the list pointing at the fragment that is shown, which the search listener
            // depends on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from titles, which holds two entries once the constructor has run.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
