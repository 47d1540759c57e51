/*
 * Shows a paged ranking of a camp's members plus the current user's own rank, fetched through
 * postCampRank. onCreate reads the camp id, sets up the RecyclerView adapter, then fills the three
 * medal icons and requests page 1. Each successful response is posted on the Otto bus;
 * showRankPage then appends its items and advances pageNum, and showUserRank fills the header
 * views. Scrolling to the end calls onLoadMore, which either shows a no-more-data hint or requests
 * the next page. Failures of every kind end in showErrorToast.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampRankRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * TribeRankActivity
 * 部落排名
 */
public class TribeRankActivity extends TribeBaseActivity implements WDRvLoadMoreAdapter.OnLoadMoreListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.img_rank)
    ImageView mImgRank;
    @BindView(R.id.tv_rank)
    TextView mTvRank;
    @BindView(R.id.fra_rank)
    FrameLayout mFraRank;
    @BindView(R.id.img_avatar)
    WDCircleImageView mImgAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.ll_num)
    LinearLayout mLlNum;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * loading is reset to false when a page arrives, and onLoadMore only sends a request while it
     * is false. isLastPage mirrors the lastPage flag of the latest response.
     */
    protected boolean loading;
    protected boolean isLastPage;
    protected int totalCount;

    /**
     * This is the backing list handed to the adapter. It is cleared for page 1 and appended to for
     * later pages, and the adapter picks up the changes after notifyDataSetChanged.
     */
    private List<TribeCampRankRsp.ItemsBean> rankItems = new ArrayList<TribeCampRankRsp.ItemsBean>();
    /**
     * Medal drawables for ranks 1 to 3, indexed by rowNum - 1.
     */
    private List<Integer> rankIcons = new ArrayList<Integer>();
    private String campId;
    /**
     * 1-based page counter, sent as "pn". It only advances while the server reports more pages.
     */
    private int pageNum = 1;
    private ListSimpleAdapter<TribeCampRankRsp.ItemsBean, String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_rank);
        campId = getIntent().getStringExtra("id");
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.tribe_camp_rank);
        setSupportActionBar(mToolbar);

        // The adapter is created before initRankIcons sends the first request, so showRankPage
        // finds a non-null adapter and bindRankItem finds the medals.
        initRecyclerView();
        initRankIcons();
    }

    private void initRankIcons() {
        rankIcons.add(R.drawable.tribe_rank_1);
        rankIcons.add(R.drawable.tribe_rank_2);
        rankIcons.add(R.drawable.tribe_rank_3);
        loadRankData();
    }

    private void initRecyclerView() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ListSimpleAdapter<TribeCampRankRsp.ItemsBean, String>(this, rankItems, true, R.layout.tribe_item_camp_rank) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {
                bindHeadView(holder, s, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, TribeCampRankRsp.ItemsBean item, int viewType, int position) {
                bindRankItem(holder, item, viewType, position);
            }

            public void bindHeadView(SuperRecyclerHolder holder, String headName, int viewType, int position) {

            }

            public void bindRankItem(SuperRecyclerHolder holder, TribeCampRankRsp.ItemsBean item, int viewType, int position) {
                ImageView imgRank = (ImageView) holder.getViewById(R.id.img_rank);
                TextView tvRank = (TextView) holder.getViewById(R.id.tv_rank);
                FrameLayout fraRank = (FrameLayout) holder.getViewById(R.id.fra_rank);
                WDCircleImageView imgAvatar = (WDCircleImageView) holder.getViewById(R.id.img_avatar);
                TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
                TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
                TextView tvSign = (TextView) holder.getViewById(R.id.tv_sign);
                LinearLayout llNum = (LinearLayout) holder.getViewById(R.id.ll_num);

                // rowNum counts from 1. Ranks 1, 2 and 3 show medals rankIcons[0..2]; for example,
                // rowNum 2 shows the second medal. A rank of 4 or more shows the number as text. A
                // rowNum of 0 or less would index below zero and throw.
                if (item.rowNum < 4) {
                    imgRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.GONE);
                    imgRank.setImageResource(rankIcons.get(item.rowNum - 1));
                } else {
                    imgRank.setVisibility(View.GONE);
                    tvRank.setVisibility(View.VISIBLE);
                    tvRank.setText(String.valueOf(item.rowNum));
                }

                WDCommonUtil.getUPic(TribeRankActivity.this, item.avatar, imgAvatar);
                tvNickname.setText(item.name);
                tvNum.setText(item.count);
                // The avatar click listener only records the click for analytics and opens
                // nothing.
                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setRecyclerView(mRecyclerView);
        adapter.setOnLoadMoreListener(this);
    }

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, TribeRankActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 请求数据
     */
    private void loadRankData() {
        // With no network, no request is sent, pageNum stays the same and the list is left as it
        // is.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("campId", campId);
        // pn is the page to fetch. It is only advanced in showRankPage, so a repeated call before
        // a response arrives asks for the same page again.
        params.put("pn", String.valueOf(pageNum));
        WDMainHttp.getInstance().postCampRank(params, new WDBaseCallback<TribeCampRankRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampRankRsp> call, Response<TribeCampRankRsp> response) {
                // A successful HTTP response with a body returns after its business code is
                // handled. Only a failed HTTP status or an empty body falls through to the toast
                // with the HTTP code and message.
                if (response.isSuccessful()) {
                    TribeCampRankRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // The result is posted to the bus before the null check, so
                            // subscribers may receive null.
                            OttoBus.getInstance().post(rsp.result);
                            if (rsp.result != null && rsp.result.pageList != null) {
                                showRankPage(rsp.result.pageList.totalItemsCount, rsp.result.pageList.lastPage, rsp.result.pageList.items);
                                // userRankVTO must be non-null here, because showUserRank reads
                                // its fields directly.
                                showUserRank(rsp.result.userRankVTO);
                            }
                        } else {
                            showErrorToast(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampRankRsp> call, Throwable t) {
                // A network failure toasts with code -1 and the text "onFailure", which
                // showErrorToast shows as it is because it is not empty.
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showErrorToast(-1, "onFailure");
            }
        });
    }

    private void showUserRank(TribeCampRankRsp.UserRankVTOBean userRankVTOBean) {
        mTvNickname.setText(userRankVTOBean.name);
        WDCommonUtil.getUPic(this, userRankVTOBean.avatar, mImgAvatar);
        mTvRank.setText(userRankVTOBean.rowNum);
        mTvNum.setText(String.valueOf(userRankVTOBean.count));
    }

    /**
     * 更新排行
     * @param totalCount
     * @param lastPage
     * @param items
     */
    protected void showRankPage(int totalCount, boolean lastPage, List items) {
        // A response that arrives after the activity has started finishing is dropped, so no views
        // or list are touched.
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        // pageNum has not been advanced yet, so a value of 1 means the first page just arrived.
        // That page replaces the existing rows, while later pages are appended.
        if (pageNum == 1 && rankItems != null) {
            rankItems.clear();
        }
        this.totalCount = totalCount;
        isLastPage = lastPage;
        // Example: page 1 arrives with lastPage false, so pageNum becomes 2 and the next load
        // sends pn=2. Once lastPage is true, pageNum stays where it is and onLoadMore only shows
        // the hint.
        if (!isLastPage) {
            pageNum++;
        }

        if (items != null && items.size() > 0) {
            rankItems.addAll(items);
        }

        // If there are rows, the adapter shows item views; otherwise it shows the empty view.
        // setLoading(false) then clears the adapter's loading state.
        if (adapter != null) {
            if (rankItems != null && rankItems.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
            adapter.setLoading(false);
        }
    }

    /**
     * The code is ignored. A non-empty message is shown as it is, and an empty or null one falls
     * back to the generic request-failed text.
     */
    private void showErrorToast(int code, String msg) {
        String errorInfo;
        if (!TextUtils.isEmpty(msg)) {
            errorInfo = msg;
            showToastByStr(errorInfo);
        } else {
            errorInfo = getString(R.string.wd_request_fail);
            showToastByStr(errorInfo);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (adapter != null) {
            adapter.notifyItemRemoved(adapter.getItemCount());
        }
        // isLastPage is checked before loading, so once the final page has arrived no request is
        // sent, even when loading is false.
        if (isLastPage) {
            showLoadedHint(getString(R.string.wd_no_more_data));
        } else if (!loading) {
            loadRankData();
        }
    }

    /**
     * Ends the adapter's loading state and shows the given text; here it is used for the
     * no-more-data message.
     */
    protected void showLoadedHint(String loadedHint) {
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }
}
