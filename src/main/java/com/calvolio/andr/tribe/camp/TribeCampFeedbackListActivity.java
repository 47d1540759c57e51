/*
 * Shows a camp's feedback in two tabs, undealt and dealt, each a TribeCampFeedbackListFragment
 * built for the camp id taken from the "id" extra. onCreate binds the views, reads the id,
 * registers with the Otto bus and then builds the pager, and onDestroy unregisters. The adapter
 * keeps the two fragment fields pointing at the page instances the pager actually shows. A bus
 * event carrying the refresh string can therefore call reload on whichever of them exist.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.camp.fragment.TribeCampFeedbackListFragment;

import java.util.ArrayList;
import java.util.List;

public class TribeCampFeedbackListActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;

    /**
     * Camp id from the "id" extra; null when the extra is absent, and passed as is to both
     * fragments.
     */
    private String campId;

    /**
     * Fragments for page 0 and page 1; they stay null until the adapter creates or restores them,
     * which is why refresh checks each one.
     */
    private TribeCampFeedbackListFragment undealFragment, dealFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_feedback_list);
        ButterKnife.bind(this);
        // Must be read before setupViewPager, because getItem passes it to each new fragment.
        campId = getIntent().getStringExtra("id");
        mToolbar.setTitle(getString(R.string.tribe_camp_feedback_list));
        setSupportActionBar(mToolbar);
        // Lets refresh receive String events posted on the shared bus; onDestroy undoes it so the
        // destroyed activity no longer gets events.
        OttoBus.getInstance().register(this);
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Passes the camp id under the same "id" key that onCreate reads back.
     */
    public static void start(Activity activity, String campId) {
        Intent intent = new Intent(activity, TribeCampFeedbackListActivity.class);
        intent.putExtra("id", campId);
        activity.startActivity(intent);
    }

    /**
     * Sets up the pager with the undealt and dealt feedback tabs.
     */
    private void setupViewPager() {
        FeedbackPagerAdapter adapter = new FeedbackPagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count (2), so both tabs stay created and refresh can
        // reload either one, not only the visible tab.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Receives every String posted on the bus; only the exact string checked below triggers a
     * reload, and any other string is ignored.
     */
    @Subscribe
    public void refresh(String fresh) {
        // Events arriving while the activity is finishing, or null events, are dropped.
        if (isFinishingActivity()) return;
        if (fresh == null) return;
        if (TextUtils.equals(fresh, "RFESH_TRIBECAMPFEEDBACKLISTACTIVITY")) {
            if (undealFragment != null) {
                undealFragment.reload();

            }
            if (dealFragment != null) {
                dealFragment.reload();
            }
        }
    }

    /**
     * Two-page adapter whose page count follows the titles list, so the titles and the positions
     * handled in getItem must stay in step.
     */
    class FeedbackPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        public FeedbackPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(R.string.tribe_camp_undeal));
            titles.add(getString(R.string.tribe_camp_deal));
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once and then reused; instantiateItem below keeps the fields
            // above pointing at the instances shown in the pager, restored ones included.
            if (position == 0) {
                if (undealFragment == null) {
                    undealFragment = TribeCampFeedbackListFragment.newInstance(campId, 0);
                }
                return undealFragment;
            } else if (position == 1) {
                if (dealFragment == null) {
                    dealFragment = TribeCampFeedbackListFragment.newInstance(campId, 1);
                }
                return dealFragment;
            }
            // Any position other than 0 or 1 has no page, but getCount never reports more than the
            // two titles.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment that the FragmentManager restored instead of
            // calling getItem, so the fields are pointed at that instance here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                undealFragment = (TribeCampFeedbackListFragment) fragment;
            } else if (position == 1) {
                dealFragment = (TribeCampFeedbackListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Gives 2 here, since the constructor adds exactly two titles.
            return null == titles ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives the undealt title and position 1 the dealt title, matching getItem.
            return titles.get(position);
        }
    }

}
