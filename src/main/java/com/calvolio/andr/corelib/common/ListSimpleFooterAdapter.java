/*
 * Abstract RecyclerView adapter that lays a list out as an optional head row, one row per data
 * item and an optional foot row, plus an extra last row in load-more mode. It can also replace the
 * whole list with a single empty-state, no-network or placeholder row. setmViewType selects the
 * empty or network state, and an empty or null list yields the placeholder. getItemCount and
 * getItemViewType decide the row types, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the fixed states itself and hands head, item and foot rows to the
 * subclass's convert methods.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;

import java.util.List;

public abstract class ListSimpleFooterAdapter<T, H, F> extends WDRvLoadMoreAdapter {
    /**
     * Kept by reference as passed in, so changes made by the caller show up only after the caller
     * notifies the adapter.
     */
    private List<T> mList;
    private Context mContext;

    /**
     * The layout ids use -1 for "absent". getItemCount tests the head id with < 0, while
     * getItemViewType tests it with > 0.
     */
    private int mItemLayoutId;
    private boolean mLoadMore;

    /**
     * Negative types mark whole-list states and the placeholder. They never collide with the
     * positive row types below.
     */
    public final static int TYPE_ITEM_EMPTY = -2;
    public final static int TYPE_ITEM_NETWORK = -3;
    public final static int TYPE_ITEM_LOAD = -4;
    public final static int TYPE_ITEM_MORE = -5;

    public final static int TYPE_ITEM_NULL = -10;

    public final static int TYPE_ITEM_HEAD = 3;
    public final static int TYPE_ITEM_FOOT = 4;

    public final static int TYPE_ITEM_ITEM = 2;

    private H headValue;
    private int mHeadLayoutId = -1;
    private F footValue;
    private int mFootLayoutId = -1;

    /**
     * Only TYPE_ITEM_EMPTY and TYPE_ITEM_NETWORK change the row types. Any other value, such as
     * TYPE_ITEM_ITEM, leaves the choice to the position logic.
     */
    private int mViewType;
    private String mCodeMsg;
    /**
     * When false, the empty-state frame is bound INVISIBLE instead of showing its tip and button.
     */
    private boolean mIsShowEmpty = true;
    private String mEmptyTips;
    private String mEmptyBtnTips;
    /**
     * A value of -1 (or any value not above zero) means the empty tip gets no image.
     */
    private int mEmptyImg = -1;
    private IAdapterListener mListener;
    private IAdapterEmpty mListenerEmpty;

    public void setmViewType(int viewType) {
        this.mViewType = viewType;
    }

    public void setmCodeMsg(String message) {
        this.mCodeMsg = message;
    }

    public void setH(H head) {
        this.headValue = head;
    }

    public void setF(F foot) {
        this.footValue = foot;
    }

    public ListSimpleFooterAdapter(Context context, List<T> data, H head, F foot,
                                   boolean loadMore, int headLayoutId, int itemLayoutId, int footLayoutId) {
        this.mContext = context;
        this.mList = data;
        this.headValue = head;
        this.footValue = foot;
        this.mLoadMore = loadMore;
        this.mHeadLayoutId = headLayoutId;
        this.mItemLayoutId = itemLayoutId;
        this.mFootLayoutId = footLayoutId;
    }

    /**
     * Without a foot argument, mFootLayoutId keeps -1, so no foot row is counted or typed.
     */
    public ListSimpleFooterAdapter(Context context, List<T> data, H head, boolean loadMore, int headLayoutId, int itemLayoutId) {
        this.mContext = context;
        this.mList = data;
        this.headValue = head;
        this.mLoadMore = loadMore;
        this.mHeadLayoutId = headLayoutId;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Head and foot ids both stay -1, so rows are only the items plus the load-more row when
     * enabled.
     */
    public ListSimpleFooterAdapter(Context context, List<T> data, boolean loadMore, int layoutId) {
        this.mContext = context;
        this.mList = data;
        this.mLoadMore = loadMore;
        this.mItemLayoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        // With load more, the count is the items plus one extra last row, plus one more for a
        // head. Example: a head and 5 items give 1 + (1 + 5) = 7. Any empty or null list gives 1,
        // the single state or placeholder row.
        if (mLoadMore) {
            if (mHeadLayoutId < 0) {
                return mList != null && mList.size() > 0 ? 1 + mList.size() : 1;
            } else {
                return mList != null && mList.size() > 0 ? 1 + (1 + mList.size()) : 1;
            }
        } else {
            // Without load more, head and foot each add one row. Example: a head, 3 items and a
            // foot give 5, and no head or foot with 3 items gives 3.
            if (mHeadLayoutId < 0) {
                if (mFootLayoutId < 0) {
                    return mList != null && mList.size() > 0 ? mList.size() : 1;
                } else {
                    return mList != null && mList.size() > 0 ? 1 + mList.size() : 1;
                }
            } else {
                if (mFootLayoutId < 0) {
                    return mList != null && mList.size() > 0 ? 1 + mList.size() : 1;
                } else {
                    return mList != null && mList.size() > 0 ? 1 + (1 + mList.size()) : 1;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A state set through setmViewType wins over position, so every row takes that type.
        if (mViewType == TYPE_ITEM_EMPTY) {
            return TYPE_ITEM_EMPTY;
        }
        if (mViewType == TYPE_ITEM_NETWORK) {
            return TYPE_ITEM_NETWORK;
        }

        if (mLoadMore) {
            if (mHeadLayoutId > 0 && position == 0) {// 头部
                return TYPE_ITEM_HEAD;
            } else if (mList != null && mList.size() > 0) {
                // With load more, the last position is the foot when a foot layout was given;
                // otherwise it is the load-more row of the parent adapter.
                if (position != (getItemCount() - 1)) {// 普通item
                    return TYPE_ITEM_ITEM;
                } else {
                    if (mFootLayoutId > 0 && (position + 1) == getItemCount()) {
                        return TYPE_ITEM_FOOT;// 底部
                    }
                    return super.getItemViewType(position);
                }
            } else {
                // The empty or null list case pairs with getItemCount's 1 to show one placeholder
                // row.
                return TYPE_ITEM_NULL;
            }
        } else {
            if (mHeadLayoutId > 0 && position == 0) {
                return TYPE_ITEM_HEAD;
            } else if (mList != null && mList.size() > 0) {
                // Example: a head, 3 items and a foot make 5 rows. Position 0 is the head, 1 to 3
                // are items, and 4 is the foot.
                if (mFootLayoutId > 0 && position == (getItemCount() - 1)) {
                    return TYPE_ITEM_FOOT;
                } else {
                    return TYPE_ITEM_ITEM;
                }
            } else {
                return TYPE_ITEM_NULL;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // State rows use the library's fixed layouts, while head, item and foot rows use the ids
        // given to the constructor.
        if (viewType == TYPE_ITEM_EMPTY) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(emptyView);
        }
        if (viewType == TYPE_ITEM_NETWORK) {
            View networkView = LayoutInflater.from(mContext).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(networkView);
        }
        if (viewType == TYPE_ITEM_HEAD) {
            View headView = LayoutInflater.from(mContext).inflate(mHeadLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, headView);
        }
        if (viewType == TYPE_ITEM_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, itemView);
        }
        if (viewType == TYPE_ITEM_FOOT) {
            View footView = LayoutInflater.from(mContext).inflate(mFootLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, footView);
        }
        if (viewType == TYPE_ITEM_NULL) {
            View nullView = LayoutInflater.from(mContext).inflate(R.layout.wd_common_null, parent, false);
            return new ItemNullViewHolder(nullView);
        }

        // Types not handled here, such as the load-more row type returned by the parent's
        // getItemViewType, are created by the parent adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder emptyHolder = (ItemEmptyViewHolder) holder;
            if (mIsShowEmpty) {
                emptyHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                // The default tip is stored into mEmptyTips, so later binds reuse it until
                // setmEmptyTips replaces it.
                if (TextUtils.isEmpty(mEmptyTips)) {
                    mEmptyTips = mContext.getString(R.string.wd_empty_common_tip);
                }
                emptyHolder.mTvEmpty.setText(mEmptyTips);
                if (mEmptyImg > 0) {
                    // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                    // minimum width and height and placed above the text.
                    Drawable drawable = ContextCompat.getDrawable(mContext, mEmptyImg);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }
                // The button shows only when an empty listener is set. A new click listener is
                // attached on every bind.
                if (mListenerEmpty == null) {
                    emptyHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    emptyHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    emptyHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            mListenerEmpty.onClickEmptyButton();
                            // Each click runs the callback first and then reports the view to the
                            // analytics helper.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // An empty button text falls back to a resource string and is cached the same way
                // as the tip.
                if (TextUtils.isEmpty(mEmptyBtnTips)) {
                    mEmptyBtnTips = mContext.getString(R.string.wd_confirm_ok);
                }
                emptyHolder.mTvEmptyButton.setText(mEmptyBtnTips);
            } else {
                emptyHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder networkHolder = (ItemNetworkViewHolder) holder;
            networkHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            // The tip shows whatever setmCodeMsg last stored.
            networkHolder.mTvNoNetworkTip.setText(mCodeMsg);
            networkHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Without a listener, a tap on connect is only reported to the analytics
                    // helper.
                    if (mListener != null) {
                        mListener.onClickNetwork();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (holder instanceof SuperRecyclerHolder) {
            SuperRecyclerHolder superHolder = (SuperRecyclerHolder) holder;
            // The row type is recomputed from the position to pick which convert method fills this
            // SuperRecyclerHolder.
            if (getItemViewType(position) == TYPE_ITEM_HEAD) {
                convertHead(superHolder, getHeadValue(), getItemViewType(position), position);
            } else if (getItemViewType(position) == TYPE_ITEM_ITEM) {
                int itemPosition;
                // A head shifts items down by one row. Example: with a head, adapter position 3
                // reads list index 2.
                if (mHeadLayoutId > 0) {
                    itemPosition = position - 1;
                } else {
                    itemPosition = position;
                }
                convertItem(superHolder, getItemValue(itemPosition), getItemViewType(itemPosition), itemPosition);
            } else if (getItemViewType(position) == TYPE_ITEM_FOOT) {
                convertFoot(superHolder, getFootValue(), getItemViewType(position), position);
            }
        } else if (holder instanceof ItemNullViewHolder) {

        }

        // In load-more mode every holder is also passed to the parent's binding after the work
        // above.
        if (mLoadMore)
            super.onBindViewHolder(holder, position);
    }

    public H getHeadValue() {
        return headValue;
    }

    /**
     * Takes a list index, not an adapter position, and fails for an index outside the list.
     */
    public T getItemValue(int position) {
        return mList.get(position);
    }

    public F getFootValue() {
        return footValue;
    }

    /**
     * Subclasses fill the head, item and foot rows through these three methods. Each receives the
     * value, view type and index chosen in onBindViewHolder.
     */
    public abstract void convertHead(SuperRecyclerHolder holder, H data, int viewType, int position);

    public abstract void convertItem(SuperRecyclerHolder holder, T data, int viewType, int position);

    public abstract void convertFoot(SuperRecyclerHolder holder, F data, int viewType, int position);

    public void setListener(IAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Called when the connect button on the no-network row is tapped.
     */
    public interface IAdapterListener {
        void onClickNetwork();
    }

    public void setEmptyListener(IAdapterEmpty listener) {
        this.mListenerEmpty = listener;
    }

    public void setmIsShowEmpty(boolean isShowEmpty) {
        this.mIsShowEmpty = isShowEmpty;
    }

    public void setmEmptyTips(String emptyTips) {
        this.mEmptyTips = emptyTips;
    }

    public void setEmptyBtnTips(String emptyBtnTips) {
        this.mEmptyBtnTips = emptyBtnTips;
    }

    public void setmEmptyImg(int mEmptyImg) {
        this.mEmptyImg = mEmptyImg;
    }

    /**
     * Called when the empty-state button is tapped. Setting it is what makes that button visible.
     */
    public interface IAdapterEmpty {
        void onClickEmptyButton();
    }

    // 空页
    public class ItemEmptyViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R.id.tv_button)
        TextView mTvEmptyButton;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three annotated fields through the generated binding and
            // fails if the layout lacks one of them.
            ButterKnife.bind(this, itemView);
        }
    }

    // 没网页
    public class ItemNetworkViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            // Fills the tip, container and connect fields from the no-network layout through the
            // generated binding.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The placeholder row binds no views, and onBindViewHolder does nothing with it beyond the
     * load-more pass-through.
     */
    public class ItemNullViewHolder<T, H> extends RecyclerView.ViewHolder {

        public ItemNullViewHolder(View itemView) {
            super(itemView);
        }
    }
}
