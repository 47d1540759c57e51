/*
 * An image picker screen. onCreate loads the device's image paths from MediaStore once and shows
 * them in a grid; the checked paths are kept in mSelectedPaths. Grid taps go through toggle, which
 * enforces mMaxNum and then refreshes both the grid's checkboxes and the confirm button. Confirm
 * returns mSelectedPaths as the result, while cancel finishes without setting one.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "extra_max_image_num" images from the device's MediaStore, newest first. Tapping an
 * image checks or unchecks it; "Done" returns the checked paths, in the order they were checked,
 * under EXTRA_CHOOSE_PHONE with RESULT_OK.
 */
public class WDAlbumActivity extends WDBaseActivity {
    public static final String EXTRA_MAX_IMAGE_NUM = "extra_max_image_num";

    private GridView mGvImages;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private TextView mTvEmpty;

    private int mMaxNum;
    /**
     * Every image path in display order; a grid position indexes straight into this list.
     */
    private final List<String> mImagePaths = new ArrayList<String>();
    /**
     * The checked paths in the order they were checked; this is the ArrayList handed back on
     * confirm.
     */
    private final ArrayList<String> mSelectedPaths = new ArrayList<String>();
    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_album);

        mGvImages = (GridView) findViewById(R.id.gv_images);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);

        // Without the extra a single image may be picked.
        mMaxNum = getIntent().getIntExtra(EXTRA_MAX_IMAGE_NUM, 1);

        mImagePaths.addAll(queryImages());
        // The empty hint shows only when no existing image file was found.
        mTvEmpty.setVisibility(mImagePaths.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter = new AlbumAdapter();
        mGvImages.setAdapter(mAdapter);
        mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mImagePaths because the adapter serves that list
                // in order.
                toggle(mImagePaths.get(position));
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_CHOOSE_PHONE, mSelectedPaths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the initial count text with nothing selected, and disables confirm until something
        // is checked.
        updateConfirm();
    }

    private void toggle(String path) {
        // Unchecking is always allowed, even at the limit.
        if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
        } else if (mSelectedPaths.size() >= mMaxNum) {
            showToastByStr(getString(R.string.wd_album_max_tip, mMaxNum));
            return;
        } else {
            mSelectedPaths.add(path);
        }
        // Redraws every cell so that each checkbox shows the new selection.
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        mTvConfirm.setText(getString(R.string.wd_album_done, mSelectedPaths.size(), mMaxNum));
        // Confirm stays disabled while nothing is checked, so the returned list is never empty.
        mTvConfirm.setEnabled(!mSelectedPaths.isEmpty());
    }

    /**
     * Paths of the images on the device whose file still exists, newest first.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        // Reads only the file path column (DATA), ordered with the most recently modified first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The query can return null; the screen then shows the empty hint.
        if (cursor == null) {
            return paths;
        }
        try {
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows whose path is null or whose file is gone are skipped, so the grid lists
                // only files that existed at load time.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws.
            cursor.close();
        }
        return paths;
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are inflated once and then recycled as the grid scrolls, so every field must
            // be set on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wd_select_images_item_album, parent, false);
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
            String path = getItem(position);
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultOptions(ivImage, "file://" + path));
            // Setting the checkbox from the selection list on every call keeps a recycled cell
            // from showing its previous item's state.
            cbSelect.setChecked(mSelectedPaths.contains(path));
            return convertView;
        }
    }
}
