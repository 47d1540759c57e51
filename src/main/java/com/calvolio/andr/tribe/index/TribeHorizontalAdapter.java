/*
 * Horizontal RecyclerView adapter that shows one cell per tribe entry, with a rounded cover
 * thumbnail and a fan count, and can add one trailing "more" cell. getItemCount and
 * getItemViewType agree on whether that footer exists. onCreateViewHolder inflates the footer or
 * item layout by type. onBindViewHolder fills the holder and routes clicks to the registered
 * TribeClickListener. footerHidden is read on every count, type and bind call, and setFooterHidden
 * does not notify the RecyclerView itself.
 */
package com.calvolio.andr.tribe.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.tribe.R;

import java.util.List;

public class TribeHorizontalAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TribeDetailRsp.TribeDetailInfo> items;
    // 为true时不显示尾部的more项
    private boolean footerHidden;

    /**
     * Only stores the flag; the next count and type queries pick it up.
     */
    public void setFooterHidden(boolean footerHidden) {
        this.footerHidden = footerHidden;
    }

    public TribeHorizontalAdapter(Context context, List<TribeDetailRsp.TribeDetailInfo> infos) {
        this.context = context;
        items = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 4 is what getItemViewType returns for the footer slot; every other type gets the
        // item layout.
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_horizontal_foot, parent, false);
            return new HorFootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_horizontal, parent, false);
            return new ItemViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HorFootViewHolder) {
            HorFootViewHolder horFootViewHolder = (HorFootViewHolder) holder;
            if (footerHidden) {
                horFootViewHolder.mImgMore.setVisibility(View.GONE);
            } else {
                horFootViewHolder.mImgMore.setVisibility(View.VISIBLE);
                // The listener is checked for null at click time, so a click before setListener
                // only reaches the analytics helper.
                horFootViewHolder.mImgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The footer can only be the last slot, so item positions run from 0 to items.size()-1
            // and index items directly.
            final TribeDetailRsp.TribeDetailInfo info = items.get(position);
            //大图，使用缩略图展示
            com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager.getInstance()
                    .showImage(com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager.getDefaultRoundOptions(itemViewHolder.mImgCover,
                            info.cover + "?imageMogr2/thumbnail/300x300", R.drawable.wd_shape_img_10r, 10));
            // Appending an empty string turns fansNum into text, so setText always receives a
            // String whatever fansNum's type.
            itemViewHolder.mTvFansNum.setText(info.fansNum + "");
            //设置点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info.id, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells and no footer, even when the footer is enabled.
        if (items == null) return 0;
        if (footerHidden) {
            return items.size();
        } else {
            // One extra slot for the footer, so three entries give a count of 4.
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerHidden) {
            return 2;
        } else {
            // Only the last slot is the footer. With three entries and the footer shown, the count
            // is 4, so position 3 gives 3+1 == 4 and type 4, while positions 0 to 2 give type 2.
            if ((position + 1) != getItemCount()) {
                return 2;
            } else {
                return 4;
            }
        }
    }

    // 定义接口
    interface TribeClickListener {
        void onItemClick(String id, int pos);

        void onMoreClick();
    }

    private TribeClickListener listener;

    /**
     * Replaces any earlier listener; with null, both click handlers skip the callback.
     */
    public void setListener(TribeClickListener tribeIdListener) {
        listener = tribeIdListener;
    }

    /**
     * Holder for a tribe entry; ButterKnife.bind fills the annotated view fields from itemView
     * when the holder is built.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        ImageView mImgCover;
        @BindView(R.id.tv_fans_num)
        TextView mTvFansNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the trailing more cell, bound the same way.
     */
    class HorFootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_more)
        ImageView mImgMore;

        public HorFootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
