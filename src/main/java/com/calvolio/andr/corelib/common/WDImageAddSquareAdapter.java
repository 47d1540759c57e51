/*
 * Shows local image paths as square cells with a trailing add cell while fewer than mMaxNum images
 * are held. getItemCount decides whether the add cell exists, getItemViewType tags it TYPR_FOOT,
 * onCreateViewHolder turns that tag into FootViewHolder or ItemViewHolder, and onBindViewHolder
 * loads the file through setImage and wires clicks. All clicks go to the IImageAddAdapterListener
 * given to setListener. The caller's list is kept by reference, so edits need an adapter
 * notification to appear.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

/**
 * Square image adapter for local images with a trailing add item while below the maximum count
 */

public class WDImageAddSquareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * May be null; getItemCount then behaves as for an empty list.
     */
    private List<String> mImages;
    private int mMaxNum;
    /**
     * Distinct from the base adapter's default type 0 used for image rows.
     */
    private final int TYPR_FOOT = -1;
    private IImageAddAdapterListener mListener;

    /**
     * Decides whether an empty list shows one add cell (true) or no rows (false).
     */
    private boolean isDefaultShowAdd = true;

    public WDImageAddSquareAdapter(Context context, List<String> imageList, int maxNum) {
        mContext = context;
        mImages = imageList;
        mMaxNum = maxNum;
    }

    public void setDefaultShowAdd(boolean isDefaultShowAdd) {
        this.isDefaultShowAdd = isDefaultShowAdd;
    }

    @Override
    public int getItemCount() {
        // Covers both null and empty lists, so later code needs no null check on this path.
        if (mImages == null || mImages.size() == 0) {
            if (isDefaultShowAdd) {
                return 1;
            } else {
                return 0;
            }
        } else if (mImages.size() < mMaxNum) {
            // Below the limit one extra row is appended for adding; 2 images with mMaxNum 6 gives
            // 3 rows.
            return mImages.size() + 1;
        } else {
            // At the limit the add cell disappears; 6 images with mMaxNum 6 gives 6 rows.
            return mImages.size();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // The last position is the add cell only while under the limit; for 2 of 6 images that is
        // position 2.
        if ((mImages == null || mImages.size() < mMaxNum) && position == getItemCount() - 1) {
            return TYPR_FOOT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPR_FOOT) {
            // Same square layout as image rows; FootViewHolder looks up no child views.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, parent, false);
            return new FootViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // Positions reaching here are always below the image count, since the last row goes to
            // FootViewHolder while under the limit.
            String image = mImages.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            setImage(image, itemHolder.mImageShow);
            itemHolder.mImageShow.setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the position fixed at bind time.
                        mListener.onItemClickListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Set visible on every bind because a recycled holder may carry earlier state.
            itemHolder.mImageDelete.setVisibility(View.VISIBLE);
            itemHolder.mImageDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDeleteListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // Click target is the whole add cell.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFootClickListener();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Set image
     *
     * @param path
     * @param imageView
     */
    private void setImage(String path, ImageView imageView) {
        // Empty paths skip loading and raise onAddFailure.
        if (!TextUtils.isEmpty(path)) {
            String bg = "file://" + path;

            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(imageView, bg));
        } else {
            if (mListener != null) {
                mListener.onAddFailure();
            }
        }
    }

    /**
     * Caches the preview and delete views found in the inflated square layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageShow, mImageDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mImageShow = (ImageView) itemView.findViewById(R.id.img_show);
            mImageDelete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(IImageAddAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Listener for item, delete and add-cell clicks and for empty paths; each call is skipped
     * while no listener is set.
     */
    public interface IImageAddAdapterListener {
        /**
         * Add failure
         */
        void onAddFailure();

        /**
         * Custom click
         *
         * @param position
         */
        void onItemClickListener(int position);

        /**
         * Delete click
         *
         * @param position
         */
        void onItemDeleteListener(int position);

        /**
         * Foot click
         */
        void onFootClickListener();
    }
}
