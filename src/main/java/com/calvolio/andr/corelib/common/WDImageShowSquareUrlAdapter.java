/*
 * Shows a list of image strings as rounded squares, one row per string. onBindViewHolder sends
 * each string down one of three paths: the literal "empty" shows a transparent cell, paths
 * starting with http load a 300x300 thumbnail, and anything else loads as a local file. Row
 * clicks, including clicks on "empty" cells, go to the WDICustomClickListener set by setListener.
 * ImageViewHolder gets its view through ButterKnife.bind.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

/**
 * Shows image paths or urls as rounded squares; "empty" entries stay transparent
 */

public class WDImageShowSquareUrlAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference; null gives no rows.
     */
    private List<String> mImages;
    private WDICustomClickListener mListener;

    public WDImageShowSquareUrlAdapter(Context context, List<String> imageList) {
        mContext = context;
        mImages = imageList;
    }

    public void setListener(WDICustomClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        // Null is reported as zero rows.
        if (mImages == null) {
            return 0;
        } else {
            return mImages.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and one view type.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            String imagePath = mImages.get(position);
            // Null or empty strings skip both loading and the click listener.
            if(!TextUtils.isEmpty(imagePath)) {
                // The literal "empty" is a placeholder: it fills the cell with the transparent
                // color and still keeps the cell clickable.
                if (TextUtils.equals("empty", imagePath)) {
                    imageHolder.mImgShow.setImageResource(R.color.transparent);
                } else {
                    // Strings beginning with http, https included, are treated as remote and get
                    // the thumbnail query appended.
                    if(imagePath.startsWith("http") || imagePath.startsWith("https")) {
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                                imageHolder.mImgShow, imagePath + "?imageMogr2/thumbnail/300x300"));
                    } else {
                        String bg = "file://" + imagePath;
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                                imageHolder.mImgShow, bg));
                    }
                }
                // Reports the position captured at bind time to the listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onMyClickListener(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_show)
        ImageView mImgShow;

        ImageViewHolder(View itemView) {
            super(itemView);
            // Assigns mImgShow through WDImageShowSquareUrlAdapter$ImageViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
