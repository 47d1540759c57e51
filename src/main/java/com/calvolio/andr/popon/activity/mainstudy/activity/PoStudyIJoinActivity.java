/*
 * Hosts four tabs of things the user has joined: camps, courses, events and a course-booking list,
 * placed in a view pager linked to a TabLayout. The first tab shown comes from the "index" extra
 * that start puts on the intent. The toolbar's single icon opens a web page, and menu clicks are
 * reported to the analytics helper.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.appointment.CourseBookListFragment;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyCampListFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyCourseListFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyEventListFragment;
import com.calvolio.andr.popon.activity.web.PoWebViewActivity;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PoStudyIJoinActivity extends TribeBaseActivity {

    /**
     * These three views are filled in by ButterKnife.bind in onCreate and must not be used before
     * that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    WDNoScrollViewPager mViewPager;

    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_i_join);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.po_what_i_join);
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // When no "index" extra is present the pager opens on the first tab, position 0.
        pageIndex = getIntent().getIntExtra("index", 0);

        setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_icon, menu);
        // When the menu is not null, the inflated icon item gets the question-mark drawable.
        if (null != menu) {
            MenuItem menuItem = menu.findItem(R.id.action_icon);
            menuItem.setIcon(R.drawable.wd_button_doubt_black);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon opens a web page selected by the key "type_book_stu". Returning true marks the
        // click as handled, so super is not asked.
        if (item.getItemId() == R.id.action_icon) {
            PoWebViewActivity.start(this, "type_book_stu");
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Every other item goes to the default handling, and its result is returned after the
        // click is tracked.
        boolean bRet = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return bRet;
    }

    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, PoStudyIJoinActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        IJoinPagerAdapter adapter = new IJoinPagerAdapter(getSupportFragmentManager());
        // The off-screen limit equals the page count, which is 4, so every tab's fragment stays
        // alive and switching tabs does not rebuild the lists.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        // The starting tab is chosen only after the adapter is set and the tabs are linked, so the
        // tab strip shows the same selection as the pager.
        mViewPager.setCurrentItem(pageIndex);
    }

    /**
     * The titles list gives both the tab count and the tab labels. Its order must match the
     * positions in getItem: camp, course, event, then the light-course list.
     */
    class IJoinPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        public IJoinPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.tribe_camp));
            titles.add(getString(R.string.tribe_course));
            titles.add(getString(R.string.tribe_event));
            titles.add(getString(R.string.po_light_course));
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls getItem only when no fragment exists yet for a position. Positions
            // 0 to 3 map to the four list fragments, and any other position gets a NullFragment.
            Fragment fragment;
            if (position == 0) {
                fragment = PoMyCampListFragment.newInstance("", "");
            } else if (position == 1) {
                fragment = PoMyCourseListFragment.newInstance("", "");
            } else if (position == 2) {
                fragment = PoMyEventListFragment.newInstance("", 0);
            } else if (position == 3) {
                fragment = CourseBookListFragment.newInstance(1, true);
            } else {
                fragment = NullFragment.newInstance("");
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
}
