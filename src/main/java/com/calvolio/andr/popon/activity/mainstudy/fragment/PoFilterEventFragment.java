/*
 * Shows a paged list of events and can fetch it from four server lists: starred, search, hot and
 * recent. mode records which filter was applied last: 0 after resetFilter, 1 after a search and 2
 * after a tag filter. apiMethod reads mode to decide which loader serves paging requests. Every
 * filter setter resets mPageNum to 1 before loading. Each loader posts its form parameters and
 * sends the reply to postOnSuccess or postOnFailure. bindEventItem fills each row and chooses the
 * action button's look from the event's creator, status and join state.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.event.TribeEventActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PoFilterEventFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PoFilterEventFragment extends PoFilterBaseFragment {

    /**
     * Sent as "q", and only by loadSearch. It is null until the first search or reset, and the
     * search, heat and recent loaders turn null into "".
     */
    private String searchQuery;
    /**
     * Sent as "tags" by the search, heat and recent loaders. loadStars does not send it.
     */
    private String tag = "";
    /**
     * Set by setSearchQuery, but no request in this class sends it.
     */
    private String queryType = "CourseRecent";
    /**
     * This flag is true only after resetFilter, and the tag and search setters clear it.
     */
    private boolean starred;
    /**
     * The value is 0 by default, so paging before any filter is applied loads starred events.
     */
    private int mode;
    /**
     * In mode 2 this picks loadHeat or loadRecent. The default "Heat" matches "heat" because the
     * comparison ignores case.
     */
    private String sortType = "Heat";

    @Override
    protected int itemLayoutId() {
        return R.layout.tribe_item_event;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object item, int viewType, int position) {
        //绑定活动Item
        bindEventItem(holder, (ClanEventListRsp.ClanEventDetail) item, viewType, position);
    }

    public PoFilterEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated, which is where mAdapter is expected to exist. It
        // configures the empty-list image and message.
        mAdapter.setmEmptyImg(R.drawable.wd_empty_1);
        mAdapter.setmEmptyTips(getString(R.string.wd_no_content));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setSortType(String sortType) {
        // The value is stored for later paging, but mode is not changed. Paging afterwards still
        // follows whichever mode was last set.
        this.sortType = sortType;
        mPageNum = 1;
        // Only "heat" or "recent" (any case) triggers a load. Other values are stored but fetch
        // nothing. sortType must not be null.
        if (sortType.equalsIgnoreCase("heat")) {
            loadHeat();
        } else if (sortType.equalsIgnoreCase("recent")) {
            loadRecent();
        }
    }

    @Override
    public void setTagFilter(String tag) {
        // The argument is the tag filter; mode 2 makes paging follow the
        // current sort.
        mode = 2;
        starred = false;
        this.tag = tag;
        mPageNum = 1;
        // The first page is fetched with whichever sort is currently stored.
        if (sortType.equalsIgnoreCase("heat")) {
            loadHeat();
        } else if (sortType.equalsIgnoreCase("recent")) {
            loadRecent();
        }
    }

    @Override
    public void setSearchQuery(String searchQuery) {
        // An identical query returns before any state changes or request, so repeated submits do
        // not reload.
        if (TextUtils.equals(searchQuery, this.searchQuery)) {
            return;
        }
        // Switching to mode 1 makes later pages come from loadSearch.
        mode = 1;
        queryType = "SearchText";
        starred = false;
        this.searchQuery = searchQuery;
        mPageNum = 1;
        loadSearch();
    }

    @Override
    public void resetFilter() {
        // Clearing the search text and entering mode 0 means the first and later pages come from
        // the starred list. tag and sortType are kept.
        mode = 0;
        starred = true;
        searchQuery = "";
        mPageNum = 1;
        loadStars();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PoFilterEventFragment.
     */
    public static PoFilterEventFragment newInstance() {
        PoFilterEventFragment fragment = new PoFilterEventFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void apiMethod(int pageNum) {
        // The pageNum argument is unused. Each loader reads mPageNum, and mode picks the endpoint.
        // Mode 2 with a sortType other than heat or recent loads nothing.
        if (0 == mode) {
            loadStars();
        } else if (1 == mode) {
            loadSearch();
        } else if (2 == mode) {
            if (sortType.equalsIgnoreCase("heat")) {
                loadHeat();
            } else if (sortType.equalsIgnoreCase("recent")) {
                loadRecent();
            }
        }
    }

    protected void bindEventItem(SuperRecyclerHolder holder, final ClanEventListRsp.ClanEventDetail event,
                                 int viewType, int position) {
        if (null == event) {
            return;
        }

        //封面
        ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
        //标题
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_title);
        //时间
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        //报名人数
        TextView tvNum = (TextView) holder.getViewById(R.id.tv_num);
        //报名按钮
        TextView tvButton = (TextView) holder.getViewById(R.id.tv_button);

        // The join count is turned into a string and placed in the registration label.
        tvNum.setText(getString(R.string.tribe_camp_register_x, String.valueOf(event.joinNum)));
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, event.cover));
        tvTitle.setText(event.title);
        // The time part is formatted with "HH:mm" (hour and minute), for
        // both start and end.
        tvTime.setText(new StringBuffer().append(getString(R.string.tribe_event_time))
                .append(WDDateFormatUtils.getCustomFormatDate("MM/dd HH:mm", event.startTimeStamp))
                .append("-")
                .append(WDDateFormatUtils.getCustomFormatDate("HH:mm", event.endTimeStamp)));

        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //跳转到详情
                TribeEventActivity.launch(getActivity(), event.id, -1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When the logged-in user created the event, only the button text changes to the check
        // label, and its colours and background are not set here.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), event.creator)) {
            tvButton.setText(getString(R.string.tribe_event_check));
        } else {
            // Status 5 is checked first, so an event in that state shows the finished style even
            // if joinStatus is 1. Otherwise a joined event gets the grey style, and anything else
            // gets the join style.
            if (event.processStatus == 5) {
                tvButton.setText(getString(R.string.tribe_event_finish));
                tvButton.setTextColor(Color.WHITE);
                tvButton.setBackgroundResource(R.drawable.wd_shape_btn_un_20r_2);
            } else if (event.joinStatus == 1) {
                tvButton.setText(getString(R.string.tribe_event_joined));
                tvButton.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                tvButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
            } else {
                tvButton.setText(getString(R.string.tribe_event_joinning));
                tvButton.setTextColor(Color.WHITE);
                tvButton.setBackgroundResource(R.drawable.wd_shape_btn_20r);
            }
        }
    }

    /**
     * This fetches recent events with the same parameters as loadHeat and differs only in the
     * endpoint called.
     */
    private void loadRecent() {
        if (null == searchQuery) {
            searchQuery = "";
        }

        // When offline, it shows a toast, stops the spinner and returns without a request.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tags", tag);
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("pn", String.valueOf(mPageNum));
        params.put("ps", "20");
        WDMainHttp.getInstance().postEventRecentPage(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                // A 2xx status with a non-null body and code 200 delivers the page. Another body
                // code becomes a failure with the server message.
                if (response.isSuccessful()) {
                    ClanEventListRsp ret = response.body();
                    if (ret != null) {
                        if (ret.code == 200) {
                            postOnSuccess(ret.result.totalItemsCount, ret.result.lastPage, ret.result.items);
                        } else {
                            postOnFailure(ret.code, ret.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                // A non-2xx status or null body is reported with the HTTP status code and message.
                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                // Network or conversion errors are logged and reported with code -1.
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * This fetches hot events for the current tag and language, page size 20.
     */
    private void loadHeat() {
        if (null == searchQuery) {
            searchQuery = "";
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tags", tag);
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("pn", String.valueOf(mPageNum));
        params.put("ps", "20");
        // The parameters match loadRecent, and only the endpoint differs.
        WDMainHttp.getInstance().postEventHeatPage(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                if (response.isSuccessful()) {
                    ClanEventListRsp ret = response.body();
                    if (ret != null) {
                        if (ret.code == 200) {
                            postOnSuccess(ret.result.totalItemsCount, ret.result.lastPage, ret.result.items);
                        } else {
                            postOnFailure(ret.code, ret.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * This fetches events matching searchQuery together with the current tag. It is used for the
     * first page after a search and for paging in mode 1.
     */
    private void loadSearch() {
        if (null == searchQuery) {
            searchQuery = "";
        }

        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            stopRefreshing();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tags", tag);
        // The search text goes out as "q", and it is never null here because of the check above.
        params.put("q", searchQuery);
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        params.put("pn", String.valueOf(mPageNum));
        params.put("ps", "20");
        WDMainHttp.getInstance().postEventSearchPage(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                if (response.isSuccessful()) {
                    ClanEventListRsp ret = response.body();
                    if (ret != null) {
                        if (ret.code == 200) {
                            postOnSuccess(ret.result.totalItemsCount, ret.result.lastPage, ret.result.items);
                        } else {
                            postOnFailure(ret.code, ret.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * This fetches starred events. When offline it shows a toast by resource id and does not call
     * stopRefreshing.
     */
    private void loadStars() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("languages", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        // The user id comes from getUserInfo().userId. The other loaders use getLoginUserId().
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("pn", String.valueOf(mPageNum));
        params.put("ps", "20");
        WDMainHttp.getInstance().postEventStarsPage(params, new WDBaseCallback<ClanEventListRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventListRsp> call, Response<ClanEventListRsp> response) {
                if (response.isSuccessful()) {
                    ClanEventListRsp ret = response.body();
                    if (ret != null) {
                        if (ret.code == 200) {
                            postOnSuccess(ret.result.totalItemsCount, ret.result.lastPage, ret.result.items);
                        } else {
                            postOnFailure(ret.code, ret.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                postOnFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<ClanEventListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure:", t);
                postOnFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void stopRefreshing() {
        // setRefreshing(false) is posted to the layout's queue, so it runs on the main thread
        // after pending UI work.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
