/*
 * Shows a course's evaluations in a recycler. A header row holds the average rating and the
 * distribution of star counts, and review rows follow, loaded twenty at a time from the
 * soft-course evaluation endpoint. Loading starts in onViewCreated and continues through
 * onLoadMore and onRefresh, all of which call requestEvaluates. Its callback goes to
 * handleEvaluates on success or to onRequestFailed otherwise, and both end in finishLoading to
 * stop the loading indicators. The review list, page number and last-page flag are shared across
 * these calls, and the adapter is created lazily by the first successful response or by
 * setStatistics, whichever comes first.
 */
package com.calvolio.andr.course.appointment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.course.R;
import com.calvolio.andr.course.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registered as the refresh listener, but initViews turns the swipe gesture off, so pulling never
 * reaches onRefresh.
 */
public class CourseUserEvaluateFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener {
    private View rootView;

    Unbinder unbinder;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    private ListSimpleAdapter<CourseEvaluatesRsp.EvaluatesDetail, CoursesSoftRsp.StasticsInfo> adapter;
    /**
     * 1-based page sent as pn; reset to 1 by onRefresh and advanced only when a response reports
     * that more pages follow.
     */
    private int pageNumber = 1;
    /**
     * Copied from the last successful response; onLoadMore checks it to show the no-more-data hint
     * instead of sending another request.
     */
    private boolean lastPage;

    private String courseId;
    /**
     * Header data for the adapter; it is assigned only in setStatistics, never from the evaluation
     * response.
     */
    private CoursesSoftRsp.StasticsInfo statistics;
    /**
     * The adapter is given this same list object, so handleEvaluates updates the display by
     * clearing or adding to it and then notifying.
     */
    private List<CourseEvaluatesRsp.EvaluatesDetail> evaluates;

    /**
     * The course id travels in the arguments bundle, which onCreate reads back, so it is restored
     * when the system recreates the fragment.
     */
    public static CourseUserEvaluateFragment newInstance(String courseId) {
        CourseUserEvaluateFragment fragment = new CourseUserEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseUserEvaluateFragment() {
        // Required empty public constructor
        this.evaluates = new ArrayList<CourseEvaluatesRsp.EvaluatesDetail>();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wd_fragment_list_simple, container, false);
        // The unbinder is kept for onDestroyView; mSrl and mRecyclerView are usable only between
        // this bind and that unbind.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The first request is sent before any adapter exists; handleEvaluates builds one on
        // success, while finishLoading and onRequestFailed skip the adapter while it is null.
        requestEvaluates();
    }

    private void initViews() {
        mSrl.setOnRefreshListener(this);
        mSrl.setColorSchemeResources(R.color.clr_main);
        // With the gesture disabled, the refresh indicator changes only through finishLoading.
        mSrl.setEnabled(false);

        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(
                getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds the adapter over the shared evaluates list and the current statistics; both callers
     * check for null first, so it runs at most once. mRecyclerView must be bound, because the
     * adapter is attached to it at the end.
     */
    private void initAdapter() {
        adapter = new ListSimpleAdapter<CourseEvaluatesRsp.EvaluatesDetail, CoursesSoftRsp.StasticsInfo>(
                getActivity(), evaluates,  statistics, true,
                R.layout.wd_item_head_camp_evaluate, R.layout.wd_item_camp_evaluate) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, CoursesSoftRsp.StasticsInfo detailH, int viewType, int position) {
                bindHeadView(holder, detailH, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, CourseEvaluatesRsp.EvaluatesDetail detailItem, int viewType, int position) {
                bindItemView(holder, detailItem, viewType, position);
            }

            public void bindHeadView(SuperRecyclerHolder holder, CoursesSoftRsp.StasticsInfo detailH, int viewType, int position) {
                AppCompatRatingBar ratingBar = (AppCompatRatingBar) holder.getViewById(R.id.ratingbar);
                EditText etComment = (EditText) holder.getViewById(R.id.et_comment);
                TextView tvCommit = (TextView) holder.getViewById(R.id.tv_commit);
                RelativeLayout rlUnComment = (RelativeLayout) holder.getViewById(R.id.rl_un_comment);
                TextView tvRating = (TextView) holder.getViewById(R.id.tv_rating);
                ProgressBar progressBar1 = (ProgressBar) holder.getViewById(R.id.progress_bar1);
                ProgressBar progressBar2 = (ProgressBar) holder.getViewById(R.id.progress_bar2);
                ProgressBar progressBar3 = (ProgressBar) holder.getViewById(R.id.progress_bar3);
                ProgressBar progressBar4 = (ProgressBar) holder.getViewById(R.id.progress_bar4);
                ProgressBar progressBar5 = (ProgressBar) holder.getViewById(R.id.progress_bar5);
                // 隐藏底部输入框
                ratingBar.setVisibility(View.GONE);
                rlUnComment.setVisibility(View.GONE);

                // Each bar shows its star count as a truncated whole percent of the total, in
                // reverse order: progressBar5 takes evalStar1 and progressBar1 takes evalStar5.
                // For example, counts 2, 0, 3, 5, 10 give a sum of 20, and evalStar5 gives
                // 10/20*100 = 50. With a sum of 0 the float division yields NaN, which the int
                // cast turns into 0.
                if (detailH != null) {
                    tvRating.setText(detailH.avgStar);
                    int sum = detailH.evalStar1 + detailH.evalStar2 + detailH.evalStar3 + detailH.evalStar4 + detailH.evalStar5;
                    progressBar5.setProgress((int) ((float) detailH.evalStar1 / sum * 100.f));
                    progressBar4.setProgress((int) ((float) detailH.evalStar2 / sum * 100.f));
                    progressBar3.setProgress((int) ((float) detailH.evalStar3 / sum * 100.f));
                    progressBar2.setProgress((int) ((float) detailH.evalStar4 / sum * 100.f));
                    progressBar1.setProgress((int) ((float) detailH.evalStar5 / sum * 100.f));
                }
            }

            public void bindItemView(SuperRecyclerHolder holder, final CourseEvaluatesRsp.EvaluatesDetail detail, int viewType, int position) {
                WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
                TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
                TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
                AppCompatRatingBar ratingBar = (AppCompatRatingBar) holder.getViewById(R.id.ratingbar);
                final TextView tvComment1 = (TextView) holder.getViewById(R.id.tv_comment_1);
                final TextView tvMore = (TextView) holder.getViewById(R.id.tv_more);
                RelativeLayout rlComment = (RelativeLayout) holder.getViewById(R.id.rl_comment);
                final TextView tvComment2 = (TextView) holder.getViewById(R.id.tv_comment_2);
                FrameLayout fraComment = (FrameLayout) holder.getViewById(R.id.fra_comment);
                TextView tvMeTag = (TextView) holder.getViewById(R.id.tv_me_tag);
                ImageView imgDelete = (ImageView) holder.getViewById(R.id.img_delete);

                // Nothing is bound when the review or its user is null, so that row keeps whatever
                // the reused holder last displayed.
                if (detail != null && detail.user != null) {
                    WDCommonUtil.getUPic(getActivity(), detail.user.avatar, civAvatar);
                    civAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The profile route receives the review's own userId field, not a
                            // value from the nested user object.
                            ARouter.getInstance()
                                    .build("/user/personal")
                                    .withString("extra_target_userid", detail.userId)
                                    .navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tvNickname.setText(detail.user.name);
                    // Parses the server timestamp with the full date-time pattern and reformats it
                    // as date only, dropping the time part.
                    String date = WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd HH:mm:ss", detail.createdAt, "yyyy-MM-dd");
                    tvDate.setText(date);
                    // The drawn star count equals the rating, so the bar shows exactly that many
                    // stars, all filled.
                    ratingBar.setNumStars(detail.star);
                    ratingBar.setRating(detail.star);
                    tvMeTag.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    // Both views get the same text; tvComment1 is the one checked for ellipsis
                    // (the collapsed form) and tvComment2 the full form, and visibility decides
                    // which one shows.
                    tvComment1.setText(detail.content);
                    tvComment2.setText(detail.content);
                    // The expanded flag lives on the data item, so a review expanded once stays
                    // expanded when its row is rebound after scrolling.
                    if (detail.commentExpend) {

                        tvComment1.setVisibility(View.GONE);
                        tvMore.setVisibility(View.GONE);
                        tvComment2.setVisibility(View.VISIBLE);
                    } else {
                        // Posted because line counts and the ellipsis layout exist only after the
                        // text views have been measured and laid out.
                        tvComment1.post(new Runnable() {
                            @Override
                            public void run() {


                                // Full text with no more link is shown when it takes fewer than
                                // three lines, or when the last line of the collapsed view has no
                                // ellipsized characters. If the collapsed layout is still null and
                                // the text has three or more lines, the collapsed view and the
                                // more link show instead.
                                if (tvComment2.getLineCount() < 3 || (tvComment1.getLayout() != null && tvComment1.getLayout().getEllipsisCount(tvComment1.getLineCount() - 1) == 0)) {
                                    tvComment2.setVisibility(View.VISIBLE);
                                    tvComment1.setVisibility(View.GONE);
                                    tvMore.setVisibility(View.GONE);
                                } else {
                                    tvComment2.setVisibility(View.GONE);
                                    tvComment1.setVisibility(View.VISIBLE);
                                    tvMore.setVisibility(View.VISIBLE);
                                    tvMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            // Setting the flag sends later binds of this item down
                                            // the expanded branch above without measuring again.
                                            detail.commentExpend = true;
                                            tvComment2.setVisibility(View.VISIBLE);
                                            tvComment1.setVisibility(View.GONE);
                                            tvMore.setVisibility(View.GONE);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        };
        adapter.setRecyclerView(mRecyclerView);
        // The fragment receives the adapter's load-more callback, which leads to onLoadMore.
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 提示信息
     * 传Null不显示
     *
     * @param str
     */
    private void finishLoading(String str) {
        // A local copy keeps the posted lambda's reference even if mSrl is cleared by unbind
        // before the post runs.
        final SwipeRefreshLayout srl = mSrl;
        if (srl != null) {
            srl.post(() -> srl.setRefreshing(false));
        }
        if (adapter != null) {
            // Ends the adapter's loading state and sets its hint text; every caller passes null
            // except onLoadMore on the last page.
            adapter.setLoading(false);
            adapter.setLoadedHint(str);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 课程评价列表
     */
    private void requestEvaluates() {
        // When offline it shows a toast and stops the indicators without changing pageNumber, so
        // the next attempt asks for the same page.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            finishLoading(null);
            return;
        }

        // pn carries the current pageNumber and ps is fixed at 20 per request.
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("pn", String.valueOf(pageNumber));
        map.put("ps", "20");
        map.put("courseId", courseId);

        WDMainHttp.getInstance().postSoftCourseEva(map,
                new WDBaseCallback<CourseEvaluatesRsp>() {

                    @Override
                    public void onResponseResult(Call<CourseEvaluatesRsp> call, Response<CourseEvaluatesRsp> response) {
                        // dismissDialog is called on every outcome, success or failure.
                        WDProgressDialogLoading.dismissDialog();
                        // A successful HTTP response with a body is judged by the body's code: 200
                        // goes to handleEvaluates, and any other value reports the body's code and
                        // message. A non-2xx status or an empty body falls through to report the
                        // HTTP status and message.
                        if (response.isSuccessful()) {
                            CourseEvaluatesRsp rsp = response.body();
                            if (rsp != null) {
                                if (rsp.code == 200) {
                                    CourseEvaluatesRsp.CourseEvaluatesInfo userEvaluate = rsp.result;
                                    handleEvaluates(userEvaluate);
                                } else {
                                    onRequestFailed(rsp.code, rsp.codemsg);
                                }
                                return;
                            }
                        }

                        onRequestFailed(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<CourseEvaluatesRsp> call, Throwable t) {
                        WDProgressDialogLoading.dismissDialog();
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        // -1 stands for a transport failure, where there is no HTTP status to
                        // pass.
                        onRequestFailed(-1, "onFailure");
                    }
                });
    }

    /**
     * Merges one page into the shared list: page 1 replaces the list, starting with the user's own
     * review if one is returned, and later pages append. For example, a first page with myEvaluate
     * and 20 items gives 21 rows.
     */
    private void handleEvaluates(CourseEvaluatesRsp.CourseEvaluatesInfo userEvaluate) {
        // The response may arrive after the fragment is detached or its view is destroyed;
        // touching views or resources then would fail.
        if (!checkActivityAttached() || mRecyclerView == null) {
            return;
        }

        // All three parts must be present; if any is missing the list is left as it was and only
        // the loading indicators stop.
        if (userEvaluate != null && userEvaluate.evaluates != null && userEvaluate.statistics != null) {
            if (adapter == null) {
                initAdapter();
            }

            if (pageNumber == 1 && evaluates != null) {
                evaluates.clear();
                if(userEvaluate.myEvaluate != null)
                {
                    evaluates.add(userEvaluate.myEvaluate);
                }
            }
            // Advancing only while more pages remain leaves pageNumber on the last page once it is
            // reached, and onLoadMore then stops on lastPage.
            lastPage = userEvaluate.evaluates.lastPage;

            if (!userEvaluate.evaluates.lastPage) {
                pageNumber++;
            }

            // This local shadows the field, so the shared list is reached through this.evaluates.
            List<CourseEvaluatesRsp.EvaluatesDetail> evaluates = userEvaluate.evaluates.items;
            if (evaluates != null && evaluates.size() > 0) {
                this.evaluates.addAll(evaluates);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        finishLoading(null);
    }

    /**
     * The message is shown as a toast, falling back to the generic failure text when it is empty.
     */
    private void onRequestFailed(int code, String codemsg) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(codemsg)) {
            showToastByStr(codemsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // Only while no rows exist does the adapter switch to its network-error view with the same
        // message; rows already loaded stay when a later page fails.
        if (evaluates == null || evaluates.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(codemsg)) {
                    adapter.setmCodeMsg(codemsg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }

        finishLoading(null);
    }

    @Override
    public void onLoadMore() {
        // Once the last page is loaded, no request is sent; the hint is shown instead.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            requestEvaluates();
        }
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes handleEvaluates clear the list, but only when the response
        // succeeds; old rows stay if the request fails.
        pageNumber = 1;
        requestEvaluates();
    }


    /**
     * Builds the adapter if needed, so it can run before the first response, but the view must
     * already be created. The field is assigned after initAdapter, so a new adapter is first built
     * with the old value and then receives the new one through setH.
     */
    public void setStatistics(CoursesSoftRsp.StasticsInfo statistics) {
        if (adapter == null) {
            initAdapter();
        }
        this.statistics = statistics;
        adapter.setH(statistics);
    }


}
