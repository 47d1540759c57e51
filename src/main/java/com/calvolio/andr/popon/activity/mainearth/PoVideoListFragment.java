/*
 * Shows a paged list of videos fetched from the server, binding each row to a cover, title and
 * play count, and opening the video details screen on tap. The base list fragment drives paging by
 * calling apiMethod with a page number. loadPage then posts the request and reports the result
 * back through postOnSuccess or postOnFailure. The mode argument set in newInstance changes
 * behaviour: in "search" mode nothing loads on start and pull-to-refresh is off, and results only
 * arrive after setKeyword supplies a non-empty keyword.
 */
package com.calvolio.andr.popon.activity.mainearth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.video.VideoListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.video.VideoDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频列表
 */
public class PoVideoListFragment extends ListSimpleFragment {

    /**
     * Bundle keys for the category and mode arguments; onCreate reads them back with the same
     * keys.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    private String category;
    private String mode;
    private String keyword;

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object object, int viewType, int position) {
        // The base adapter hands over untyped items, so each one is cast to VideoBean; the list
        // must hold only VideoBean objects or this throws ClassCastException.
        VideoListRsp.VideoBean item = (VideoListRsp.VideoBean) object;
        bindVideoItem(holder, item, viewType, position);
    }

    /**
     * fragment newInstance
     *
     * @param category
     * @param mode
     * @return
     */
    public static PoVideoListFragment newInstance(String category, String mode) {
        PoVideoListFragment fragment = new PoVideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, category);
        args.putString(ARG_PARAM2, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1);
            mode = getArguments().getString(ARG_PARAM2);
        }
        // TextUtils.equals is null-safe, so a missing mode argument simply counts as a normal,
        // auto-loading list.
        if (TextUtils.equals(mode, "search")) {
            // 搜索模式由外部触发加载,不默认加载
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-state image is only set if the base class has already created the adapter at
        // this point.
        if (mAdapter != null) {
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_video_list;
    }

    @Override
    protected void apiMethod(int page) {
        // Every page request from the base class goes through loadPage, which answers
        // asynchronously.
        loadPage(page);
    }

    /**
     * bindVideoItem
     *
     * @param holder
     * @param item
     * @param position
     */
    protected void bindVideoItem(SuperRecyclerHolder holder, final VideoListRsp.VideoBean item, int viewType, int position) {
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        TextView tvContent1 = (TextView) holder.getViewById(R.id.tv_content_1);
        TextView tvContent2 = (TextView) holder.getViewById(R.id.tv_content_2);
        if (item != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, item.coverUrl, R.drawable.wd_shape_img_10r, 10));
            tvTitle.setText(item.title);
            // A new listener is created on each bind and captures the current item, so tapping a
            // recycled row opens the video now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    VideoDetailsActivity.start(getActivity(), item.id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The play count is formatted by formateNumber and then inserted into the localized
            // times-played string.
            tvContent2.setText(getString(R.string.wd_x_times_play, WDCommonUtil.formateNumber(item.playCount)));
        }
    }

    @Override
    protected boolean canRefresh() {
        // In search mode results are driven by setKeyword, so pull-to-refresh is disabled there.
        return !TextUtils.equals(mode, "search");
    }

    /**
     * loadPage
     *
     * @param page
     */
    private void loadPage(int page) {
        // No request is sent while offline; networkError reports the failure to the base list
        // instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        // For example, keyword "cat" on page 2 sends q=cat, pn=2 and ps=20 plus userId and
        // language. With no keyword the q key is left out entirely.
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", WDApplication.getInstance().getLoginUserId());
        maps.put("language", WDApplication.getInstance().getUserInfo().getOtherLng());
        if (!TextUtils.isEmpty(keyword)) {
            maps.put("q", keyword);
        }
        maps.put("pn", String.valueOf(page));
        // The page size is fixed at 20 items per request.
        maps.put("ps", "20");

        WDMainHttp.getInstance().postVideoPage(maps, new WDBaseCallback<VideoListRsp>() {
            @Override
            public void onResponseResult(Call<VideoListRsp> call, Response<VideoListRsp> response) {
                // There are three failure paths: an HTTP error status, an empty body, and a body
                // whose own code isn't 200. The first two report the HTTP status and message, the
                // last reports the server's code and codemsg.
                if (response.isSuccessful()) {
                    VideoListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // totalItemsCount, lastPage and the items go to the base list, which
                            // uses them to track paging.
                            postOnSuccess(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            postOnFailure(rsp.code, rsp.codemsg);
                        }
                    } else {
                        postOnFailure(response.code(), response.message());
                    }
                } else {
                    postOnFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<VideoListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoPage onFailure:", t);
                // Transport failures carry no status code, so -1 and the timeout tip are passed
                // on.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * setKeyword
     */
    public void setKeyword(String keyword) {
        // Old rows are cleared and redrawn before the new search, so stale results never show.
        // mAdapter is used without a null check, so this must be called only once the adapter
        // exists. An empty keyword leaves the list empty and sends no request.
        this.keyword = keyword;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(this.keyword)) {
            refreshData();
        }
    }
}
