/*
 * Lets the user review a set of picked images page by page and change which ones stay selected
 * before handing the choice back. onCreate reads the three extras, builds one ImageView per path
 * up front and gives them to a ViewPager. mCurrentIndex follows the visible page and links the
 * pager, the check box and the counters. mSelectedPath is the working selection: the check box
 * edits it, updatePage copies it into the box, and the Done button filters the full path list
 * through it.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.weixinselectimage.adapter.WDGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews chosen images ("extra_image_urls") one per page from "extra_index", each with a check
 * box that starts checked for the paths in "extra_image_selected_urls". "Done" returns the paths
 * still checked, in their original order, under EXTRA_CHOOSE_PHONE with RESULT_OK.
 */
public class WDGalleryActivity extends WDBaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_IMAGE_URLS = "extra_image_urls";
    public static final String EXTRA_IMAGE_SELECTED_URLS = "extra_image_selected_urls";
    public static final String EXTRA_INDEX = "extra_index";

    private ViewPager mViewpager;
    private TextView mTvChoose;
    private TextView mTvConfirm;
    private CheckBox mCbSelect;

    private List<String> mImagesPath;
    /**
     * Starts as a copy of the passed-in selection and may hold paths that are not in mImagesPath.
     */
    private final List<String> mSelectedPath = new ArrayList<String>();
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_gallery);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mTvChoose = (TextView) findViewById(R.id.tv_choose);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mCbSelect = (CheckBox) findViewById(R.id.cb_select);

        mImagesPath = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (mImagesPath == null) {
            mImagesPath = new ArrayList<String>();
        }
        List<String> selected = getIntent().getStringArrayListExtra(EXTRA_IMAGE_SELECTED_URLS);
        if (selected != null) {
            mSelectedPath.addAll(selected);
        }
        // Not checked against the list size; the pager is moved to this page once the adapter is
        // set.
        mCurrentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);

        List<View> views = new ArrayList<View>();
        for (String path : mImagesPath) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Local paths are loaded as files, URLs as they are.
            String url = path.startsWith("http") ? path : "file://" + path;
            // Every page's image starts loading here, so loading does not wait for the page to be
            // shown.
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imageView, url));
            views.add(imageView);
        }
        mViewpager.setAdapter(new WDGalleryAdapter(views));
        mViewpager.setCurrentItem(mCurrentIndex);
        // Added after setCurrentItem, so the start page is not reported through onPageSelected.
        mViewpager.addOnPageChangeListener(this);

        mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImagesPath.isEmpty()) {
                    return;
                }
                String path = mImagesPath.get(mCurrentIndex);
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state. The contains check keeps a path from being listed twice.
                if (mCbSelect.isChecked()) {
                    if (!mSelectedPath.contains(path)) {
                        mSelectedPath.add(path);
                    }
                } else {
                    mSelectedPath.remove(path);
                }
                updateConfirm();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walking mImagesPath rather than mSelectedPath returns paths in page order and
                // leaves out selected paths that are not in the list. For example, pages [a, b, c]
                // with selection [c, a] give [a, c].
                ArrayList<String> result = new ArrayList<String>();
                for (String path : mImagesPath) {
                    if (mSelectedPath.contains(path)) {
                        result.add(path);
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_CHOOSE_PHONE, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Needed because the page listener was added after setCurrentItem and so did not report
        // the start page.
        updatePage();
        updateConfirm();
    }

    private void updatePage() {
        if (mImagesPath.isEmpty()) {
            return;
        }
        // Shows the page counting from 1, so index 2 of 5 shows as "3/5".
        mTvChoose.setText((mCurrentIndex + 1) + "/" + mImagesPath.size());
        // setChecked does not fire the box's click listener, so syncing the box here leaves
        // mSelectedPath unchanged.
        mCbSelect.setChecked(mSelectedPath.contains(mImagesPath.get(mCurrentIndex)));
    }

    private void updateConfirm() {
        // The selected count and the total are passed, in that order, as format arguments of the
        // Done string resource.
        mTvConfirm.setText(getString(R.string.wd_album_done, mSelectedPath.size(), mImagesPath.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index used by the check box and the counter in step with the visible page.
        mCurrentIndex = position;
        updatePage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
