/*
 * Displays a list of WDImageReq entries as rounded square images, one row per entry.
 * onBindViewHolder reads each entry's image path, loads a 300x300 thumbnail for remote paths or
 * the file itself for local ones, and forwards row clicks to the WDICustomClickListener set by
 * setListener. ImageViewHolder gets its ImageView through ButterKnife.bind.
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
import com.calvolio.andr.corelib.entity.request.WDImageReq;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

/**
 * Shows images as rounded squares; remote images are loaded as thumbnails
 */

public class WDImageShowSquareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept by reference; null means no rows.
     */
    private List<WDImageReq> mImages;
    private WDICustomClickListener mListener;

    public WDImageShowSquareAdapter(Context context, List<WDImageReq> imageList) {
        mContext = context;
        mImages = imageList;
    }

    public void setListener(WDICustomClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        if (mImages == null) {
            return 0;
        } else {
            return mImages.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same square layout, so there is one view type.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            WDImageReq imageReq = mImages.get(position);
            // Entries that are null or have an empty image get no image load and no click listener
            // on this bind.
            if(imageReq != null && !TextUtils.isEmpty(imageReq.image)) {
                String imagePath = imageReq.image;
                // Any path beginning with http counts as remote, which includes https paths.
                if(imagePath.startsWith("http") || imagePath.startsWith("https")) {
                    // Remote images get the thumbnail query appended to the path; a path already
                    // carrying a query string still has it appended.
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                            imageHolder.mImgShow, imagePath + "?imageMogr2/thumbnail/300x300"));
                } else {
                    String bg = "file://" + imagePath;
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(
                            imageHolder.mImgShow, bg));
                }
                // The listener receives the position captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener(){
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
            // Fills mImgShow through the matching ImageViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
