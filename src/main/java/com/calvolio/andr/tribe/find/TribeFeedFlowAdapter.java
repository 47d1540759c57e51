/*
 * Feeds a RecyclerView with a mixed list of tribe feed entries, choosing a card layout for each
 * entry from which of its pt, vo, ay, ce or cp fields is set. The state field can instead turn the
 * list into a whole-list empty or network-error view. getItemViewType decides the type,
 * onCreateViewHolder inflates the matching layout and holder, onViewAttachedToWindow sets the
 * column span, and onBindViewHolder fills the holder from the entry at that position. The list
 * passed in is held by reference and read on every call, so changes made to it show once the
 * adapter is refreshed. The last slot, and any entry with no recognised field, are handed to the
 * WDRvLoadMoreAdapter superclass, and clicks and retries go out through an optional
 * OnFeedActionListener.
 */
package com.calvolio.andr.tribe.find;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class TribeFeedFlowAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "TribeFeedFlowAdapter";
    private Context context;
    private List<TribeFlowRsp.FLowBean> flows;
    /**
     * Optional: each click handler checks it for null, so clicks with no listener set are dropped.
     */
    private OnFeedActionListener listener;
    /**
     * Read when the network-error view is bound, so a later change has no effect until that view
     * is bound again.
     */
    private String networkTipText;
    private String tribeId;
    //-2 空状态  -3网络异常 正常的页面
    private int state;

    public void setNetworkTipText(String networkTipText) {
        this.networkTipText = networkTipText;
    }

    /**
     * Only stores the value and notifies nothing, so rows already on screen keep their old type
     * until the adapter is refreshed. The literals -2 and -3 tested in getItemViewType are the
     * same numbers as ItemType.ITEM_EMPTY_VIEW and ITEM_NET_VIEW, and any other value means the
     * normal feed.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Keeps the given list itself rather than a copy. A null list is allowed and yields a single
     * slot.
     */
    public TribeFeedFlowAdapter(Context context, List<TribeFlowRsp.FLowBean> flows, String tribeId) {
        this.context = context;
        this.flows = flows;
        this.tribeId = tribeId;
    }

    /**
     * In a staggered grid, content cards (video, event, course, camp) take one column. Every other
     * type, including the empty view, the network view and the superclass's last slot, is
     * stretched across all columns. The change applies only when the item's layout params are
     * StaggeredGridLayoutManager's, so under any other layout manager nothing changes.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getLayoutPosition gives the position as of the latest layout pass, and the type at that
        // position decides the span.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (type == ItemType.ITEM_VIDEO  || type == ItemType.ITEM_EVENT  || type == ItemType.ITEM_COURSE || type == ItemType.ITEM_CAMP)
            return;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * Returns one slot more than the list holds, keeping the final position for the superclass's
     * view. Example: 5 entries give 6 slots, with positions 0-4 for entries and 5 for the
     * superclass, while a null list gives 1 slot, position 0.
     */
    @Override
    public int getItemCount() {
        if (null != flows) {
            return flows.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The state check comes before any position test, so in the empty or network state every
        // slot, the last included, gets that single whole-list type.
        if (state == -2) {
            return ItemType.ITEM_EMPTY_VIEW;
        } else if (state == -3) {
            return ItemType.ITEM_NET_VIEW;
        } else {
            // This runs before any flows.get call, so the extra slot never indexes past the list.
            // With a null list in the normal state, position 0 lands here.
            if (position == getItemCount() - 1) {
                return super.getItemViewType(position);
            } else {
                // Precedence follows the order of the tests. An entry with pt or vo is a video
                // card even if ay, ce or cp are also set, then come event, course and camp. An
                // entry with none of them falls through to the superclass type.
                if (flows.get(position).pt != null || flows.get(position).vo != null) {
                    return ItemType.ITEM_VIDEO;
                } else if (flows.get(position).ay != null) {
                    return ItemType.ITEM_EVENT;
                } else if (flows.get(position).ce != null) {
                    return ItemType.ITEM_COURSE;
                } else if (flows.get(position).cp != null) {
                    return ItemType.ITEM_CAMP;
                } else {
                    return super.getItemViewType(position);
                }
            }
        }
    }

    /**
     * Each type code from getItemViewType maps to one layout and holder class. inflate is given
     * the parent so the root gets the parent's layout params, which onViewAttachedToWindow
     * inspects, and attachToRoot is false because RecyclerView attaches the view itself. Codes not
     * listed here, such as the superclass's, are built by the superclass.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_EMPTY_VIEW) {
            View mView = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(mView);
        } else if (viewType == ItemType.ITEM_NET_VIEW) {
            View mView = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(mView);
        } else if (viewType == ItemType.ITEM_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_flow_video, parent, false);
            return new ItemViewHolder1(view);
        }  else if (viewType == ItemType.ITEM_EVENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_flow_event, parent, false);
            return new ItemViewHolder2(view);
        } else if (viewType == ItemType.ITEM_COURSE) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_flow_course, parent, false);
            return new ItemViewHolder3(view);
        } else if (viewType == ItemType.ITEM_CAMP) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_flow_camp, parent, false);
            return new ItemViewHolder4(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. The holder classes are
     * unrelated, so the order of the instanceof tests does not change the outcome. Holders are
     * reused across positions, so a view that one path sets and another skips keeps whatever an
     * earlier bind left in it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            TribeFeedFlowAdapter.ItemEmptyViewHolder viewHolder = (TribeFeedFlowAdapter.ItemEmptyViewHolder) holder;
            // Hides the tv_empty text of the shared empty layout on every bind.
            viewHolder.mTvEmpty.setVisibility(View.GONE);
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder viewHolder = (ItemNetworkViewHolder) holder;
            // The container is made visible on every bind, and the tip text is whatever
            // networkTipText holds at this moment.
            viewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            viewHolder.mTvNoNetworkTip.setText(networkTipText);
            // A fresh listener replaces the previous one on each bind, and it calls onRetry only
            // if a listener is set.
            viewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onRetry();
                    }
                }
            });
        } else if (holder instanceof ItemViewHolder1) {
            ItemViewHolder1 viewHolder1 = (ItemViewHolder1) holder;
            // Content types are only returned for positions below flows.size(), so this index is
            // in range. A null entry leaves the recycled holder as it was.
            final TribeFlowRsp.FLowBean item = flows.get(position);
            if (item == null) return;
            // The click reports the position captured at bind time, which is an index into flows,
            // not a re-queried adapter position.
            viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Records whether any image entry turned up in the post's content JSON.
            boolean coverLoaded = false;
            // A post entry gets no play icon and the post-style like icon. The video branch sets
            // both the other way, so a recycled holder never shows the wrong kind's icons.
            if (item.pt != null) {
                viewHolder1.imgPlayIcon.setVisibility(View.GONE);
                viewHolder1.imgLike.setBackgroundResource(R.drawable.tribe_ic_like_black);
                // get cover
                if (item.pt.post.contentItems != null) {
                    // Any parse failure is caught and ignored, which leaves the cover view as it
                    // was, while the title, likes and tribe below are still filled.
                    try {
                        // contentItems is a JSON string holding an object with a contentItems
                        // array. The array is serialised again and parsed by Gson into
                        // WDContentItemsBean entries.
                        JSONObject json = new JSONObject(item.pt.post.contentItems);
                        String result = json.getJSONArray("contentItems").toString();
                        List<WDContentItemsBean> contentItems = new Gson().fromJson(result, new TypeToken<List<WDContentItemsBean>>() {
                        }.getType());
                        if (contentItems != null && contentItems.size() > 0) {
                            // Every entry whose t equals image in any letter case issues a cover
                            // load into the same view, and a null t never matches. A post with
                            // three image entries therefore starts three loads, the last for the
                            // third image.
                            for (int i = 0; i < contentItems.size(); i++) {
                                if ("image".equalsIgnoreCase(contentItems.get(i).t)) {
                                    String imageUrl = contentItems.get(i).url;
                                    coverLoaded = true;
                                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder1.imgCover, imageUrl));
                                }
                            }
                        }
                        // With no image entry found, the cover is still requested, with an empty
                        // URL.
                        if (false == coverLoaded) {
                            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder1.imgCover, ""));
                        }
                    } catch (Exception e) {

                    }
                }

                String title = item.pt.post.title;
                viewHolder1.tvTitle.setText(title);
                // Appending an empty string turns the number into text. Without it, setText(int)
                // would look up a string resource. Null statistics show no count.
                viewHolder1.tvLikeNum.setText(item.pt.post.statistics != null ? item.pt.post.statistics.praiseNum + "" : "");
                // The tribe avatar and name are filled only when the post carries a tribe.
                if (item.pt.tribe != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder1.imgIcon, item.pt.tribe.cover));
                    viewHolder1.tvTribeName.setText(item.pt.tribe.name);
                }
            } else if (item.vo != null) {
                viewHolder1.imgPlayIcon.setVisibility(View.VISIBLE);
                viewHolder1.imgLike.setBackgroundResource(R.drawable.tribe_icon_xihuan_black);
                // A null video returns early, after the click listener, play icon and like icon
                // are already set. The cover, title, likes and tribe then keep their previous
                // values.
                VideoRecommendIndexResponse.VideoRecommendPage videoRecommendPage = item.vo.video;
                if (videoRecommendPage == null) return;
                // Cover URLs ending in .gif or .GIF go through Glide into the GifImageView, so
                // they can animate. Other casings such as .Gif, and all other non-empty URLs, go
                // through the image loader's non-GIF options, and an empty or null URL loads
                // nothing.
                if (!TextUtils.isEmpty(videoRecommendPage.coverUrl) && (videoRecommendPage.coverUrl.endsWith(".gif") || videoRecommendPage.coverUrl.endsWith(".GIF"))) {
                    Glide.with(context).load(videoRecommendPage.coverUrl).into(viewHolder1.imgCover);
                } else if (!TextUtils.isEmpty(videoRecommendPage.coverUrl)) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptionsNotGif222(viewHolder1.imgCover, videoRecommendPage.coverUrl));
                }
                // Video likes pass through WDCommonUtil.formateNumber, while post likes show the
                // raw number. With no statisticsVto, the like text is not touched.
                if (null != videoRecommendPage.statisticsVto) {
                    viewHolder1.tvLikeNum.setText(WDCommonUtil.formateNumber(videoRecommendPage.statisticsVto.praiseNum));
                }
                viewHolder1.tvTitle.setText(videoRecommendPage.content);
                if (item.vo.tribe != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder1.imgIcon, item.vo.tribe.cover));
                    viewHolder1.tvTribeName.setText(item.vo.tribe.name);
                }
            }

        } else if (holder instanceof ItemViewHolder2) {
            ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
            final TribeFlowRsp.FLowBean item = flows.get(position);
            if (item == null) return;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The event card's date line is the join-time label, a line break, then the start and
            // end dates as yyyy/MM/dd joined by a hyphen. item.ay.activity is dereferenced without
            // a null check, so it must be present whenever ay is.
            if (item.ay != null) {
                viewHolder.tvType.setBackground(WDCommonUtil.getShapeBackgroud("#66000000", "#00000000", 8));
                viewHolder.tvType.setText(context.getString(R.string.tribe_activity));
                viewHolder.tvTime.setText(context.getString(R.string.tribe_event_join_time) + "\n" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", item.ay.activity.joinStartTimeStamp)
                        + "-" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", item.ay.activity.joinEndTimeStamp));
                viewHolder.tvTitle.setText(item.ay.activity.title);
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgCover, item.ay.activity.cover));
                if (item.ay.tribe != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgIcon, item.ay.tribe.cover));
                    viewHolder.tvTribeName.setText(item.ay.tribe.name);
                }
            }
        } else if (holder instanceof ItemViewHolder4) {
            ItemViewHolder4 viewHolder = (ItemViewHolder4) holder;
            final TribeFlowRsp.FLowBean item = flows.get(position);
            if (item == null) return;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The camp card builds its date line the same way as the event card, from
            // openingStartStampAt and openingDeadlineStampAt, and item.cp.camp must be non-null.
            if (item.cp != null) {
                viewHolder.tvType.setBackground(WDCommonUtil.getShapeBackgroud("#66000000", "#00000000", 8));
                viewHolder.tvTime.setText(context.getString(R.string.tribe_train_time) + "\n" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", item.cp.camp.openingStartStampAt)
                        + "-" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", item.cp.camp.openingDeadlineStampAt));
                viewHolder.tvType.setText(context.getString(R.string.tribe_camp));

                // paymentAmount must be a numeric string, because Float.parseFloat throws on
                // anything else and nothing here catches it. A value such as 12.50 is shown
                // exactly as written plus the popcoins suffix, while 0 or any negative value shows
                // the free label.
                if (Float.parseFloat(item.cp.camp.paymentAmount) > 0) {
                    viewHolder.tvPrice.setText(item.cp.camp.paymentAmount + context.getString(R.string.popcoins));
                    viewHolder.tvPrice.setTextColor(Color.parseColor("#FFFF8B8B"));
                    // Both price branches set the text, color and background, so a recycled holder
                    // never keeps the other branch's style.
                    viewHolder.tvPrice.setBackground(null);
                } else {
                    viewHolder.tvPrice.setText(R.string.tribe_free_now);
                    viewHolder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                    viewHolder.tvPrice.setBackground(WDCommonUtil.getShapeBackgroud("#1F20B5C0", "#00000000", 2));
                }
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgCover, item.cp.camp.cover));
                viewHolder.tvTitle.setText(item.cp.camp.name);
                if (item.cp.tribe != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgIcon, item.cp.tribe.cover));
                    viewHolder.tvTribeName.setText(item.cp.tribe.name);
                }
            }
        } else if (holder instanceof ItemViewHolder3) {
            ItemViewHolder3 viewHolder = (ItemViewHolder3) holder;
            final TribeFlowRsp.FLowBean item = flows.get(position);
            if (item == null) return;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(position);
                    }
                }
            });
            if (item.ce != null) {
                viewHolder.tvType.setBackground(WDCommonUtil.getShapeBackgroud("#66000000", "#00000000", 8));
                viewHolder.tvType.setText(context.getString(R.string.tribe_course));
                // The price follows the same rule as on the camp card, applied to course.price as
                // a string: above zero it shows the price with the popcoins suffix, otherwise the
                // free label.
                if (Float.parseFloat(item.ce.course.price) > 0) {
                    viewHolder.tvPrice.setText(item.ce.course.price + context.getString(R.string.popcoins));
                    viewHolder.tvPrice.setTextColor(Color.parseColor("#FFFF8B8B"));
                    viewHolder.tvPrice.setBackground(null);
                } else {
                    viewHolder.tvPrice.setText(R.string.tribe_free_now);
                    viewHolder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                    viewHolder.tvPrice.setBackground(WDCommonUtil.getShapeBackgroud("#1F20B5C0", "#00000000", 2));
                }
                // A course without a cover image leaves the cover view as it was.
                if (item.ce.course.coverImage != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgCover, item.ce.course.coverImage.url));
                }
                viewHolder.tvTitle.setText(item.ce.course.name);
                // The like slot shows the purchase count formatted into the tribe_buy_peo_x
                // string.
                viewHolder.tvLikeNum.setText(context.getString(R.string.tribe_buy_peo_x, item.ce.course.purchaseNum));
                if (item.ce.tribe != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(viewHolder.imgIcon, item.ce.tribe.cover));
                    viewHolder.tvTribeName.setText(item.ce.tribe.name);
                }
            }
        }
    }

    /**
     * Holder for post and video cards, whose imgCover is a GifImageView, the type its generated
     * binding casts to. The annotations use R2 ids, while the generated binding looks views up by
     * R.id under the same names.
     */
    public class ItemViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R2.id.card_cover)
        CardView cardCover;
        @BindView(R2.id.img_cover)
        GifImageView imgCover;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.img_icon)
        WDCircleImageView imgIcon;
        @BindView(R2.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R2.id.tv_tribe_name)
        TextView tvTribeName;
        @BindView(R2.id.img_like)
        ImageView imgLike;
        @BindView(R2.id.img_play_icon)
        ImageView imgPlayIcon;

        public ItemViewHolder1(View view) {
            super(view);
            // Binding happens in the constructor, so every field is set before onBindViewHolder
            // runs, and a layout missing one of the ids throws here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for event cards inflated from tribe_item_flow_event, where tvTime and tvType carry
     * the date line and type badge.
     */
    public class ItemViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R2.id.card_cover)
        CardView cardCover;
        @BindView(R2.id.img_cover)
        ImageView imgCover;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.img_icon)
        WDCircleImageView imgIcon;
        @BindView(R2.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R2.id.tv_tribe_name)
        TextView tvTribeName;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_type)
        TextView tvType;

        public ItemViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for course cards, which adds tvPrice for the paid or free label.
     */
    public class ItemViewHolder3 extends RecyclerView.ViewHolder {
        @BindView(R2.id.card_cover)
        CardView cardCover;
        @BindView(R2.id.img_cover)
        ImageView imgCover;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.img_icon)
        WDCircleImageView imgIcon;
        @BindView(R2.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R2.id.tv_price)
        TextView tvPrice;
        @BindView(R2.id.tv_tribe_name)
        TextView tvTribeName;
        @BindView(R2.id.tv_type)
        TextView tvType;

        public ItemViewHolder3(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for camp cards, which has both the event card's tvTime and the course card's tvPrice.
     */
    public class ItemViewHolder4 extends RecyclerView.ViewHolder {
        @BindView(R2.id.card_cover)
        CardView cardCover;
        @BindView(R2.id.img_cover)
        ImageView imgCover;
        @BindView(R2.id.tv_title)
        TextView tvTitle;
        @BindView(R2.id.img_icon)
        WDCircleImageView imgIcon;
        @BindView(R2.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R2.id.tv_tribe_name)
        TextView tvTribeName;
        @BindView(R2.id.tv_price)
        TextView tvPrice;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_type)
        TextView tvType;

        public ItemViewHolder4(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Handlers read this field when clicked, not when bound, so a listener set after binding still
     * receives clicks.
     */
    public void setListener(OnFeedActionListener listener) {
        this.listener = listener;
    }

    /**
     * onRetry comes from the network view's connect button, and onItemClick gets the flows index
     * bound to the clicked card.
     */
    public interface OnFeedActionListener {
        void onRetry();

        void onItemClick(int pos);
    }

    /**
     * Holder for the whole-list empty state inflated from wd_common_empty.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for the network-error state inflated from wd_common_network.
     */
    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R2.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R2.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Type codes returned by getItemViewType, where the negative codes equal the state values for
     * the empty and network views. The content codes 21-24 must differ from any code the
     * superclass returns, because onCreateViewHolder hands unrecognised codes to it.
     */
    private class ItemType {
        public static final int ITEM_EMPTY_VIEW = -2;
        public static final int ITEM_NET_VIEW = -3;
        public static final int ITEM_VIDEO = 21;
        public static final int ITEM_EVENT = 22;
        public static final int ITEM_COURSE = 23;
        public static final int ITEM_CAMP = 24;

    }

}
