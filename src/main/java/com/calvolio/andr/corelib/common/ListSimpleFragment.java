/*
 * Fragment showing a paged list with pull-to-refresh and load-more, where the subclass supplies
 * the item layout and fetches pages in apiMethod. Each fetch starts through loadData, which marks
 * a load in progress. The subclass must answer with postOnSuccess, postOnFailure or networkError,
 * which clear that mark, advance or roll back mPageNum, and switch the adapter between rows, the
 * empty state and the no-network state. mList is shared with the adapter, so those callbacks
 * change what it shows before notifying it. A refresh asked for during a load is held until that
 * load answers, and then it runs instead of using that answer.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the refresh, load-more and network-retry listener, and initView registers
 * it on the views and the adapter.
 */
public abstract class ListSimpleFragment<T, H> extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_tips)
    public TextView mTvTips;

    protected ListSimpleAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so clear and addAll here change the rows once
     * the adapter is notified.
     */
    protected List<T> mList = new ArrayList<T>();
    protected boolean mIsLoading;
    protected boolean mLoadLastPage;
    protected int mTotalItemsCount;

    /**
     * The next page to request. It starts at 1 and rises only after a successful page that is not
     * the last.
     */
    protected int mPageNum = 1;
    /**
     * When true, the spinner is shown and the first page is requested as soon as the view is
     * created.
     */
    protected boolean mDefaultLoad = true;
    /**
     * The page a refresh replaced (0 for none); a failed refresh goes back to it, so the pages
     * shown stay in step with the next load-more.
     */
    private int mPageBeforeRefresh;
    /**
     * Set when refreshData is called while a page loads; that page's answer is then dropped and
     * the refresh runs in its place.
     */
    private boolean mRefreshAfterLoad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wd_fragment_list_simple, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView must run first, because the load callbacks update mAdapter.
        if (mDefaultLoad)
            loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        if (mDefaultLoad) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // When refresh is turned off, the swipe gesture is disabled entirely rather than ignored.
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager contentLinearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(contentLinearLayoutManager);
        //设置adapter
        mAdapter = new ListSimpleAdapter<T, H>(getContext(), mList, headData(), canLoadMore(), headLayoutId(), itemLayoutId()) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, H data, int viewType, int position) {
                adapterHeadView(holder, data, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T data, int viewType, int position) {
                adapterItemView(holder, data, viewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // Load-more callbacks are wired only when canLoadMore is true. The same flag was passed to
        // the adapter so its row count matches.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    // 调用初始化数据
    protected void loadData() {
        // The flag is set before the request, so refreshes and load-mores that arrive meanwhile
        // see a load in progress. Only the three answer callbacks clear it.
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    // 手动调用刷新数据
    protected void refreshData() {
        // A refresh during a load is not dropped. It is flagged and started by refreshAfterLoad
        // when that load answers.
        if (mIsLoading) {
            mRefreshAfterLoad = true;
            return;
        }
        // The current page is saved so a failed refresh can restore it.
        mPageBeforeRefresh = mPageNum;
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    @Override
    public void onRefresh() {
        // A pull during a load starts no second request and just stops the spinner, unlike
        // refreshData, which queues one.
        if (mIsLoading) {
            stopRefresh(null);
        } else {
            mPageBeforeRefresh = mPageNum;
            mPageNum = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
        } else {
            // After the last page, the adapter only shows the no-more-data hint.
            if (mLoadLastPage) {
                stopRefresh(getString(R.string.wd_no_more_data));
            } else {
                if (!mIsLoading) {
                    // A load-more replaces nothing, so a failure must not roll mPageNum back.
                    mPageBeforeRefresh = 0;
                    loadData();
                }
            }
        }
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    protected H headData() {
        return null;
    }

    protected int headLayoutId() {
        return -1;
    }

    protected abstract int itemLayoutId();

    protected abstract void apiMethod(final int pageNum);

    protected void adapterHeadView(SuperRecyclerHolder holder, H data, int viewType, int position) {

    }

    protected abstract void adapterItemView(SuperRecyclerHolder holder, T data, int viewType, int position);

    protected void setHeadData(H h) {
        if (mAdapter != null) {
            mAdapter.setH(h);
            // Assumes the head is at adapter position 0.
            mAdapter.notifyItemChanged(0);
        }
    }

    protected void networkError() {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        // Must follow the flag reset, so the queued refresh can start its own load.
        if (refreshAfterLoad()) return;
        // Example: pages 1 to 3 are shown with mPageNum 4. A refresh stores 4 and sets 1, and this
        // failure puts back 4 so the next load-more asks for page 4.
        if (mPageBeforeRefresh > 0) mPageNum = mPageBeforeRefresh;
        mPageBeforeRefresh = 0;
        showToastByID(R.string.wd_network_not_tip);
        // 刷新状态
        stopRefresh(getString(R.string.wd_network_error));
        // 数据为空时，显示无网络UI
        if (mList == null || mList.size() == 0) {
            // The network state appears only when no rows exist, so a failed refresh or load-more
            // keeps the shown list.
            if (mAdapter != null) {
                // 无网络页
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void postOnSuccess(int totalCount, boolean lastPage, List<T> data) {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        if (refreshAfterLoad()) return;
        // 如果是第一页，需要先清空list
        if (mPageNum == 1 && mList != null) {
            // Page 1 means a first load or a refresh, so its answer replaces the list instead of
            // extending it.
            mList.clear();
        }

        mTotalItemsCount = totalCount;
        mLoadLastPage = lastPage;
        // Example: page 1 that is not the last moves mPageNum to 2. A last page leaves it
        // unchanged and sets mLoadLastPage, so onLoadMore shows the hint instead of loading.
        if (!mLoadLastPage) {
            mPageNum++;
        }
        mPageBeforeRefresh = 0;

        // 赋值
        if (data != null && data.size() > 0) {
            mList.addAll(data);
        }

        if (mAdapter != null) {
            // An empty answer on page 1 switches to the empty state, and any rows switch back from
            // a previous state.
            if (mList != null && mList.size() > 0) {
                // 普通item
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                // 空页
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }

        stopRefresh(null);
    }

    protected void postOnFailure(int errorNo, String strMsg) {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        if (refreshAfterLoad()) return;
        if (mPageBeforeRefresh > 0) mPageNum = mPageBeforeRefresh;
        mPageBeforeRefresh = 0;
        stopRefresh(getString(R.string.wd_request_fail));

        // The server message is preferred, and the generic failure text is used when it is empty.
        if (!TextUtils.isEmpty(strMsg)) {
            showToastByStr(strMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        // 数据为空时，显示无网络UI
        if (mList != null && mList.size() > 0) {
        } else {
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(strMsg)) {
                    mAdapter.setmCodeMsg(strMsg);
                } else {
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs a refresh that was asked for while the page now answered was loading; true means that
     * answer is to be dropped.
     */
    private boolean refreshAfterLoad() {
        // Callers have already cleared mIsLoading, so the refreshData call here starts a load
        // instead of deferring again.
        if (!mRefreshAfterLoad) {
            return false;
        }
        mRefreshAfterLoad = false;
        refreshData();
        return true;
    }

    // 刷新状态
    protected void stopRefresh(String loadedHint) {
        // Turns off both spinners. A null hint leaves the adapter with no loaded-hint text.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(loadedHint);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
