/*
 * Shows a bottom-anchored list of one user's light courses, twenty per request, with
 * pull-to-refresh and load-more paging. onCreate binds the views, reads the target user id, sets
 * up the window and adapter, and then loads page 1. loadPage checks the network and posts the
 * request. Every outcome lands in onCoursesLoaded, onRequestFailed or showNetworkError, which
 * clear the loading flag and stop the spinner. The page, loading and lastPage fields are shared
 * between these callbacks and the refresh and load-more handlers. Rows live in one list that is
 * changed in place and then redrawn through the adapter, and tapping a row opens the course detail
 * route.
 */
package com.calvolio.andr.server.lightcourse;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.server.ServerBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered under this ARouter path; callers pass the creator id as the "extra_target_userid"
 * extra.
 */
@Route(path = "/server/ligitsbyshortvd")
public class ServerLightListByShortvdActivity extends ServerBaseActivity implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {

    /**
     * Sent as the "creator" request parameter. It is set by ARouter injection and again read
     * directly in onCreate.
     */
    @Autowired(name = "extra_target_userid")
    String targetUserId;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Never reassigned. The code clears and appends to this list in place, then calls
     * notifyDataSetChanged on the adapter it was handed to.
     */
    private List<CoursesSoftRsp.CourseSoftInfo> courses = new ArrayList<>();
    private ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String> adapter;
    private int totalItemsCount;
    /**
     * True from startLoading until a success, failure or network-error callback runs. onRefresh
     * and onLoadMore read it so they do not start a second request.
     */
    private boolean loading;
    /**
     * Copied from the last response. Once it is true, load-more only shows the no-more-data hint.
     */
    private boolean lastPage;
    /**
     * Next page to request, starting at 1. It advances only after a page that is not the last, and
     * reload and onRefresh reset it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvolio.andr.server.R.layout.server_activity_lightlist_by_shortvd);
        // Views must be bound before setupWindow uses mSwipeRefreshLayout and mRecyclerView.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        targetUserId = getIntent().getStringExtra("extra_target_userid");
        setupWindow();
        // page is still 1 here, so the first request is for page 1.
        startLoading();
    }

    private void setupWindow() {
        // Makes the window full width and only as tall as its content, pinned to the bottom with
        // no dimming behind it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        mSwipeRefreshLayout.setColorSchemeResources(com.calvolio.andr.server.R.color.clr_main);
        // setRefreshing is posted to the view's message queue, so the spinner is switched on after
        // the current onCreate work has run rather than during it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupAdapter();
    }

    private void startLoading() {
        loading = true;
        loadPage(page);
    }

    /**
     * Full reload from page 1 with the spinner shown; the adapter's network-retry callback calls
     * it.
     */
    private void reload() {
        page = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        startLoading();
    }

    /**
     * Stops the spinner and clears the adapter's loading state. text becomes the adapter's loaded
     * hint; null is passed after a success or a cancelled refresh.
     */
    private void finishLoading(final String text) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(text);
        }
    }

    private void setupAdapter() {
        // Builds the list and adapter only on the first call; later calls just redraw the existing
        // rows.
        if (adapter == null) {
            WDContentLinearLayoutManager linearLayout = new WDContentLinearLayoutManager(this);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(linearLayout);

            // convertHead leaves header holders untouched, so nothing is drawn into a header.
            adapter = new ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String>(this, courses, true, com.calvolio.andr.server.R.layout.server_item_light_list) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String headerBean, int viewType, int position) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final CoursesSoftRsp.CourseSoftInfo lightCourse, int viewType, int position) {
                    ImageView imgCover = (ImageView) holder.getViewById(com.calvolio.andr.server.R.id.img_cover);
                    TextView tvTitle = (TextView) holder.getViewById(com.calvolio.andr.server.R.id.tv_title);
                    TextView tvStar = (TextView) holder.getViewById(com.calvolio.andr.server.R.id.tv_star);
                    TextView tvLearn = (TextView) holder.getViewById(com.calvolio.andr.server.R.id.tv_learn_num);
                    TextView tvCoin = (TextView) holder.getViewById(com.calvolio.andr.server.R.id.tv_popcoin);
                    ImageView imgSelcted = (ImageView) holder.getViewById(com.calvolio.andr.server.R.id.img_select);
                    // The selection icon is always hidden in this list.
                    imgSelcted.setVisibility(View.GONE);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, lightCourse.mainCover, com.calvolio.andr.server.R.color.clr_f7f8fa, 10));
                    tvTitle.setText(lightCourse.name);
                    // Star rating and learner count are written only when statistics are present.
                    if (lightCourse.stastics != null) {
                        tvStar.setText(lightCourse.stastics.avgStar);
                        tvLearn.setText(getString(com.calvolio.andr.server.R.string.wd_x_times_learn, WDCommonUtil.formateNumber(lightCourse.stastics.practiceNum)));
                    }
                    // The price text is the price multiplied by the duration divided by 60. For
                    // example, duration 600 and price "2" give minutes 10, and the text is the
                    // formatted 20, then "P/", then the formatted 10 and the minutes label.
                    double minutes = WDCoinUtils.getDoubleAfterDivide("" + lightCourse.duration, "60", 0);
                    String minutesStr = WDCoinUtils.doubleTrans(minutes);
                    double price = Double.valueOf(lightCourse.price);
                    tvCoin.setText(WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterMultiply("" + price, "" + minutes))
                            + "P/" + minutesStr + getString(com.calvolio.andr.server.R.string.wd_minutes));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Opens the light course detail route with the course creator as
                            // providerId, the course id, and type 1.
                            ARouter.getInstance().build("/course/lightdetail")
                                    .withString("providerId", lightCourse.creator)
                                    .withString("courseId", lightCourse.id)
                                    .withInt("type", 1)
                                    .navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };

            mRecyclerView.setAdapter(adapter);
            // The adapter's onClickNetwork callback triggers reload, which starts again from page
            // 1.
            adapter.setListener(new ListSimpleAdapter.IAdapterListener() {
                @Override
                public void onClickNetwork() {
                    reload();
                }

            });
            adapter.setRecyclerView(mRecyclerView);
            // Reaching the end of the list calls onLoadMore on this activity.
            adapter.setOnLoadMoreListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request only stops the spinner; no second request is sent and
        // page is left unchanged.
        if (loading) {
            finishLoading(null);
            return;
        }
        page = 1;
        startLoading();
    }

    @Override
    public void onLoadMore() {
        // While a refresh is running, load-more requests nothing. The adapter is only notified of
        // a removal at position getItemCount().
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // After the last page, the footer shows the no-more-data hint instead of requesting more.
        if (lastPage) {
            finishLoading(getString(com.calvolio.andr.server.R.string.wd_no_more_data));
            return;
        }
        // With no request running, this fetches page, which onCoursesLoaded has already moved past
        // the last loaded page.
        if (!loading) {
            startLoading();
        }
    }

    @OnClick({R.id.img_close})
    public void onViewClicked(View view) {
        // Only the close icon finishes the activity.
        if (view.getId() == com.calvolio.andr.server.R.id.img_close) {
            finish();
        }
    }

    /***
     * Requests one page of light courses created by the target user.
     * @param pn page number
     */
    private void loadPage(int pn) {
        // Without a network connection no request is made, and showNetworkError clears loading and
        // stops the spinner.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Asks for 20 items of page pn, filtered to courses from targetUserId.
        params.put("ps", "20");
        params.put("pn", String.valueOf(pn));
        params.put("creator", targetUserId);

        WDMainHttp.getInstance().postSoftCourses(params, new WDBaseCallback<CoursesSoftRsp>() {
            @Override
            public void onResponseResult(Call<CoursesSoftRsp> call, Response<CoursesSoftRsp> response) {
                // An HTTP success with a body is judged by the body's own code: 200 delivers
                // rsp.result, and any other code fails with codemsg. A failed HTTP status or an
                // empty body falls through and fails with the HTTP code and message.
                if (response.isSuccessful()) {
                    CoursesSoftRsp rsp = response.body();

                    if (rsp != null) {
                        if (rsp.code == 200) {
                            ServerLightListByShortvdActivity.this.onCoursesLoaded(rsp.result);
                        } else {
                            ServerLightListByShortvdActivity.this.onRequestFailed(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }

                ServerLightListByShortvdActivity.this.onRequestFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CoursesSoftRsp> call, Throwable err) {
                WDL.e(WDBaseActivity.WD_TAG, "postSoftCourses onFailure:", err);
                // Transport failures are logged and then reported with code -1.
                ServerLightListByShortvdActivity.this.onRequestFailed(-1, "onFailure");
            }
        });
    }

    private void showNetworkError() {
        // When isFinishingActivity returns true, nothing is changed.
        if (isFinishingActivity()) {
            return;
        }
        loading = false;

        showToastByID(com.calvolio.andr.server.R.string.wd_network_not_tip);

        finishLoading(getString(com.calvolio.andr.server.R.string.wd_network_error));

        // The error view replaces the list only when no rows are loaded. If rows are already
        // shown, only the toast and the footer hint appear.
        if (courses == null || courses.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(getString(com.calvolio.andr.server.R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onCoursesLoaded(CoursesSoftRsp.Providers data) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        // A null payload returns once loading is cleared, leaving the rows unchanged.
        if (data == null) {
            return;
        }

        // page is still 1 here for a first load or a reload, so old rows are dropped before the
        // new ones are added. Later pages are appended.
        if (page == 1 && courses != null) {
            courses.clear();
        }

        totalItemsCount = data.totalItemsCount;
        lastPage = data.lastPage;
        // For example, page 1 arrives with lastPage false, so page becomes 2 and the next
        // load-more requests pn=2. When lastPage is true, page stays and onLoadMore stops
        // requesting.
        if (!lastPage) {
            page++;
        }

        if (data.items != null && data.items.size() > 0) {
            courses.addAll(data.items);
        }
        if (adapter != null) {
            // Uses the row view type when rows exist and the empty view type otherwise.
            if (courses != null && courses.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }

        finishLoading(null);
    }

    /**
     * Shows msg as a toast, or the generic failure text when msg is empty. The list-level error
     * view appears only when no rows are loaded, and code is not read.
     */
    private void onRequestFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;

        finishLoading(getString(com.calvolio.andr.server.R.string.wd_request_fail));

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(com.calvolio.andr.server.R.string.wd_request_fail));
        }

        if (courses == null || courses.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setmCodeMsg(msg);
                } else {
                    adapter.setmCodeMsg(getString(com.calvolio.andr.server.R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
