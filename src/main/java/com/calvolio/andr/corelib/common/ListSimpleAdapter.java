/*
 * Base RecyclerView adapter that shows either a single placeholder row (empty, no-network or
 * blank) or an optional header followed by list rows, plus a trailing row from the load-more
 * superclass when loadMore is set. getItemCount and getItemViewType decide which type sits at each
 * position, and onCreateViewHolder inflates a layout per type. onBindViewHolder fills the
 * placeholders from the texts, images and listeners set through the setters, and hands header and
 * item rows to the subclass through convertHead and convertItem. A view type forced with
 * setmViewType overrides the list contents for every position.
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
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;

import java.util.List;

public abstract class ListSimpleAdapter<T, H> extends WDRvLoadMoreAdapter {
    /**
     * The placeholder types are negative and the header and item types are positive, so each one
     * takes its own branch in onCreateViewHolder.
     */
    public static final int TYPE_ITEM_NULL = -10;
    public static final int TYPE_ITEM_EMPTY = -2;
    public static final int TYPE_ITEM_NETWORK = -3;
    public static final int TYPE_ITEM_LOAD = -4;
    public static final int TYPE_ITEM_MORE = -5;
    public static final int TYPE_ITEM_HEAD = 3;
    public static final int TYPE_ITEM_ITEM = 2;
    public static final int TYPE_ITEM_FOOT = 4;
    private Context mContext;
    private List<T> mList;
    /**
     * The header value passed to convertHead stays null unless the first constructor or setH
     * supplies it.
     */
    private H h;
    private boolean mLoadMore;
    private String mCodeMsg;
    /**
     * Only TYPE_ITEM_EMPTY or TYPE_ITEM_NETWORK change behaviour here: either one forces that
     * placeholder at every position.
     */
    private int mViewType;
    /**
     * A layout id greater than zero turns on the header row, and the default of -1 leaves it off.
     */
    private int mHeadLayoutId = -1;
    private int mItemLayoutId;
    private String mEmptyTips;
    private boolean mIsShowEmpty = true;
    private String mEmptyBtnTips;
    /**
     * Only values above zero are used as a drawable id, so the default of -1 draws no image.
     */
    private int mEmptyImg = -1;

    private String mClickText;
    private int mClickImgSourse;

    public ListSimpleAdapter(Context context, List<T> list, H h, boolean loadMore, int headLayoutId, int itemLayoutId) {
        mContext = context;
        mList = list;
        this.h = h;
        mLoadMore = loadMore;
        mHeadLayoutId = headLayoutId;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * There is no header here: mHeadLayoutId stays -1 and the header value stays null.
     */
    public ListSimpleAdapter(Context context, List<T> list, boolean loadMore, int itemLayoutId) {
        mContext = context;
        mList = list;
        mLoadMore = loadMore;
        mItemLayoutId = itemLayoutId;
    }

    public void setmViewType(int viewType) {
        mViewType = viewType;
    }

    public void setmCodeMsg(String codeMsg) {
        mCodeMsg = codeMsg;
    }

    public void setH(H h) {
        this.h = h;
    }

    @Override
    public int getItemCount() {
        // A null or empty list always yields exactly one row, which becomes the placeholder.
        // Otherwise the count adds one for the header and one for the load-more row, so 5 items
        // with both give 7.
        if (mLoadMore) {
            if (mHeadLayoutId < 0) {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
            } else {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 + 1 : 1;
            }
        } else {
            if (mHeadLayoutId < 0) {
                return (mList != null && mList.size() > 0) ? mList.size() : 1;
            } else {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
            }
        }
    }

    /**
     * 默认显示内容
     *
     * @param position position
     * @return int type
     */
    @Override
    public int getItemViewType(int position) {
        // A forced empty or network type wins over position and data, so the single row counted
        // for an empty list shows that placeholder.
        if (mViewType == TYPE_ITEM_EMPTY) {
            return TYPE_ITEM_EMPTY;
        }
        if (mViewType == TYPE_ITEM_NETWORK) {
            return TYPE_ITEM_NETWORK;
        }

        if (mLoadMore) {
            // With a header and an empty list, the single position 0 becomes the header, not a
            // placeholder.
            if (mHeadLayoutId > 0 && position == 0) {
                return TYPE_ITEM_HEAD;
            }

            if (mList != null && mList.size() > 0) {
                // The last position goes to the superclass, which supplies the load-more row. For
                // example, a header and 3 items give 5 rows: 0 is the header, 1 to 3 are items,
                // and 4 is the load-more row.
                if (position == getItemCount() - 1) {
                    return super.getItemViewType(position);
                } else {
                    return TYPE_ITEM_ITEM;
                }
            }
        } else {
            if (mHeadLayoutId > 0 && position == 0) {
                return TYPE_ITEM_HEAD;
            }

            if (mList != null && mList.size() > 0) {
                return TYPE_ITEM_ITEM;
            }

        }

        // This is reached when the list is null or empty and no placeholder or header applies, so
        // a blank row is shown.
        return TYPE_ITEM_NULL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_EMPTY) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(inflate);
        }
        if (viewType == TYPE_ITEM_NETWORK) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(inflate);
        }
        if (viewType == TYPE_ITEM_HEAD) {
            View inflate = LayoutInflater.from(mContext).inflate(mHeadLayoutId, parent, false);
            // Header and item rows share SuperRecyclerHolder, so onBindViewHolder checks the view
            // type again to tell them apart.
            return SuperRecyclerHolder.createViewHolder(mContext, inflate);
        }
        if (viewType == TYPE_ITEM_ITEM) {
            View inflate = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, inflate);
        }
        if (viewType == TYPE_ITEM_NULL) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.wd_common_null, parent, false);
            return new ItemNullViewHolder(inflate);
        }

        // Any type not handled above, such as the load-more row, is created by the superclass.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder viewHolder = (ItemEmptyViewHolder) holder;
            if (mIsShowEmpty) {
                viewHolder.mFraEmptyText.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mEmptyTips)) {
                    // The default text is written back into the field, so later binds reuse it and
                    // skip this lookup.
                    mEmptyTips = mContext.getString(R.string.wd_empty_common_tip);
                }
                viewHolder.mTvEmpty.setText(mEmptyTips);

                if (mEmptyImg > 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, mEmptyImg);
                    // setCompoundDrawables draws using the bounds already on the drawable, so they
                    // are set here to its minimum size. The image sits above the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }

                // The action button appears only after setEmptyListener(IAdapterEmpty) has
                // supplied a listener.
                if (mListenerEmpty == null) {
                    viewHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    viewHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            mListenerEmpty.onClickEmptyButton();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // The extra clickable text shows only when setClickText gave a non-empty string.
                // Its icon, if any, sits to the left of the text.
                if (!TextUtils.isEmpty(mClickText)) {
                    viewHolder.mTvClick.setVisibility(View.VISIBLE);
                    viewHolder.mTvClick.setText(mClickText);

                    if (mClickImgSourse > 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext, mClickImgSourse);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.mTvClick.setCompoundDrawables(drawable, null, null, null);
                    }

                    viewHolder.mTvClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (mAdapterClickText != null) {
                                mAdapterClickText.onClickText();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    viewHolder.mTvClick.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(mEmptyBtnTips)) {
                    mEmptyBtnTips = mContext.getString(R.string.wd_confirm_ok);
                }
                viewHolder.mTvEmptyButton.setText(mEmptyBtnTips);
            } else {
                // INVISIBLE keeps the placeholder's space in the layout while hiding its content.
                viewHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder viewHolder = (ItemNetworkViewHolder) holder;
            viewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            // The tip is whatever setmCodeMsg last stored, and it stays unset if that setter was
            // never called.
            viewHolder.mTvNoNetworkTip.setText(mCodeMsg);
            viewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping retry does nothing beyond tracking until setListener supplies a
                    // listener.
                    if (mListener != null) {
                        mListener.onClickNetwork();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof SuperRecyclerHolder) {
            SuperRecyclerHolder superHolder = (SuperRecyclerHolder) holder;
            // The type is computed again from the adapter position, because header and item rows
            // share one holder class.
            if (getItemViewType(position) == TYPE_ITEM_HEAD) {
                convertHead(superHolder, getHeadValue(), getItemViewType(position), position);
            } else if (getItemViewType(position) == TYPE_ITEM_ITEM) {
                // list index is shifted by one when a header is shown
                int itemPosition = position;
                if (mHeadLayoutId > 0) {
                    // With a header, adapter position 3 maps to list index 2.
                    itemPosition = position - 1;
                }
                convertItem(superHolder, getItemValue(itemPosition), getItemViewType(itemPosition), itemPosition);
            }
        } else if (holder instanceof ItemNullViewHolder) {

        }

        // This runs for every holder when load-more is on, so the superclass can bind its trailing
        // row.
        if (mLoadMore) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Subclasses fill the header row here. h is the value from the constructor or setH.
     */
    public abstract void convertHead(SuperRecyclerHolder superHolder, H h, int viewType, int position);

    /**
     * Subclasses fill one list row here. position is the list index, already shifted past the
     * header.
     */
    public abstract void convertItem(SuperRecyclerHolder superHolder, T t, int viewType, int position);

    public H getHeadValue() {
        return h;
    }

    public T getItemValue(int position) {
        // There is no bounds or null check, so a bad index or a null list throws here.
        return mList.get(position);
    }

    public class ItemNullViewHolder<T, H> extends RecyclerView.ViewHolder {

        public ItemNullViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemEmptyViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R2.id.tv_button)
        TextView mTvEmptyButton;
        @BindView(R2.id.tv_click)
        TextView mTvClick;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            // The view fields are bound to itemView at construction, so they are ready before the
            // first bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemNetworkViewHolder<T, H> extends RecyclerView.ViewHolder {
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

    public interface IAdapterListener {
        void onClickNetwork();
    }

    private IAdapterListener mListener;

    public void setListener(IAdapterListener listener) {
        mListener = listener;
    }

    public interface IAdapterEmpty {
        void onClickEmptyButton();
    }

    public interface IAdapterClickText {
        void onClickText();
    }

    private IAdapterEmpty mListenerEmpty;

    private IAdapterClickText mAdapterClickText;

    /**
     * Two overloads share this name and differ only by the listener type: this one drives the
     * empty-state button.
     */
    public void setEmptyListener(IAdapterEmpty listener) {
        mListenerEmpty = listener;
    }

    /**
     * This overload sets the handler for the clickable text that setClickText enables.
     */
    public void setEmptyListener(IAdapterClickText clickText) {
        mAdapterClickText = clickText;
    }

    public String getClickText() {
        return mClickText;
    }

    public void setClickText(String clickText) {
        mClickText = clickText;
    }

    public int getClickImgSourse() {
        return mClickImgSourse;
    }

    public void setClickImgSourse(int clickImgSourse) {
        // Only ids greater than zero are drawn, so the default of 0 means no icon.
        mClickImgSourse = clickImgSourse;
    }

    public void setmIsShowEmpty(boolean isShowEmpty) {
        mIsShowEmpty = isShowEmpty;
    }

    public void setmEmptyTips(String emptyTips) {
        mEmptyTips = emptyTips;
    }

    public void setEmptyBtnTips(String emptyBtnTips) {
        mEmptyBtnTips = emptyBtnTips;
    }

    public void setmEmptyImg(int emptyImg) {
        mEmptyImg = emptyImg;
    }

}
