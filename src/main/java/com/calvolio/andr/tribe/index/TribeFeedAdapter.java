/*
 * Feeds a RecyclerView with a list of tribe activity entries, with a header row on top and the
 * load-more base adapter's row at the bottom. getItemViewType picks the row kind from the position
 * and the status field, and onCreateViewHolder inflates a layout and holder for that kind.
 * onBindViewHolder fills the holder from feeds, joinPages and the empty-state settings, then hands
 * every holder to the base class. Only setJoinPages notifies the list itself, so after setStatus,
 * setShowEmpty or a change to the feed list the caller must trigger a refresh.
 */
package com.calvolio.andr.tribe.index;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFeedPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.tribe.R;

import java.util.List;

public class TribeFeedAdapter extends WDRvLoadMoreAdapter {

    /**
     * Receives the tribe id of a tapped feed row and its index in the feed list, which is the
     * adapter position minus one for the header.
     */
    interface OnItemClickListener {
        void onItemClick(String rid, int position);
    }


    /**
     * Used to inflate rows and resolve strings, and passed on when the header opens the invite
     * list.
     */
    private Context context;

    /**
     * Holds the caller's list by reference, so the caller's edits show up once the RecyclerView is
     * notified. Null or empty means only the header and the last row exist.
     */
    private List<TribeFeedPagesRsp.TribeFeed> feeds;

    private OnItemClickListener itemClickListener;

    /**
     * When false, the empty-state row is still bound, but its container is made invisible.
     */
    private boolean showEmpty = true;

    /**
     * -1 means no icon; onBindViewHolder draws an icon only for ids greater than zero.
     */
    private int emptyIconRes = -1;
    /**
     * When null or empty, it falls back to the common empty tip, which is then stored here.
     */
    private String emptyText;

    private String networkTip;

    /**
     * -2 turns every row after the header into the empty-state row and -3 into the no-network row.
     * Any other value shows feed rows.
     */
    private int status;

    /**
     * Pending join invitations shown in the header. Only the first three entries are read.
     */
    private List<TribeJoinPagesRsp.JoinPageInfo> joinPages;
    /**
     * Displayed on its own in the header, so it need not equal joinPages.size().
     */
    private int joinCount;

    /**
     * Does not notify the adapter, so new row kinds appear only after the caller refreshes the
     * list.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public TribeFeedAdapter(Context context, List<TribeFeedPagesRsp.TribeFeed> feeds) {
        this.context = context;
        this.feeds = feeds;
    }

    @Override
    public int getItemCount() {
        // head row plus footer row
        if (feeds != null && feeds.size() > 0) {
            // Example: three feeds give five rows, with the header at 0, the feeds at 1 to 3 and
            // the last row at 4.
            return feeds.size() + 1 + 1;
        } else {
            // With no feeds the two rows are the header and one row decided by status: empty,
            // no-network or the base class's last row.
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header whatever the status.
        if (position == 0) {
            return 3;
        }
        // Status is checked before the last-row test, so in the empty and no-network states the
        // last row also takes that type instead of the base class's.
        if (status == -2) {
            return -2;
        } else if (status == -3) {
            return -3;
        } else {
            if (position == getItemCount() - 1) {
                // The base class's type reaches super.onCreateViewHolder only if it is not 2, 3,
                // -2 or -3, since those values are taken below.
                return super.getItemViewType(position);
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type handled here maps to one layout and holder; any other type goes to the base
        // class.
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_feed_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else if (viewType == -3) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tribe_item_feed, parent, false);
            return new ItemViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Hidden first, so a recycled header, a non-tutor user or an empty joinPages list
            // shows nothing. It becomes visible only on the tutor path below.
            headViewHolder.mRelaItem.setVisibility(View.GONE);
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR) {
                if (joinPages != null && joinPages.size() > 0) {
                    headViewHolder.mRelaItem.setVisibility(View.VISIBLE);
                    headViewHolder.mTvTips.setText(context.getString(R.string.tribe_invite_join));
                    headViewHolder.mImgTips.setImageResource(R.drawable.tribe_tab_invite);
                    // Time, tribe title and inviter come from the first invitation only.
                    TribeJoinPagesRsp.JoinPageInfo joinPageInfo = joinPages.get(0);
                    headViewHolder.mTvTime.setText(WDDateFormatUtils.getChatTime(context, joinPageInfo.applyAtStamp));
                    // The number shown is joinCount as passed to setJoinPages, not the list size.
                    headViewHolder.mTvTribeNum.setText(context.getString(R.string.tribe_x_deng_tribe, joinCount + ""));
                    headViewHolder.mTvTribeName.setText(joinPageInfo.title);
                    // Without an inviter the content text is not set and keeps whatever the view
                    // already held.
                    if (joinPageInfo.invitorUser != null)
                        headViewHolder.mTvContent.setText(context.getString(R.string.tribe_apply_andso_tips_x, joinPageInfo.invitorUser.userNickName));

                    // All three covers are hidden, then up to three are shown in order. For
                    // example, two invitations show img_1 and img_2 and leave img_3 invisible.
                    headViewHolder.mImg1.setVisibility(View.INVISIBLE);
                    headViewHolder.mImg2.setVisibility(View.INVISIBLE);
                    headViewHolder.mImg3.setVisibility(View.INVISIBLE);
                    if (joinPages.size() >= 3) {
                        headViewHolder.mImg1.setVisibility(View.VISIBLE);
                        headViewHolder.mImg2.setVisibility(View.VISIBLE);
                        headViewHolder.mImg3.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg1, joinPages.get(0).cover, R.drawable.wd_shape_img_10r, 10));
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg2, joinPages.get(1).cover, R.drawable.wd_shape_img_10r, 10));
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg3, joinPages.get(2).cover, R.drawable.wd_shape_img_10r, 10));
                    } else if (joinPages.size() >= 2) {
                        headViewHolder.mImg1.setVisibility(View.VISIBLE);
                        headViewHolder.mImg2.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg1, joinPages.get(0).cover, R.drawable.wd_shape_img_10r, 10));
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg2, joinPages.get(1).cover, R.drawable.wd_shape_img_10r, 10));
                    } else {
                        headViewHolder.mImg1.setVisibility(View.VISIBLE);
                        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(headViewHolder.mImg1, joinPages.get(0).cover, R.drawable.wd_shape_img_10r, 10));
                    }

                    // Tapping the header opens the invite list. This listener is attached only
                    // when the header is shown.
                    headViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            TribeInviteListActivity.start(context);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

        } else if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHolder = (ItemEmptyViewHolder) holder;
            if (showEmpty) {
                itemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                // The default text is written back into emptyText, so later binds reuse it.
                if (TextUtils.isEmpty(emptyText))
                    emptyText = context.getString(R.string.wd_empty_common_tip);
                itemEmptyViewHolder.mTvEmpty.setText(emptyText);

                if (emptyIconRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, emptyIconRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    itemEmptyViewHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                itemEmptyViewHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder itemNetworkViewHolder = (ItemNetworkViewHolder) holder;
            itemNetworkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            itemNetworkViewHolder.mTvNoNetworkTip.setText(networkTip);
            itemNetworkViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Row 0 is the header, so feed i sits at position i + 1. The index is captured as
            // final so the click listener reports the value from bind time.
            final int feedIndex = position - 1;
            final TribeFeedPagesRsp.TribeFeed tribeFeed = feeds.get(position - 1);

            // resourceType picks the tip icon, tip text and content: 4 shows the joined count, 1
            // and 3 the published title, and 2 the activity. Any other value leaves those three
            // views as they were.
            if (tribeFeed.resourceType == 4) {
                itemViewHolder.mImgTips.setImageResource(R.drawable.tribe_tab_follower);
                itemViewHolder.mTvTips.setText(context.getString(R.string.tribe_follow_fans_tips));
                itemViewHolder.mTvContent.setText(context.getString(R.string.tribe_follow_peo_x, tribeFeed.joinNum + ""));
            } else if (tribeFeed.resourceType == 1) {
                itemViewHolder.mImgTips.setImageResource(R.drawable.tribe_tab_class);
                itemViewHolder.mTvTips.setText(context.getString(R.string.tribe_course_creat_tips));
                String content = context.getString(R.string.tribe_publish_x, tribeFeed.title);
                itemViewHolder.mTvContent.setText(content);
            } else if (tribeFeed.resourceType == 2) {
                itemViewHolder.mImgTips.setImageResource(R.drawable.tribe_tab_activity);
                itemViewHolder.mTvTips.setText(context.getString(R.string.tribe_activity_creat_tips));

                String content = context.getString(R.string.tribe_start_x, tribeFeed.title);
                String start = WDCommonUtil.getTimeTypeByLanguage(tribeFeed.activityStartTime);
                String end = WDCommonUtil.getTimeTypeByLanguage(tribeFeed.activityEndTime);

                // Builds "content, time label: S-E" from the start and end text S and E. Only when
                // activityAddress is non-empty does it append ", location label address".
                StringBuffer buffer = new StringBuffer();
                buffer.append(content);
                buffer.append(", ");
                buffer.append(context.getString(R.string.tribe_activity_time));
                buffer.append(": ");
                buffer.append(start);
                buffer.append("-");
                buffer.append(end);
                if (!TextUtils.isEmpty(tribeFeed.activityAddress)) {
                    buffer.append(", ");
                    buffer.append(context.getString(R.string.tribe_event_lacation));
                    buffer.append(" ");
                    buffer.append(tribeFeed.activityAddress);
                }

                itemViewHolder.mTvContent.setText(buffer.toString());
            } else if (tribeFeed.resourceType == 3) {
                itemViewHolder.mImgTips.setImageResource(R.drawable.tribe_tab_camp);
                itemViewHolder.mTvTips.setText(context.getString(R.string.tribe_train_creat_tips));
                String content = context.getString(R.string.tribe_publish_x, tribeFeed.title);
                itemViewHolder.mTvContent.setText(content);
            }

            // These three views are set for every feed type.
            itemViewHolder.mTvResourceName.setText(tribeFeed.tribeTitle);
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(itemViewHolder.mImg1, tribeFeed.tribeCover, R.drawable.wd_shape_img_10r, 10));
            itemViewHolder.mTvTime.setText(WDDateFormatUtils.getChatTime(context, tribeFeed.createdAtStamp));

            // The listener is replaced on each bind and calls the item listener only if one is
            // set.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(tribeFeed.tribeId, feedIndex);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Every holder, including those handled above, is also passed to the base class's bind.
        super.onBindViewHolder(holder, position);
    }

    /**
     * May be set before or after rows are bound, since clicks read the field when they happen.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Takes effect only the next time the empty row is bound.
     */
    public void setShowEmpty(boolean show) {
        showEmpty = show;
    }

    /**
     * Only row 0 is rebound, since the header is the only row that reads the join data.
     */
    public void setJoinPages(List<TribeJoinPagesRsp.JoinPageInfo> joinPages, int joinCount) {
        this.joinPages = joinPages;
        this.joinCount = joinCount;
        notifyItemChanged(0);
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


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rela_item)
        RelativeLayout mRelaItem;
        @BindView(R.id.img_1)
        ImageView mImg1;
        @BindView(R.id.img_tips)
        ImageView mImgTips;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_resource_name)
        TextView mTvResourceName;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * The field ids must exist in tribe_item_feed_head, the layout onCreateViewHolder inflates for
     * type 3.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rela_item)
        RelativeLayout mRelaItem;
        @BindView(R.id.img_tips)
        ImageView mImgTips;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        @BindView(R.id.img_1)
        ImageView mImg1;
        @BindView(R.id.img_2)
        ImageView mImg2;
        @BindView(R.id.img_3)
        ImageView mImg3;

        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_tribe_name)
        TextView mTvTribeName;
        @BindView(R.id.tv_tribe_num)
        TextView mTvTribeNum;


        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
