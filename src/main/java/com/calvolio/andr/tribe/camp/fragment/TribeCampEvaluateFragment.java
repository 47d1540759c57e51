/*
 * Shows a camp's reviews as a paged, pull-to-refresh list headed by a summary: the average rating,
 * per-star share bars and, when the user may rate, a star bar with a comment box. onViewCreated
 * sets up the views and requests page 1; each response goes to onDataLoaded or onLoadFailed, and
 * the first good one creates the adapter. Refresh, a submitted review and a deleted review all
 * reset page to 1 and reload, while load-more asks for the next page until lastPage is set. The
 * adapter, items, page and lastPage are fragment fields that outlive the view, so a recreated view
 * reattaches the same adapter.
 */
package com.calvolio.andr.tribe.camp.fragment;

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
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp.CampAppraiseStatisticsBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp.ItemsBean;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampEvaRsp.ResultBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDCommonYesNoDialog;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.tribe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Camp evaluate Fragment
 */

public class TribeCampEvaluateFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener {
    /**
     * Static description of the setSensorData execution, built once by the static initializer and
     * used by setSensorData for every JoinPoint it creates.
     */
    private static JoinPoint.StaticPart setSensorDataJoinPoint = null;

    private View rootView;
    private String campId;

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * which is why the network callbacks test mSrl for null.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, and a second unbind on
     * the same binding throws.
     */
    Unbinder unbinder;

    /**
     * 1-based page number sent as "pn"; onDataLoaded raises it only after a page that is not the
     * last, and refresh, submit and delete set it back to 1.
     */
    private int page = 1;
    /**
     * Created lazily by initAdapter on the first successful load and kept across view recreation.
     */
    private ListSimpleAdapter<TribeCampEvaRsp.ItemsBean, TribeCampEvaRsp.ResultBean> adapter;
    /**
     * Row data given to the adapter; onDataLoaded clears it for page 1, appends each page's items,
     * then calls notifyDataSetChanged.
     */
    private List<ItemsBean> items = new ArrayList<>();
    /**
     * Latest header data; it is given to the adapter's constructor, and later responses reach the
     * header through setH.
     */
    private ResultBean resultBean;
    /**
     * Copied from the last response; while true, onLoadMore stops loading and sends no request.
     */
    private boolean lastPage;

    static {
        initJoinPoints();
    }

    // 切面埋点的连接点
    private static void initJoinPoints() {
        // Builds the static join-point for setSensorData(String click) so setSensorData can hand a
        // full JoinPoint to AspectUtils.
        Factory factory = new Factory("TribeCampEvaluateFragment.java", TribeCampEvaluateFragment.class);
        setSensorDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.tribe.camp.fragment.TribeCampEvaluateFragment",
                        "java.lang.String", "click", "", "void"), 594);
    }

    /**
     * Stores campId under the key "courseId", the same key onCreate reads it back from.
     */
    public static TribeCampEvaluateFragment newInstance(String campId) {
        TribeCampEvaluateFragment fragment = new TribeCampEvaluateFragment();
        Bundle args = new Bundle();
        args.putString("courseId", campId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // campId stays null when no arguments were set. It is sent as campId in every
            // request.
            campId = getArguments().getString("courseId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wd_fragment_list_simple, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs before loadData so the refresh listener and layout manager are in place
        // before the first response can arrive.
        setupViews();
        loadData();
    }

    private void setupViews() {
        mSrl.setColorSchemeResources(R.color.clr_main);
        // View.post delays the call until the UI thread's queue reaches it, after the current
        // layout pass, instead of running it during setup.
        mSrl.post(() -> mSrl.setRefreshing(true));
        mSrl.setOnRefreshListener(this);
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
        // On the first view the adapter is attached later, in initAdapter, after the first successful load.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A non-null adapter means a load already succeeded on an earlier view, so it is attached
        // to the new RecyclerView straight away.
        if (adapter != null) {
            adapter.setRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void initAdapter() {
        // The header is bound from a ResultBean with wd_item_head_camp_evaluate and each row from
        // an ItemsBean with wd_item_camp_evaluate.
        adapter = new ListSimpleAdapter<ItemsBean, ResultBean>(getActivity(), items,
                resultBean,
                true,
                R.layout.wd_item_head_camp_evaluate,
                R.layout.wd_item_camp_evaluate) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, ResultBean heard, int viewType, int position) {
                bindHeadView(holder, heard, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, ItemsBean item, int viewType, int position) {
                bindItemView(holder, item, viewType, position);
            }

            public void bindHeadView(SuperRecyclerHolder holder, ResultBean heard, int viewType, int position) {
                AppCompatRatingBar ratingBar = holder.getViewById(R.id.ratingbar);
                EditText etComment = holder.getViewById(R.id.et_comment);
                TextView tvCommit = holder.getViewById(R.id.tv_commit);
                RelativeLayout rlUnComment = holder.getViewById(R.id.rl_un_comment);
                TextView tvRating = holder.getViewById(R.id.tv_rating);
                ProgressBar progressBar1 = holder.getViewById(R.id.progress_bar1);
                ProgressBar progressBar2 = holder.getViewById(R.id.progress_bar2);
                ProgressBar progressBar3 = holder.getViewById(R.id.progress_bar3);
                ProgressBar progressBar4 = holder.getViewById(R.id.progress_bar4);
                ProgressBar progressBar5 = holder.getViewById(R.id.progress_bar5);

                // 是否评价过
                ratingBar.setVisibility(View.GONE);
                rlUnComment.setVisibility(View.GONE);
                CampAppraiseStatisticsBean campAppraiseStatistics = heard.campAppraiseStatistics;
                if (campAppraiseStatistics != null) {
                    tvRating.setText(campAppraiseStatistics.appraiseAverage);
                    // Sum of the five counts; each bar below shows its count's share of it as a
                    // whole percent.
                    int totalCount = campAppraiseStatistics.oneStarCount + campAppraiseStatistics.twoStarCount
                            + campAppraiseStatistics.threeStarCount + campAppraiseStatistics.fourStarCount
                            + campAppraiseStatistics.fiveStarCount;
                    // The bars are filled in reverse order: progressBar5 gets the one-star share
                    // and progressBar1 the five-star share. With counts 1,0,0,1,2 the total is 4,
                    // so progressBar5 is 25 and progressBar1 is 50. If every count is 0, 0/0f is
                    // NaN and the int cast gives 0.
                    progressBar5.setProgress((int) (campAppraiseStatistics.oneStarCount / (float) totalCount * 100));
                    progressBar4.setProgress((int) (campAppraiseStatistics.twoStarCount / (float) totalCount * 100));
                    progressBar3.setProgress((int) (campAppraiseStatistics.threeStarCount / (float) totalCount * 100));
                    progressBar2.setProgress((int) (campAppraiseStatistics.fourStarCount / (float) totalCount * 100));
                    progressBar1.setProgress((int) (campAppraiseStatistics.fiveStarCount / (float) totalCount * 100));
                }

                if (heard.canAppraise) {
                    rlUnComment.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setNumStars(5);
                }

                // A new listener is set on every bind and reads the rating bar and comment box of
                // this holder at click time.
                tvCommit.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        setSensorData("POCampDetailRateSubmit");
                        // Kept in the commentText field because submitEvaluate reads the text from
                        // there, not from a parameter.
                        commentText = etComment.getText().toString().trim();
                        // 提交
                        if (!(ratingBar.getRating() < 1)) {
                            if (TextUtils.isEmpty(commentText)) {
                                showToastByStr(getString(R.string.tribe_comment_canot_empty));
                            } else {
                                submitEvaluate(String.valueOf((int) ratingBar.getRating()));
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            public void bindItemView(SuperRecyclerHolder holder, ItemsBean item, int viewType, int position) {

                WDCircleImageView civAvatar = holder.getViewById(R.id.civ_avatar);
                TextView tvNickname = holder.getViewById(R.id.tv_nickname);
                TextView tvDate = holder.getViewById(R.id.tv_date);
                AppCompatRatingBar ratingBar = holder.getViewById(R.id.ratingbar);
                TextView tvComment1 = holder.getViewById(R.id.tv_comment_1);
                TextView tvMore = holder.getViewById(R.id.tv_more);
                RelativeLayout rlComment = holder.getViewById(R.id.rl_comment);
                TextView tvComment2 = holder.getViewById(R.id.tv_comment_2);
                FrameLayout flaComment = holder.getViewById(R.id.fra_comment);
                TextView tvMeTag = holder.getViewById(R.id.tv_me_tag);
                ImageView imgDelete = holder.getViewById(R.id.img_delete);

                // A null item or one without user info is left unbound.
                if (item == null || item.appraiseUserInfo == null) {
                    return;
                }

                WDCommonUtil.getUPic(getActivity(), item.appraiseUserInfo.userAvatar, civAvatar);
                civAvatar.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Opens the "/user/personal" route with the reviewer's userId as
                        // "extra_target_userid".
                        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", item.appraiseUserInfo.userId).navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tvNickname.setText(item.appraiseUserInfo.userNickName);
                // Parses createdAt as "yyyy-MM-dd HH:mm:ss" and shows only the "yyyy-MM-dd" date
                // part.
                tvDate.setText(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd HH:mm:ss",
                        item.createdAt, "yyyy-MM-dd"));
                // Setting both the star count and the rating to item.star makes every drawn star
                // filled; star 3 shows three filled stars.
                ratingBar.setNumStars(item.star);
                ratingBar.setRating(item.star);
                // Only the logged-in user's own review gets the "me" tag and the delete button;
                // the delete request sends only userId and campId.
                if (item.appraiseUserId.equals(WDApplication.getInstance().getLoginUserId())) {
                    tvMeTag.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    tvMeTag.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                }

                // Both views get the same text: tvComment1 is the one checked for ellipsis and
                // shown collapsed, tvComment2 is the full text.
                tvComment1.setText(item.appraiseText);
                tvComment2.setText(item.appraiseText);

                // 判断是否已经展开
                if (item.commentExpend) {
                    tvComment1.setVisibility(View.GONE);
                    tvMore.setVisibility(View.GONE);
                    tvComment2.setVisibility(View.VISIBLE);
                } else {
                    // 判断内容是否不少于3行且被省略，是才显示更多
                    tvComment1.post(new Runnable() {
                        @Override
                        public void run() {
                            // "More" is shown only when the full text has at least 3 lines and the
                            // collapsed view either has no layout yet or has an ellipsis on its
                            // last line. A 5-line review cut off in tvComment1 gets the collapsed
                            // view and "more"; a 2-line review shows tvComment2 directly.
                            if (tvComment2.getLineCount() >= 3 && (null == tvComment1.getLayout()
                                    || tvComment1.getLayout().getEllipsisCount(tvComment1.getLineCount() - 1) != 0)) {
                                tvComment2.setVisibility(View.GONE);
                                tvComment1.setVisibility(View.VISIBLE);
                                tvMore.setVisibility(View.VISIBLE);
                                tvMore.setOnClickListener(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        // Marks the item as expanded so later binds skip the line
                                        // check and show the full text.
                                        item.commentExpend = true;
                                        tvComment2.setVisibility(View.VISIBLE);
                                        tvComment1.setVisibility(View.GONE);
                                        tvMore.setVisibility(View.GONE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            } else {
                                tvComment2.setVisibility(View.VISIBLE);
                                tvComment1.setVisibility(View.GONE);
                                tvMore.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        };

        // The RecyclerView and load-more listener are given to the adapter before it is attached.
        adapter.setRecyclerView(mRecyclerView);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    // 删除
    private void showDeleteDialog() {
        // Confirming sends the delete request; cancelling does nothing.
        new WDCommonYesNoDialog.Builder(getActivity())
                .setTitle(getString(R.string.wd_attention_tips))
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDCommonYesNoDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        deleteEvaluate();
                    }

                    @Override
                    public void doCancle() {
                    }
                })
                .build()
                .show();
    }

    /**
     * Stops the spinner and the adapter's loading state; msg becomes the adapter's loaded hint,
     * null for most callers and the "no more data" text from onLoadMore.
     */
    private void finishLoading(String msg) {
        // Posted for the same reason as in setupViews. mSrl is null once the view is unbound, so
        // it is checked first.
        if (mSrl != null) {
            mSrl.post(() -> mSrl.setRefreshing(false));
        }
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRecyclerView and mSrl; the adapter and the list data stay in the fragment's
        // fields.
        unbinder.unbind();
    }

    /**
     * 请求评价
     */
    private void loadData() {
        // With no network the spinner is stopped and page is not changed, so a later refresh or
        // load-more retries the same page.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            finishLoading(null);
            return;
        }
        // mSrl is used without a null check here; every caller runs while the view is bound or
        // first checks mSrl != null.
        mSrl.post(() -> mSrl.setRefreshing(true));
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("pn", String.valueOf(page));
        // Asks for up to 20 reviews per page.
        map.put("ps", "20");
        map.put("campId", campId);
        // A body with code 200 goes to onDataLoaded; a body with another code reports that code
        // and codemsg; a failed HTTP response or an empty body reports the HTTP code and message
        // instead.
        WDMainHttp.getInstance().postCampEvaluate(map, new WDBaseCallback<TribeCampEvaRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampEvaRsp> call, Response<TribeCampEvaRsp> response) {
                if (mSrl != null) {
                    mSrl.post(() -> mSrl.setRefreshing(false));
                }

                if (response.isSuccessful()) {
                    TribeCampEvaRsp responseBean = response.body();
                    if (null != responseBean) {
                        if (responseBean.code == 200) {
                            onDataLoaded(responseBean.result);
                        } else {
                            onLoadFailed(responseBean.code, responseBean.codemsg);
                        }
                        // Returning here keeps a parsed body from also being reported through the
                        // HTTP-level failure below.
                        return;
                    }
                }

                onLoadFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<TribeCampEvaRsp> call, Throwable t) {
                if (mSrl != null) {
                    mSrl.post(() -> mSrl.setRefreshing(false));
                }
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // Reports -1 with the text "onFailure", which onLoadFailed shows as the toast
                // because it is not empty.
                onLoadFailed(-1, "onFailure");
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitEvaluate(String star) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Second guard on commentText; the click handler has already shown a message for empty
        // text.
        if (TextUtils.isEmpty(commentText)) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("campId", campId);
        map.put("star", star);
        map.put("appraiseText", commentText);
        WDMainHttp.getInstance().postCampToEva(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                //关闭Dialog
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseBean = response.body();
                    if (null != responseBean) {
                        if (responseBean.code == 200) {
                            // After success nothing more happens if the fragment is detached or
                            // its view is gone; otherwise the list reloads from page 1 so the new
                            // review and updated statistics appear.
                            if (!checkActivityAttached() || mSrl == null) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                            page = 1;
                            loadData();
                        } else {
                            showError(responseBean.code, responseBean.codemsg);
                        }
                        return;
                    }
                }

                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                //关闭Dialog
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * 删除评价
     */
    private void deleteEvaluate() {
        // Like submitEvaluate, but removes the review and then reloads from page 1 on success.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("campId", campId);
        WDMainHttp.getInstance().postCampEvaDelete(map, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                //关闭Dialog
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseBean = response.body();
                    if (null != responseBean) {
                        if (responseBean.code == 200) {
                            // Same detached or unbound check as after submitting, applied before
                            // the toast and reload.
                            if (!checkActivityAttached() || mSrl == null) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                            page = 1;
                            loadData();
                        } else {
                            showError(responseBean.code, responseBean.codemsg);
                        }
                        return;
                    }
                }

                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                //关闭Dialog
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * A response missing appraises or statistics changes nothing but stops the loading state. On a
     * good page 1 whose lastPage is false, items is refilled with up to 20 reviews and page
     * becomes 2, so the next load-more appends page 2.
     */
    private void onDataLoaded(ResultBean resultBean) {
        if (!checkActivityAttached()) {
            return;
        }
        if (resultBean != null && resultBean.appraises != null && resultBean.campAppraiseStatistics != null) {
            this.resultBean = resultBean;
            if (null == adapter) {
                initAdapter();
            }

            adapter.setH(resultBean);

            // page still holds the number that was requested here, because it is raised only after
            // this check.
            if (page == 1 && items != null) {
                items.clear();
            }

            lastPage = resultBean.appraises.lastPage;
            // On the last page page is not raised, so a later load of that number would fetch the
            // same page again.
            if (!resultBean.appraises.lastPage) {
                page++;
            }

            List<ItemsBean> itemsDomainList = resultBean.appraises.items;
            if (null != itemsDomainList && itemsDomainList.size() > 0) {
                items.addAll(itemsDomainList);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        finishLoading(null);
    }

    /**
     * Set by the submit button's click handler and read by submitEvaluate; starts empty.
     */
    private String commentText = "";

    /**
     * Shows codeMsg, or a generic failure text when it is empty. Only when no rows are loaded does
     * the adapter switch to its network-error view with the same message; a failure on a later
     * page keeps the rows. Before the first success the adapter is null, so only the toast and
     * spinner stop happen.
     */
    private void onLoadFailed(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if (items == null || items.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(codeMsg)) {
                    adapter.setmCodeMsg(codeMsg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }

                adapter.notifyDataSetChanged();
            }
        }
        finishLoading(null);
    }

    /**
     * 提交评价和删除评价失败
     */
    private void showError(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void onLoadMore() {
        // At the last page no request is made and the adapter shows the "no more data" hint.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Old rows stay until the response arrives, since onDataLoaded clears items only when page
        // 1 comes back.
        page = 1;
        loadData();
    }

    // 埋点，交由 AspectUtils 切面处理
    private void setSensorData(String click) {
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataJoinPoint, this, this, click);
            AspectUtils.aspectOf().onTribeCampEvaluateFragment(joinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经声明地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
