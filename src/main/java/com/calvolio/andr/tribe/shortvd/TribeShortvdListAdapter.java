/*
 * Supplies the cells of the tribe short-video grid: one content cell per item in the caller's
 * list, followed by one trailing row whose type, holder and binding come from the
 * WDRvLoadMoreAdapter base class. Content cells show the video's cover at the width passed in and
 * a fixed 300dp height, along with its text and like count. Taps are reported by position to an
 * OnItemClickListener. The caller owns the list, so it must notify the adapter after changing it.
 */
package com.calvolio.andr.tribe.shortvd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;
import com.calvolio.andr.corelib.external.qiniu.WDCdnConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.List;

/**
 * 部落内视频列表
 */

public class TribeShortvdListAdapter extends WDRvLoadMoreAdapter {
    private Context context;
    private OnItemClickListener listener;
    private List<TribeFlowRsp.FLowBean> items;
    private int imageWidth;
    private int imageHeight;

    public TribeShortvdListAdapter(Context context, List<TribeFlowRsp.FLowBean> items, int targetWidth) {
        super();
        this.context = context;
        this.items = items;
        this.imageWidth = targetWidth;
        // The cover height is a fixed 300dp in pixels, while the width comes from the caller.
        this.imageHeight = WDDensityUtil.getInstance(context).dip2px(300.0F);
    }

    /**
     * Adds one slot for the base class's trailing row, so an empty list still yields 1 and a null
     * list yields 0; with 4 items the count is 5, and index 4 is the trailing row.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }

    /**
     * Every position except the last is a content cell of type 2, the value the activity's span
     * lookup also tests; the last position takes the base class type.
     */
    @Override
    public int getItemViewType(int i) {
        if (i != getItemCount() - 1) {
            return 2;
        } else {
            return super.getItemViewType(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.tribe_item_shortvd_list, parent, false);
            return new ContentViewHolder(inflate);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds every holder first; only content holders are filled in here.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder mHolder = (ContentViewHolder) holder;
            // Content positions equal list indices because the trailing row is always the last
            // position.
            TribeFlowRsp.FLowBean info = items.get(position);
            VideoRecommendIndexResponse.VideoRecommendPage video = null;
            if (info != null && info.vo != null) {
                video = info.vo.video;
            }
            if (video != null) {
                mHolder.mTvDesc.setText(video.content);

                // The cover URL gets a size suffix from WDCdnConstants for imageWidth by
                // imageHeight, and the same size is passed to the image loader.
                if (!TextUtils.isEmpty(video.coverUrl)) {
                    // 加载图片
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultNativeOptionsNotGif222(mHolder.mImgCover,
                                    video.coverUrl + WDCdnConstants.getImageMogr2BySize(imageWidth, imageHeight),
                                    new WDImageLoaderOptions.ImageSize(imageWidth, imageHeight)));
                } else {
                    // Without a cover, the image is cleared and a black background is shown, so a
                    // reused cell does not keep the previous video's picture.
                    mHolder.mImgCover.setImageDrawable(null);
                    mHolder.mImgCover.setBackgroundColor(context.getResources().getColor(R.color.black));
                }

                if (video.statisticsVto != null)
                    mHolder.mTvLikeNum.setText(WDCommonUtil.formateNumber(video.statisticsVto.praiseNum));
            }
            // Reset first because holders are reused. The divider then shows at position 0 and
            // every even position from 2 on, so positions 0, 2 and 4 get it and positions 1, 3 and
            // 5 do not.
            mHolder.mVLineStart.setVisibility(View.GONE);
            if (position == 0) {
                mHolder.mVLineStart.setVisibility(View.VISIBLE);
            } else if (position > 1 && position % 2 == 0) {
                mHolder.mVLineStart.setVisibility(View.VISIBLE);
            }
            // The listener captures the position from this bind and passes it to the item
            // listener, then reports the click to the Sensors Data tracker.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.rod_img_cover)
        ImageView mImgCover;
        @BindView(R2.id.tv_desc)
        TextView mTvDesc;
        @BindView(R2.id.tv_like_num)
        TextView mTvLikeNum;
        @BindView(R2.id.v_line_start)
        View mVLineStart;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
