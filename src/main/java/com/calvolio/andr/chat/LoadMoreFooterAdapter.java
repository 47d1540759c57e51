/*
 * Supplies a load-more footer for a RecyclerView and asks a listener to load more when scrolling
 * reaches the top. addScrollListener attaches the scroll check and setOnLoadMoreListener sets
 * which listener is asked. onBindViewHolder caches the footer's views so that setLoading and
 * setFooterText can change them; until the footer is bound, those two calls do nothing.
 */
package com.calvolio.andr.chat;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0; onCreateViewHolder builds a footer only for this type.
     */
    private static final int FOOT_VIEW = 0x00011001;
    private ProgressBar mProgressBar;
    private TextView mLoadingText;
    private LinearLayout mLoadingLayout;
    private OnLoadMoreListener mLoadMoreListener;

    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The top test runs first, so a list too short to scroll either way counts as
                // being at the top, not the bottom.
                if (!recyclerView.canScrollVertically(-1)) {
                    onReachedTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onReachedBottom();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }

            private void onReachedTop() {
                if (mLoadMoreListener != null) {
                    // No flag guards this, so every scroll callback that arrives while at the top
                    // shows loading and calls onLoadMore again. The listener must tolerate
                    // repeated calls.
                    setLoading(true);
                    mLoadMoreListener.onLoadMore();
                }
            }

            private void onReachedBottom() {
            }

            private void onScrolledUp() {
            }

            private void onScrolledDown() {
            }
        });
    }

    /**
     * Passing false hides only the progress bar and leaves the text as it was.
     */
    public void setLoading(boolean isLoading) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        // Passing true also makes the text visible again and resets it to the loading string,
        // which matters after setFooterText has hidden it.
        if (mLoadingText != null && isLoading) {
            mLoadingText.setVisibility(View.VISIBLE);
            mLoadingText.setText(com.calvolio.andr.corelib.R.string.wd_loading);
        }
    }

    /**
     * Always hides a visible progress bar. Non-empty text replaces the label but does not make a
     * hidden label visible, so after an empty call the next text stays hidden until
     * setLoading(true).
     */
    public void setFooterText(CharSequence text) {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (mLoadingText != null) {
            if (!TextUtils.isEmpty(text)) {
                mLoadingText.setText(text);
            } else {
                mLoadingText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.calvolio.andr.corelib.R.layout.wd_item_rv_foot, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the footer replaces the cached views, so setLoading and setFooterText change the
        // most recently bound footer.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            mLoadingText = footerViewHolder.titleView;
            mProgressBar = footerViewHolder.progressBar;
            mLoadingLayout = footerViewHolder.loadingLayout;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the footer type; every other position gets -1.
        if (position == 0) {
            return FOOT_VIEW;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Looks up the footer's progress bar, title and loading layout once, when the holder is
     * created.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView titleView;
        LinearLayout loadingLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(com.calvolio.andr.corelib.R.id.pb_load_animate);
            titleView = (TextView) itemView.findViewById(com.calvolio.andr.corelib.R.id.tv_load_title);
            loadingLayout = (LinearLayout) itemView.findViewById(com.calvolio.andr.corelib.R.id.ll_loading_more);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
