/*
 * Shows a two-column grid of videos filtered by sort order, tag or search text, and pages the
 * videos in from the server. The filter setters (sort, tag, search, reset) update the shared query
 * fields, set mPageNum back to 1 and call loadVideos. loadVideos sends every field in one request,
 * and apiMethod also routes there. Results and errors go to the inherited postOnSuccess and
 * postOnFailure. setupList builds the swipe-refresh control, the grid layout and the adapter when
 * the view is created, and both binding paths fill video rows through bindVideoItem.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDMarginDecoration;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.video.VideoDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 筛选条件 视频
 *
 */
public class PoFilterVideoFragment extends PoFilterBaseFragment {
    /**
     * Sent as the "tocTags" request field. setTagFilter writes the tag here, while
     * setSearchQuery writes searchText, which goes out as "q".
     */
    private String tocTags = "";
    /**
     * Sent as "sortType". Only setSortType changes it, and only to one of the two values in the
     * trailing comment.
     */
    private String sortType = "Heat";// Heat/Recent
    /**
     * Sent as "videoCourseQueryType". Each filter setter picks the mode: setTagFilter gives
     * Normal, setSearchQuery gives SearchText, and resetFilter returns to Recommend.
     */
    private String queryType = "Recommend";// Recommend/Normal/SearchText
    /**
     * Null until a search or reset. loadVideos turns null into "" before sending it as "q".
     */
    private String searchText;

    /**
     * Casts each list item to a video bean, so mList must hold only VideoListRsp.VideoBean
     * entries.
     */
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        bindVideoItem(holder, (VideoListRsp.VideoBean) item, viewType, position);
    }

    @Override
    public void setSortType(String order) {
        // Matching ignores case, so "HEAT" and "heat" both give Heat. Any other value keeps the
        // previous sort but still reloads from page 1.
        if (order.equalsIgnoreCase("heat")) {
            this.sortType = "Heat";
        } else if (order.equalsIgnoreCase("recent")) {
            this.sortType = "Recent";
        }
        // Page 1 restarts the list under the new sort instead of asking for a later page of a
        // differently ordered result.
        mPageNum = 1;

        loadVideos();
    }

    @Override
    public void setTagFilter(String tag) {
        // A tag always switches to Normal mode and reloads, even when the same tag is passed
        // again. searchText is kept and still sent as "q".
        this.queryType = "Normal";
        this.tocTags = tag;
        mPageNum = 1;

        loadVideos();
    }

    @Override
    public void setSearchQuery(String searchText) {
        // TextUtils.equals also treats two nulls as equal, so repeating the current text sends no
        // request. Example: after resetFilter sets searchText to "", setSearchQuery("") returns
        // here, while setSearchQuery("cat") switches to SearchText and reloads.
        if (TextUtils.equals(searchText,this.searchText)) {
            return;
        }
        this.queryType = "SearchText";
        this.searchText = searchText;
        mPageNum = 1;

        loadVideos();
    }

    @Override
    public void resetFilter() {
        // Returns to the recommended feed and clears the search text. tocTags and sortType keep
        // their values and are still sent.
        this.queryType = "Recommend";
        this.searchText = "";
        mPageNum = 1;

        loadVideos();
    }

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static PoFilterVideoFragment newInstance() {
        PoFilterVideoFragment fragment = new PoFilterVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupList();
    }

    /**
     * Wires the inherited refresh control and recycler view. The refresh listener is attached only
     * when canRefresh allows it, and otherwise swipe refresh is disabled. Load-more is attached
     * only when canLoadMore allows it.
     */
    private void setupList() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // post defers setRefreshing to a later pass of the view's message queue. The spinner is
        // shown only when mDefaultLoad is set.
        if (mDefaultLoad) {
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
        // Two spans: with the lookup below, two video cells share a row, while header and other
        // rows take both spans.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // video cells (view type 2) take one column, everything else spans the row
                return mAdapter.getItemViewType(position) == 2 ? 1 : layoutManager.getSpanCount();
            }
        });
        mRecyclerView.addItemDecoration(new WDMarginDecoration(getActivity(),13,2,16));
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is handed mList itself, plus the head data and layout ids from the
        // base-class hooks. Head rows go to adapterHeadView and item rows to bindVideoItem.
        mAdapter = new ListSimpleAdapter<VideoListRsp.VideoBean, String>(getContext(), mList,
                (String) headData(),canLoadMore(), headLayoutId(), itemLayoutId()) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String data, int viewType, int position) {
                bindHead(holder, data, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, VideoListRsp.VideoBean item, int viewType, int position) {
                bindItem(holder, item, viewType, position);
            }

            public void bindHead(SuperRecyclerHolder holder, String data, int viewType, int position) {
                adapterHeadView(holder, data, viewType, position);
            }

            public void bindItem(SuperRecyclerHolder holder, VideoListRsp.VideoBean item, int viewType, int position) {
                bindVideoItem(holder, item, viewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // The fragment itself receives adapter events. The load-more listener is set only after
        // the recycler view has been handed to the adapter.
        mAdapter.setListener(this);
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_content));
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }

    }

    @Override
    protected int itemLayoutId() {
        return R.layout.wd_item_hp_video;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void apiMethod(int page) {
        loadVideos();
    }

    protected void bindVideoItem(SuperRecyclerHolder holder, final VideoListRsp.VideoBean item, int viewType, int position) {
        // A null item leaves the holder unbound.
        if (item == null) {
            return;
        }
        ImageView ivCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvNums = (TextView) holder.getViewById(R.id.tv_nums);// 10K views
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(ivCover, item.coverUrl));
        tvTitle.setText(item.title);
        // The play count is passed through formateNumber before it is placed in the play-times
        // string.
        tvNums.setText(getString(R.string.wd_x_times_play, WDCommonUtil.formateNumber(item.playCount)));
        // Tapping a cell opens the video detail screen for item.id and then reports the click to
        // Sensors Analytics.
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                VideoDetailsActivity.start(getActivity(), item.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void loadVideos() {
        // With no network only a toast is shown. No request is made, and neither postOnSuccess nor
        // postOnFailure is called.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Null becomes "" so the "q" field always carries a string.
        if (TextUtils.isEmpty(searchText)) {
            searchText = "";
        }
        Map<String, String> map = new HashMap<>();
        // The language and user id are read from the stored user info at request time.
        map.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        map.put("userId", WDApplication.getInstance().getUserInfo().userId);
        map.put("videoCourseQueryType", queryType);
        map.put("sortType", sortType);
        map.put("tocTags", tocTags);
        map.put("q", searchText);
        // Page size is 20, and pn is mPageNum, which every filter setter resets to 1.
        map.put("ps", "20");
        map.put("pn", "" + mPageNum);
        WDMainHttp.getInstance().postVideoPage(map, new WDBaseCallback<VideoListRsp>() {
            @Override
            public void onResponseResult(Call<VideoListRsp> call, Response<VideoListRsp> response) {
                // There are three failure paths. A non-200 code in the body reports that code and
                // codemsg. An unsuccessful HTTP status or a null body falls through to the HTTP
                // code and message. A transport error reports -1.
                if (response.isSuccessful()) {
                    VideoListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // If the fragment is no longer attached, the result is dropped without
                            // calling postOnSuccess.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            // An empty or null page is posted as a successful empty list.
                            // rsp.result is not null-checked, so a null result throws here.
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);

                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                postOnFailure(-1, "onFailure");
            }
        });
    }

}
