/*
 * Shows a tribe's short videos in a two-column grid, filled page by page from a server feed, with
 * pull-to-refresh at the top and load-more at the bottom. onCreate binds the views, reads the
 * tribe id from the intent, builds the grid and requests page 1. The swipe gesture, the load-more
 * footer, the retry button and a broadcast receiver all lead into loadCurrentPage, and every
 * result ends in onFlowLoaded or onLoadFailed. These paths share pageNo, lastPage and requesting,
 * and the adapter reads the same items list that onFlowLoaded fills. Tapping a cell opens the
 * player route with that cell's data.
 */
package com.calvolio.andr.tribe.shortvd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 部落短视频列表
 */

public class TribeShortvdListActivity extends TribeBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, TribeShortvdListAdapter.OnItemClickListener {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R2.id.tv_button)
    TextView mTvButton;
    @BindView(R2.id.fra_empty_text)
    RelativeLayout mFraEmptyText;
    @BindView(R2.id.tv_no_network_tip)
    TextView mTvNoNetworkTip;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;
    @BindView(R2.id.srl)
    SwipeRefreshLayout mSrl;

    /**
     * Next page to request, starting at 1. The refresh paths reset it to 1, and onFlowLoaded
     * increments it only while more pages remain, so a value of 1 also tells the result handlers
     * to replace the list rather than append to it.
     */
    private int pageNo = 1;
    private int totalCount;
    private boolean lastPage;
    private boolean requesting;//是否正在加载数据
    private TribeShortvdListAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so it is cleared or appended in place and
     * never reassigned.
     */
    private List<TribeFlowRsp.FLowBean> items = new ArrayList<>();
    private ShortvdChangeReceiver receiver;
    private String tribeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_shortvd_list);
        ButterKnife.bind(this);
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        mToolbar.setTitle(getString(R.string.tribe_shortvd_list));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setupRecyclerView();
        loadCurrentPage();
        registerShortvdReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void setupRecyclerView() {
        mSrl.setColorSchemeResources(R.color.clr_main);
        mSrl.setOnRefreshListener(this);
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });

        // Each cell image is half of the screen width left after a 30dp margin; for example, a
        // 1080 px wide screen at density 3 gives about a 90 px margin and (1080 - 90) / 2 = 495 px
        // per cell.
        int[] screenWH = WDMeasureUtils.measureScreen(this);
        int margin = WDDensityUtil.getInstance(this).dip2px(30.0F);
        int imageWidth = (screenWH[0] - margin) / 2;
        adapter = new TribeShortvdListAdapter(this, items, imageWidth);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        // Content cells (view type 2) take one of the two spans, so two sit side by side; any
        // other type, such as the adapter's trailing load-more row, spans the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 2) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Marks a request as in flight before starting it, so onRefresh and onLoadMore do not start a
     * second one; the no-network branch, onFlowLoaded and onLoadFailed clear the flag again.
     */
    private void loadCurrentPage() {
        requesting = true;
        loadPage(pageNo);
    }

    /**
     * Restarts from page 1 and turns the spinner on itself, because it is called from the retry
     * button and the broadcast receiver rather than from a swipe; unlike onRefresh, it does not
     * check requesting first.
     */
    private void refreshList() {
        pageNo = 1;
        mSrl.post(() -> mSrl.setRefreshing(true));
        loadCurrentPage();
    }

    /**
     * Called by the swipe gesture, which already shows the spinner. If a request is in flight,
     * only the indicators are reset and that request delivers its own result.
     */
    @Override
    public void onRefresh() {
        if (requesting) {//正在加载，此时不能刷新
            finishLoading(null);
            return;
        }
        pageNo = 1;
        loadCurrentPage();
    }

    /**
     * The adapter calls this when the footer comes into view. It requests the next page only when
     * no refresh is showing, the last page has not been reached and no request is in flight.
     */
    @Override
    public void onLoadMore() {
        if (mSrl.isRefreshing()) {//正在刷新
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        if (lastPage) {//最后一页
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        if (!requesting) {//不在加载中
            loadCurrentPage();
        }
    }

    /**
     * Ends both loading indicators: the swipe spinner is turned off in a posted runnable and the
     * adapter footer stops loading. The hint is passed on as given, which is null on every call
     * except the last-page case.
     */
    private void finishLoading(String loadedHint) {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (items != null && items.size() > position) {
            TribeFlowRsp.FLowBean flowBean = items.get(position);

            // The player receives the tribe id, the list type, the tapped position and the tapped
            // item serialized to JSON with Gson; the last-page flag is always sent as false.
            ARouter.getInstance().build("/shortvd/play")
                    .withString("extra_video_tribe_id", tribeId)
                    .withString("extra_video_list_type", "shortvd_list_tribe")
                    .withInt("extra_video_page_position", position)
                    .withBoolean("extra_video_last_page", false)
                    .withString("extra_video_page_info", new Gson().toJson(flowBean))
                    .navigation();
        }
    }

    /**
     * Hides the grid and both placeholder panels so only the spinner shows while the list reloads
     * from page 1.
     */
    @OnClick(R2.id.tv_connect)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_connect) {
            mRv.setVisibility(View.INVISIBLE);
            mLlNotNetwork.setVisibility(View.GONE);
            mFraEmptyText.setVisibility(View.GONE);
            refreshList();
        }
    }

    private void loadPage(final int pageNo) {
        // Without network, a first-page load swaps the grid for the no-network panel, while later
        // pages only show a toast. In both cases the request is abandoned and the flag and
        // indicators are reset.
        if (!WDCommonUtil.checkNetwork()) {
            if (pageNo == 1) {
                mRv.setVisibility(View.INVISIBLE);
                mFraEmptyText.setVisibility(View.GONE);
                mLlNotNetwork.setVisibility(View.VISIBLE);
            } else {
                showToastByID(R.string.wd_network_not_tip);
            }
            requesting = false;
            finishLoading(null);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("ps", "20");
        // The page number sent as pn comes from the parameter, not the field, though both hold the
        // same value when called from loadCurrentPage.
        params.put("pn", String.valueOf(pageNo));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeIds", tribeId);
        params.put("contentTypes", "VO");
        WDMainHttp.getInstance().postTribeFlowByTrile(params, new Callback<TribeFlowRsp>() {
            @Override
            public void onResponse(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                // A body with code 200 and a result goes to onFlowLoaded, and a body with any
                // other code fails with the server's code and message. An unsuccessful HTTP status
                // or an empty body falls through and fails with the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeFlowRsp respBody = response.body();
                    if (respBody != null) {
                        if (respBody.code == 200 && respBody.result != null) {
                            onFlowLoaded(respBody.result.totalItemsCount, respBody.result.lastPage, respBody.result.items);
                        } else {
                            onLoadFailed(respBody.code, respBody.codemsg);
                        }
                        return;
                    }
                }
                onLoadFailed(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<TribeFlowRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeFeedPages onFailure:", t);
                // Network errors and timeouts are reported with code -1 and the shared timeout
                // text.
                onLoadFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * 短视频加载成功
     */
    private void onFlowLoaded(int totalCount, boolean lastPage, List<TribeFlowRsp.FLowBean> content) {
        if (isFinishingActivity()) return;

        requesting = false;
        finishLoading(null);

        // pageNo still holds the page just loaded, so page 1 replaces the list and later pages
        // append to it; for example, a refresh resets pageNo to 1, and this clears the old rows
        // before the new ones are added.
        if (pageNo == 1 && items != null && items.size() > 0) {
            items.clear();
        }

        this.totalCount = totalCount;
        this.lastPage = lastPage;
        // pageNo moves forward only while the server reports more pages, so after the last page a
        // further load-more is stopped by the lastPage check instead of asking for a page past the
        // end.
        if (!this.lastPage) {
            this.pageNo++;
        }
        if (content != null && content.size() > 0) {
            items.addAll(content);
        }

        if (items != null && items.size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mFraEmptyText.setVisibility(View.GONE);
            mLlNotNetwork.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.INVISIBLE);
            mFraEmptyText.setVisibility(View.VISIBLE);
            mLlNotNetwork.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 短视频加载失败
     */
    private void onLoadFailed(int code, String msg) {
        if (isFinishingActivity()) return;

        requesting = false;
        finishLoading(null);
        // Any failure on the first page, including a server error code, shows the no-network panel
        // with its retry button; on later pages the rows already shown stay and only the message
        // is toasted.
        if (pageNo == 1) {
            mRv.setVisibility(View.INVISIBLE);
            mFraEmptyText.setVisibility(View.GONE);
            mLlNotNetwork.setVisibility(View.VISIBLE);
        } else {
            showToastByStr(msg);
        }
    }

    /**
     * 注册接收短视频 接受短视频创建或者删除的广播
     */
    private void registerShortvdReceiver() {
        // Registers at most once; the receiver is unregistered in onDestroy.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.calvolio.andr.popon.shortvd.creat");
            filter.addAction("cn.calvolio.andr.popon.shortvd.delete");
            receiver = new ShortvdChangeReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Both the create action and the delete action reload the list from page 1.
     */
    class ShortvdChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.calvolio.andr.popon.shortvd.creat".equals(intent.getAction())) {
                refreshList();
            } else if ("cn.calvolio.andr.popon.shortvd.delete".equals(intent.getAction())) {
                refreshList();
            }
        }
    }

    /**
     * Entry point for other screens: onCreate reads the tribe id back under the same extra key.
     */
    public static void start(Activity activity, String tribeId) {
        Intent intent = new Intent(activity, TribeShortvdListActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        activity.startActivity(intent);
    }

}
