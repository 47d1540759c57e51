/*
 * Drives a staggered-grid RecyclerView of mixed tribe feed cards, followed by one extra trailing
 * row. getItemCount reserves that extra position. getItemViewType first checks loadState, which
 * turns every position into the empty row (-2) or the no-network row (-3); otherwise it chooses a
 * card type from whichever payload the item carries. onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder fills the holder, dispatching on the holder's class. All taps go
 * to one ItemClickListener field, read when the tap happens. Changing loadState or noNetworkTip
 * takes effect only when rows are rebound.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.entity.appself.WDContentItemsBean;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoRecommendIndexResponse;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈子主页底部瀑布流adapter
 */

public class TribeDetailAllAdapter extends WDRvLoadMoreAdapter {

    private static final String TAG = "TribeDetailAllAdapter";
    /**
     * Used to inflate the card layouts and to read string resources while binding.
     */
    private Context context;
    /**
     * Kept as the caller passed it, without a copy. Changes the caller makes to this list show up
     * once the adapter is notified.
     */
    private List<TribeFlowRsp.FLowBean> flowList;
    private String tribeId;
    /**
     * Text for the no-network row. Until it is set it is null, and the row then shows no tip text.
     */
    private String noNetworkTip;

    /**
     * -2 turns every position into the empty row and -3 into the no-network row. Any other value,
     * including the default 0, lets each item choose its own card type.
     */
    private int loadState;

    /**
     * Read only when a no-network row is bound, so an update appears on the next bind.
     */
    public void setNoNetworkTip(String noNetworkTip) {
        this.noNetworkTip = noNetworkTip;
    }

    /**
     * This only stores the value and triggers no refresh. The caller has to notify the adapter for
     * the new state to be shown.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /**
     * Makes every row that is not a feed card span all columns. Cards take one column each.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's layout position is mapped back to its type with the same getItemViewType
        // logic used to create it.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        // Only flow cards (types 21 to 24) share the staggered columns. The footer, empty and
        // no-network rows span the full width so they are not squeezed into a single column.
        if (type != 21 && type != 22 && type != 23 && type != 24) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The instanceof check limits the full-span change to a StaggeredGridLayoutManager.
            // Under any other layout manager nothing changes.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sgLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                sgLayoutParams.setFullSpan(true);
            }
        }
    }

    public TribeDetailAllAdapter(Context context, List<TribeFlowRsp.FLowBean> flowList, String tribeId) {
        this.context = context;
        this.flowList = flowList;
        this.tribeId = tribeId;
    }

    /**
     * There is always one row more than there are items. For example, 5 items give a count of 6,
     * and position 5 is the trailing row.
     */
    @Override
    public int getItemCount() {

        if (flowList != null) {
            return flowList.size() + 1;
        } else {
            // With a null list only the trailing row is counted.
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The state checks come before any list access. This lets the status rows render even when
        // flowList is null. With a null list in the normal state, the count is 1 and position 0 is
        // also the last position, so the list is never read.
        if (loadState == -2) {
            return -2;
        }

        if (loadState == -3) {
            return -3;
        }

        // The trailing row's type comes from WDRvLoadMoreAdapter. For a list of 3 items, position
        // 3 takes this path.
        if (position == getItemCount() - 1) {
            return super.getItemViewType(position);
        }

        // Order gives precedence: an item carrying vo or pt renders as 21 even if ay, cp or ce is
        // also set. Likewise cp wins over ay, and ay over ce.
        if (flowList.get(position).vo != null || flowList.get(position).pt != null) {
            return 21;
        }

        if (flowList.get(position).cp != null) {
            return 22;
        }
        if (flowList.get(position).ay != null) {
            return 24;
        }
        if (flowList.get(position).ce != null) {
            return 23;
        }


        // An item with none of the four payloads also gets the superclass type. onCreateViewHolder
        // then delegates those types to the superclass as well.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Status types are matched first; each of the six types listed here has its own layout and
        // holder class.
        if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        }
        if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        }

        if (viewType == 21) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_video, parent, false);
            return new ItemViewHolder1(view);
        }

        if (viewType == 22) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_camp, parent, false);
            return new ItemViewHolder2(view);
        }

        if (viewType == 23) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_course, parent, false);
            return new ItemViewHolder3(view);
        }
        if (viewType == 24) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_detai_item_event, parent, false);
            return new ItemViewHolder4(view);
        }

        // Any type not handled above, such as the trailing row's type, is created by the
        // superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Binding dispatches on the holder's class, not the view type. A holder of any other class,
     * such as one created by the superclass, matches no branch and is not touched here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHodler = (ItemEmptyViewHolder) holder;
            // The empty row hides the fra_empty_text container and sets the common empty-tip
            // string on tv_empty.
            itemEmptyViewHodler.mFraEmptyText.setVisibility(View.GONE);
            itemEmptyViewHodler.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder itemNetworkViewHolder = (ItemNetworkViewHolder) holder;
            itemNetworkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            // A null tip is shown as empty text, because TextView treats null as an empty string.
            itemNetworkViewHolder.mTvNoNetworkTip.setText(noNetworkTip);
            // Setting the listener on every bind replaces the previous one, so listeners do not
            // pile up. The listener field is read at click time, so setListener still works after
            // the row has been bound.
            itemNetworkViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else if (holder instanceof ItemViewHolder1) {
            final ItemViewHolder1 itemViewHolder1 = (ItemViewHolder1) holder;

            // The click listener captures this bind-time position, and onItemClick reports it as
            // the index into flowList.
            TribeFlowRsp.FLowBean bean = flowList.get(position);

            // A null entry returns before the click listener is set.
            if (bean == null) {
                return;
            }
            itemViewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //图贴
            if (bean.pt != null) {
                // A picture post hides the play icon and uses the white like icon. The video
                // branch sets both back, so a recycled card shows the right icons.
                itemViewHolder1.imgPlayIcon.setVisibility(View.GONE);
                itemViewHolder1.imgLike.setImageResource(R.drawable.tribe_ic_like_white);
                // contentItems holds a JSON string with a contentItems array, which Gson turns
                // into a list of content beans. Every entry whose type is "image" (case ignored)
                // is loaded into the same cover. With entries [text, image A, image B], A is
                // requested first and B last.
                if (bean.pt.post.contentItems != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.pt.post.contentItems);
                        // getJSONArray throws if the key is absent, and that exception is caught
                        // below along with any parse failure.
                        String dataStr = jsonObject.getJSONArray("contentItems").toString();
                        List<WDContentItemsBean> wdContentItemsBeans = new Gson().fromJson(dataStr, new TypeToken<List<WDContentItemsBean>>() {
                        }.getType());
                        if (wdContentItemsBeans != null && wdContentItemsBeans.size() > 0) {
                            for (int i = 0; i < wdContentItemsBeans.size(); i++) {
                                if ("image".equalsIgnoreCase(wdContentItemsBeans.get(i).t)) {
                                    String urlTh = wdContentItemsBeans.get(i).url;
                                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemViewHolder1.imgCover, urlTh));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // unparsable content items leave the cover unset
                    }
                }
                itemViewHolder1.tvTitle.setText(bean.pt.post.title);
                // The picture-post like count is shown as the raw number, or nothing for null
                // statistics. The video branch formats it through formateNumber instead.
                itemViewHolder1.tvLikeNum.setText(bean.pt.post.statistics != null ? bean.pt.post.statistics.praiseNum + "" : "");

                //视频
            } else if (bean.vo != null) {
                // A video shows the play icon and uses the black like icon.
                itemViewHolder1.imgPlayIcon.setVisibility(View.VISIBLE);
                itemViewHolder1.imgLike.setImageResource(R.drawable.tribe_icon_xihuan_black);
                VideoRecommendIndexResponse.VideoRecommendPage video = bean.vo.video;
                // A video without a page returns after the icons are set, leaving the title, cover
                // and like text as they were.
                if(video==null){
                    return;
                }
                // A null or empty cover URL skips the load.
                if (!TextUtils.isEmpty(video.coverUrl)) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptionsNotGif222(itemViewHolder1.imgCover, video.coverUrl));
                }
                if (video.statisticsVto != null) {
                    // The like text is set only when statistics exist.
                    itemViewHolder1.tvLikeNum.setText(WDCommonUtil.formateNumber(video.statisticsVto.praiseNum));
                }
                itemViewHolder1.tvTitle.setText(video.content);
            }

        } else if (holder instanceof ItemViewHolder2) {
            final ItemViewHolder2 itemViewHolder2 = (ItemViewHolder2) holder;
            TribeFlowRsp.FLowBean bean = flowList.get(position);

            if (bean == null) {
                return;
            }
            itemViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (bean.cp != null) {

                // The camp period is the opening start and deadline timestamps, each formatted as
                // yyyy/MM/dd and joined by a hyphen.
                itemViewHolder2.tvTime.setText(WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", bean.cp.camp.openingStartStampAt)
                        + "-" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", bean.cp.camp.openingDeadlineStampAt));
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemViewHolder2.imgCover, bean.cp.camp.cover));
                itemViewHolder2.tvTitle.setText(bean.cp.camp.name);
                // The member count is passed as the format argument of the wd_x_peo_train string.
                itemViewHolder2.tvJoinNum.setText(context.getString(R.string.wd_x_peo_train, bean.cp.camp.curMemberNum));
                // The amount is printed as-is with a P suffix, so 99 becomes "99P".
                itemViewHolder2.tvPrice.setText(bean.cp.camp.paymentAmount + "P");
                // Only the first recent member's avatar is shown, and only when the list is
                // non-empty; otherwise it is hidden, so a recycled card does not keep another
                // camp's avatar.
                if (bean.cp.camp.recentMemberViews != null && bean.cp.camp.recentMemberViews.size() > 0) {
                    itemViewHolder2.avadar.setVisibility(View.VISIBLE);
                    WDCommonUtil.getUPic(context, bean.cp.camp.recentMemberViews.get(0).userAvatar, itemViewHolder2.avadar);
                } else {
                    itemViewHolder2.avadar.setImageDrawable(null);
                    itemViewHolder2.avadar.setVisibility(View.GONE);
                }
            }


        } else if (holder instanceof ItemViewHolder3) {

            final ItemViewHolder3 itemViewHolder3 = (ItemViewHolder3) holder;
            TribeFlowRsp.FLowBean bean = flowList.get(position);

            if (bean == null) {
                return;
            }
            itemViewHolder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (bean.ce != null) {
                // The cover is loaded only when the course has a cover image. Otherwise the view
                // keeps its previous content.
                if (bean.ce.course.coverImage != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemViewHolder3.imgCover, bean.ce.course.coverImage.url));
                }
                itemViewHolder3.tvTitle.setText(bean.ce.course.name);
                // The purchase count fills the tribe_buy_peo_x format string, and the price is
                // shown with a P suffix, so 20 becomes "20P".
                itemViewHolder3.tvBuyNum.setText(context.getString(R.string.tribe_buy_peo_x, bean.ce.course.purchaseNum));
                itemViewHolder3.tvPrice.setText(bean.ce.course.price + "P");
            }

        } else if (holder instanceof ItemViewHolder4) {

            final ItemViewHolder4 itemViewHolder4 = (ItemViewHolder4) holder;
            TribeFlowRsp.FLowBean bean = flowList.get(position);

            if (bean == null) {
                return;
            }
            itemViewHolder4.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Type 24 is chosen only when vo, pt and cp are null, but ce may still be set. When it
            // is, the course cover is requested first and the activity cover second, both into the
            // same view.
            if (bean.ay != null) {
                if (bean.ce != null && bean.ce.course.coverImage != null) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemViewHolder4.imgCover, bean.ce.course.coverImage.url));
                }

                if (bean.ay != null) {
                    // The join period begins with the tribe_event_join_time label, followed by the
                    // start and end timestamps in yyyy/MM/dd joined by a hyphen.
                    itemViewHolder4.tvTime.setText(context.getString(R.string.tribe_event_join_time) + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", bean.ay.activity.joinStartTimeStamp)
                            + "-" + WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd", bean.ay.activity.joinEndTimeStamp));
                    itemViewHolder4.tvTitle.setText(bean.ay.activity.title);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemViewHolder4.imgCover, bean.ay.activity.cover));
                }
            }

        }
    }

    /**
     * Holder for type 21, the video and picture-post card. ButterKnife.bind locates the matching
     * TribeDetailAllAdapter$ItemViewHolder1_ViewBinding by class name, which fills these fields or
     * throws if a view is missing.
     */
    public class ItemViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.img_play_icon)
        ImageView imgPlayIcon;
        @BindView(R.id.img_like)
        ImageView imgLike;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        @BindView(R.id.card_cover)
        CardView cardCover;

        public ItemViewHolder1(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }

    /**
     * Holder for type 22, the camp card. Its eight fields are filled through the companion binding
     * class when ButterKnife.bind runs.
     */
    public class ItemViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        ImageView imgCover;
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
        @BindView(R.id.card_cover)
        CardView cardCover;

        public ItemViewHolder2(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }

    /**
     * Holder for type 23, the course card, whose fields are filled through its companion binding
     * class.
     */
    public class ItemViewHolder3 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_num)
        TextView tvBuyNum;
        @BindView(R.id.card_cover)
        CardView cardCover;

        public ItemViewHolder3(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }

    /**
     * Holder for type 24, the event card. tvJoinNum and cardCover are bound but never written by
     * the adapter.
     */
    public class ItemViewHolder4 extends RecyclerView.ViewHolder {

        @BindView(R.id.img_cover)
        ImageView imgCover;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_join_num)
        TextView tvJoinNum;
        @BindView(R.id.card_cover)
        CardView cardCover;

        public ItemViewHolder4(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }

    /**
     * Holder for the -2 empty-state row, used for every position while loadState is -2.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }


    /**
     * Holder for the -3 no-network row, whose connect button forwards taps to onRetryClick.
     */
    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);

        }
    }


    /**
     * 监听
     */
    public interface ItemClickListener {
        /**
         * Called when the connect button on the no-network row is tapped.
         */
        void onRetryClick();

        /**
         * pos is the position captured when the card was bound. Any of the four card types reports
         * it the same way.
         */
        void onItemClick(int pos);
    }

    /**
     * When this is null, taps on cards and the retry button are still tracked by the analytics
     * helper but go nowhere else.
     */
    private ItemClickListener listener;

    /**
     * Can be called before or after rows are bound, because the click handlers read this field
     * only when a tap occurs.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
