/*
 * Runs the same kind of paged, pull-to-refresh list as a full activity with a toolbar, and adds an
 * optional footer row whose data, layout and binding come from subclasses. onCreate sets the
 * layout, binds the views and calls StatusBarUtil.setImmersiveStatusBar. It then titles the
 * toolbar from toolbarTitle, makes it the action bar, builds the adapter and always requests page
 * 1. apiMethod is expected to report through postOnSuccess, postOnFailure or networkError, each of
 * which returns at once when isFinishingActivity() is true. mPageNum, mIsLoading and mLoadLastPage
 * are shared by the refresh, load-more and retry paths.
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
 * Base common with toolbar, ListSimple
 *
 * @param <T>   List T
 * @param <H>   Head H
 * @param <F>   Footer F
 */
public abstract class ListSimpleFooterActivity<T, H, F> extends WDBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener,
        ListSimpleFooterAdapter.IAdapterListener {

    /**
     * These package-private fields are set by ButterKnife.bind in onCreate.
     */
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    protected ListSimpleFooterAdapter mAdapter;
    /**
     * Handed to the adapter as is, so changes here show once the adapter is notified.
     */
    protected List<T> mList = new ArrayList<>();

    protected int mTotalItemsCount;
    /**
     * Next page to request: 1 after a refresh, raised by one after each successful page that is
     * not the last.
     */
    protected int mPageNum = 1;
    protected boolean mIsLoading;
    protected boolean mLoadLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_list_simple);
        // Binding must follow setContentView so the fields find the views in this layout, and the
        // toolbar is used right after.
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(toolbarTitle());
        setSupportActionBar(mToolbar);

        // initView must come before loadData because the result callbacks use mAdapter and the
        // refresh layout.
        initView();
        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Always shown, since onCreate always loads page 1, and posted so it is set once the
        // layout is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // With canRefresh false the pull gesture is off, and onRefresh is not called from it.
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Head and foot data and all three layout ids are read only here; the adapter forwards
        // head, item and foot binding to the hooks below.
        mAdapter = new ListSimpleFooterAdapter<T, H, F>(this, mList, headData(), footData(),
                canLoadMore(), headLayoutId(), itemLayoutId(), footLayoutId()) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, H h, int viewType, int position) {
                adapterHeadView(holder, h, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T t, int viewType, int position) {
                adapterItemView(holder, t, viewType, position);
            }

            @Override
            public void convertFoot(SuperRecyclerHolder holder, F f, int viewType, int position) {
                adapterFootView(holder, f, viewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // The RecyclerView and the load-more listener are wired in only when canLoadMore is true.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    private void loadData() {
        // Set before apiMethod so that refreshes and load-mores arriving during the request are
        // dropped.
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    private void refreshData() {
        // Reached only through onClickNetwork; it does not check mIsLoading before requesting page
        // 1.
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    protected void stopRefresh(String footTips) {
        // Posted after any posted show, so on the same view's queue the hide runs last.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(footTips);
        }
    }

    /**
     * 重置HeadData，在这在最后加载完Head
     *
     * @param h Head Entity
     */
    protected void setHeadData(H h) {
        if (mAdapter != null) {
            mAdapter.setH(h);
            // Position 0 is redrawn because the head is taken to be the first row.
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 访问失败（断网）
     */
    protected void networkError() {
        // When isFinishingActivity() is true, the result is dropped untouched.
        if (isFinishingActivity()) {
            return;
        }

        mIsLoading = false;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        // 有多分List数据第一分数据有错则全页面显示失败
        // 分页数据有错则Footer显示失败
        if (mList == null || mList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_NETWORK);
                mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 成功
     *
     * @param totalItems 总数据数量
     * @param isLast     是否为最后页
     * @param list       当前分页数据
     */
    protected void postOnSuccess(int totalItems, boolean isLast, List<T> list) {
        if (isFinishingActivity()) {
            return;
        }

        mIsLoading = false;
        // Only page 1 clears. Example: page 1 with 20 rows and isLast false leaves 20 rows and
        // mPageNum 2; a later call with 5 rows and isLast true leaves 25 rows and mPageNum still
        // 2.
        if (mPageNum == 1 && mList != null) {
            mList.clear();
        }
        mTotalItemsCount = totalItems;
        mLoadLastPage = isLast;
        if (!mLoadLastPage) {
            mPageNum += 1;
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        if (mAdapter != null) {
            // The view type follows whether any rows exist after merging, so an empty first page
            // shows the empty view.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }

    /**
     * 失败（业务失败）
     */
    protected void postOnFailure(int error, String msg) {
        if (isFinishingActivity()) {
            return;
        }

        mIsLoading = false;
        // The footer hint always gets the generic text; the toast and the error view use msg when
        // it is not empty.
        stopRefresh(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        // 有多分List数据第一分数据有错则全页面显示失败
        // 分页数据有错则Footer显示失败
        if (mList == null || mList.size() <= 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleFooterAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    mAdapter.setmCodeMsg(msg);
                } else {
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request only hides the spinner, and that request still delivers
        // its result.
        if (mIsLoading) {
            stopRefresh(null);
            return;
        }
        mPageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // During a pull refresh, load-more is dropped after the adapter is told of a removal at
        // position getItemCount().
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        // Past the last page nothing is requested, and the footer shows the no-more-data text.
        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
        } else if (!mIsLoading) {
            loadData();
        }
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    /**
     * 是否需要下拉刷新
     *
     * @return true 需要，false 不需要
     */
    protected boolean canRefresh() {
        return true;
    }

    /**
     * 是否加载更多
     *
     * @return true 加载更多，false 不加载更多
     */
    protected boolean canLoadMore() {
        return true;
    }

    /**
     * Head的数据
     *
     * @return 数据
     */
    protected H headData() {
        return null;
    }

    /**
     * Head的布局
     *
     * @return 布局
     */
    protected int headLayoutId() {
        return -1;
    }

    /**
     * Item的布局
     *
     * @return 布局
     */
    protected abstract int itemLayoutId();

    /**
     * Footer的数据
     *
     * @return 数据
     */
    protected F footData() {
        return null;
    }

    /**
     * Footer的布局
     *
     * @return 布局
     */
    protected int footLayoutId() {
        // -1 goes to the adapter when no foot layout is supplied.
        return -1;
    }

    /**
     * 标题
     *
     * @return 标题
     */
    protected abstract String toolbarTitle();

    /**
     * 网络请求，必须异步，加载完要精确数据
     *
     * @param pageNum 当前页
     */
    protected abstract void apiMethod(int pageNum);

    /**
     * Head的适配
     *
     * @param holder   the SuperRecyclerHolder
     * @param head     Head Entity
     * @param viewType view type
     * @param position position
     */
    protected void adapterHeadView(SuperRecyclerHolder holder, H head, int viewType,
                                   int position) {
    }

    /**
     * Item的适配
     *
     * @param holder   the SuperRecyclerHolder
     * @param item     Item Entity
     * @param viewType view type
     * @param position position
     */
    protected abstract void adapterItemView(SuperRecyclerHolder holder, T item, int viewType,
                                            int position);

    /**
     * Footer的适配
     *
     * @param holder   the SuperRecyclerHolder
     * @param footer   Footer Entity
     * @param viewType view type
     * @param position position
     */
    protected void adapterFootView(SuperRecyclerHolder holder, F footer, int viewType,
                                   int position) {
    }
}
