/*
 * Feeds a ViewPager from a caller-supplied list of ready-made views: instantiateItem adds the view
 * at a position to the container and returns that same view as the page key, and destroyItem
 * removes it again.
 */
package com.calvolio.andr.corelib.weixinselectimage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Gallery ImagePagerAdapter
 * 浏览广场大图Adapter
 * Gallery
 */

public class WDGalleryAdapter extends PagerAdapter {
    private List<View> mViews;

    public WDGalleryAdapter(List<View> mViews) {
        this.mViews = mViews;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position), 0);
        mViews.get(position).setDrawingCacheEnabled(true);
        return mViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports itself as changed, so notifyDataSetChanged destroys and rebuilds all
        // pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
