/*
 * Shows a full-width, bottom-anchored list of courses for one creator and set of tags, lets the
 * user pick one, and then either starts a match screen or opens a booking route with the course as
 * JSON, depending on the isNow extra. onCreate reads the extras that start writes, builds the
 * views and adapter, and requests the first page. Pull-to-refresh, load-more and the adapter's
 * retry button all go through the same loadData and requestCourses path. The page, lastPage and
 * loading fields are shared between those triggers and the response handlers, which append results
 * or switch the adapter to an empty or error view. A separate single-item tribe query backs the
 * more button.
 */
package com.calvolio.andr.server.lightcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.andr.server.match.MatchP2pLightActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 类描述:预约，约课
 */
public class ServerLightListSelectActivity extends ServerBaseActivity implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {
    /**
     * Filled in by ButterKnife.bind in onCreate; these views are null before that call.
     */
    @BindView(R2.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R2.id.ll_bottom)
    LinearLayout mLLBottom;
    @BindView(R2.id.tv_goto)
    TextView mTvGoto;

    /**
     * Backing list handed to the adapter; the response handlers clear it or append to it and then
     * notify the adapter, and the click handlers read and set the selection flags on its items.
     */
    private List<CoursesSoftRsp.CourseSoftInfo> courses = new ArrayList<>();
    private ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String> listAdapter;
    /**
     * Next page number to request; starts at 1, is reset to 1 by refresh and reload, and is
     * advanced only after a page that is not the last.
     */
    private int page = 1;
    private int totalCount;
    /**
     * Set from each successful response; once true, load-more stops requesting and shows the
     * no-more-data hint.
     */
    private boolean lastPage;
    /**
     * True while a course request is in flight; refresh and load-more check it so two pages are
     * not requested at once, and each result handler clears it unless the activity is finishing.
     */
    private boolean loading;

    private String targetUserId;
    private String tags;

    /**
     * The course picked in the list, or null until the user taps one; the goto button will not
     * continue while it is null.
     */
    private CoursesSoftRsp.CourseSoftInfo selectedCourse;
    private String userName, userAvatar;
    /**
     * Chooses between the two flows: true, which is the default when the extra is missing, starts
     * a match right away, and false opens the booking route.
     */
    private boolean isNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_lightlist_select);
        ButterKnife.bind(this);

        // These keys must match the ones written by start.
        isNow = getIntent().getBooleanExtra("extra_is_now", true);
        targetUserId = getIntent().getStringExtra("extra_target_userid");
        tags = getIntent().getStringExtra("extra_tags");

        userName = getIntent().getStringExtra("name");
        userAvatar = getIntent().getStringExtra("ava");
        setupViews();
        loadData();
    }

    private void setupViews() {
        if (isNow)
            mTvGoto.setText(getString(R.string.server_goto_learn));
        else mTvGoto.setText(getString(R.string.server_goto_subs));
        //设置dialog充满屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        getWindow().setAttributes(params);


        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posted to the view's queue so the spinner is turned on after the current setup code has
        // run.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupAdapter();
    }

    private void loadData() {
        // Marks the request as in flight before sending it.
        loading = true;
        requestCourses(page);
    }

    /**
     * Used by the adapter's retry button: starts again from the first page and shows the refresh
     * spinner.
     */
    private void reload() {
        page = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    /**
     * Stops the spinner and the adapter's load-more state and puts the given hint in the footer;
     * null is passed after a successful page or a refresh that was cut short.
     */
    private void finishLoading(String loadHind) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (listAdapter != null) {
            listAdapter.setLoading(false);
            listAdapter.setLoadedHint(loadHind);
        }
    }

    private void setupAdapter() {
        // The list is built only once; later calls just refresh the existing adapter.
        if (listAdapter == null) {
            WDContentLinearLayoutManager lm = new WDContentLinearLayoutManager(this);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(lm);
            listAdapter = new ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String>(
                    this,
                    courses,
                    true,
                    R.layout.server_item_light_list) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final CoursesSoftRsp.CourseSoftInfo course, int type, final int position) {
                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvTitle = holder.getViewById(R.id.tv_title);
                    TextView tvStar = holder.getViewById(R.id.tv_star);
                    TextView tvNum = holder.getViewById(R.id.tv_learn_num);
                    TextView tvPop = holder.getViewById(R.id.tv_popcoin);

                    ImageView imgSelect = holder.getViewById(R.id.img_select);
                    imgSelect.setVisibility(View.VISIBLE);
                    // The selected state is read from the course object, so a recycled row shows
                    // the right state when it is bound again.
                    imgSelect.setSelected(course.isSelect);

                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, course.mainCover, R.color.clr_f7f8fa, 10));
                    tvTitle.setText(course.name);
                    // Statistics may be absent; in that case the star and learn-count texts are
                    // not set here.
                    if (course.stastics != null) {
                        tvStar.setText(course.stastics.avgStar);
                        tvNum.setText(getString(R.string.wd_x_times_learn, WDCommonUtil.formateNumber(course.stastics.practiceNum)));
                    }
                    // Divides duration by 60 and multiplies the price by that quotient. For
                    // example, duration 1800 and price 2 give 30 and 60, which are shown as the
                    // formatted product, then "P/", then the formatted quotient and the minutes
                    // string.
                    double d = WDCoinUtils.getDoubleAfterDivide("" + course.duration, "60", 0);
                    String time = WDCoinUtils.doubleTrans(d);
                    tvPop.setText(WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterMultiply(Double.valueOf(course.price) + "", d + "")) + "P/" + time + getString(R.string.wd_minutes));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Single choice: tapping an unselected row clears the flag on every
                            // course, sets it on this one and records it as selectedCourse.
                            // Tapping the selected row does nothing, so a choice can be changed
                            // but not cleared.
                            if (!course.isSelect) {
                                for (CoursesSoftRsp.CourseSoftInfo c : courses) {
                                    c.isSelect = false;
                                }
                                courses.get(position).isSelect = true;
                                selectedCourse = courses.get(position);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    imgCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cover opens the course detail route instead of selecting the
                            // row; type is 2 for the immediate flow and 1 for the booking flow.
                            ARouter.getInstance().build("/course/lightdetail").withString("providerId", course.creator)
                                    .withString("courseId", course.id)
                                    .withInt("type", isNow ? 2 : 1).navigation();
                        }
                    });
                }
            };

            mRecyclerView.setAdapter(listAdapter);
            // 设置网络请求错误按钮点击的监听器
            listAdapter.setListener(new ListSimpleAdapter.IAdapterListener() {
                @Override
                public void onClickNetwork() {
                    reload();
                }
            });
            listAdapter.setRecyclerView(mRecyclerView);
            // Reaching the end of the list calls onLoadMore on this activity.
            listAdapter.setOnLoadMoreListener(this);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request does not start another one; it only stops the spinner,
        // and the running request still delivers its result.
        if (loading) {
            finishLoading(null);
            return;
        }
        // Starts over from page 1; onCoursesLoaded clears the list when the page is 1.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // While a refresh is running, a load-more is ignored and the adapter is told the footer
        // position was removed.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (listAdapter != null) {
                listAdapter.notifyItemRemoved(listAdapter.getItemCount());
            }
            return;
        }
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        // Skipped when a request is already running.
        if (!loading) {
            loadData();
        }
    }

    /**
     * All three views are routed here by the binding class, and the view id picks the action.
     */
    @OnClick({R2.id.img_close, R2.id.tv_goto, R2.id.tv_more})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.img_close) {
            finish();
        } else if (i == R.id.tv_more) {//更多导师
            if (isNow) trackSearchEvent("POEarthSoftSearchMore", "0");
            else trackSearchEvent("POEarthSoftSearchMore", "1");

            // Looks up the creator's tribe and opens it on success.
            requestTribePages(1);
        } else if (i == R.id.tv_goto) {//去约课

            // Nothing proceeds without a selected course; a toast asks for one instead.
            if (selectedCourse != null) {
                if (isNow) trackSearchEvent("POEarthSoftSearchCallConfirm", "0");
                else trackSearchEvent("POEarthSoftSearchCallConfirm", "1");

                if (isNow) {
                    // The immediate flow passes the selected course's fields and the target user
                    // to the match screen.
                    MatchP2pLightActivity.start(ServerLightListSelectActivity.this, targetUserId, selectedCourse.id, selectedCourse.name, selectedCourse.duration, selectedCourse.price);
                } else {
                    // The booking flow turns the whole selected course into JSON for the route and
                    // adds the name and avatar from the intent.
                    Gson gson = new Gson();
                    String json = gson.toJson(selectedCourse);
                    ARouter.getInstance().build("/course/lightapt")
                            .withString("infoJson", json)
                            .withString("name", userName)
                            .withString("ava", userAvatar)
                            .navigation();
                }
            } else {
                showToastByStr(getString(R.string.server_select_light));
            }
        }
    }

    /**
     * 请求课程列表
     */
    private void requestCourses(int pn) {
        // With no network the request is not sent, and showNetworkError clears the loading flag.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        // Page size is 20, and pn is the page number passed in from the page field.
        paramMap.put("ps", "20");
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("creator", targetUserId);
        paramMap.put("tags", tags);
        // Expects getUserInfo to return a user object here.
        paramMap.put("language", WDApplication.getInstance().getUserInfo().getOtherLng());

        WDMainHttp.getInstance().postSoftCourses(paramMap, new WDBaseCallback<CoursesSoftRsp>() {
            @Override
            public void onResponseResult(Call<CoursesSoftRsp> call, Response<CoursesSoftRsp> response) {
                // There are three outcomes. A body with code 200 goes to onCoursesLoaded. A body
                // with any other code reports the server's code and message. An unsuccessful
                // response or a null body falls through to the HTTP code and message.
                if (response.isSuccessful()) {
                    CoursesSoftRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onCoursesLoaded(rsp.result);
                        } else {
                            onRequestFailed(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onRequestFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CoursesSoftRsp> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postServeSearchPage onFailure:", throwable);
                // Transport failures are reported with code -1.
                onRequestFailed(-1, "onFailure");
            }
        });
    }

    /**
     * 网络异常
     */
    private void showNetworkError() {
        // This check at the top of each handler keeps late callbacks from touching a closing
        // screen.
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));

        // Only an empty list switches to the full network-error view; rows that are already loaded
        // stay visible, with just the toast and the footer hint.
        if (courses == null || courses.size() == 0) {
            if (listAdapter != null) {
                listAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                listAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载成功通知
     */
    private void onCoursesLoaded(CoursesSoftRsp.Providers providers) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        // A null result returns without changing the list.
        if (providers == null)
            return;
        // Page 1 replaces the list and later pages are appended. For example, after pages 1 and 2
        // of 20 items each, courses holds 40 and page is 3 unless page 2 was the last.
        if (page == 1 && courses != null) {
            courses.clear();
        }
        totalCount = providers.totalItemsCount;
        lastPage = providers.lastPage;
        if (!lastPage) {
            page++;
        }
        if (providers.items != null && providers.items.size() > 0) {
            courses.addAll(providers.items);
        }
        // The item or empty view is chosen from the whole list, not just from the page that
        // arrived.
        if (listAdapter != null) {
            if (courses != null && courses.size() > 0) {
                listAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                listAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            listAdapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    /**
     * Ends loading with a failure hint and shows the server or HTTP message as a toast, or a
     * generic failure text if the message is empty.
     */
    private void onRequestFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // As in showNetworkError, only an empty list switches to the error view, and it uses the
        // same message as the toast.
        if (courses == null || courses.size() <= 0) {
            if (listAdapter != null) {
                listAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    listAdapter.setmCodeMsg(msg);
                } else {
                    listAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 查询导师部落
     */
    private void requestTribePages(final int pn) {
        // Unlike requestCourses, a missing network only shows a toast and no list state is
        // changed.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Shows a modal progress dialog; each callback branch below dismisses it.
        WDProgressDialogLoading.createDialog(this).show();

        Map<String, String> params = new HashMap<>();
        // Page size 1 with pn 1 from the more button fetches only the first tribe that matches the
        // target user and the CT identity.
        params.put("ps", "1");
        params.put("pn", "" + pn);
        params.put("identitys", "CT");
        params.put("targetUserId", targetUserId);
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeIdentifyPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp rsp = response.body();
                    if (rsp != null) {
                        // A 200 code with a null result is handled like an error code.
                        if (rsp.code == 200 && rsp.result != null) {
                            navigateToTribeDetail(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            showTribeError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showTribeError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable throwable) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeIdentifyPages onFailure:", throwable);
                showTribeError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();

            }
        });

    }

    /**
     * Opens the tribe detail route with the id of the first item.
     */
    private void navigateToTribeDetail(int totalCount, boolean lastPage, List<TribeDetailRsp.TribeDetailInfo> items) {
        if (isFinishingActivity()) {
            return;
        }
        if (items != null && items.size() > 0) {
            TribeDetailRsp.TribeDetailInfo tribeInfo = items.get(0);
            //跳转详情
            ARouter.getInstance().build("/tribe/detailv2")
                    .withString("extra_tribe_id", tribeInfo.id)
                    .navigation();
        } else {
            showToastByStr("null");
        }
    }

    /**
     * Shows the message as a toast unless the activity is closing.
     */
    private void showTribeError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * 跳转方法
     *
     * @param activity       要处理跳转的Activity
     * @param targetUserId   所有课程的创建者用户
     * @param tags           所有课程的标签
     * @param isNow          true 立即学习，false 我要约课
     */
    public static void start(Activity activity, String targetUserId, String tags, boolean isNow, String userName, String userAvatar) {
        // Writes the extras that onCreate reads under the same keys, so changing a key here needs
        // the same change there.
        Intent intent = new Intent(activity, ServerLightListSelectActivity.class);
        intent.putExtra("extra_target_userid", targetUserId);
        intent.putExtra("extra_tags", tags);
        intent.putExtra("extra_is_now", isNow);
        intent.putExtra("name", userName);
        intent.putExtra("ava", userAvatar);
        activity.startActivity(intent);
    }

    private void trackSearchEvent(String eventId, String type) {
    }
}
