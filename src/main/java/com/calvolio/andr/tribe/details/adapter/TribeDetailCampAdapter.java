/*
 * Shows a tribe's camps in a RecyclerView, followed by a trailing row owned by the load-more base
 * class, or, when the state says so, an empty-state or no-network row. getItemCount and
 * getItemViewType choose the row types from the camp list and the state field. onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder fills it and passes taps to the registered
 * listener. The state, tip text and listener are read only while rows are counted and bound, so
 * callers set them before the list is refreshed.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

import java.util.List;

public class TribeDetailCampAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "TribeDetailCampAdapter";
    private Context context;
    private String tribeId;
    /**
     * Row mode read by getItemViewType: -2 makes every row the empty view, -3 makes every row the
     * no-network view, and any other value lists the camps.
     */
    private int state;

    /**
     * Kept as the list passed in, so the caller's later changes show once the list is refreshed; a
     * null list counts as no camps.
     */
    private List<TribeCampDetailRsp.CampBean> camps;
    /**
     * Put on the no-network row when that row is bound, so it must be set before the bind.
     */
    private String noNetworkTip;

    public void setNoNetworkTip(String noNetworkTip) {
        this.noNetworkTip = noNetworkTip;
    }

    /**
     * Only stores the value; the adapter does not notify the RecyclerView itself, so rows change
     * only after the caller refreshes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public TribeDetailCampAdapter(Context context, List<TribeCampDetailRsp.CampBean> camps, String tribeId) {
        this.context = context;
        this.camps = camps;
        this.tribeId = tribeId;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Every row except a camp card spans all columns of a staggered grid, so the empty,
        // no-network and trailing rows stretch across while each camp takes one column. Other
        // layout managers are left alone.
        int position = holder.getLayoutPosition();
        int itemtype = getItemViewType(position);
        if (itemtype != 2) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot follows the camps for the trailing row; for example, three camps give
        // four rows, and a null list gives one.
        if (camps != null) {
            return camps.size() + 1;
        }
        return 1;
    }

    // -2: empty view, -3: no network view, 2: camp item
    @Override
    public int getItemViewType(int position) {
        // The state checks run before the position check, so with state -2 or -3 every position,
        // including the last, gets that special type.
        if (state == -2) {
            return -2;
        }

        if (state == -3) {
            return -3;
        }

        // Positions before the last are camp cards; with three camps, positions 0 to 2 return 2
        // and position 3 goes to the base class.
        if (position != getItemCount() - 1) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        }

        if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_camp, parent, false);
            return new ItemViewHolder1(view);
        }

        // Any type not handled here, such as the trailing row's, is created by the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row hides its text container, so only the rest of that layout shows.
        if (holder instanceof ItemEmptyViewHolder) {
            ((ItemEmptyViewHolder) holder).mFraEmptyText.setVisibility(View.GONE);
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder networkHolder = (ItemNetworkViewHolder) holder;
            networkHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            networkHolder.mTvNoNetworkTip.setText(noNetworkTip);
            networkHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof ItemViewHolder1) {
            ItemViewHolder1 holder1 = (ItemViewHolder1) holder;
            // Camp cards occupy positions starting at zero, so the adapter position indexes the
            // camp list directly.
            TribeCampDetailRsp.CampBean camp = camps.get(position);
            // A null entry returns before any view is set, leaving whatever a recycled holder
            // showed before.
            if (camp == null) return;
            // Shows the opening window as two dates joined by a dash, each formatted as yyyy/MM/dd
            // from the start and deadline timestamps.
            holder1.tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", camp.openingStartStampAt)
                    + "-" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", camp.openingDeadlineStampAt));
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(holder1.imgCover, camp.cover));
            holder1.tvTitle.setText(camp.name);
            holder1.tvJoinNum.setText(context.getString(R.string.wd_x_peo_train, camp.curMemberNum));
            // The amount is followed by a P, so 30 becomes "30P".
            holder1.tvPrice.setText(camp.paymentAmount + "P");

            // The avatar is shown for a camp with recent members and hidden otherwise, so a
            // recycled holder does not keep another camp's avatar.
            if (camp.recentMemberViews != null && camp.recentMemberViews.size() > 0) {
                holder1.avadar.setVisibility(View.VISIBLE);
                WDCommonUtil.getUPic(context, camp.recentMemberViews.get(0).userAvatar, holder1.avadar);
            } else {
                holder1.avadar.setImageDrawable(null);
                holder1.avadar.setVisibility(View.GONE);
            }

            // The tap reports the position this bind received; without a listener the tap is only
            // recorded for analytics.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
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


    /**
     * Receives retry taps from the no-network row and taps on camp cards; it may stay null.
     */
    private OnCampActionListener listener;

    public void setListener(OnCampActionListener listener) {
        this.listener = listener;
    }

    public interface OnCampActionListener {
        void onRetry();

        void onItemClick(int position);

    }

    /**
     * Holder for a camp card; ButterKnife.bind fills its annotated fields from the item view
     * through the matching ViewBinding class.
     */
    public class ItemViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.card_cover)
        CardView cardCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time_tip)
        TextView tvTimeTip;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.avadar)
        WDCircleImageView avadar;
        @BindView(R.id.tv_join_num)
        TextView tvJoinNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ItemViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
