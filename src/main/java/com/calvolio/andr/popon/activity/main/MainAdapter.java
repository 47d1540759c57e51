/*
 * Feeds a fixed list of tab fragments to a ViewPager and records the fragment the pager last made
 * primary, so the host can reach the visible page through getCurrentFragment.
 */
package com.calvolio.andr.popon.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the main screen, one fragment per tab; remembers the page shown last.
 */
public class MainAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private Fragment currentFragment;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this whenever a page becomes current. Until that first call,
        // getCurrentFragment returns null.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
