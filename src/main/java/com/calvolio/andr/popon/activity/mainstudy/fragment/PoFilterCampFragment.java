/*
 * Lists camps from postCampPage, 20 per page. The filter state is kept in fields: sort type, tags,
 * search text and the recommend-only flag. Each public setter changes that state, resets mPageNum
 * to 1 and reloads. loadCamps builds the request from the current fields, picks campQueryType from
 * recommendOnly, and reports through postOnSuccess or postOnFailure. A fragment made by
 * withSearch("search") turns off the inherited default load.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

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
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 活动营
 */
public class PoFilterCampFragment extends PoFilterBaseFragment<TribeCampDetailRsp.CampBean, SuperRecyclerHolder> {

    /**
     * The defaults ask for recommended camps sorted by "Heat", with no tags and no search text.
     */
    private String searchArg;
    private String sortType = "Heat";
    private boolean recommendOnly = true;
    private String queryText;
    private String tags = "";
    /**
     * loadCamps recomputes this from recommendOnly on every request, so a value assigned elsewhere
     * does not last until the next load.
     */
    private String campQueryType = "CampRecommendV2";

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_camp_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchArg = getArguments().getString("arg_search");
        }
        // mDefaultLoad is cleared only when the argument is exactly "search"; a missing or
        // different argument leaves the inherited value unchanged.
        if (TextUtils.equals(searchArg, "search")) {
            mDefaultLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-state image and text are set after super.onViewCreated, which is where the
        // inherited mAdapter is expected to exist.
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_content));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setSortType(String sortType) {
        this.sortType = sortType;
        // Going back to page 1 makes the new sort start from the top of the list, not from the
        // page the user had reached.
        mPageNum = 1;
        loadCamps();
    }

    @Override
    public void setTagFilter(String tag) {
        //搜索查询用接口queryType=Normal
        recommendOnly = false;
        // recommendOnly stays false after this call until resetFilter sets it back.
        tags = tag;
        mPageNum = 1;
        loadCamps();
    }

    @Override
    public void setSearchQuery(String text) {
        // A repeated setSearchQuery with the same text is ignored; null and null also count as equal.
        if (TextUtils.equals(text, queryText)) {
            return;
        }
        // The new text is stored before loading because loadCamps reads queryText, not the
        // argument.
        queryText = text;
        mPageNum = 1;
        loadCamps();
    }

    @Override
    public void resetFilter() {
        // Only recommend mode and the search text are reset; tags and sortType keep their values.
        // For example, setTagFilter("x") followed by resetFilter sends campQueryType
        // CampRecommendV2 with tags "x".
        recommendOnly = true;
        queryText = "";
        mPageNum = 1;
        loadCamps();
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, TribeCampDetailRsp.CampBean data, int viewType, int position) {
        bindCampItem(holder, data, viewType, position);
    }

    /**
     * The "arg_search" argument is read back in onCreate. Passing "search" makes the list wait for
     * a setter before its first load.
     */
    public static PoFilterCampFragment withSearch(String textSearch) {
        PoFilterCampFragment fragment = new PoFilterCampFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_search", textSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void apiMethod(int pageNumber) {
        // As in the activity, the pageNumber argument is ignored; the request uses mPageNum.
        loadCamps();
    }

    protected void bindCampItem(SuperRecyclerHolder holder, final TribeCampDetailRsp.CampBean data, int viewType, int position) {
        // A null item returns at once, so the row's views are not updated.
        if (data == null) {
            return;
        }
        ImageView imgCover = holder.getViewById(R.id.img_cover);
        TextView tvTitle = holder.getViewById(R.id.tv_title);
        TextView tvDate = holder.getViewById(R.id.tv_date);
        TextView tvJoin = holder.getViewById(R.id.tv_join);
        if (data != null) {
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover,
                    data.cover, R.drawable.wd_shape_img_10r, 10));
            tvTitle.setText(data.name);
            // The date line shows the phase number, then the opening start and deadline in
            // "yyyy.MM.dd" form, joined as "phase | start-end".
            tvDate.setText(String.format("%s | %s-%s", getString(R.string.wd_x_the_phase, data.seqNo + ""),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", data
                            .openingStartStampAt),
                    WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd", data
                            .openingDeadlineStampAt)));
            // An empty or null paymentAmount counts as 0 and shows the free label. "10" parses to
            // 10.0, so the label reads "10.0" followed by the coin text.
            double money = 0.0;
            if (!TextUtils.isEmpty(data.paymentAmount)) {
                money = Double.parseDouble(data.paymentAmount);
            }
            if (money > 0) {
                tvJoin.setText(money + getString(R.string.popcoins));
            } else {
                tvJoin.setText(getString(R.string.tribe_join_free));
            }
            // The listener is set on holder.itemView and opens the camp detail with the camp's id
            // and name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    TribeCampDetailActivity.start(getActivity(), data.campId, data.name);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void loadCamps() {
        // A null search text is sent as "", so the q entry always holds a string.
        if (queryText == null) {
            queryText = "";
        }
        if (!WDCommonUtil.checkNetwork()) {
            // Offline, networkError is called and no request is made.
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ps", "20");
        map.put("pn", String.valueOf(mPageNum));
        // Both userId and targetUserId carry the logged-in user's id.
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        map.put("sortType", sortType);
        map.put("tags", tags);
        map.put("q",       queryText);
        //recommendOnly=true，查询type传CampRecommendV2
        //recommendOnly=fasle，查询type传Normal
        if (recommendOnly) {
            campQueryType = "CampRecommendV2";
        } else {
            campQueryType = "Normal";
        }
        map.put("campQueryType", campQueryType);
        WDMainHttp.getInstance().postCampPage(map, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {
                if (response.isSuccessful()) {
                    TribeCampListRsp rsp = response.body();
                    if (rsp != null) {
                        // A code of 200 alone is not enough here; result must also be non-null, or
                        // the reply goes to postOnFailure with the server code.
                        if (rsp.code == 200 && rsp.result != null) {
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
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable e) {
                WDL.e(PoFilterCampFragment.WD_TAG, "postCampPage onFailure:", e);
                // A transport failure is reported with code -1 and the shared request-timeout
                // message, whatever the actual cause was.
                postOnFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }
}
