/*
 * Shows a tribe's posts in a two-column staggered grid, loading them page by page from the server
 * and handling empty, error and "no more data" states. onViewCreated builds the recycler and calls
 * startLoad, which sets the loading flag and goes through loadPage to requestPosts. The request
 * callback hands off to onPostsLoaded or onRequestFailed, and both clear the flag and call
 * finishLoading. The fields pageNo, loading and lastPage are shared by these paths: reload and
 * onRefresh reset pageNo to 1, and a successful response advances it only when the page was not
 * the last. The fragment registers on OttoBus in onCreate and unregisters in onDestroy, reloading
 * when a "tribe_post" event arrives.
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

import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribePostData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.details.adapter.TribeDetailPostAdapter;
import com.calvolio.andr.tribe.tribepost.TribePostDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeDetailPostFragment extends WDBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {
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
     * Passed to the adapter in initRecycler and then cleared and appended in place, never
     * replaced; onItemClick reads from it by adapter position.
     */
    private List<ClanPostListRes.ClanPostListItemBean> items;
    private TribeDetailPostAdapter adapter;
    /**
     * Set by startLoad and cleared by every result path (success, server failure, network error);
     * onRefresh and onLoadMore check it so a second request is not started while one is pending.
     */
    private boolean loading;
    private int totalCount;
    private boolean lastPage;
    /**
     * Next page to request, starting at 1; for example after page 1 arrives with lastPage false it
     * becomes 2, and after a last page it stays where it is.
     */
    private int pageNo = 1;
    private String tribeId;
    private boolean needRefresh = true;
    private boolean isCreator;
    /**
     * Set through setCountListener; may be null, in which case the total is simply not reported.
     */
    CountListener countListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tribeId = getArguments().getString("id");
            // "c" holds the creator flag written by newInstance. The two keys must stay in
            // step.
            isCreator = getArguments().getBoolean("c");
        }
        items = new ArrayList<>();
        // Needed for oTtoRefresh to receive events; the matching unregister is in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tribe_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycler();
        // Runs after initRecycler because the load callbacks use the adapter it creates.
        startLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Use this factory rather than the constructor so the tribe id and creator flag survive fragment
     * re-creation.
     */
    public static TribeDetailPostFragment newInstance(String id, boolean isCreator) {
        TribeDetailPostFragment fragment = new TribeDetailPostFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("c", isCreator);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecycler() {
        // Turns off the pull gesture; the spinner is still driven from code by reload and
        // finishLoading.
        mSwl.setEnabled(false);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(mLayoutManager);
        adapter = new TribeDetailPostAdapter(getActivity(), items, "");
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        // The adapter calls back into onLoadMore when more rows are wanted.
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(new TribeDetailPostAdapter.OnPostItemListener() {
            @Override
            public void onRetry() {
                // Retry restarts from page 1 rather than repeating the failed page.
                reload();
            }

            @Override
            public void onItemClick(int position) {
                TribePostDetailActivity.start(getActivity(), false, items.get(position).id, items.get(position).id, false);
            }
        });

    }

    private void startLoad() {
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        loading = true;
        loadPage(pageNo);
    }

    private void reload() {
        pageNo = 1;
        // The spinner change is posted to the view's message queue instead of being applied
        // inline.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        startLoad();
    }

    /**
     * hint is null after a successful load or a cancelled refresh, and otherwise carries the text
     * the adapter shows as its loaded hint, such as the no-more-data or request-failed strings.
     */
    private void finishLoading(final String hint) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    /**
     * 加载当前页码的页面
     */
    private void loadPage(int pageNum) {
        requestPosts(pageNo);
    }

    @Override
    public void onRefresh() {
        // A refresh during a pending load only stops the spinner; the pending request still
        // completes and updates the list.
        if (loading) {
            // 正在加载时只停止刷新
            finishLoading(null);
            return;
        }
        pageNo = 1;
        startLoad();
    }

    @Override
    public void onLoadMore() {
        // While a refresh is showing, load-more is ignored so it does not race the page-1 request.
        if (mSwl.isRefreshing()) {
            if (adapter != null)
                adapter.notifyItemRemoved(adapter.getItemCount());
            return;
        }
        if (lastPage) {
            // 没有更多的数据
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        // 未在加载时才开始新的加载
        if (!loading) {
            startLoad();
        }
    }

    /**
     * 获取部落帖子列表
     */
    private void requestPosts(int pageNumb) {
        // With no network, no request is made and showNetworkError runs at once in place of the
        // callback.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        // 创建一个map集合
        Map<String, String> map = new HashMap<String, String>();
        // Page size is 20 and pn is the page number, so pageNumb 2 asks for posts 21 to 40.
        map.put("ps", "20");
        map.put("pn", String.valueOf(pageNumb));
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("tribeId", tribeId);
        WDMainHttp.getInstance().postClanPostPage(map, new WDBaseCallback<ClanPostListRes>() {
            @Override
            public void onResponseResult(Call<ClanPostListRes> call, Response<ClanPostListRes> response) {
                //Loading Done~
                if (response.isSuccessful()) {
                    ClanPostListRes body = response.body();
                    if (body != null) {
                        // Only code 200 with a non-null result counts as success; any other code
                        // goes to onRequestFailed with the server's codemsg.
                        if (body.code == 200 && body.result != null) {
                            mFraTips.setVisibility(View.GONE);
                            onPostsLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            onRequestFailed(body.code, body.codemsg);
                        }
                    } else {
                        onRequestFailed(response.code(), response.message());
                    }
                } else {
                    onRequestFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ClanPostListRes> call, Throwable t) {
                // Transport failures use -1 as the error code and the timeout tip as the message.
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                onRequestFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void showNetworkError() {
        // Responses can come back after the fragment is detached; returning here keeps getString,
        // toasts and views from being used then.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        // 列表为空时显示错误状态
        if ((items == null || items.size() == 0) && adapter != null) {
            // The error state -3 is applied only when the list is empty, so posts already shown
            // stay visible after a failed later page.
            adapter.setState(-3);
            adapter.setNetworkTip(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    private void onPostsLoaded(int totalCount, boolean lastPage, List<ClanPostListRes.ClanPostListItemBean> list) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        // Page 1 replaces the list, so a reload does not append duplicates.
        if (pageNo == 1 && items != null) {
            items.clear();
        }
        this.totalCount = totalCount;
        if (countListener != null) {
            // The total is reported as a string, e.g. 45 becomes "45".
            countListener.onCountChanged(this.totalCount + "");
        }
        this.lastPage = lastPage;
        // Page advances only when more remain; onLoadMore then stops at lastPage instead of asking
        // again.
        if (!this.lastPage) {
            pageNo++;
        }
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        if (adapter != null) {
            if (items != null && items.size() > 0) {
                // State 2 means rows are present, -2 means the result was empty.
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
        // An empty result also shows the full-screen empty overlay with its image and text, and
        // hides the go-to button.
        if (items == null || items.size() == 0) {
            mFraTips.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.VISIBLE);
            mImgEmpty.setImageResource(R.drawable.wd_empty_tribe_content);
            mTvEmpty.setText(getString(R.string.tribe_no_content_tip));
            mTvGo.setVisibility(View.GONE);
        }
    }


    private void onRequestFailed(int errorCode, String errorMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        // The toast shows even when the list already has posts; only the adapter's error state
        // depends on emptiness.
        showToastByStr(errorMsg);
        // 列表为空时显示错误状态
        if ((items == null || items.size() <= 0) && adapter != null) {
            adapter.setState(-3);
            // An empty or null server message falls back to the generic request-failed text.
            if (!TextUtils.isEmpty(errorMsg)) {
                adapter.setNetworkTip(errorMsg);
            } else {
                adapter.setNetworkTip(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }


    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    // 帖子总数回调
    public interface CountListener {
        void onCountChanged(String count);
    }

    /**
     * OttoBus刷新
     */
    @Subscribe
    public void oTtoRefresh(TribePostData data) {
        if (!checkActivityAttached()) {
            return;
        }
        if (data != null) {
            // Events of any other type, and null events, are ignored.
            if ("tribe_post".equals(data.type)) {
                reload();
            }
        }
    }
}
