/*
 * Shows one tribe feed as a two-column staggered grid, paged 20 items at a time from one of four
 * endpoints chosen by the feed type given to newInstance. onViewCreated builds the views and,
 * unless pull-to-refresh is off, starts the first request; requestPage picks the endpoint, and
 * each callback ends in onPageLoaded, onPageFailed or a code-specific empty panel, all of which
 * call finishLoading. The fields pageNum, loading, lastPage and items are shared by these paths.
 * Reloads come from the swipe gesture, adapter retry and load-more callbacks, an Otto FeedFlowData
 * event and, for the created feed only, a broadcast receiver.
 */
package com.calvolio.andr.tribe.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.FeedFlowData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeMainFragmentData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;
import com.calvolio.andr.tribe.setting.TribeCreate1Activity;
import com.calvolio.andr.tribe.tribepost.TribePostDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Desc Tribe feed Flow
 */
public class TribeFeedFlowFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener,
        TribeFeedFlowAdapter.OnFeedActionListener{
    /**
     * Bundle key for the feed type; newInstance writes it and onCreate reads it back into
     * feedType.
     */
    private static final String ARG_PARAM1 = "arg_param1";

    @BindView(R2.id.mSwl)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.mRv)
    RecyclerView mRv;
    @BindView(R2.id.mFraTips)
    FrameLayout mFraTips;
    @BindView(R2.id.mLLEmpty)
    LinearLayout mLLEmpty;
    @BindView(R2.id.mTvEmpty)
    TextView mTvEmpty;
    @BindView(R2.id.mTvEmptyWeb)
    TextView mTvEmptyWeb;
    @BindView(R2.id.tv_goto)
    TextView mTvGo;
    @BindView(R2.id.tv_enter_mine)
    TextView mTvEnterMine;
    @BindView(R2.id.mImgEmpty)
    ImageView mImgEmpty;

    /**
     * Next page to request, 1-based. reload and onRefresh reset it to 1, and onPageLoaded adds 1
     * after any page that is not the last, so after page 1 arrives with lastPage false it holds 2.
     */
    private int pageNum = 1;
    /**
     * False only when sourceType equals "search"; then the swipe gesture is disabled and
     * onViewCreated starts no request.
     */
    private boolean pullRefreshEnabled = true;
    /**
     * The same list instance is handed to the adapter in setupViews and is only cleared and
     * appended to, so notifyDataSetChanged shows its current contents.
     */
    private List<TribeFlowRsp.FLowBean> items;
    private TribeFeedFlowAdapter adapter;
    private int totalCount;
    /**
     * Copied from the latest successful page; onLoadMore stops paging and shows the no-more-data
     * hint once it is true.
     */
    private boolean lastPage;
    /**
     * True from loadFirstPage until a response, failure or network check ends the request;
     * onRefresh and onLoadMore read it to avoid starting a second request.
     */
    private boolean loading;
    String feedType;//recommend,follow,server,creat
    String sourceType;

    /**
     * Context string from the last recommend response; sent as "seed" on later recommend pages and
     * passed to the short-video player on item click.
     */
    private String feedContext;
    /**
     * Optional callback that only the created feed notifies, telling it whether any content
     * exists.
     */
    private ListStateListener stateListener;
    /**
     * Set only by registerRefreshReceiver; onDestroy unregisters it only when non-null.
     */
    private RefreshReceiver receiver;

    public TribeFeedFlowFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the item list before any view exists so setupViews can give it to the adapter, and
     * subscribes to Otto for the whole fragment life rather than the view life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feedType = getArguments().getString(ARG_PARAM1);
        }
        items = new ArrayList<>();
        // Paired with the unregister in onDestroy; events can therefore arrive while no view
        // exists, which is why oTtoRefresh checks attachment first.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tribe_fragment_feed_flow, container, false);
        ButterKnife.bind(this, view);
        // Runs before onViewCreated, so the flag is settled before setupViews and the first load
        // read it.
        if (TextUtils.equals(sourceType, "search")) {
            pullRefreshEnabled = false;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
        // With pull-to-refresh off nothing is fetched here; a reload must come from another
        // trigger.
        if (pullRefreshEnabled) {
            loadFirstPage();
        }
        // Only the created feed listens for the create, delete and post broadcasts.
        if (feedType.equals("creat")) {
            registerRefreshReceiver();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        if (receiver != null) {
            // Unregisters from the activity the receiver was registered on in
            // registerRefreshReceiver.
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Builds the fragment with feedType stored in its arguments; the value should be one of
     * recommend, follow, server or creat, since requestPage and onItemClick compare against
     * exactly these strings.
     */
    public static TribeFeedFlowFragment newInstance(String feedType) {
        TribeFeedFlowFragment fragment = new TribeFeedFlowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, feedType);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        mSwl.setColorSchemeResources(R.color.clr_main);
        if (pullRefreshEnabled) {
            // Posting defers the spinner to the view's message queue, after the current layout
            // pass, so it shows while the first request is in flight.
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(true);
                }
            });
            mSwl.setOnRefreshListener(this);
        } else {
            // Disabling the layout turns off the pull gesture entirely.
            mSwl.setEnabled(false);
        }

        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(sglm);
        // The adapter shares the items list and knows the feed type; the next three calls make
        // this fragment its load-more, retry and item-click listener.
        adapter = new TribeFeedFlowAdapter(getContext(), items,feedType);
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(this);

    }

    /**
     * Despite the name, requests whatever pageNum holds, so onLoadMore uses it for later pages
     * too; it hides the tips panel and empty view and marks loading before dispatching.
     */
    private void loadFirstPage() {
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        loading = true;
        requestPage(pageNum);
    }

    /**
     * Unlike onRefresh, does not check loading, so a retry or Otto event always restarts from page
     * 1 with the spinner shown.
     */
    private void reload() {
        pageNum = 1;
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        loadFirstPage();
    }

    /**
     * Ends a request on the UI side: stops the spinner, clears loading and hands the adapter a
     * hint, null after a normal load or an empty panel, or a text for no more data, network error
     * or request failure.
     */
    private void finishLoading(final String hint) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        loading = false;
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    /**
     * Any other feedType sends no request, and loading stays true from loadFirstPage.
     */
    private void requestPage(int pageNum) {
        if (TextUtils.equals(feedType, "recommend")) {
            requestRecommend(pageNum);
        } else if (TextUtils.equals(feedType, "follow")) {
            requestFollow(pageNum);
        } else if (TextUtils.equals(feedType, "server")) {
            requestServe(pageNum);
        } else if (TextUtils.equals(feedType, "creat")) {
            requestCreated(pageNum);
        }
    }

    /**
     * A swipe during a running request only stops the spinner; the pending response is still
     * handled when it arrives.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            finishLoading(null);
            return;
        }
        pageNum = 1;
        loadFirstPage();
    }

    /**
     * While the refresh spinner shows, the adapter is told the position at getItemCount() was
     * removed and no page is fetched, so paging never runs alongside a refresh.
     */
    @Override
    public void onLoadMore() {
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // Because onPageLoaded already advanced pageNum, loadFirstPage here fetches the next page,
        // for example page 2 after page 1.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else if (!loading) {
            loadFirstPage();
        }
    }

    /**
     * Adapter retry callback; restarts from page 1.
     */
    @Override
    public void onRetry() {
        reload();
    }

    /**
     * Checks the item's kinds in a fixed order, ce, ay, vo, cp, then pt, and opens the first one
     * present; an item with none of them does nothing. position indexes items directly.
     */
    @Override
    public void onItemClick(int position) {
        if (items.get(position) != null) {
            if (items.get(position).ce != null) {//课程
                ARouter.getInstance().build("/course/detail").withString("id", items.get(position).ce.course.id).navigation();
            } else if (items.get(position).ay != null) {//活动
                ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", items.get(position).ay.activity.id).navigation();
            } else if (items.get(position).vo != null) {//短视频
                // Derived from feedType; an unmatched type leaves it empty.
                String listType = "";
                if (TextUtils.equals(feedType, "recommend")) {
                    listType = "shortvd_list_recommend";
                } else if (TextUtils.equals(feedType, "follow")) {
                    listType = "shortvd_list_follow";
                } else if (TextUtils.equals(feedType, "server")) {
                    listType = "shortvd_list_server";
                } else if (TextUtils.equals(feedType, "creat")) {
                    listType = "shortvd_list_my";
                }
                // Gives the player the clicked position, the feed context and the item serialized
                // to JSON with Gson; the last-page flag is always false here.
                ARouter.getInstance().build("/shortvd/play")
                        .withString("extra_video_list_type", listType)
                        .withInt("extra_video_page_position", position)
                        .withBoolean("extra_video_last_page", false)
                        .withString("extra_video_context", feedContext)
                        .withString("extra_video_page_info", new Gson().toJson(items.get(position)))
                        .navigation();
            } else if (items.get(position).cp != null) {//营地
                TribeCampDetailActivity.start(getActivity(), items.get(position).cp.camp.campId, "");
            } else if (items.get(position).pt != null) {//Tribe帖子
                TribePostDetailActivity.start(getActivity(), false, items.get(position).pt.post.id, items.get(position).pt.tribe.id, false);
            }
        }
    }

    /**
     * Without network, showNetworkError runs and no request is sent. Requests carry page size 20,
     * the page number and the logged-in user id.
     */
    private void requestRecommend(final int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ps", "20");
        paramsMap.put("pn", String.valueOf(pn));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());
        // Reads the pageNum field, which equals pn when called through requestPage; page 1 is sent
        // without a seed, and later pages reuse the context from the previous response.
        if (!TextUtils.isEmpty(feedContext) && pageNum > 1) {
            paramsMap.put("seed", feedContext);
        }

        // An unsuccessful HTTP status or a null body fails with the HTTP code and message; a body
        // code other than 200, or a null result, fails with the server's code and message.
        WDMainHttp.getInstance().postTribeFlowRecommend(paramsMap, new WDBaseCallback<TribeFlowRsp>() {
            @Override
            public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                if (!response.isSuccessful()) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                final TribeFlowRsp rsp = response.body();
                if (rsp == null) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                if (rsp.code == 200 && rsp.result != null) {
                    // Stops before touching views when detached; onPageLoaded repeats the check.
                    if (!checkActivityAttached()) return;
                    mFraTips.setVisibility(View.GONE);
                    // Stored before onPageLoaded on every successful page, so the next page and
                    // item clicks use the newest context.
                    feedContext = rsp.result.context;
                    onPageLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                } else {
                    onPageFailed(rsp.code, rsp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<TribeFlowRsp> call, Throwable throwable) {
                // A transport failure is reported as code -1 with the timeout tip text.
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", throwable);
                onPageFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Same request shape as requestRecommend but without a seed; code 717 shows an empty panel
     * instead of failing.
     */
    private void requestFollow(final int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ps", "20");
        paramsMap.put("pn", String.valueOf(pn));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeFlowFollow(paramsMap, new WDBaseCallback<TribeFlowRsp>() {
            @Override
            public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                if (!response.isSuccessful()) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                final TribeFlowRsp rsp = response.body();
                if (rsp == null) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                if (rsp.code == 200 && rsp.result != null) {
                    onPageLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                } else if (rsp.code == 717) {
                    if (!checkActivityAttached()) return;
                    mFraTips.setVisibility(View.VISIBLE);
                    mLLEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getString(R.string.tribe_no_follow_tip));
                    mTvGo.setText(getString(R.string.tribe_go_tribe));
                    finishLoading(null);
                    // Adapter state 2 is set even though no items were added; the panel above
                    // carries the message.
                    adapter.setState(2);
                    adapter.notifyDataSetChanged();
                } else {
                    onPageFailed(rsp.code, rsp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<TribeFlowRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", throwable);
                onPageFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * On success also tells stateListener that content exists; code 719 shows the create-tribe
     * panel and reports no content.
     */
    private void requestCreated(final int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ps", "20");
        paramsMap.put("pn", String.valueOf(pn));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeFlowUser(paramsMap, new WDBaseCallback<TribeFlowRsp>() {
            @Override
            public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                if (!response.isSuccessful()) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                final TribeFlowRsp rsp = response.body();
                if (rsp == null) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                if (rsp.code == 200 && rsp.result != null) {
                    onPageLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                    if (stateListener != null) {
                        stateListener.onStateChanged(true);
                    }
                } else if (rsp.code == 719) {
                    if (!checkActivityAttached()) return;
                    finishLoading(null);
                    mFraTips.setVisibility(View.VISIBLE);
                    mLLEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getString(R.string.tribe_no_create_tip));
                    mTvGo.setText(getString(R.string.tribe_create_now));
                    // setOnClickListener replaces the click listener ButterKnife bound to tv_goto,
                    // so from now on that button opens tribe creation and onViewClicked no longer
                    // receives its clicks.
                    mTvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TribeCreate1Activity.start(getActivity());
                        }
                    });
                    // Hidden here; onPageLoaded shows it again after any successful created-feed
                    // page.
                    mTvEnterMine.setVisibility(View.GONE);
                    if (stateListener != null) {
                        stateListener.onStateChanged(false);
                    }
                    adapter.setState(2);
                    adapter.notifyDataSetChanged();
                } else {
                    onPageFailed(rsp.code, rsp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<TribeFlowRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", throwable);
                onPageFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Same request shape; code 718 shows a panel whose button opens the find-tribe screen, again
     * replacing the ButterKnife listener on tv_goto.
     */
    private void requestServe(final int pn) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ps", "20");
        paramsMap.put("pn", String.valueOf(pn));
        paramsMap.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeFlowServe(paramsMap, new WDBaseCallback<TribeFlowRsp>() {
            @Override
            public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                if (!response.isSuccessful()) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                final TribeFlowRsp rsp = response.body();
                if (rsp == null) {
                    onPageFailed(response.code(), response.message());
                    return;
                }
                if (rsp.code == 200 && rsp.result != null) {
                    onPageLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                } else if (rsp.code == 718) {
                    if (!checkActivityAttached()) return;
                    finishLoading(null);
                    mFraTips.setVisibility(View.VISIBLE);
                    mLLEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(getString(R.string.tribe_no_serve_tip));
                    mTvGo.setText(getString(R.string.tribe_go_tribes));
                    mTvGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TribeFindTribeActivity.launch(getActivity());
                        }
                    });
                    adapter.setState(2);
                    adapter.notifyDataSetChanged();
                } else {
                    onPageFailed(rsp.code, rsp.codemsg);
                }
            }

            @Override
            public void onFailureResult(Call<TribeFlowRsp> call, Throwable throwable) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", throwable);
                onPageFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Always toasts and ends loading with the network-error hint; only when the list is empty does
     * the adapter switch to state -3 with the no-network text, so items already shown stay
     * visible.
     */
    private void showNetworkError() {
        if (!checkActivityAttached()) return;
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        if (items == null || items.size() == 0) {
            if (adapter != null) {
                adapter.setState(-3);
                adapter.setNetworkTipText(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles every successful page for all four feed types. Example: a refresh sets pageNum to 1;
     * the response clears items, stores lastPage false, advances pageNum to 2 and appends the new
     * items.
     */
    private void onPageLoaded(int totalCount, boolean lastPage, List<TribeFlowRsp.FLowBean> itemList) {
        if (!checkActivityAttached()) return;
        loading = false;
        if (TextUtils.equals(feedType, "creat")) {
            mTvEnterMine.setVisibility(View.VISIBLE);
        }
        // Checked before pageNum is advanced below; after the increment a first page would be
        // appended to stale items instead of replacing them.
        if (pageNum == 1 && items != null) {
            items.clear();
        }
        this.totalCount = totalCount;
        this.lastPage = lastPage;
        if (!this.lastPage) {
            pageNum++;
        }
        // A null or empty page adds nothing but still updates lastPage and pageNum.
        if (itemList != null && itemList.size() > 0) {
            items.addAll(itemList);
        }
        if (adapter != null) {
            // Adapter state -2 when the list is still empty after appending, 2 otherwise.
            if (items == null || items.size() <= 0) {
                adapter.setState(-2);
            } else {
                adapter.setState(2);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
        // An empty result shows a type-specific panel for follow, creat and server; recommend
        // relies on the adapter's state alone.
        if (items == null || items.size() == 0) {
            if (TextUtils.equals(feedType, "follow")) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getString(R.string.tribe_follow_no_pub_tip));
            } else if (TextUtils.equals(feedType, "creat")) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getString(R.string.tribe_pub_noting_tip));
                mTvGo.setText(getString(R.string.tribe_go_tribe));
                mTvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the first tribe in the user's tribe list, and only when that list
                        // is non-empty and its id is non-empty.
                        if (WDApplication.getInstance().getUserInfo().tribes != null && WDApplication.getInstance().getUserInfo().tribes.size() > 0){
                            if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().tribes.get(0).id)) {
                                TribeDetailsV2Activity.startTribeDetails(getActivity(), WDApplication.getInstance().getUserInfo().tribes.get(0).id, null);
                            }
                        }
                    }
                });
            } else if (TextUtils.equals(feedType, "server")) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText(getString(R.string.tribe_no_content_tip));
                mTvGo.setText(getString(R.string.tribe_go_tribes));
                mTvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TribeFindTribeActivity.launch(getActivity());
                    }
                });
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always toasts the message and ends loading with the request-fail hint; the adapter switches
     * to state -3 only when no items are loaded, using the server message or the generic text when
     * the message is empty.
     */
    private void onPageFailed(int errorCode, String errorMessage) {
        if (!checkActivityAttached()) return;
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        showToastByStr(errorMessage);

        if (items == null || items.size() <= 0) {
            if (adapter != null) {
                adapter.setState(-3);
                if (!TextUtils.isEmpty(errorMessage)) {
                    adapter.setNetworkTipText(errorMessage);
                } else {
                    adapter.setNetworkTipText(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Otto subscriber; only events with refresh true reload, and the attachment check guards
     * against events arriving after the view is gone.
     */
    @Subscribe
    public void oTtoRefresh(FeedFlowData feedFlowData) {
        if (!checkActivityAttached()) return;
        if (feedFlowData != null && feedFlowData.refresh) {
            reload();
        }
    }

    /**
     * Should be set before the created feed's first response, since each created-feed response
     * that reaches the listener checks and calls it at that moment.
     */
    public void setStateListener(ListStateListener listener) {
        stateListener = listener;
    }

    /**
     * Receives true after a successful created-feed page and false on the 719 empty case.
     */
    public interface ListStateListener {
        public void onStateChanged(boolean isExistContent);
    }

    /**
     * tv_goto posts a TribeMainFragmentData with index 2 only for follow and recommend;
     * tv_enter_mine opens the user's first tribe under the same checks as the created-feed empty
     * panel.
     */
    @OnClick({R2.id.tv_goto, R2.id.tv_enter_mine})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_goto) {
            if (TextUtils.equals(feedType, "follow") || TextUtils.equals(feedType, "recommend")) {
                TribeMainFragmentData fragmentData = new TribeMainFragmentData();
                fragmentData.index = 2;
                OttoBus.getInstance().post(fragmentData);
            }
        } else if (id == R.id.tv_enter_mine) {
            if (WDApplication.getInstance().getUserInfo().tribes != null && WDApplication.getInstance().getUserInfo().tribes.size() > 0){
                if (!TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().tribes.get(0).id)) {
                    TribeDetailsV2Activity.startTribeDetails(getActivity(), WDApplication.getInstance().getUserInfo().tribes.get(0).id, null);
                }
            }
        }
    }

    /**
     * The null check means a recreated view does not register a second receiver; it stays
     * registered on the activity until onDestroy.
     */
    private void registerRefreshReceiver() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.calvolio.andr.popon.shortvd.creat");
            intentFilter.addAction("cn.calvolio.andr.popon.shortvd.delete");
            intentFilter.addAction("POST_OPERATE");
            receiver = new RefreshReceiver();
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * All three actions call onRefresh, so a broadcast arriving during a running request only
     * stops the spinner rather than reloading.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.calvolio.andr.popon.shortvd.creat".equals(intent.getAction())) {
                onRefresh();
            } else if ("cn.calvolio.andr.popon.shortvd.delete".equals(intent.getAction())) {
                onRefresh();
            } else if ("POST_OPERATE".equals(intent.getAction())) {
                onRefresh();
            }
        }
    }
}
