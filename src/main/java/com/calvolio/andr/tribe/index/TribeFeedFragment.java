/*
 * Shows a tribe index screen: a horizontal strip of the user's tribes above a paged vertical feed,
 * inside a pull-to-refresh layout, with a tips overlay for the loading, no-network and empty
 * states. Loading runs as a chain. loadTribes requests a tribe page, and applyTribeList stores it
 * and, if any tribes exist, starts feed page 1. applyFeedPage then fills the feed and, on that
 * chained call only, requests joined tribes for the feed adapter. mIsLoading is shared by every
 * step, and refresh, load-more and the bus handler check it so they don't start a second chain.
 * The fragment stays on the Otto bus from onCreate to onDestroy.
 */
package com.calvolio.andr.tribe.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFeedPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeIndexData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TribeFeedFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TribeFeedFragment extends WDBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {
    /**
     * Bundle keys for the two factory arguments, read back into mParam1 and mParam2 in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * These view fields are assigned by the generated binding when onCreateView calls
     * ButterKnife.bind, and are set back to null by its unbind.
     */
    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.rv_tribe)
    RecyclerView mRvTribe;
    @BindView(R.id.rv_feed)
    RecyclerView mRvFeed;

    // Tips
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;
    /**
     * Every screen state uses the tips overlay in one of two ways. It is shown with exactly one of
     * the progress bar, the no-network panel or the empty panel, or it is hidden completely once
     * the first feed page arrives.
     */
    @BindView(R.id.progress_bar)
    ProgressBar mProBar;
    @BindView(R.id.ll_not_network)
    LinearLayout mLLNotNetwork;
    @BindView(R.id.ll_empty)
    LinearLayout mLLEmpty;

    /**
     * Built lazily by initTribeRecycler and dropped in onViewCreated. It shares the mTribeItems
     * list, so adding to that list and notifying is enough to redraw the strip.
     */
    private TribeHorizontalAdapter mTribeAdapter;
    /**
     * Set by loadTribes and fetchFeedPage. It stays true across the tribe request and, when tribes
     * exist, the following feed request. It is cleared by applyFeedPage, the error handlers, the
     * empty-tribe branch and the no-network paths.
     */
    private boolean mIsLoading;
    /**
     * Last-page flag from the most recent tribe reply; it drives the strip adapter's footer
     * visibility.
     */
    private boolean mTribeLastPage;
    private List<TribeDetailRsp.TribeDetailInfo> mTribeItems = new ArrayList<>();
    /**
     * Next tribe page to request. Only onRefresh resets it to 1, and a value of 1 makes
     * applyTribeList replace mTribeItems instead of appending.
     */
    private int mTribePage = 1;

    private TribeFeedAdapter mFeedAdapter;
    /**
     * Next feed page to request. applyTribeList resets it to 1 before the chained fetch, and
     * applyFeedPage replaces mFeedItems when it is 1.
     */
    private int mFeedPage = 1;
    private boolean mFeedLastPage;
    private List<TribeFeedPagesRsp.TribeFeed> mFeedItems = new ArrayList<>();

    public TribeFeedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TribeFeedFragment.
     */
    public static TribeFeedFragment newInstance(String param1, String param2) {
        // Passing the values through setArguments rather than fields lets them survive when the
        // system recreates the fragment.
        TribeFeedFragment fragment = new TribeFeedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The bus delivers TribeDetailData to setTribeDetailData; this registration is paired with
        // the unregister in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vContent = inflater.inflate(R.layout.tribe_fragment_feed, container, false);
        // Binds the view fields and the tv_connect and tv_goto click handlers to this newly
        // inflated layout.
        ButterKnife.bind(this, vContent);
        return vContent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters belong to the previous view's RecyclerViews; build new ones for this view.
        mTribeAdapter = null;
        mFeedAdapter = null;
        // initViews puts the overlay into its loading state first; requestTribePage may replace it
        // at once with the no-network panel.
        initViews();
        // mTribePage is not reset here, so a recreated view requests whatever page the counter
        // last reached.
        loadTribes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events keep arriving while the view is
        // destroyed and rebuilt.
        OttoBus.getInstance().unregister(this);
    }

    @Subscribe
    public void setTribeDetailData(TribeDetailData tdd) {
        if (!checkActivityAttached()) {
            return;
        }
        if (tdd == null) {
            return;
        }
        // Only "tribe_follow" events trigger a reload. While a chain is running the event is
        // dropped, because onRefresh would only stop the spinner at that point.
        if (TextUtils.equals(tdd.type, "tribe_follow")) {
            if (mIsLoading) return;
            // setRefreshing does not call the refresh listener, so the spinner is started here by
            // hand and onRefresh is then invoked directly.
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Tips
        mFraTips.setVisibility(View.VISIBLE);
        // Starting state: the overlay shows only the progress bar until a reply or a no-network
        // check changes it.
        mProBar.setVisibility(View.VISIBLE);
        mLLNotNetwork.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);

        // Pull-to-refresh gestures call this fragment's onRefresh.
        mSwl.setColorSchemeResources(R.color.clr_main);
        mSwl.setOnRefreshListener(this);
    }

    /**
     * 加载部落列表
     */
    private void loadTribes() {
        // Sets the busy flag before the request so that refresh and load-more calls made in the
        // meantime are turned away.
        mLLEmpty.setVisibility(View.GONE);
        mIsLoading = true;
        requestTribePage(mTribePage);
    }

    @OnClick({R.id.tv_connect, R.id.tv_goto})
    public void onViewClicked(View view) {
        // tv_connect restores the loading overlay and retries with the current tribe page. tv_goto
        // posts a TribeIndexData with type "type_current" and index 1 on the bus.
        switch (view.getId()) {
            case R.id.tv_connect:
                mFraTips.setVisibility(View.VISIBLE);
                mProBar.setVisibility(View.VISIBLE);
                mLLNotNetwork.setVisibility(View.GONE);
                mLLEmpty.setVisibility(View.GONE);

                loadTribes();
                break;
            case R.id.tv_goto:
                TribeIndexData indexData = new TribeIndexData();
                indexData.type = "type_current";
                indexData.index = 1;
                OttoBus.getInstance().post(indexData);
                break;
        }
    }

    /**
     * mSwl.setOnRefreshListener 刷新,数据从第一页开始
     */
    @Override
    public void onRefresh() {
        // If a chain is already running, the call only stops the spinner and clears the adapter
        // hint. Otherwise, resetting to page 1 makes the reply replace the tribe list and restart
        // the feed from page 1.
        if (mIsLoading) {
            finishRefresh(null);
            return;
        }
        mTribePage = 1;
        loadTribes();
    }

    /**
     * 底部自动加载更多数据
     */
    @Override
    public void onLoadMore() {
        // During a pull-to-refresh, load-more is refused and the adapter is notified of a removal
        // at position getItemCount(). After the last page it only shows the no-more-data hint.
        // Otherwise it requests mFeedPage without refreshing joins, and it does nothing while
        // mIsLoading is set.
        if (mSwl.isRefreshing()) {
            if (mFeedAdapter != null) {
                mFeedAdapter.notifyItemRemoved(mFeedAdapter.getItemCount());
            }
            return;
        }
        if (mFeedLastPage) {
            finishRefresh(getString(R.string.wd_no_more_data));
            return;
        }
        if (!mIsLoading) {
            fetchFeedPage(mFeedPage, false);
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initTribeRecycler() {
        // The adapter is built once per view. Later calls only resync the footer and redraw,
        // because the adapter reads mTribeItems directly.
        if (mTribeAdapter == null) {
            // The tribe strip scrolls horizontally, unlike the feed below it.
            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRvTribe.setHasFixedSize(true);
            mRvTribe.setItemAnimator(new DefaultItemAnimator());
            mRvTribe.setLayoutManager(linearLayoutManager);

            mTribeAdapter = new TribeHorizontalAdapter(getContext(), mTribeItems);
            // Footer visibility follows mTribeLastPage, here and in every later resync.
            mTribeAdapter.setFooterHidden(mTribeLastPage);
            mRvTribe.setAdapter(mTribeAdapter);
            mTribeAdapter.setListener(new TribeHorizontalAdapter.TribeClickListener() {
                @Override
                public void onItemClick(String tribeId, int position) {
                    TribeDetailsV2Activity.startTribeDetails(getActivity(), tribeId, null);
                }

                @Override
                public void onMoreClick() {
                    // mTribePage already points at the next unfetched page, because replies
                    // advance it.
                    loadMoreTribes(mTribePage);
                }
            });
        } else {
            mTribeAdapter.setFooterHidden(mTribeLastPage);
            mTribeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the next tribe page behind a modal loading dialog. It leaves mIsLoading and the feed
     * untouched, and on failure only logs the error and dismisses the dialog.
     */
    private void loadMoreTribes(int page) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).show();
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeRelevancePages(params,
                new WDBaseCallback<TribeListRsp>() {

                    @Override
                    public void onResponseResult(Call<TribeListRsp> call,
                                                 Response<TribeListRsp> response) {
                        if (response.isSuccessful()) {
                            TribeListRsp tlr = response.body();
                            if (tlr != null) {
                                // Only code 200 with a non-null result changes the list; other
                                // replies just dismiss the dialog.
                                if (tlr.code == 200 && tlr.result != null) {
                                    if (!checkActivityAttached()) {
                                        return;
                                    }
                                    mTribeLastPage = tlr.result.lastPage;
                                    // The counter moves only while more pages remain. For example,
                                    // a reply to page 2 with lastPage false sets it to 3, while
                                    // lastPage true leaves it at 2.
                                    if (!tlr.result.lastPage) {
                                        mTribePage++;
                                    }
                                    List<TribeDetailRsp.TribeDetailInfo> items = tlr.result.items;
                                    if (items != null && items.size() > 0) {
                                        mTribeItems.addAll(items);
                                    }
                                    mTribeAdapter.setFooterHidden(mTribeLastPage);
                                    mTribeAdapter.notifyDataSetChanged();
                                }
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                        }
                        WDProgressDialogLoading.dismissDialog();
                    }

                    @Override
                    public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postTribeRelevancePages onFailure:", t);
                        WDProgressDialogLoading.dismissDialog();
                    }
                });
    }

    /**
     * 分页请求列表
     *
     * @param page
     */
    private void requestTribePage(int page) {

        // Without a network the no-network panel is shown and the busy flag is cleared, so tapping
        // tv_connect can start over.
        if (!WDCommonUtil.checkNetwork()) {
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.GONE);

            mIsLoading = false;
            return;
        }

        // Same request parameters as loadMoreTribes, with page size 20 and the logged-in user id.
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeRelevancePages(params,
                new WDBaseCallback<TribeListRsp>() {

                    @Override
                    public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                        if (response.isSuccessful()) {
                            TribeListRsp tlr = response.body();
                            if (tlr != null) {
                                // A code of 200 is passed on even when result is null;
                                // applyTribeList treats that as an error.
                                if (tlr.code == 200) { // 请求成功
                                    applyTribeList(tlr.result);
                                } else {
                                    showErrorState(tlr.code, tlr.codemsg);
                                }
                                return;
                            }
                        }
                        // Reached for a non-2xx status or an empty body, and reports the HTTP
                        // status code and message.
                        showErrorState(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postTribeRelevancePages onFailure:", t);
                        // 显示错误页面
                        showErrorState(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
    }

    /**
     * 应用数据
     *
     * @param result
     */
    private void applyTribeList(TribeListRsp.TribeList result) {
        // Callbacks can arrive after the fragment has left its activity, so nothing is touched in
        // that case.
        if (!checkActivityAttached()) {
            return;
        }
        // A 200 reply without a result shows the no-network panel and stops the spinner.
        if (result == null) {
            showErrorState(-1, null);
            finishRefresh(null);
            return;
        }
        // Page 1 replaces and later pages append. Example: after onRefresh, a page-1 reply with 20
        // items and lastPage false clears the list, adds the 20 items and sets mTribePage to 2.
        if (mTribePage == 1 && mTribeItems != null) {
            mTribeItems.clear();
        }
        mTribeLastPage = result.lastPage;
        if (!result.lastPage) {
            mTribePage++;
        }
        List<TribeDetailRsp.TribeDetailInfo> items = result.items;
        if (items != null && items.size() > 0) {
            mTribeItems.addAll(items);
        }

        // With tribes present, the feed restarts from page 1 with isFetchJoins true, and
        // mIsLoading stays set until that feed reply.
        if (mTribeItems != null && mTribeItems.size() > 0) { // 显示正常
            mFeedPage = 1;
            fetchFeedPage(mFeedPage, true);
            initTribeRecycler();
        } else { // 显示空页面
            // No tribes: the empty panel is shown, any existing feed is emptied and set to status
            // -2, the same value initFeedRecycler uses for an empty list, and the spinner stops.
            mIsLoading = false;

            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.GONE);
            mLLEmpty.setVisibility(View.VISIBLE);
            if (mTribeAdapter != null) {
                mTribeAdapter.setFooterHidden(mTribeLastPage);
                mTribeAdapter.notifyDataSetChanged();
            }
            if (mFeedAdapter != null) {
                if (mFeedItems != null && mFeedItems.size() > 0) {
                    mFeedItems.clear();
                }
                mFeedAdapter.setStatus(-2);
                mFeedAdapter.notifyDataSetChanged();
            }
            finishRefresh(null);
        }
    }

    /**
     * 错误状态
     *
     * @param code
     * @param msg
     */
    private void showErrorState(int code, String msg) {
        // code and msg are not used; every tribe-list error shows the no-network panel and
        // releases the busy flag.
        if (!checkActivityAttached()) {
            return;
        }
        mFraTips.setVisibility(View.VISIBLE);
        mProBar.setVisibility(View.GONE);
        mLLNotNetwork.setVisibility(View.VISIBLE);
        mLLEmpty.setVisibility(View.GONE);

        mIsLoading = false;
    }

    /**
     * 初始化RecyclerView
     */
    private void initFeedRecycler() {
        // The adapter is built once per view. Status is recomputed on every call: 2 when feed
        // items exist, -2 when the list is empty.
        if (mFeedAdapter == null) {
            // The first call sets up the vertical feed list. Its adapter shares mFeedItems, calls
            // onLoadMore here at the bottom, and opens tribe details when an item is clicked.
            WDContentLinearLayoutManager linearLayoutManager
                    = new WDContentLinearLayoutManager(getContext());
            mRvFeed.setHasFixedSize(true);
            mRvFeed.setItemAnimator(new DefaultItemAnimator());
            mRvFeed.setLayoutManager(linearLayoutManager);

            mFeedAdapter = new TribeFeedAdapter(getContext(), mFeedItems);
            if (mFeedItems != null && mFeedItems.size() > 0) {
                mFeedAdapter.setStatus(2);
            } else {
                mFeedAdapter.setStatus(-2);
            }
            mFeedAdapter.setShowEmpty(true);
            mRvFeed.setAdapter(mFeedAdapter);
            mFeedAdapter.setRecyclerView(mRvFeed);
            mFeedAdapter.setOnLoadMoreListener(this);
            mFeedAdapter.setOnItemClickListener(new TribeFeedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String tribeId, int position) {
                    TribeDetailsV2Activity.startTribeDetails(getActivity(), tribeId, null);
                }
            });
        } else {
            if (mFeedItems != null && mFeedItems.size() > 0) {
                mFeedAdapter.setStatus(2);
            } else {
                mFeedAdapter.setStatus(-2);
            }
            mFeedAdapter.notifyDataSetChanged();
        }
    }

    private void fetchFeedPage(int page, final boolean isFetchJoins) {
        mIsLoading = true;
        // The busy flag is set before the network check, so the no-network path must clear it
        // again. Page 1 shows the full-screen panel, while later pages only show a toast.
        if (!WDCommonUtil.checkNetwork()) {
            if (page == 1) {
                mFraTips.setVisibility(View.VISIBLE);
                mProBar.setVisibility(View.GONE);
                mLLNotNetwork.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.GONE);
            } else {
                showToastByID(R.string.wd_network_not_tip);
            }
            mIsLoading = false;
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("indexDisplay", "1");
        WDMainHttp.getInstance().postTribeFeedPages(params,
                new WDBaseCallback<TribeFeedPagesRsp>() {

                    @Override
                    public void onResponseResult(Call<TribeFeedPagesRsp> call, Response<TribeFeedPagesRsp> response) {
                        if (response.isSuccessful()) {
                            TribeFeedPagesRsp body = response.body();
                            if (body != null) {
                                // A result is required here; a 200 reply without one goes to
                                // showFeedError.
                                if (body.code == 200
                                        && body.result != null) { // 请求成功
                                    applyFeedPage(
                                            body.result.totalItemsCount,
                                            body.result.lastPage,
                                            body.result.items, isFetchJoins);
                                } else {
                                    showFeedError(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        showFeedError(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<TribeFeedPagesRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postTribeFeedPages onFailure:", t);
                        // 显示错误页面
                        showFeedError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
    }

    /**
     * 应用数据
     *
     * @param result
     */
    private void applyFeedPage(int totalItemsCount,
                              boolean isLast,
                              List<TribeFeedPagesRsp.TribeFeed> result,
                              boolean isFetchJoins) {
        // As in applyTribeList, a reply for a detached fragment is dropped. mIsLoading then stays
        // set, and onRefresh or a bus event will not reload until it is cleared.
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;

        // The first page hides the whole overlay and replaces the old feed items.
        if (mFeedPage == 1) {
            mFraTips.setVisibility(View.GONE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.GONE);
            mLLEmpty.setVisibility(View.GONE);

            if (mFeedItems != null && mFeedItems.size() > 0) {
                mFeedItems.clear();
            }
        }
        // Example: a reply to page 1 with isLast false sets mFeedPage to 2, and the next
        // onLoadMore requests page 2. With isLast true the page stays put, and onLoadMore shows
        // the no-more-data hint.
        mFeedLastPage = isLast;
        if (!mFeedLastPage) {
            mFeedPage++;
        }
        if (result != null && result.size() > 0) {
            mFeedItems.addAll(result);
        }
        // Called after the list changes, so the adapter status (2 or -2) matches the new item
        // count.
        initFeedRecycler();

        // isFetchJoins is true only on the call chained from applyTribeList, so joined tribes
        // reload once per chain and not on load-more.
        if (isFetchJoins) {
            fetchJoinedTribes();
        }
        // A null hint clears any earlier no-more or failure text in the footer.
        finishRefresh(null);
    }

    /**
     * 显示失败页面
     *
     * @param code
     * @param msg
     */
    private void showFeedError(int code, String msg) {
        // Every feed error sends the request-fail hint to the footer. Page 1 errors also show the
        // no-network panel, and later pages show msg as a toast.
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        finishRefresh(getString(R.string.wd_request_fail));

        if (mFeedPage == 1) {
            mFraTips.setVisibility(View.VISIBLE);
            mProBar.setVisibility(View.GONE);
            mLLNotNetwork.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.GONE);
        } else {
            showToastByStr(msg);
        }
    }

    /**
     * Stops the spinner on the next frame and resets the feed footer. Callers pass null after
     * success, or the no-more-data or request-failed text.
     */
    private void finishRefresh(final String noMoreData) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (mFeedAdapter != null) {
            mFeedAdapter.setLoading(false);
            mFeedAdapter.setLoadedHint(noMoreData);
        }
    }

    /**
     * Requests page 1 with page size 3 and joinType "InviteInApp". With no network it returns
     * without any message.
     */
    private void fetchJoinedTribes() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "3");
        params.put("pn", "1");
        params.put("joinType", "InviteInApp");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeJoinPages(params,
                new WDBaseCallback<TribeJoinPagesRsp>() {

                    @Override
                    public void onResponseResult(Call<TribeJoinPagesRsp> call, Response<TribeJoinPagesRsp> response) {
                        if (response.isSuccessful()) {
                            TribeJoinPagesRsp body = response.body();
                            if (body != null) {
                                if (body.code == 200
                                        && body.result != null) { // 请求成功
                                    applyJoinPages(
                                            body.result.totalItemsCount,
                                            body.result.lastPage,
                                            body.result.items);
                                } else {
                                    showJoinError(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        showJoinError(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<TribeJoinPagesRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postTribeJoinPages onFailure:", t);
                        // 显示错误页面
                        showJoinError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
    }

    /**
     * 返回参加活动
     *
     * @param joinList
     */
    private void applyJoinPages(int totalCount,
                               boolean lastPage,
                               List<TribeJoinPagesRsp.JoinPageInfo> joinList) {
        if (!checkActivityAttached()) {
            return;
        }
        // The adapter normally exists, because applyFeedPage calls initFeedRecycler before it
        // requests joins.
        if (mFeedAdapter != null) {
            mFeedAdapter.setJoinPages(joinList, totalCount);
        }
    }

    /**
     * Join errors leave the screen unchanged; only the attachment check runs.
     */
    private void showJoinError(int rspCode, String message) {
        if (!checkActivityAttached()) {
            return;
        }
    }
}
