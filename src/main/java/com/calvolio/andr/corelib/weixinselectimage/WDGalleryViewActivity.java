/*
 * Shows image paths passed in an Intent as a swipeable pager that opens at a chosen index, with a
 * "current/total" counter. redirectWithPos packs the index and the list into extras. onCreate
 * reads them back and builds a FragmentStatePagerAdapter that makes one WDImageDetailFragment per
 * path. It then registers the activity as page listener, so onPageSelected keeps mCurrentIndex and
 * the counter in step with swipes.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.widget.WDHackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class WDGalleryViewActivity extends WDBaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    public static final String EXTRA_INDEX = "extra_index";

    private ImagePagerAdapter mAdapter;
    private WDHackyViewPager mViewpager;
    private int mIndex;
    private TextView mTvChoose;

    private int mCurrentIndex;
    private List<String> mImagesPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_gallery_view);

        mTvChoose = (TextView) findViewById(R.id.tv_choose);
        mViewpager = (WDHackyViewPager) findViewById(R.id.viewpager);
        // On API 21 and above, the layout extends under the status bar and the status bar is asked
        // to draw dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        mIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mImagesPath = new ArrayList<String>();
        mCurrentIndex = mIndex;
        mImagesPath = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // The counter is 1-based: with index 0 of 5 paths it shows "1/5". When the list is missing
        // or empty, the text view keeps its layout text.
        if (mImagesPath != null && mImagesPath.size() > 0) {
            mTvChoose.setText((mCurrentIndex + 1) + "/" + mImagesPath.size());
        }
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImagesPath);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setCurrentItem(mIndex);
        // The listener is added after setCurrentItem, so the initial jump fires no onPageSelected.
        // That is why the counter is set directly above instead.
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }


    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mImagesPath != null && mImagesPath.size() > 0) {
            mTvChoose.setText((mCurrentIndex + 1) + "/" + mImagesPath.size());
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private List<String> mImagesUrl;

        public ImagePagerAdapter(FragmentManager fm, List<String> urls) {
            super(fm);
            this.mImagesUrl = urls;
        }

        @Override
        public int getCount() {
            // A null path list yields a pager with zero pages rather than a failure.
            return mImagesUrl == null ? 0 : mImagesUrl.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created lazily as the pager needs them. The state adapter destroys far-off
            // fragments, keeping only their saved state.
            String url = mImagesUrl.get(position);
            return WDImageDetailFragment.newInstance(url, true);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of reusing
            // existing fragments.
            return POSITION_NONE;
        }
    }

    /**
     * @param context     context
     * @param pos         position
     * @param imageUrls   data location
     */
    public static void redirectWithPos(Activity context, int pos, List<String> imageUrls) {
        Intent pic = new Intent(context, WDGalleryViewActivity.class);
        pic.putExtra(EXTRA_INDEX, pos);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        pic.putStringArrayListExtra(EXTRA_IMAGE_URLS, (ArrayList<String>) imageUrls);
        context.startActivity(pic);
    }
}
