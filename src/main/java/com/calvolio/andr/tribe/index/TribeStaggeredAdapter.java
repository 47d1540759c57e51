/*
 * Feeds a staggered-grid RecyclerView with tribe cards plus one trailing footer handled by the
 * load-more base class, or with a single empty or no-network page when the state field says so.
 * getItemViewType reads state on every call, so state and the no-network tip must be set before
 * the list is redrawn. onCreateViewHolder inflates the layout that matches the type, and
 * onBindViewHolder fills the holder by its class. User actions go out through the listener from
 * setListener: retry, plus item and follow clicks that carry the bound position and tribe id.
 */
package com.calvolio.andr.tribe.index;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.List;

public class TribeStaggeredAdapter extends WDRvLoadMoreAdapter {
    private static final String TAG = "TribeStaggeredAdapter";
    /**
     * Held by reference, not copied; null is allowed and then only the footer row is counted.
     */
    private List<TribeDetailRsp.TribeDetailInfo> items;
    private Context context;
    private OnAdapterActionListener listener;
    /**
     * Checked before position in getItemViewType, so -2 or -3 override every row type, footer
     * included; the default 0 gives normal cards.
     */
    private int state;
    private String noNetworkTip;
    /**
     * Compared with "recommend" and "discovery" in onBindViewHolder to decide whether a card shows
     * its follow button.
     */
    private String listType;

    public void setNoNetworkTip(String noNetworkTip) {
        this.noNetworkTip = noNetworkTip;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it show up once the adapter
     * is notified.
     */
    TribeStaggeredAdapter(Context context, List<TribeDetailRsp.TribeDetailInfo> tribeInfo, String listType) {
        this.context = context;
        this.items = tribeInfo;
        this.listType = listType;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = getItemViewType(holder.getLayoutPosition());
        // every view except a regular tribe item spans all columns
        if (type != 2) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only views laid out by a StaggeredGridLayoutManager carry its LayoutParams, so the
            // instanceof check skips other layout managers.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams
                        = (StaggeredGridLayoutManager.LayoutParams) lp;
                layoutParams.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 tribes give 11 rows, positions 0 to 9 as cards and 10 as the footer; a null
        // list still gives the single footer row.
        return null != items ? (items.size() + 1) : 1;// footer
    }

    @Override
    public int getItemViewType(int position) {
        // -2: empty view, -3: no network view, 2: tribe item
        if (state == -2) {
            return -2;
        } else if (state == -3) {
            return -3;
        }
        if (position != getItemCount() - 1) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type has its own layout and holder; any other type, such as the footer's, is built
        // by the base class.
        if (viewType == -2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(itemView);
        } else if (viewType == -3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.tribe_item_staggered, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatch is on holder class rather than position, so the empty and network holders
        // ignore position and items.
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder itemEmptyViewHolder = (ItemEmptyViewHolder) holder;
            itemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            itemEmptyViewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder itemNetworkViewHolder = (ItemNetworkViewHolder) holder;
            itemNetworkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            itemNetworkViewHolder.mTvNoNetworkTip.setText(noNetworkTip);
            // A new listener is set on each bind, replacing the one a reused holder had; listener
            // is read at click time, so setListener may be called after binding.
            itemNetworkViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onRetry();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder finalHolder = (ItemViewHolder) holder;
            // Card rows only come from positions below items.size(), so this index lies within the
            // list; a null entry skips all the filling below except hiding the tags.
            final TribeDetailRsp.TribeDetailInfo info = items.get(position);
            // Tags start hidden on every bind so a reused holder does not keep an earlier tribe's
            // tags; they are shown again only when this tribe has some.
            finalHolder.mTvTags.setVisibility(View.GONE);
            if (null != info) {
                finalHolder.mTvTitle.setText(info.name);
                finalHolder.mTvId.setText(String.format("ID:%s", info.id));

                // The cover URL gets a fixed thumbnail query suffix before it is loaded into
                // mImgCover.
                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(finalHolder.mImgCover
                        , info.cover + "?imageMogr2/thumbnail/300x300"
                        , R.color.clr_e3e3e3));
                // Members and fans are each a formatted number plus a label from string resources,
                // joined into one line with " | ".
                String member = WDCommonUtil.formateNumber(info.memberNum) + " " + context.getString(R.string.tribe_server_peo);
                String fans = WDCommonUtil.formateNumber(info.fansNum) + " " + context.getString(R.string.tribe_fans);
                finalHolder.mTvMemberNum.setText(member + " | " + fans);

                if (null != info.tags && info.tags.size() > 0) {
                    // Example: tags whose displays are A and B give "#A #B " with a trailing
                    // space.
                    StringBuffer sb = new StringBuffer();
                    for (WDIdentify tag : info.tags) {
                        sb.append("#");
                        sb.append(tag.display);
                        sb.append(" ");
                    }
                    finalHolder.mTvTags.setVisibility(View.VISIBLE);
                    finalHolder.mTvTags.setText(sb.toString());
                }

                // The follow button starts hidden on each bind and shows only for the recommend
                // list, or for the discovery list when the logged-in user is not the tribe's
                // creator.
                finalHolder.mTvFollow.setVisibility(View.GONE);
                if (TextUtils.equals(listType, "recommend") || (TextUtils.equals(listType, "discovery") && !TextUtils.equals(WDApplication.getInstance().getLoginUserId(), info.creator))) {
                    finalHolder.mTvFollow.setVisibility(View.VISIBLE);
                    // The followed flag picks the style: plain text on a transparent background,
                    // or the main-colored shape with a left icon.
                    if (info.presentAct.followed) {// 已关注
                        finalHolder.mTvFollow.setText(context.getString(R.string.wd_followed_act));
                        finalHolder.mTvFollow.setBackgroundResource(R.color.transparent);
                        finalHolder.mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h2));
                        finalHolder.mTvFollow.setCompoundDrawables(null, null, null, null);
                    } else {
                        finalHolder.mTvFollow.setText(context.getString(R.string.wd_follow_act));
                        finalHolder.mTvFollow.setBackgroundResource(R.drawable.wd_shape_main2_14p_20r);
                        finalHolder.mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.clr_main));
                        Drawable wd_icon_jiaguanzhu = ContextCompat.getDrawable(context, R.drawable.wd_icon_jiaguanzhu);
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's minimum size first.
                        wd_icon_jiaguanzhu.setBounds(0, 0, wd_icon_jiaguanzhu.getMinimumWidth(), wd_icon_jiaguanzhu.getMinimumHeight());
                        finalHolder.mTvFollow.setCompoundDrawables(wd_icon_jiaguanzhu, null, null, null);
                    }

                    finalHolder.mTvFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (null != listener) {
                                // The flag is read at click time, so the action sent is
                                // "cancel_follow" when the tribe is followed at that moment,
                                // otherwise "follow".
                                if (info.presentAct.followed) {
                                    listener.onFollowClick("cancel_follow", info.id, position);
                                } else {
                                    listener.onFollowClick("follow", info.id, position);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // The whole card reports the position from this bind and the tribe id, so rows
                // that move need a rebind for the reported position to stay current.
                finalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onItemClick(position, info.id);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemNetworkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R2.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R2.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one tribe card; its views are looked up once in the constructor and reused across
     * binds, which is why onBindViewHolder resets visibility each time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.img_cover)
        ImageView mImgCover;
        @BindView(R2.id.tv_title)
        TextView mTvTitle;
        @BindView(R2.id.tv_id)
        TextView mTvId;
        @BindView(R2.id.tv_member_num)
        TextView mTvMemberNum;
        @BindView(R2.id.tv_tags)
        TextView mTvTags;
        @BindView(R2.id.tv_follow)
        TextView mTvFollow;
        @BindView(R2.id.tv_follow_ed)
        TextView mTvFollowEd;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void setListener(OnAdapterActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting screen; every call is skipped while no listener is set.
     */
    public interface OnAdapterActionListener {// 回调

        void onRetry();

        void onItemClick(int index, String id);

        void onFollowClick(String actionName, String id, int index);

    }
}
