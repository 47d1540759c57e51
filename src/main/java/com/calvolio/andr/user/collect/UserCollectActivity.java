/*
 * Shows a two-tab screen with collected courses on the first tab and collected posts on the
 * second, each tab a paged list fragment. onCreate inflates the layout, binds the views through
 * ButterKnife, makes the status bar immersive and then builds the pager. The tab strip is linked
 * to the pager, so the tab titles come from the adapter's getPageTitle. Tapping the back image
 * finishes the activity.
 */
package com.calvolio.andr.user.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:课程收藏 & 帖子收藏
 */

public class UserCollectActivity extends UserBaseActivity {
    @BindView(R2.id.img_back)
    ImageView imgBack;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.viewpager)
    WDNoScrollViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_simple_tab);
        // Binding must happen before setupViewPager, because that method reads mViewPager and
        // mTab, which stay null until the generated binding fills them.
        ButterKnife.bind(this);

        //通知栏和toolbar颜色一致
        StatusBarUtil.setImmersiveStatusBar(UserCollectActivity.this, true);
        setupViewPager();
    }

    /**
     * Static launcher that uses the caller's activity as the Intent context and passes no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserCollectActivity.class));
    }

    private void setupViewPager() {
        CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, here 2, so both list fragments stay alive and
        // neither is recreated when the user switches tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's titles, so the adapter must
        // already be set on the pager.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Page count comes from titles, and getItem must return a fragment for every index below that
     * count: 0 is the course list and 1 the post list.
     */
    class CollectPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            // The order of these two adds sets the tab order and must match the position mapping
            // in getItem.
            titles.add(getString(R.string.wd_course));
            titles.add(getString(R.string.wd_post_tiezi));
        }

        @Override
        public Fragment getItem(int position) {
            // An index other than 0 or 1 would return null, but getCount keeps positions in the
            // range 0 to 1.
            Fragment fragment = null;
            if (position == 0) {
                fragment = UserCourseCollectFragment.newInstance("", "");
            } else if (position == 1) {
                fragment = UserPostCollectFragment.newInstance("", "");
            }
            return fragment;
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

    @OnClick(R2.id.img_back)
    public void onViewClicked(View view) {
        // The binding attaches this handler only to img_back, and the id check keeps any other
        // view passed in from finishing the activity.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
