/*
 * Hosts five list fragments in a ViewPager linked to the tab strip. Their order follows TYPES, so
 * a page index and a type convert into each other. On recreation, the fragment array is pointed at
 * the instances the pager restored, so sort changes and the tag filter reach the fragments
 * actually shown. The heat/recent buttons set the sort of the current page only. A course tag
 * passed at launch is applied once, on the first resume after the course fragment is added.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.finals.MyBaseDataFinals;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterBaseFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterCampFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterCourseFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterEventFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterServerFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoFilterVideoFragment;

/**
 * 筛选: the study lists (camps, courses, videos, events, tutors) under one tab strip, each sorted by
 * heat or by date; the search icon opens PoFilterSearchActivity for the list shown. The "type"
 * extra picks the first list (1 camp, 2 course, 3 video, 4 event, 5 server) and a course tag
 * filters the course list.
 */
@Route(path = MyBaseDataFinals.AR_PO_FILTER)
public class PoFilterActivity extends WDBaseActivity {
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.tv_heat)
    TextView mTvHeat;
    @BindView(R.id.tv_recent)
    TextView mTvRecent;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /** The list types in tab order. */
    private static final int[] TYPES = {1, 2, 3, 4, 5};
    /**
     * Indexed like TYPES and like the pager positions.
     */
    private final PoFilterBaseFragment[] fragments = new PoFilterBaseFragment[TYPES.length];
    private WDTagBean tag;

    public static void start(Activity activity, int type, WDTagBean tag) {
        Intent intent = new Intent(activity, PoFilterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_filter);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Without an extra, the screen opens on type 2, the course list.
        int type = getIntent().getIntExtra("type", 2);
        tag = (WDTagBean) getIntent().getSerializableExtra("tag");

        fragments[0] = PoFilterCampFragment.withSearch("");
        fragments[1] = PoFilterCourseFragment.newInstance();
        fragments[2] = PoFilterVideoFragment.newInstance();
        fragments[3] = PoFilterEventFragment.newInstance();
        fragments[4] = PoFilterServerFragment.newInstance("", true);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
        // recreation the restored instances replace the fresh ones, which would otherwise never be
        // shown.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
                if (restored instanceof PoFilterBaseFragment) {
                    fragments[i] = (PoFilterBaseFragment) restored;
                }
            }
        }
        final String[] titles = {getString(R.string.po_filter_camp), getString(R.string.po_filter_course),
                getString(R.string.po_filter_video), getString(R.string.po_filter_event),
                getString(R.string.po_filter_server)};
        // Keeps all five pages alive, so each list holds its state across swipes.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTab.setupWithViewPager(mViewPager);
        // Turns the type into its page, for example 4 becomes page 3.
        mViewPager.setCurrentItem(indexOf(type));
        // Only the highlight is set here. setSortType is not called.
        selectSort(mTvHeat);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The course list is filtered by the tag once, after its view exists.
        if (tag != null && fragments[1].isAdded()) {
            // Clearing tag makes this run once. If the course fragment is not added yet, the next
            // resume tries again.
            fragments[1].setTagFilter(tag.id);
            tag = null;
        }
    }

    private static int indexOf(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        // Unknown types fall back to page 1, the course list.
        return 1;
    }

    private void selectSort(TextView selected) {
        mTvHeat.setSelected(selected == mTvHeat);
        mTvRecent.setSelected(selected == mTvRecent);
    }

    @OnClick({R.id.img_close, R.id.img_search, R.id.tv_heat, R.id.tv_recent})
    public void onViewClicked(View view) {
        // Read before the switch. The heat/recent highlight is shared across pages, but only this
        // page's list is re-sorted.
        PoFilterBaseFragment current = fragments[mViewPager.getCurrentItem()];
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.img_search:
                // Passes the type of the page shown, for example page 2 gives type 3.
                PoFilterSearchActivity.start(this, TYPES[mViewPager.getCurrentItem()]);
                break;
            case R.id.tv_heat:
                selectSort(mTvHeat);
                current.setSortType("heat");
                break;
            case R.id.tv_recent:
                selectSort(mTvRecent);
                current.setSortType("recent");
                break;
        }
    }
}
