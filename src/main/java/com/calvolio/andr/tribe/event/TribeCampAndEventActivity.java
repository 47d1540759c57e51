/*
 * Shows a two-tab screen for one tribe. start packs a tribe id and type into the intent, and
 * onCreate binds the views and reads those extras back before building the pager. The first page
 * lists camps and the second lists events, both keyed by the tribe id. The tab strip takes its
 * titles from the same adapter, and tapping the back image closes the screen.
 */
package com.calvolio.andr.tribe.event;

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
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.camp.TribeCampListFragment;
import com.calvolio.andr.tribe.event.fragment.TribeEventListFragment;

import java.util.ArrayList;
import java.util.List;

public class TribeCampAndEventActivity extends TribeBaseActivity {

    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.tab)
    TabLayout mMTab;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.viewpager)
    WDNoScrollViewPager mViewPager;

    private String tribeId;

    private String tribeType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_simple_tab);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // These keys must match the ones written in start; if an extra is absent, the field is
        // null.
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        tribeType = getIntent().getStringExtra("type");
        initViewPager();


    }

    public static void start(Activity act, String tribeId, String type) {
        Intent intent = new Intent(act, TribeCampAndEventActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("type", type);
        act.startActivity(intent);
    }


    private void initViewPager() {
        CampEventPagerAdapter adapter = new CampEventPagerAdapter(getSupportFragmentManager());
        // The adapter holds two titles, so the limit becomes 2, which keeps both tab fragments
        // alive instead of recreating them on each switch.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // This runs after setAdapter so the tabs are filled straight away from getPageTitle.
        mMTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }


    /**
     * This is an inner class so getItem can read the activity's tribeId and the constructor can
     * call getString.
     */
    class CampEventPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles = new ArrayList<>();


        public CampEventPagerAdapter(FragmentManager fm) {
            super(fm);
            if (null != titles && titles.size() > 0) {
                titles.clear();
            }

            // The title order must match the positions in getItem: 0 is the camp list and 1 is the
            // event list.
            titles.add(getString(R.string.tribe_camp));
            titles.add(getString(R.string.tribe_event));


        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 falls through to the event list. FragmentPagerAdapter
            // calls this only when it holds no fragment for that position.
            if (position == 0) {
                return TribeCampListFragment.newInstance(tribeId, "");
            }
            return TribeEventListFragment.newInstance(tribeId, 0);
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

    /**
     * Each tap reaches this method through the debouncing listener set in the view binding.
     */
    @OnClick(R2.id.img_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
