/*
 * Feeds a RecyclerView with course cards built from a list of CourseDetailBean entries, plus one
 * trailing position whose type and holder come from the base class. The state set through setState
 * overrides this: -2 turns every position into an empty placeholder, and -3 turns every position
 * into a no-network item. getItemViewType chooses the type, onCreateViewHolder inflates its
 * layout, and onBindViewHolder fills it. Clicks on a card or on the connect text go to the
 * OnCourseActionListener.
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

import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.tribe.R;

import java.util.List;

public class TribeDetailCourseAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "TribeDetailCourseAdapter";
    private Context context;
    private List<CourseDetailRsp.CourseDetailBean> courseDetails;
    private String tribeId;
    /**
     * Stays 0 until setState is called, which gives the normal card list; only -2 and -3 are
     * handled specially.
     */
    private int state;
    private String networkTip;

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    /**
     * Only stores the value. The RecyclerView recomputes view types when it next asks for them, so
     * the caller must refresh the adapter for a change to appear.
     */
    public void setState(int state) {
        this.state = state;
    }

    public TribeDetailCourseAdapter(Context context, List<CourseDetailRsp.CourseDetailBean> courseDetails, String tribeId) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so later changes to it are seen on the next
        // count or bind.
        this.courseDetails = courseDetails;
        this.tribeId = tribeId;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // every item except a course card spans the full width
        if (getItemViewType(holder.getLayoutPosition()) != 2) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                StaggeredGridLayoutManager.LayoutParams lps = (StaggeredGridLayoutManager
                        .LayoutParams) lp;
                lps.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (courseDetails != null) {
            // The count is one more than the list size. With 3 courses it is 4: positions 0–2 are
            // cards and position 3 goes to the base class. A null list still gives that single
            // slot.
            return courseDetails.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // State is checked before position, so in states -2 and -3 every position gets that type,
        // the trailing one included. With 3 courses and state -2, all 4 positions are empty items.
        if (state == -2) {
            return -2;
        } else if (state == -3) {
            return -3;
        } else {
            if (position != getItemCount() - 1) {
                return 2;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            // attachToRoot is false because RecyclerView adds the item view to parent itself.
            // Passing parent lets the layout's params be resolved against it.
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_course, parent, false);
            return new ItemViewHolder1(view);
        } else {
            // Types not handled above, such as the trailing slot's type, are created by the base
            // class.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class picks the branch, not the position, so a holder created by the base
        // class matches none of these cases.
        if (holder instanceof ItemEmptyViewHolder) {
            ((ItemEmptyViewHolder) holder).mFraEmptyText.setVisibility(View.GONE);
        } else if (holder instanceof ItemNetworkViewHolder) {
            ((ItemNetworkViewHolder) holder).mLlNotNetwork.setVisibility(View.VISIBLE);
            ((ItemNetworkViewHolder) holder).mTvNoNetworkTip.setText(networkTip);
            ((ItemNetworkViewHolder) holder).mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time, not at bind time, so a listener set after
                    // binding still gets the click.
                    if (listener != null) {
                        listener.onConnectClick();
                    }
                }
            });
        } else if (holder instanceof ItemViewHolder1) {
            final ItemViewHolder1 courseHolder = (ItemViewHolder1) holder;
            // The adapter position is used directly as the list index, which works because cards
            // fill positions 0 to size-1. A null entry skips binding for that card.
            CourseDetailRsp.CourseDetailBean bean = courseDetails.get(position);
            if (bean == null) {
                return;
            }
            if (bean.coverImage != null) {
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(courseHolder.imgCover, bean.coverImage.url));
            }
            courseHolder.tvTitle.setText(bean.name);

            if (bean.statistics != null) {
                courseHolder.tvBuyNum.setText(context.getString(R.string.tribe_buy_peo_x, bean.statistics.purchaseNum));
            }
            // The price is shown followed by P; for example, a price of 12 shows as "12P".
            courseHolder.tvPrice.setText(bean.price + "P");

            courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is captured when the card is bound, so the index reported is
                        // the one from bind time.
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.card_cover)
        CardView cardCover;
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_num)
        TextView tvBuyNum;

        public ItemViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stays null until setListener is called. Both click handlers check for null, so clicks before
     * then do nothing.
     */
    private OnCourseActionListener listener;

    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    public interface OnCourseActionListener {
        void onConnectClick();

        void onItemClick(int position);
    }
}
