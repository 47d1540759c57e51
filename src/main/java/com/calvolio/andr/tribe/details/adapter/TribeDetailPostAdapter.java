/*
 * Shows a tribe's posts in a RecyclerView, followed by one trailing row that the load-more base
 * adapter supplies. A state value can turn every row into an empty-state or network-error row.
 * getItemViewType picks the kind of each row, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it, parsing each post's contentItems JSON to find cover
 * images. Retry and post clicks go to the OnPostItemListener given to setListener. setState and
 * setNetworkTip only store values, so the list shows them only after it is next refreshed.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.tribe.R;

import java.util.List;

import org.json.JSONObject;

public class TribeDetailPostAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "TribeDetailPostAdapter";

    /**
     * Message shown on the network-error row, read each time that row is bound.
     */
    private String networkTip;

    /**
     * -2 selects the empty row, -3 the network-error row, and any other value, including the
     * default 0, shows posts.
     */
    private int state;

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public void setState(int state) {
        this.state = state;
    }

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to this list appear once the adapter is
     * notified.
     */
    private List<ClanPostListRes.ClanPostListItemBean> items;
    private String tribeId;

    public TribeDetailPostAdapter(Context context, List<ClanPostListRes.ClanPostListItemBean> items, String tribeId) {
        this.context = context;
        this.items = items;
        this.tribeId = tribeId;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int viewType = getItemViewType(position);
        // Every row that is not a post (footer, empty or error) is set to span all columns, which
        // only works when the layout manager is a StaggeredGridLayoutManager.
        if (viewType != 2) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row always follows the posts; for example, 10 posts give 11 rows and a null
        // list gives 1.
        return items != null ? items.size() + 1 : 1;
    }

    // -2: empty state, -3: network error, 2: post item
    @Override
    public int getItemViewType(int position) {
        // These state checks come before the position check, so in either state every position
        // gets the state row's type; with an empty or null list that is a single row.
        if (state == -2) {
            return -2;
        }

        if (state == -3) {
            return -3;
        }

        // With 5 posts the count is 6: positions 0 to 4 return 2, and position 5 falls through to
        // the base adapter's footer type.
        if (position != getItemCount() - 1)
            return 2;

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new TribeDetailPostAdapter.ItemEmptyViewHolder(view);
        }

        if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new TribeDetailPostAdapter.ItemNetworkViewHolder(view);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_video, parent, false);
            return new ItemViewHolder1(view);
        }

        // Types not handled above, such as the base adapter's footer, are created by the
        // superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TribeDetailPostAdapter.ItemEmptyViewHolder) {
            final TribeDetailPostAdapter.ItemEmptyViewHolder holderEmpty = (TribeDetailPostAdapter.ItemEmptyViewHolder) holder;
            // Only the container is hidden here; the empty-state text is left unset.
            holderEmpty.mFraEmptyText.setVisibility(View.GONE);
        } else if (holder instanceof TribeDetailPostAdapter.ItemNetworkViewHolder) {
            final TribeDetailPostAdapter.ItemNetworkViewHolder holderNet = (TribeDetailPostAdapter.ItemNetworkViewHolder) holder;
            holderNet.mLlNotNetwork.setVisibility(View.VISIBLE);
            holderNet.mTvNoNetworkTip.setText(networkTip);
            // The listener field is read when the click happens, so a listener set after binding
            // is still called.
            holderNet.mTvConnect.setOnClickListener(new View.OnClickListener() {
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
            final ItemViewHolder1 postHolder = (ItemViewHolder1) holder;
            // Posts fill positions 0 to size-1, so the row position indexes items directly; the
            // footer never gets here because it is not an ItemViewHolder1.
            ClanPostListRes.ClanPostListItemBean item = items.get(position);
            if (item == null) {
                return;
            }

            // These are set on every bind because a recycled holder may have come from another
            // post.
            postHolder.imgPlayIcon.setVisibility(View.GONE);
            postHolder.imgLike.setImageResource(R.drawable.tribe_ic_like_black);
            if (item.contentItems != null) {

                // Any failure while parsing or loading is caught and ignored, so the title and
                // like count below are still set.
                try {
                    JSONObject jsonObject = new JSONObject(item.contentItems);
                    String ret = jsonObject.getJSONArray("contentItems").toString();
                    Gson gson = new Gson();
                    // The TypeToken supplies the full List<WDContentItemsBean> type, which a plain
                    // class literal could not give Gson.
                    List<WDContentItemsBean> cardInfoRes = gson.fromJson(ret, new TypeToken<List<WDContentItemsBean>>() {
                    }.getType());
                    if (cardInfoRes != null && cardInfoRes.size() > 0) {
                        for (int i = 0; i < cardInfoRes.size(); i++) {
                            // The type tag is compared without regard to case, and each matching
                            // entry starts its own load into the same cover view.
                            if ("image".equalsIgnoreCase(cardInfoRes.get(i).t)) {

                                String imageUrl = cardInfoRes.get(i).url;
                                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(postHolder.imgCover, imageUrl));
                            }
                        }

                    }

                } catch (Exception ex) {
                }

            }

            postHolder.tvTitle.setText(item.title);
            // Appending "" avoids setText(int), which would treat the count as a resource id; a
            // null statistics shows no count.
            postHolder.tvLikeNum.setText(item.statistics != null ? item.statistics.praiseNum + "" : "");
            // The position is captured at bind time and passed to onItemClick as it was then.
            postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Post row holder; ButterKnife.bind fills these fields through the matching ViewBinding class,
     * so each one must exist in tribe_detai_item_video.
     */
    public class ItemViewHolder1 extends android.support.v7.widget.RecyclerView.ViewHolder {
        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.img_play_icon)
        ImageView imgPlayIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.img_like)
        ImageView imgLike;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.card_cover)
        CardView cardCover;

        public ItemViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Network-error row holder, built from wd_common_network; its connect text is given the retry
     * click in onBindViewHolder.
     */
    public class ItemNetworkViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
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

    /**
     * Empty-state row holder, built from wd_common_empty.
     */
    public class ItemEmptyViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * May be null, in which case retry and post clicks still run the click tracking but nothing
     * else.
     */
    private OnPostItemListener listener;

    /**
     * onRetry is called from the network-error row's connect button, and onItemClick receives the
     * index of the post in items.
     */
    public interface OnPostItemListener {
        void onRetry();

        void onItemClick(int position);
    }

    public void setListener(OnPostItemListener listener) {
        this.listener = listener;
    }
}
