/*
 * Shows a course's introduction: it fetches the course detail over HTTP, renders its HTML
 * description in a read-only rich editor and lists the "also learned" courses in a horizontal
 * RecyclerView. onCreate reads the course and schedule ids from the arguments. onCreateView binds
 * the views, configures them and starts the first load, and pull-to-refresh repeats the same load
 * through onRefresh. A successful response is posted on the Otto bus, copied into alsoLearnedList,
 * which backs the adapter, and handed to the host CourseDetailActivity; a failed one ends in a
 * toast.
 */
package com.calvolio.andr.course.course.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.course.R;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.course.CourseDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CourseIntroFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, YHRichEditor.IShowDialog {
    // Argument keys
    private static final String ARG_PARAM1 = "param1";
    /**
     * Key for the schedule id; the key above it holds the course id, paired this way by
     * newInstance and onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.richeditor)
    YHRichEditor mRichEditor;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSrl;

    /**
     * Rows are AlsoLearnedBean items; the String head type goes to an empty bindHeadView, so only
     * item rows draw anything.
     */
    private ListSimpleAdapter<CourseDetailRsp.AlsoLearnedBean, String> adapter;

    /**
     * Both ids stay null when the fragment has no arguments; courseId is always sent as the id
     * parameter, scheduleId only when non-empty.
     */
    private String courseId;
    private String scheduleId;

    /**
     * Backing list for the adapter; bindDetail refills this same instance rather than reassigning
     * it, because it is the one handed to the adapter's constructor.
     */
    private List<CourseDetailRsp.AlsoLearnedBean> alsoLearnedList = new ArrayList<>();

    /**
     * param1 is the course id and param2 the schedule id; they are stored as arguments so onCreate
     * can read them back when the fragment is re-created.
     */
    public static CourseIntroFragment newInstance(String param1, String param2) {
        CourseIntroFragment fragment = new CourseIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            courseId = getArguments().getString(ARG_PARAM1);
            scheduleId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.course_fragment_intro, container, false);
        // Binding must come first: setupViews and loadCourseDetail use mSrl, mRichEditor and
        // mRecyclerView, which are null until bound.
        this.binding = ButterKnife.bind(this, view);

        setupViews();

        // The first load runs on every view creation, after setupViews so the adapter exists when
        // bindDetail calls notifyDataSetChanged.
        loadCourseDetail();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the HTTP callbacks check mSrl and
        // bindDetail checks mRichEditor before using them.
        binding.unbind();
    }

    /**
     * Set in onCreateView and released in onDestroyView; unbinding twice throws, so each bind must
     * be paired with exactly one unbind.
     */
    private Unbinder binding;

    private void setupViews() {
        //刷新
        mSrl.setColorSchemeResources(R.color.clr_main);
        // Posted so the spinner is set once the layout is attached; it stays on until a request
        // callback or the no-network path clears it.
        mSrl.post(() -> mSrl.setRefreshing(true));
        mSrl.setOnRefreshListener(this);
        // The editor only displays the course HTML, so input is off; registering this fragment
        // routes the editor's SSL errors to showDialog.
        mRichEditor.setInputEnabled(false);
        mRichEditor.setIShowDialog(this);
        mRichEditor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.clr_white_bg));

        WDContentLinearLayoutManager llm = new WDContentLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(llm);

        adapter = new ListSimpleAdapter<CourseDetailRsp.AlsoLearnedBean, String>(getActivity(), alsoLearnedList, false, R.layout.course_item_course) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String headData, int viewType, int position) {
                bindHeadView(holder, headData, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, CourseDetailRsp.AlsoLearnedBean entityData, int viewType, int position) {
                bindItemView(holder, entityData, viewType, position);
            }

            public void bindItemView(SuperRecyclerHolder holder, CourseDetailRsp.AlsoLearnedBean entityData, int viewType, int position) {
                // A null row is skipped, so its recycled views keep whatever they showed last.
                if (entityData == null) {
                    return;
                }
                TextView title = (TextView) holder.getViewById(R.id.tv_title);
                ImageView imgCover = (ImageView) holder.getViewById(R.id.img_cover);
                TextView num = (TextView) holder.getViewById(R.id.tv_num);

                title.setText(entityData.name);
                // Without a cover image no load is requested at all, so the image view keeps its
                // previous content.
                if (entityData.coverImage != null) {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imgCover, entityData.coverImage.url, R.drawable.wd_default_empty, 10));
                }
                // auditionNum is turned into a String by concatenation and used as the format
                // argument, e.g. 35 becomes "35" in the learners-count text.
                num.setText(CourseIntroFragment.this.getString(R.string.wd_x_peo_learn, "" + entityData.auditionNum));
                //启动课程详情页面
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the detail screen for the tapped course's id, then reports the
                        // click to the analytics SDK.
                        CourseDetailActivity.start(getActivity(), entityData.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Head rows are left unpopulated.
            public void bindHeadView(SuperRecyclerHolder holder, String headData, int viewType, int position) {}
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Public so the host activity can also trigger a reload. With no network it stops the
     * spinner and returns.
     */
    public void loadCourseDetail() {
        // 检测网络(没网直接返回)
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            mSrl.post(() -> mSrl.setRefreshing(false));
            return;
        }
        // Each call restarts the spinner, including calls from onRefresh, where it is already
        // showing.
        mSrl.post(() -> mSrl.setRefreshing(true));
        Map<String, String> params = new HashMap<>();
        // The request sends userId and id = courseId; scheduleId is added only when non-empty, so
        // a null or empty schedule sends just two keys.
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", courseId);
        if (!TextUtils.isEmpty(scheduleId)) {
            params.put("scheduleId", scheduleId);
        }
        WDMainHttp.getInstance().postCourseDetail(params, new WDBaseCallback<CourseDetailRsp>() {

            @Override
            public void onResponseResult(Call<CourseDetailRsp> call, Response<CourseDetailRsp> response) {
                // The response can arrive after onDestroyView has nulled mSrl, hence the check
                // before stopping the spinner.
                if (mSrl != null) {
                    mSrl.post(() -> mSrl.setRefreshing(false));
                }
                if (response.isSuccessful()) {
                    CourseDetailRsp body = response.body();
                    if (body != null) {
                        // Only business code 200 counts as success; any other code shows codemsg,
                        // or the generic failure text when codemsg is empty.
                        if (body.code == 200) {
                            // The result goes on the Otto bus before binding, so subscribers get
                            // it even when bindDetail returns early for a detached activity or a
                            // null result.
                            OttoBus.getInstance().post(body.result);
                            bindDetail(body.result);
                        } else {
                            showError(body.code, body.codemsg);
                        }
                    } else {
                        // 数据错误
                        showError(response.code(), response.message());
                    }
                } else {
                    // An HTTP error status, like an empty body above, is reported with the HTTP
                    // status message.
                    showError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<CourseDetailRsp> call, Throwable t) {
                if (mSrl != null) {
                    mSrl.post(() -> mSrl.setRefreshing(false));
                }
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // The literal "onFailure" is non-empty, so showError toasts that text rather than
                // the wd_request_fail string.
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Returns early when the activity is detached or detail is null, leaving the previous content
     * on screen.
     */
    public void bindDetail(CourseDetailRsp.CourseDetailBean detail) {

        if (!checkActivityAttached()) {
            return;
        }

        if (detail == null) {
            return;
        }

        // Clearing before adding replaces the old rows; a null alsoLearned leaves the list empty,
        // e.g. 3 rows before and null now gives 0 rows.
        alsoLearnedList.clear();
        if (detail.alsoLearned != null) {
            alsoLearnedList.addAll(detail.alsoLearned);
        } else {
            List<CourseDetailRsp.AlsoLearnedBean> temp = new ArrayList<>();
            alsoLearnedList.addAll(temp);
        }
        adapter.notifyDataSetChanged();
        // mRichEditor is null once the view is unbound. The next step casts the host to
        // CourseDetailActivity, so this method works only inside that activity.
        if (mRichEditor != null) {
            mRichEditor.setHtml(detail.about);
        }
        ((CourseDetailActivity) getActivity()).showCourseDetail(detail);
    }

    /**
     * code is accepted but not used; only the text decides the toast, with wd_request_fail shown
     * when it is null or empty. Nothing is shown once the activity is detached.
     */
    private void showError(int code, String error) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(error)) {
            showToastByStr(error);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void onRefresh() {
        //刷新
        loadCourseDetail();
    }

    /**
     * The editor's WebView reports an SSL error and waits until cancel is called on the handler,
     * which both dialog buttons do: the page is not loaded over a failed certificate.
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        // The dialog uses the activity as its context, while the message and button labels are
        // read from corelib resources through the application instance.
        new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                })
                .build()
                .show();
    }
}
