/*
 * Handles the footer of a paged list. setRecyclerView adds a scroll listener and widens the footer
 * in grids. Reaching the last row sets mLoading and calls the OnLoadMoreListener. The caller then
 * calls setLoading(false) and may call setLoadedHint. Both setters rebind only the footer's holder
 * on screen instead of notifying the adapter, and mLoading blocks further requests until the
 * caller clears it.
 */
package com.calvolio.andr.corelib.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

/**
 * Base adapter for lists that load the next page when scrolled to the end. Subclasses count one
 * extra row at the end and hand its position to getItemViewType/onCreateViewHolder/
 * onBindViewHolder of this class, which show the footer there: a spinner while loading, then the
 * hint given by setLoadedHint (nothing when the hint is empty).
 */
public abstract class WDRvLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row; subclasses use small numbers for their own rows.
     */
    private static final int TYPE_LOAD_MORE_FOOTER = 0x00011000;

    /**
     * True from the scroll trigger until the caller calls setLoading(false); while true, scrolling
     * never calls onLoadMore again.
     */
    private boolean mLoading;
    /**
     * When not loading, a null or empty hint hides the footer completely.
     */
    private String mLoadedHint;
    /**
     * Null until setRecyclerView; footer updates are skipped until then and show at the next bind.
     */
    private RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;

    @Override
    public int getItemViewType(int position) {
        return TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wd_item_rv_foot, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder of a subclass's own type reaching this method is left untouched.
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid the footer takes the whole width.
        if (holder instanceof FooterViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Watches the list's scrolling: when the last row comes into view while no page is loading,
     * the footer turns to loading and the listener is asked for the next page.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Read once here, so the layout manager must be set on the RecyclerView before this call.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept to size every other row; with a span count of 3 the
            // footer spans 3 and other rows get what the old lookup gave, 1 by default.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // getItemViewType resolves to the subclass override, so the footer is
                    // recognised only if subclass rows use other type numbers.
                    if (getItemViewType(position) == TYPE_LOAD_MORE_FOOTER) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView calls onScrolled with 0,0 after a layout that changes the visible
                // range; skipping it means only real scrolling starts a load.
                if (mLoading || mOnLoadMoreListener == null || (dx == 0 && dy == 0)) {
                    return;
                }
                // Example: 20 rows plus the footer gives a count of 21, so a last visible position
                // of 20 triggers. An unknown layout manager yields -1, which triggers only when
                // the count is 0.
                if (findLastVisiblePosition(recyclerView.getLayoutManager()) >= getItemCount() - 1) {
                    // mLoading is set before the listener runs, so rapid scroll events can't fire
                    // twice, and a setLoading(false) made inside onLoadMore still ends in the
                    // right state.
                    setLoading(true);
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        notifyFooterChanged();
    }

    public void setLoadedHint(String loadedHint) {
        mLoadedHint = loadedHint;
        notifyFooterChanged();
    }

    private void notifyFooterChanged() {
        if (mRecyclerView == null) {
            return;
        }
        // The footer is taken to be the last position; an empty adapter has none.
        int footer = getItemCount() - 1;
        if (footer < 0) {
            return;
        }
        // A null holder means the footer is off screen; onBindViewHolder applies the current state
        // when it next binds.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(footer);
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        // Loading takes precedence over the hint; both show the same container and text view.
        if (mLoading) {
            holder.mLlLoadingMore.setVisibility(View.VISIBLE);
            holder.mPbLoadAnimate.setVisibility(View.VISIBLE);
            holder.mTvLoadTitle.setVisibility(View.VISIBLE);
            holder.mTvLoadTitle.setText(R.string.wd_loading);
        } else if (!TextUtils.isEmpty(mLoadedHint)) {
            holder.mLlLoadingMore.setVisibility(View.VISIBLE);
            holder.mPbLoadAnimate.setVisibility(View.GONE);
            holder.mTvLoadTitle.setVisibility(View.VISIBLE);
            holder.mTvLoadTitle.setText(mLoadedHint);
        } else {
            holder.mLlLoadingMore.setVisibility(View.GONE);
        }
    }

    private static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, one entry per span; the largest
            // wins, so [7, 9] gives 9.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlLoadingMore;
        ProgressBar mPbLoadAnimate;
        TextView mTvLoadTitle;

        FooterViewHolder(View itemView) {
            super(itemView);
            mLlLoadingMore = (LinearLayout) itemView.findViewById(R.id.ll_loading_more);
            mPbLoadAnimate = (ProgressBar) itemView.findViewById(R.id.pb_load_animate);
            mTvLoadTitle = (TextView) itemView.findViewById(R.id.tv_load_title);
        }
    }

    public interface OnLoadMoreListener {
        /**
         * Called on the UI thread from the scroll listener with mLoading already true; the
         * implementation must later call setLoading(false), or no further page is requested.
         */
        void onLoadMore();
    }
}
