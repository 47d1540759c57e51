/*
 * Runs a paged list screen: subclasses supply the title, item layout, item binding and
 * apiMethod(page), and this class requests page 1 on create, further pages when the adapter asks
 * to load more, and page 1 again on pull-to-refresh. Each apiMethod call must end in
 * postOnSuccess, postOnFailure or networkError. These clear mIsLoading, move mPageNum forward or
 * back, and switch the adapter between the item, empty and network-error views. mPageNum,
 * mIsLoading, mLoadLastPage and mPageBeforeRefresh together form the paging state that these
 * callbacks and the refresh and load-more handlers share.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表
 */
public abstract class ListSimpleActivity<T, H> extends WDBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    protected ListSimpleAdapter mAdapter;
    protected List<T> mList = new ArrayList<>();

    /**
     * Next page to request; starts at 1 and is raised by postOnSuccess unless the response was the
     * last page.
     */
    protected int mPageNum = 1;
    protected int mTotalItemsCount;
    protected boolean mLoadLastPage;
    /**
     * True from loadData until one of the three result callbacks runs; it stops a refresh or
     * load-more from starting a second request.
     */
    protected boolean mIsLoading;
    /**
     * The page a refresh replaced (0 for none); a failed refresh goes back to it, so the pages
     * shown stay in step with the next load-more.
     */
    private int mPageBeforeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_list_simple);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(toolbarTitle());
        setSupportActionBar(mToolbar);
        initView();
        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posted to the layout's queue, so the spinner is shown while the first load started in
        // onCreate is running.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else
            mSwipeRefreshLayout.setEnabled(false);


        WDContentLinearLayoutManager layoutManager = (new WDContentLinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // The anonymous adapter forwards head and item binding to the subclass hooks
        // adapterHeadView and adapterItemView.
        mAdapter = new ListSimpleAdapter<T, H>(this, mList, headData(), canLoadMore(), headLayoutId(), itemLayoutId()) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, H h, int viewType, int position) {
                adapterHeadView(holder, h, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T item, int viewType, int position) {
                adapterItemView(holder, item, viewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // Load-more is wired only when canLoadMore is true, so onLoadMore never fires otherwise.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }

    }

    private void loadData() {
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    protected void refreshData() {
        // Example: with page 4 next, this saves 4 and requests page 1; if that fails, mPageNum
        // goes back to 4, so the next load-more asks for page 4 and not page 2.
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

    protected void stopRefresh(String hint) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(hint);
        }
    }

    /**
     * Only position 0 is notified, so only the head row is rebound.
     */
    protected void setHeadData(H data) {
        if (null != mAdapter) {
            mAdapter.setH(data);
            mAdapter.notifyItemChanged(0);
        }
    }

    protected void networkError() {
        if (isFinishingActivity())
            return;
        mIsLoading = false;
        // Restores the page saved by a refresh; a value of 0 means no refresh was pending and
        // mPageNum stays as it is.
        if (mPageBeforeRefresh > 0) mPageNum = mPageBeforeRefresh;
        mPageBeforeRefresh = 0;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        if (null == mList || mList.size() == 0)
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                mAdapter.notifyDataSetChanged();
            }
    }

    protected void postOnSuccess(int totalItemsCount, boolean last, List<T> pageDataList) {
        if (isFinishingActivity())
            return;
        mIsLoading = false;
        // A page 1 result replaces the list, so a refresh drops every page loaded before it.
        if (mPageNum == 1 && null != mList)
            mList.clear();
        mTotalItemsCount = totalItemsCount;

        mLoadLastPage = last;
        // Example: a request for page 2 with last false leaves mPageNum at 3; with last true it
        // stays at 2, and onLoadMore then only shows the no-more-data hint.
        if (!mLoadLastPage)
            mPageNum++;
        mPageBeforeRefresh = 0;

        if (pageDataList != null && pageDataList.size() > 0) {
            mList.addAll(pageDataList);
        }

        // The item view is used when the list holds anything; an empty first page with no earlier
        // items gives the empty view.
        if (null != pageDataList && pageDataList.size() > 0 || null != mList && mList.size() > 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            }
        } else {
            if (mAdapter != null)
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }

    protected void postOnFailure(int codeInside, String msg) {
        if (isFinishingActivity())
            return;
        mIsLoading = false;
        if (mPageBeforeRefresh > 0) mPageNum = mPageBeforeRefresh;
        mPageBeforeRefresh = 0;
        stopRefresh(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else
            showToastByStr(getString(R.string.wd_request_fail));
        // The error view replaces the list only when there are no items; items already shown stay,
        // and only the toast and the hint report the failure.
        if (null == mList || mList.size() <= 0)
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg))
                    mAdapter.setmCodeMsg(msg);
                else
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                mAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onRefresh() {
        // A pull while a request is in flight only stops the spinner, so no second request is
        // started.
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
        // While the refresh spinner shows, a load-more request is dropped: the adapter is told of
        // a removal at its item-count position and nothing is requested.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
        } else if (!mIsLoading) {
            // Clears any saved page, so a failure on this request leaves mPageNum at the page
            // being loaded.
            mPageBeforeRefresh = 0;
            loadData();
        }
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    protected abstract String toolbarTitle();

    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected int headLayoutId() {
        return -1;
    }

    protected abstract int itemLayoutId();

    protected H headData() {
        return null;
    }

    protected void adapterHeadView(SuperRecyclerHolder holder, H h, int viewType, int position) {

    }

    protected abstract void adapterItemView(SuperRecyclerHolder holder, T item, int viewType, int position);

    /**
     * The subclass must end each call with postOnSuccess, postOnFailure or networkError; those are
     * the only places mIsLoading is cleared, and until then refresh and load-more stay blocked.
     */
    protected abstract void apiMethod(int pageNum);

}
