/*
 * Shows one tribe's content feed as a two-column staggered grid, loading it 20 items per request
 * and appending each new page. After the view is created, initViews wires the adapter.
 * startLoading then calls loadPage and requestPage, and the request callback ends in onPageLoaded,
 * onRequestFailed or showNetworkError. Each of these clears the loading flag and calls
 * finishLoading to stop the spinner and set the footer hint. The items list, pageNum, loading and
 * lastPage are shared by the request path and the load-more and refresh callbacks. Registering
 * with OttoBus in onCreate is undone in onDestroy.
 */
package com.calvolio.andr.tribe.details.fragment;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.details.adapter.TribeDetailAllAdapter;
import com.calvolio.andr.tribe.tribepost.TribePostDetailActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives pull-to-refresh callbacks and the adapter's load-more callbacks, and turns both into
 * page requests.
 */
public class TribeDetailAllFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {
    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.ll_empty)
    LinearLayout mLLEmpty;
    @BindView(R2.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R2.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R2.id.tv_empty_web)
    TextView mTvEmptyWeb;
    @BindView(R2.id.tv_goto)
    TextView mTvGo;

    /**
     * Draws items and reports load-more, retry and item taps back to this fragment.
     */
    private TribeDetailAllAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initViews, so clearing or appending here
     * changes what the grid shows on the next notifyDataSetChanged.
     */
    private List<TribeFlowRsp.FLowBean> items;
    /**
     * Set from startLoading until a success, failure or network-error handler clears it. While it
     * is set, onLoadMore sends no request and onRefresh only stops the spinner.
     */
    private boolean loading;
    /**
     * pageNum is the next page to request, starting at 1, and onPageLoaded advances it only after
     * a page that is not the last.
     */
    private int totalCount, pageNum = 1;
    /**
     * Copied from the latest response; once true, onLoadMore shows the no-more-data hint instead
     * of requesting.
     */
    private boolean lastPage;
    private boolean needRefresh = true;
    /**
     * Read from the "id" argument and sent as tribeIds; it is also passed to the short-video
     * player.
     */
    private String tribeId;
    private boolean isCreator;

    public TribeDetailAllFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys "id" and "c" must match those written by newInstance.
        if (getArguments() != null) {
            tribeId = getArguments().getString("id");
            isCreator = getArguments().getBoolean("c");
        }

        // Created before any view exists so the adapter built in initViews never receives null.
        items = new ArrayList<>();
        com.calvolio.andr.corelib.external.otto.OttoBus.getInstance().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tribe_detail_fragment, container, false);
        // Fills the @BindView fields; initViews and every handler below rely on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before startLoading because the request handlers update the adapter
        // and the swipe layout.
        initViews();
        startLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.calvolio.andr.corelib.external.otto.OttoBus.getInstance().unregister(this);
    }

    public static TribeDetailAllFragment newInstance(String id, boolean isCreator) {
        TribeDetailAllFragment fragment = new TribeDetailAllFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("c", isCreator);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        // The swipe gesture is disabled, but refreshData still shows the spinner programmatically.
        mSwl.setEnabled(false);

        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(staggeredLayoutManager);
        // The adapter receives the shared items list, not a copy of it.
        adapter = new TribeDetailAllAdapter(getActivity(), items, "");
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(new TribeDetailAllAdapter.ItemClickListener() {
            @Override
            public void onRetryClick() {
                // Retrying starts again from page 1, so a successful response replaces the list.
                refreshData();
            }

            @Override
            public void onItemClick(int position) {
                // A null entry in the list does nothing when tapped.
                if (items.get(position) == null) {
                    return;
                }

                // The first non-null of ce, ay, vo, cp and pt picks the destination, and an item
                // with none of them does nothing. For example, an item with both vo and cp opens
                // the short-video player, because vo is checked first. The player receives the
                // tribe id, the tapped position and the tapped item serialized to JSON with Gson.
                if (items.get(position).ce != null) {
                    // course
                    ARouter.getInstance().build("/course/detail")
                            .withString("id", items.get(position).ce.course.id)
                            .navigation();
                } else if (items.get(position).ay != null) {
                    // event
                    ARouter.getInstance().build("/tribe/eventdetail")
                            .withString("eventid", items.get(position).ay.activity.id)
                            .navigation();
                } else if (items.get(position).vo != null) {
                    // shortvideo
                    ARouter.getInstance().build("/shortvd/play")
                            .withString("extra_video_tribe_id", tribeId)
                            .withString("extra_video_list_type", "shortvd_list_tribe")
                            .withInt("extra_video_page_position", position)
                            .withBoolean("extra_video_last_page", false)
                            .withString("extra_video_page_info", new Gson().toJson(items.get(position)))
                            .navigation();
                } else if (items.get(position).cp != null) {
                    TribeCampDetailActivity.start(getActivity(), items.get(position).cp.camp.campId, "");
                } else if (items.get(position).pt != null) {
                    // Opens the post with its own id and the id of the tribe carried in the item.
                    TribePostDetailActivity.start(getActivity(), false, items.get(position).pt.post.id, items.get(position).pt.tribe.id, false);
                }
            }
        });
    }

    private void startLoading() {
        // Hides the empty-state overlay before requesting, so a later non-empty result is not
        // covered by it.
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        // Set before the request so a load-more triggered meanwhile does not send a duplicate.
        loading = true;
        loadPage(pageNum);
    }

    private void refreshData() {
        // Resetting to page 1 makes onPageLoaded clear the old items before adding the new ones.
        pageNum = 1;
        // Posted to the layout's message queue rather than set directly, so the spinner change
        // runs on the UI thread after pending layout.
        mSwl.post(new Runnable() {
            @Override public void run() {
                mSwl.setRefreshing(true);
            }
        });
        startLoading();
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override public void onRefresh() {
        // If a load is already running, the gesture only stops the spinner; the running request
        // still completes and its result is applied.
        if (loading) {
            finishLoading(null);
            return;
        }
        pageNum = 1;
        startLoading();
    }

    /**
     * Called when more view need to be loaded. Use this method to add new
     * data into your underlying dataset, if there is any.
     */
    @Override
    public void onLoadMore() {
        // While the refresh spinner shows, no next page is requested, since the page-1 response
        // will replace the list.
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }

        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            // Guards against a second concurrent request for the same page.
            if (!loading) {
                startLoading();
            }
        }

    }

    private void loadPage(final int page) {
        // The request uses the field pageNum.
        requestPage(pageNum);
    }

    /**
     * All loading process need call this method
     * @param bottomMessage hint shown at the bottom of the list
     */
    private void finishLoading(String bottomMessage) {
        // Posted for the same reason as in refreshData. bottomMessage may be null, as on the
        // success path and in onRefresh.
        mSwl.post(new Runnable() {
            @Override public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(bottomMessage);
        }
    }

    /**
     * 发起动态流请求
     *
     */
    private void requestPage(final int pageNum) {
        // Without a network, no request is sent and the error path runs at once.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        // ps is the page size and pn the page number, so the third page sends pn "3" with ps "20".
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeIds", tribeId);

        WDMainHttp.getInstance().postTribeFlowPage(params, new WDBaseCallback<TribeFlowRsp>() {
            @Override
            public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                // Only an HTTP success whose body has code 200 and a non-null result is treated as
                // loaded. A body with another code or a null result reports the body's code and
                // codemsg. An HTTP error or an empty body reports the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeFlowRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == HttpURLConnection.HTTP_OK && rsp.result != null) {
                            mFraTips.setVisibility(View.GONE);
                            onPageLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            onRequestFailed(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onRequestFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeFlowRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // A transport failure is reported as code -1 with the timeout tip text.
                onRequestFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void showNetworkError() {
        // Responses can arrive after the fragment has left its activity, and then nothing is
        // touched.
        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));

        // With items already shown, they stay and only the toast and footer hint appear. With no
        // items, the adapter switches to load state -3 with the no-network tip.
        if ((items == null || items.size() == 0) && adapter != null) {
            adapter.setLoadState(-3);
            adapter.setNoNetworkTip(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    private void onPageLoaded(int totalCount, boolean lastPage, List<TribeFlowRsp.FLowBean> pages) {
        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        // On page 1 the old items are cleared first, so a refresh replaces the list instead of
        // appending to it.
        if (pageNum == 1 && items != null) {
            items.clear();
        }

        this.totalCount = totalCount;
        this.lastPage = lastPage;

        // For example, a first response with lastPage false moves pageNum from 1 to 2, so the next
        // onLoadMore requests pn 2 and appends its items.
        if (!this.lastPage) {
            pageNum++;
        }

        // A null or empty page adds nothing, but the total, lastPage and load state are still
        // updated.
        if (pages != null && pages.size() > 0) {
            items.addAll(pages);
        }

        if (adapter != null) {
            // The load state is 2 when any items exist and -2 when the list is empty.
            if (items != null && items.size() > 0) {
                adapter.setLoadState(2);
            } else {
                adapter.setLoadState(-2);
            }
            adapter.notifyDataSetChanged();
        }

        //all loading process need call finishLoading
        finishLoading(null);

        // An empty feed also shows the full-screen overlay with the tribe empty image and tip and
        // hides the go-to button.
        if (items == null || items.size() == 0) {
            mFraTips.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.VISIBLE);
            mImgEmpty.setImageResource(R.drawable.wd_empty_tribe_content);
            mTvEmpty.setText(getString(R.string.tribe_no_content_tip));
            mTvGo.setVisibility(View.GONE);

        }

    }

    private void onRequestFailed(int code, String errMessage){
        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        //all loading process need call finishLoading
        finishLoading(getString(R.string.wd_request_fail));

        showToastByStr(errMessage);

        // The error state replaces the grid only when nothing is loaded yet; otherwise the loaded
        // items stay visible.
        if (items == null || items.size() <= 0) {
            //No data loading error screen
            if (adapter != null) {
                adapter.setLoadState(-3);
                // An empty server message falls back to the generic request-failed text.
                if (!TextUtils.isEmpty(errMessage)) {
                    adapter.setNoNetworkTip(errMessage);
                } else {
                    adapter.setNoNetworkTip(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
