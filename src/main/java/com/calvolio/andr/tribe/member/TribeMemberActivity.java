/*
 * Hosts a two-tab pager of member lists for one tribe, whose id arrives under "extra_tribe_id".
 * tabTitles is shared state: the adapter's constructor fills it with the two base titles and reads
 * it for the page count and titles. The fragments call updatePeopleTitle or updateFansTitle to
 * replace an entry with a counted title. Those calls rely on setupViewPager having filled the list
 * first.
 */
package com.calvolio.andr.tribe.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落-成员列表
 */

public class TribeMemberActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private String tribeId;

    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_member);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tribeId = getIntent().getStringExtra("extra_tribe_id");

        mToolbar.setTitle(getString(R.string.tribe_member_list));
        setSupportActionBar(mToolbar);

        setupViewPager();
    }

    private void setupViewPager() {
        // Constructing the adapter refills tabTitles, so adapter.getCount() on the next line is 2
        // and both tab fragments stay loaded.
        MemberTabAdapter adapter = new MemberTabAdapter(getSupportFragmentManager());
        // 缓存Fragment个数为Tab数量
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    public void updatePeopleTitle(int size) {
        // Replaces index 0 in place; with size 12 the first tab reads the tribe_server_peo text
        // followed by "(12)". Running setupWithViewPager again makes the tabs read their titles
        // anew.
        tabTitles.remove(0);
        String title = getString(R.string.tribe_server_peo) + "(" + size + ")";
        tabTitles.add(0, title);
        mTab.setupWithViewPager(mViewPager);
    }

    public void updateFansTitle(int size) {
        // Works like updatePeopleTitle, but for the second tab, the fans tab, at index 1.
        tabTitles.remove(1);
        String title = getString(R.string.tribe_fans) + "(" + size + ")";
        tabTitles.add(1, title);
        mTab.setupWithViewPager(mViewPager);
    }


    public static void start(Activity act, String tribeId) {
        Intent intent = new Intent(act, TribeMemberActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        act.startActivity(intent);
    }

    class MemberTabAdapter extends FragmentPagerAdapter {

        public MemberTabAdapter(FragmentManager fm) {
            super(fm);

            if (null != tabTitles && tabTitles.size() > 0) {
                tabTitles.clear();
            }

            tabTitles.add(getString(R.string.tribe_server_peo));
            tabTitles.add(getString(R.string.tribe_fans));
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 lists members with the NS role; every other position passes an empty
            // type, which TribeMemberFragment treats as the fans list.
            if (position == 0) {
                return TribeMemberFragment.newInstance(tribeId, TribeConstants.RoleType.NS.name());
            } else {
                return TribeMemberFragment.newInstance(tribeId, "");
            }

        }

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }
}
