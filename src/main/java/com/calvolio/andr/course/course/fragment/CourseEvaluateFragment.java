/*
 * Shows a course's student ratings as a paged list under a summary header, and lets the signed-in
 * user post or delete their own rating. After the view is created, requestEvaluates fetches page
 * pageIndex; onEvaluatesLoaded builds the adapter lazily on the first result, merges the items
 * into the shared evaluateList and advances pageIndex, while onEvaluatesError shows a toast and,
 * with nothing loaded, an error row. Pull-to-refresh, a successful submit and a successful delete
 * reset pageIndex to 1 and reload, whereas load-more asks for the next page until lastPage is set.
 * Fetch results end in finishLoading, which stops the refresh spinner and the load-more state.
 * Submit taps are reported through trackEvent before any validation.
 */
package com.calvolio.andr.course.course.fragment;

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
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.CourseEvaluatesRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 学员评价
 */
public class CourseEvaluateFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView;
     * onEvaluatesLoaded checks it for null because responses can arrive after the view is gone.
     */
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Also reached from posted runnables and finishLoading, which copies it to a local and checks
     * it for null first.
     */
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;

    private View rootView;
    /**
     * Kept so onDestroyView can release the bindings; a second unbind throws.
     */
    Unbinder unbinder;

    /**
     * One-based number of the next page to request; reset to 1 for refresh, submit and delete, and
     * advanced only after a page that is not the last.
     */
    private int pageIndex = 1;
    /**
     * Copied from the latest response; onLoadMore checks it to stop instead of requesting past the
     * end.
     */
    private boolean lastPage;
    /**
     * Created on the first successful load and kept when only the view is destroyed, so
     * onViewCreated can reattach it.
     */
    private ListSimpleAdapter<CourseEvaluatesRsp.EvaluatesDetail, CourseEvaluatesRsp.CourseEvaluatesInfo> adapter;

    /**
     * Passed to the adapter when it is built and changed in place afterwards, each change followed
     * by notifyDataSetChanged; on page 1 the user's own rating goes first.
     */
    private List<CourseEvaluatesRsp.EvaluatesDetail> evaluateList = new ArrayList<>();
    /**
     * Summary from the latest response; the adapter receives it through setH on each load.
     */
    private CourseEvaluatesRsp.CourseEvaluatesInfo evaluatesInfo;

    private String courseId;
    /**
     * Written by the submit click just before postEvaluate reads it, so the two share the trimmed
     * text through this field.
     */
    private String commentText = "";

    /**
     * Puts the course id in the arguments bundle, which the framework restores when it recreates
     * the fragment, so onCreate can read it again.
     */
    public static CourseEvaluateFragment newInstance(String courseId) {
        CourseEvaluateFragment fragment = new CourseEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wd_fragment_list_simple, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // On a first creation adapter is still null and initAdapter runs after the first
        // successful load; on a recreated view the kept adapter is attached to the new
        // RecyclerView.
        if (adapter != null) {
            adapter.setRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(adapter);
        }
        // Every view creation restarts from the first page.
        pageIndex = 1;
        requestEvaluates();
    }

    private void initView() {
        mSrl.setColorSchemeResources(R.color.clr_main);
        // Posted to the view's queue rather than set at once, so it runs after the layout is
        // attached; finishLoading posts its stop the same way, keeping start and stop in order.
        mSrl.post(() -> mSrl.setRefreshing(true));
        mSrl.setOnRefreshListener(this);

        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds the header-plus-items adapter from evaluateList and evaluatesInfo, with one layout
     * for the summary header and one for each rating row, and registers this fragment for
     * load-more. Called only from onEvaluatesLoaded, after evaluatesInfo is set.
     */
    private void initAdapter() {
        adapter = new ListSimpleAdapter<CourseEvaluatesRsp.EvaluatesDetail, CourseEvaluatesRsp.CourseEvaluatesInfo>(getActivity(),
                evaluateList, evaluatesInfo, true, R.layout.wd_item_head_camp_evaluate, R.layout.wd_item_camp_evaluate) {
            @Override
            public void convertHead(final SuperRecyclerHolder holder, CourseEvaluatesRsp.CourseEvaluatesInfo item, int viewType, int position) {
                bindHead(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, CourseEvaluatesRsp.EvaluatesDetail item, int viewType, int position) {
                bindItem(holder, item, viewType, position);
            }

            // Fills the summary header: the average, the star-distribution bars, and the input for
            // a new rating, shown only while the user has none.
            public void bindHead(final SuperRecyclerHolder holder, final CourseEvaluatesRsp.CourseEvaluatesInfo h, int viewType, int position) {

                final AppCompatRatingBar ratingbar = (AppCompatRatingBar) holder.getViewById(R.id.ratingbar);
                final EditText etComment = (EditText) holder.getViewById(R.id.et_comment);
                TextView tvCommit = (TextView) holder.getViewById(R.id.tv_commit);
                RelativeLayout rlComment = (RelativeLayout) holder.getViewById(R.id.rl_un_comment);
                TextView tvRating = (TextView) holder.getViewById(R.id.tv_rating);
                ProgressBar progressBar1 = (ProgressBar) holder.getViewById(R.id.progress_bar1);
                ProgressBar progressBar2 = (ProgressBar) holder.getViewById(R.id.progress_bar2);
                ProgressBar progressBar3 = (ProgressBar) holder.getViewById(R.id.progress_bar3);
                ProgressBar progressBar4 = (ProgressBar) holder.getViewById(R.id.progress_bar4);
                ProgressBar progressBar5 = (ProgressBar) holder.getViewById(R.id.progress_bar5);

                // Hidden first and shown again below only when myEvaluate is null, so a rebound
                // header never keeps the input from an earlier bind.
                ratingbar.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);

                if (h.statistics != null) {
                    // Formats the average with one decimal in the default locale; for example 4.26
                    // becomes "4.3".
                    tvRating.setText(String.format("%.1f", h.statistics.avgStar));
                    int total = h.statistics.evalStar1 + h.statistics.evalStar2 + h.statistics.evalStar3 + h.statistics.evalStar4 + h.statistics.evalStar5;
                    // Each bar gets a truncated percentage of the total, with progressBar5 taking
                    // the one-star count and progressBar1 the five-star count. With counts 3, 0,
                    // 1, 2, 6 (total 12) this bar gets 3/12*100 = 25. With a total of 0 each
                    // division is NaN, which casts to 0, so all bars stay empty.
                    progressBar5.setProgress((int) (h.statistics.evalStar1 / (float) total * 100));
                    progressBar4.setProgress((int) (h.statistics.evalStar2 / (float) total * 100));
                    progressBar3.setProgress((int) (h.statistics.evalStar3 / (float) total * 100));
                    progressBar2.setProgress((int) (h.statistics.evalStar4 / (float) total * 100));
                    progressBar1.setProgress((int) (h.statistics.evalStar5 / (float) total * 100));
                }

                if (h.myEvaluate == null) {
                    rlComment.setVisibility(View.VISIBLE);
                    ratingbar.setVisibility(View.VISIBLE);
                    ratingbar.setNumStars(5);
                }

                // The listener is set on every bind, whether the input is visible or not, and the
                // tap is tracked before any check.
                tvCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        trackEvent("POCourseDetailRateSubmit");
                        commentText = etComment.getText().toString().trim();
                        // A rating below one star does nothing and shows no message; the rating is
                        // cut to a whole number, so 3.5 is sent as "3".
                        if (!(ratingbar.getRating() < 1)) {
                            // An empty or whitespace-only comment, after trimming, only shows the
                            // hint toast.
                            if (TextUtils.isEmpty(commentText)) {
                                showToastByStr(getString(R.string.course_eva_hint));
                            } else {
                                postEvaluate(String.valueOf((int) ratingbar.getRating()));
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Fills one rating row: an avatar linking to the author's profile, the name, the date,
            // the stars, the own-rating tags and a comment that can expand.
            public void bindItem(SuperRecyclerHolder holder, final CourseEvaluatesRsp.EvaluatesDetail item, int viewType, int position) {
                WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
                TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
                TextView tvDate = (TextView) holder.getViewById(R.id.tv_date);
                AppCompatRatingBar ratingbar = (AppCompatRatingBar) holder.getViewById(R.id.ratingbar);
                TextView tvComment1 = (TextView) holder.getViewById(R.id.tv_comment_1);
                TextView tvMore = (TextView) holder.getViewById(R.id.tv_more);
                RelativeLayout rlComment = (RelativeLayout) holder.getViewById(R.id.rl_comment);
                TextView tvComment2 = (TextView) holder.getViewById(R.id.tv_comment_2);
                FrameLayout fraComment = (FrameLayout) holder.getViewById(R.id.fra_comment);
                TextView tvMeTag = (TextView) holder.getViewById(R.id.tv_me_tag);
                ImageView ivDelete = (ImageView) holder.getViewById(R.id.img_delete);

                // Rows without an item or userId are not filled, so their views keep the content
                // of an earlier bind.
                if (item != null && item.userId != null) {
                    WDCommonUtil.getUPic(CourseEvaluateFragment.this.getActivity(), item.user.avatar, civAvatar);
                    civAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            ARouter.getInstance().build("/user/personal").withString("extra_target_userid", item.userId).navigation();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tvNickname.setText(item.user.name);
                    // Parses createdAt with the full date-time pattern and shows only the date
                    // part.
                    tvDate.setText(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd HH:mm:ss", item.createdAt, "yyyy-MM-dd"));
                    // The bar is sized to the star count and filled completely, so a 4-star rating
                    // shows four full stars.
                    ratingbar.setNumStars(item.star);
                    ratingbar.setRating(item.star);

                    // Only the signed-in user's own rating gets the "me" tag and the delete
                    // button, which asks for confirmation before deleting by item id.
                    if (WDApplication.getInstance().getLoginUserId().equals(item.userId)) {
                        tvMeTag.setVisibility(View.VISIBLE);
                        ivDelete.setVisibility(View.VISIBLE);
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                showDeleteDialog(item.id);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        tvMeTag.setVisibility(View.GONE);
                        ivDelete.setVisibility(View.GONE);
                    }

                    // Both views get the same text: tvComment1 is the shortened form and
                    // tvComment2 the full one, and only one of them is shown.
                    tvComment1.setText(item.content);
                    tvComment2.setText(item.content);

                    // commentExpend is stored on the item itself, so an expanded comment stays
                    // expanded when the row is rebound or scrolled back into view.
                    if (item.commentExpend) {
                        tvComment1.setVisibility(View.GONE);
                        tvMore.setVisibility(View.GONE);
                        tvComment2.setVisibility(View.VISIBLE);
                    } else {
                        // Posted so the check runs after layout, once line counts and ellipsis
                        // data exist.
                        tvComment1.post(new Runnable() {
                            @Override
                            public void run() {
                                // The full view is shown when it needs fewer than three lines or
                                // the short view's last line has nothing cut off; otherwise, say
                                // for a five-line comment that the short view ellipsizes, the
                                // short view and the more link are shown. A null layout leaves
                                // only the line-count test.
                                if (tvComment2.getLineCount() < 3
                                        || (tvComment1.getLayout() != null && tvComment1.getLayout().getEllipsisCount(tvComment1.getLineCount() - 1) == 0)) {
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
                                            // Marks the item so the next bind shows the full text
                                            // at once.
                                            item.commentExpend = true;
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
        // setRecyclerView comes before setAdapter, the same order onViewCreated uses.
        adapter.setRecyclerView(mRecyclerView);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Stops the pull-to-refresh spinner and the adapter's load-more state, with hint as the footer
     * text: null after a fetch, the no-more-data string at the end of the list.
     */
    private void finishLoading(final String hint) {
        final SwipeRefreshLayout srl = mSrl;
        if (srl != null) {
            // Posting puts the stop behind any start already queued by initView or
            // requestEvaluates, so the spinner is not left running.
            srl.post(() -> srl.setRefreshing(false));
        }
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    /**
     * Asks for confirmation; only the confirm button deletes, and cancel does nothing here.
     */
    private void showDeleteDialog(final String id) {
        WDCommonYesNoDialog.Builder customBuilder = new WDCommonYesNoDialog.Builder(getActivity())
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        deleteEvaluate(id);
                    }

                    @Override
                    public void doCancle() {

                    }
                });
        WDCommonYesNoDialog dialog = customBuilder.build();
        dialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the adapter and evaluateList remain for the next view.
        unbinder.unbind();
    }


    /**
     * Fetches page pageIndex, 20 ratings per page, for this course as the signed-in user, and
     * passes the result to onEvaluatesLoaded or onEvaluatesError.
     */
    private void requestEvaluates() {
        // Without a network the request returns early and finishLoading stops the spinner and
        // the load-more state.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            finishLoading(null);
            return;
        }

        // Shown for load-more and for reloads after submit or delete too, not only for
        // pull-to-refresh.
        mSrl.post(() -> mSrl.setRefreshing(true));

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", String.valueOf(pageIndex));
        params.put("ps", "20");
        params.put("courseId", courseId);
        WDMainHttp.getInstance().postCourseEva(params, new WDBaseCallback<CourseEvaluatesRsp>() {
            @Override
            public void onResponseResult(Call<CourseEvaluatesRsp> call, Response<CourseEvaluatesRsp> response) {
                WDProgressDialogLoading.dismissDialog();

                // A body with code 200 counts as success and other body codes pass the server's
                // codemsg; an unsuccessful HTTP response or a missing body falls through to the
                // HTTP code and message.
                if (response.isSuccessful()) {
                    CourseEvaluatesRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onEvaluatesLoaded(body.result);
                        } else {
                            onEvaluatesError(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                onEvaluatesError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseEvaluatesRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // Transport failures use -1 and the literal "onFailure", which then appears as the
                // toast text.
                onEvaluatesError(-1, "onFailure");
            }
        });
    }

    /**
     * Merges one page into evaluateList: page 1 clears the list and puts the user's own rating
     * first, later pages append. pageIndex moves on only after a successful page, so a failed
     * load-more asks for the same page again.
     */
    private void onEvaluatesLoaded(CourseEvaluatesRsp.CourseEvaluatesInfo info) {
        // Nothing is touched when the fragment is detached or its view is gone, and in that case
        // the spinner is not stopped either.
        if (!checkActivityAttached() || mRecyclerView == null) {
            return;
        }
        if (info != null) {
            this.evaluatesInfo = info;

            // The adapter is built on the first successful response; setH then hands it the
            // current summary on every load.
            if (adapter == null) {
                initAdapter();
            }
            adapter.setH(info);

            if (pageIndex == 1) {
                if (evaluateList != null) {
                    evaluateList.clear();
                    if (info.myEvaluate != null) {
                        evaluateList.add(info.myEvaluate);
                    }
                }
            }

            // info.evaluates is read without a null check, so every successful response must carry
            // it.
            lastPage = info.evaluates.lastPage;
            // Example: page 1 is not the last, so pageIndex becomes 2 and the next load-more sends
            // pn=2; if page 2 is the last, pageIndex stays 2.
            if (!info.evaluates.lastPage) {
                pageIndex++;
            }

            List<CourseEvaluatesRsp.EvaluatesDetail> items = info.evaluates.items;
            if (items != null && items.size() > 0) {
                evaluateList.addAll(items);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Reached for a null info as well, so the spinner still stops.
        finishLoading(null);
    }

    /**
     * Shows the message, or a generic failure text when it is empty; the list is replaced by the
     * error row only when nothing is loaded, so a failed load-more keeps the existing rows.
     */
    private void onEvaluatesError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // Before the first success the adapter is still null, so a failed first load shows only
        // the toast.
        if (evaluateList == null || evaluateList.size() <= 0) {
            if (adapter != null) {
                // -3: error view type
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setmCodeMsg(msg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
        finishLoading(null);
    }

    /**
     * Sends the chosen star count and commentText; on success it reloads from page 1 so the header
     * and the list reflect the new rating.
     */
    private void postEvaluate(String value) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // Checked again here although the click handler already stops on empty text.
        if (TextUtils.isEmpty(commentText)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("courseId", courseId);
        params.put("star", value);
        params.put("content", commentText);
        // Handles the response like requestEvaluates, but errors only toast through showErrorToast
        // and never replace the list.
        WDMainHttp.getInstance().postToEvaCourse(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();

                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showToastByStr(getString(R.string.wd_operator_success));
                            // Resetting to page 1 makes onEvaluatesLoaded rebuild the list from
                            // scratch instead of appending.
                            pageIndex = 1;
                            requestEvaluates();
                        } else {
                            showErrorToast(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showErrorToast(-1, "onFailure");
            }
        });
    }

    /**
     * Deletes the rating with this id for the signed-in user; on success it reloads from page 1,
     * as after a new submission.
     */
    private void deleteEvaluate(String id) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", id);
        WDMainHttp.getInstance().postCourseEvaDelete(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();

                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showToastByStr(getString(R.string.wd_operator_success));
                            pageIndex = 1;
                            requestEvaluates();
                        } else {
                            showErrorToast(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showErrorToast(-1, "onFailure");
            }
        });
    }

    /**
     * Same toast choice as onEvaluatesError without touching the list; skipped once the fragment
     * is detached.
     */
    private void showErrorToast(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Restarts from page 1; the list is cleared only when that page arrives, so the old rows stay
     * visible until then.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestEvaluates();
    }

    @Override
    public void onLoadMore() {
        // After the final page only the no-more-data hint is set and no request is sent.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            requestEvaluates();
        }
    }


    /**
     * Static description of the tracked call, filled once by the static initializer before any
     * trackEvent can run.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CourseEvaluateFragment.java", CourseEvaluateFragment.class);
        // Describes a method-execution join point for a method named setSensorData that takes a
        // String and returns void.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.course.course.fragment.CourseEvaluateFragment", "java.lang.String", "click", "", "void"), 588);
    }

    /**
     * Builds a join point from that static part, with this fragment as both this and target and
     * the event name as the argument, and passes it to onCourseEvaluateFragment on the AspectUtils
     * aspect instance.
     */
    private void trackEvent(final String event) {
        try {
            JoinPoint proceedingJoinPoint = Factory.makeJP(joinPoint, this, this, event);
            AspectUtils
                    .aspectOf()
                    .onCourseEvaluateFragment(proceedingJoinPoint);
        } catch (Throwable thrown) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
