/*
 * Shows a paged, pull-to-refresh list with an optional head row in a bottom sheet dialog, and
 * leaves the item layout, row binding and page request to subclasses. onViewCreated builds the
 * adapter in initView and, while mDefaultLoad is true, asks apiMethod for page 1 at once.
 * apiMethod is expected to answer later through postOnSuccess, postOnFailure or networkError. Each
 * of these clears mIsLoading, stops the spinner and switches the adapter among its item, empty and
 * error views. onRefresh and onLoadMore start nothing while mIsLoading is set.
 */
package com.calvolio.andr.corelib.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base common FixBottomSheetDialogFragment with ListSimple
 *
 * @param <T>   List T
 * @param <H>   Head H
 */

public abstract class ListSimpleFixBottomFragment<T, H> extends FixBottomSheetDialogFragment
        implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener,
        ListSimpleAdapter.IAdapterListener {

    @BindView(R2.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.tv_tips)
    public TextView mTvTips;
    @BindView(R2.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R2.id.v_line_top)
    public View mVLineTop;

    protected ListSimpleAdapter mAdapter;
    /**
     * The adapter gets this same list object, so clearing or adding here changes what it shows
     * once it is notified.
     */
    protected List<T> mList = new ArrayList<>();

    protected int mTotalItemsCount;
    /**
     * Page for the next apiMethod call: reset to 1 on refresh and raised by one after each
     * successful page that is not the last.
     */
    protected int mPageNum = 1;
    protected boolean mIsLoading;
    /**
     * While true, onLoadMore shows the no-more-data hint instead of sending a request.
     */
    protected boolean mLoadLastPage;
    /**
     * A subclass that sets this false before onViewCreated gets no spinner and no first load, and
     * must call loadData or refreshData itself.
     */
    protected boolean mDefaultLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself; binding
        // must come after inflation so the fields point into this view.
        View rootView = inflater.inflate(R.layout.wd_fragment_list_simple_fix_bottom,
                container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (mDefaultLoad)
            loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs once the view sits in its sheet container, whose CoordinatorLayout
        // params carry the BottomSheetBehavior; setHideable(false) keeps a downward drag from
        // hiding the sheet.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        if (mDefaultLoad) {
            // Posted so the spinner is turned on after the layout is attached.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The anonymous adapter forwards head and item binding to the hooks below; the head data
        // and layout ids are read only here, so setHeadData is the way to change the head later.
        mAdapter = new ListSimpleAdapter<T, H>(getContext(), mList, headData(),
                canLoadMore(), headLayoutId(), itemLayoutId()) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, H t, int viewType, int position) {
                adapterHeadView(holder, t, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T t, int viewType, int position) {
                adapterItemView(holder, t, viewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // The adapter gets the RecyclerView and this load-more listener only when paging is on.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mVLineTop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    protected void loadData() {
        // Set before apiMethod so that a pull or load-more arriving during the request is ignored.
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    protected void refreshData() {
        // This is the retry path; unlike onRefresh, it shows the spinner and requests page 1 even
        // while a request is running.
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
        // While a pull refresh runs, load-more is dropped after the adapter is told of a removal
        // at position getItemCount(), one past its last counted row.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        // On the last page nothing is requested; the spinner stops and the footer shows the
        // no-more-data text.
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
        // When checkActivityAttached() is false, the result is dropped before getString or the
        // views are used.
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        // 有多分List数据第一分数据有错则全页面显示失败
        // 分页数据有错则Footer显示失败
        if (mList == null || mList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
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
        if (!checkActivityAttached()) {
            return;
        }
        // Example: page 1 with 20 rows and isLast false gives 20 rows and mPageNum 2; a next call
        // with 5 rows and isLast true gives 25 rows and leaves mPageNum at 2.
        mIsLoading = false;
        // Only page 1 clears, so later pages append.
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
            // An empty or null first page ends in the empty view.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }

    /**
     * 失败（业务失败）
     */
    protected void postOnFailure(int error, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        // The footer hint always gets the generic text, while the toast and the error view use msg
        // when it is not empty.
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
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    mAdapter.setmCodeMsg(msg);
                } else {
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void stopRefresh(String footTips) {
        // Posted like the calls that show the spinner, so a hide queued after a show on the same
        // view runs after it.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // -1 goes to the adapter when a subclass supplies no head layout.
        return -1;
    }

    /**
     * Item的布局
     *
     * @return 布局
     */
    protected abstract int itemLayoutId();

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
}
