/*
 * Hosts the interactive-message screen: a toolbar and a TabLayout tied to a WDNoScrollViewPager,
 * with three fragment tabs for comments, likes and new fans. onCreate binds the views with
 * ButterKnife and sets the toolbar as the action bar. It then resets the stored comment count to
 * zero and builds the pager.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.dynamic.comment.DynamicMsgCommentAllFragment;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-互动页面
 */

public class PoMsgInteractiveActivity extends MyBaseActivity {
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    WDNoScrollViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_msg_interactive);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.msg_comment));
        setSupportActionBar(mToolbar);

        // Clears the comment count kept in WDAppConfigsInfo each time this screen is created.
        WDAppConfigsInfo.getInstance().setCommentNum(0);
        setupViewPager();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PoMsgInteractiveActivity.class);
        activity.startActivity(intent);
    }

    private void setupViewPager() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the tab count, so all three fragments stay alive once created
        // instead of being destroyed when the user moves to another tab.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Titles and getItem are matched by index: 0 is comments, 1 is likes, and anything else is new
     * fans, so adding a tab means updating both.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<String>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.wd_comments));
            titles.add(getString(R.string.wd_likes));
            titles.add(getString(R.string.po_new_fans));
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return DynamicMsgCommentAllFragment.newInstance("0", "");
            } else if (position == 1) {
                return PoNewPraisesFragment.newInstance("1", "");
            }
            // Any position above 1 falls through to the new-fans fragment.
            return PoNewFansFragment.newInstance("1", "");
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
