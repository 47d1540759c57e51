/*
 * Shows a set of images full screen in a pager, with one fragment per URL, and keeps a page
 * indicator in step. onCreate reads the start index and the URL array and hands the array to the
 * inner adapter. It sets the indicator once at start and again on every page change.
 */
package com.calvolio.andr.corelib.weixinselectimage.imagepager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.widget.WDHackyViewPager;

/**
 * 图片查看器
 * Pages through the images in "image_urls" (a String[]), starting at "image_index", one zoomable
 * WDImageDetailFragment per page, with a "current/total" indicator. A tap on an image closes it.
 */
public class WDImagePagerActivity extends WDBaseActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private WDHackyViewPager mPager;
    private TextView mIndicator;
    private int mPagerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_image_pager);

        // Used as given, without a check against the number of URLs.
        mPagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing array becomes an empty one, so the adapter reports zero pages instead of
        // failing on a null length.
        if (urls == null) {
            urls = new String[0];
        }

        mPager = (WDHackyViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setText(getString(R.string.wd_viewpager_indicator, position + 1, adapter.getCount()));
            }
        });
        // Set by hand because the page listener fires only when the page changes, which does not
        // happen for a start index of 0.
        mIndicator.setText(getString(R.string.wd_viewpager_indicator, mPagerPosition + 1, adapter.getCount()));
        mPager.setCurrentItem(mPagerPosition);
    }

    /**
     * FragmentStatePagerAdapter may drop far-off fragments and rebuild them through getItem, so
     * each page is made afresh from its URL alone.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private final String[] fileList;

        ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList.length;
        }

        @Override
        public Fragment getItem(int position) {
            return WDImageDetailFragment.newInstance(fileList[position]);
        }
    }
}
