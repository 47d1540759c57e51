/*
 * Shows a tribe's light courses in a paged two-column grid and, for some managers, offers link
 * copying and QR-code authorization from the empty state. Arguments from newInstance set the tribe
 * and role flags in onCreate, and onViewCreated builds the list and requests the first page.
 * requestCourses posts the page, and its callback goes to onCoursesLoaded, onRequestError or
 * showNetworkError. Each of these clears the loading flag, updates the shared courses list and the
 * adapter view type, and stops the indicators through finishLoading. pageNo advances only after a
 * successful page that is not the last, so the next load-more fetches the following page.
 */
package com.calvolio.andr.tribe.details.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeDetailLightCourseFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {
    /**
     * Sent as tribeId with every course request; read from the "id" argument.
     */
    private String tribeId;
    /**
     * Read from argument "c"; together with isOfficial it decides which empty-state view the
     * adapter shows.
     */
    private boolean isManager;
    private boolean isOfficial;
    /**
     * Grid adapter over courses; its view type switches between course items, the empty state and
     * the network-error state.
     */
    private ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String> adapter;

    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R.id.ll_empty)
    LinearLayout mLLEmpty;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_empty_web)
    TextView mTvEmptyWeb;
    @BindView(R.id.tv_goto)
    TextView mTvGo;

    /**
     * 1-based page to request next; reset to 1 on refresh and incremented in onCoursesLoaded only
     * when the response says more pages follow.
     */
    private int pageNo = 1;
    private int totalCount;
    /**
     * Set from each response; once true, onLoadMore stops requesting and shows the no-more-data
     * hint.
     */
    private boolean lastPage;
    private boolean firstLoad = true;
    /**
     * Courses from every loaded page, handed to the adapter and changed in place before
     * notifyDataSetChanged; cleared when page 1 arrives, so a reload replaces the list instead of
     * appending.
     */
    private List<CoursesSoftRsp.CourseSoftInfo> courses;
    /**
     * True from the start of a request until its callback ends; onRefresh and onLoadMore check it
     * before starting another request.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null tribe id and both flags false.
        if (getArguments() != null) {
            tribeId = getArguments().getString("id");
            isManager = getArguments().getBoolean("c");
            isOfficial = getArguments().getBoolean("o");
        }
        courses = new ArrayList<>();
        // Paired with unregister in onDestroy rather than onDestroyView, so the fragment stays
        // registered while its view is recreated.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tribe_detail_fragment, container, false);
        // Fills the @BindView fields; initList and all later callbacks use them, so this must run
        // before onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * The argument keys written here must match the ones read in onCreate.
     */
    public static TribeDetailLightCourseFragment newInstance(String tribeId, boolean isManager, boolean isOfficial) {
        TribeDetailLightCourseFragment fragment = new TribeDetailLightCourseFragment();
        Bundle args = new Bundle();
        args.putString("id", tribeId);
        args.putBoolean("c", isManager);
        args.putBoolean("o", isOfficial);
        fragment.setArguments(args);
        return fragment;
    }

    private void initList() {
        // The swipe gesture is disabled; further pages come through the adapter's load-more
        // callback.
        mSwl.setEnabled(false);
        adapter = new ListSimpleAdapter<CoursesSoftRsp.CourseSoftInfo, String>(getActivity(), courses, false, R.layout.tribe_item_flow_light_course) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String headerItem, int viewType, int position) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, CoursesSoftRsp.CourseSoftInfo courseItem, int viewType, int position) {
                // Null entries are skipped, and the recycled views keep whatever they showed
                // before.
                if (courseItem == null) {
                    return;
                }

                ImageView imgCover = holder.getViewById(R.id.img_cover);
                TextView tvTitle = holder.getViewById(R.id.tv_title);
                TextView tvPrice = holder.getViewById(R.id.tv_price);
                TextView tvTimes = holder.getViewById(R.id.tv_times);

                WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imgCover, courseItem.mainCover));
                tvTitle.setText(courseItem.name);
                // Divides duration by 60; with a duration of 300 the result is 5, which timeStr
                // then formats.
                double totalTime = WDCoinUtils.getDoubleAfterDivide(courseItem.duration + "", "60", 0);
                String timeStr = WDCoinUtils.doubleTrans(totalTime);
                // The price text is the price multiplied by that quotient, then "P/", then the
                // quotient and the minutes label; with price 2 and duration 300 the parts are 10,
                // P/ and 5.
                tvPrice.setText(WDCoinUtils.doubleTrans(WDCoinUtils.getDoubleAfterMultiply(Double.valueOf(courseItem.price) + "", totalTime + "")) + "P/" + timeStr + getString(R.string.wd_minutes));
                // The learn count is set only when statistics exist; otherwise the recycled view
                // keeps its earlier text.
                if (courseItem.stastics != null) {
                    tvTimes.setText(getString(R.string.wd_x_times_learn, WDCommonUtil.formateNumber(courseItem.stastics.practiceNum)));
                }
                tvTimes.setBackground(WDCommonUtil.getShapeBackgroud("#208f8f8f", "#00000000", 2.0F));
                // Opens the light-course detail route with the course's creator, its id and type
                // 1.
                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance()
                                .build("/course/lightdetail")
                                .withString("providerId", courseItem.creator)
                                .withString("courseId", courseItem.id)
                                .withInt("type", 1)
                                .navigation();
                    }
                });
            }
        };

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Course cells take one of the two columns; any other row type, such as the empty
                // or error view, spans the full width.
                if (adapter.getItemViewType(position) == ListSimpleAdapter.TYPE_ITEM_ITEM) {

                    return 1;
                } else {

                    return 2;
                }
            }
        });
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(gridLayoutManager);
        // The adapter gets the RecyclerView and this fragment as its load-more listener, and
        // onLoadMore is called from there.
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        // Official managers and non-managers get a tip and an image; other managers get a
        // copy-link action and a create button that starts a QR scan.
        if (isManager) {
            if (isOfficial) {
                adapter.setmEmptyTips(getString(R.string.tribe_no_content_tip_1));
                adapter.setmEmptyImg(R.drawable.wd_empty_dynamic);
            } else {
                adapter.setClickImgSourse(R.drawable.tribe_icon_lianjie);
                adapter.setClickText(getString(R.string.tribe_copy_link));
                adapter.setEmptyBtnTips(getString(R.string.tribe_create_light_course));
                // The casts choose which setEmptyListener overload takes each lambda, because both
                // interfaces are callbacks with no arguments.
                adapter.setEmptyListener((ListSimpleAdapter.IAdapterClickText) () -> {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    // Copies the configured login authorization redirect URL as plain text.
                    ClipData clipData = ClipData.newPlainText("Label", WDApplication.getInstance().getConfigsInfo().login_authorize_qrcode_redirect_url);
                    clipboardManager.setPrimaryClip(clipData);
                    showToastByStr(getString(R.string.wd_copy_ed));
                });
                adapter.setEmptyListener((ListSimpleAdapter.IAdapterEmpty) () -> {
                    startQrScan();
                });
            }
        } else {
            adapter.setmEmptyTips(getString(R.string.tribe_no_content_tip));
            adapter.setmEmptyImg(R.drawable.wd_empty_dynamic);
        }
    }

    /**
     * Requests whatever pageNo currently holds, so after a page that is not the last it fetches
     * the next one; the tips and empty views are hidden first.
     */
    private void loadFirstPage() {
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        loading = true;
        loadCurrentPage(pageNo);
    }

    /**
     * The swipe indicator is stopped through a posted runnable, and the adapter's loading state is
     * cleared with the given hint.
     */
    private void finishLoading(String hint) {

        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });

        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    private void loadCurrentPage(int page) {
        requestCourses(pageNo);
    }

    @Override
    public void onRefresh() {
        // A refresh during a request only stops the indicators; otherwise paging restarts at page
        // 1, and the list is cleared when that page arrives.
        if (loading) {
            finishLoading(null);
        } else {
            pageNo = 1;
            loadFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored while the refresh indicator is showing.
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // After the last page no request is made, and the footer shows the no-more-data hint.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        // Starts the next page only when no request is running; onCoursesLoaded has already
        // advanced pageNo.
        if (!loading) {
            loadFirstPage();
        }
    }

    private void requestCourses(int page) {
        // Without a network no request is sent, and showNetworkError clears loading so a later
        // attempt can start.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> fields = new HashMap<>();
        // Pages hold 20 items; pn is the 1-based page number.
        fields.put("ps", "20");
        fields.put("pn", String.valueOf(page));
        fields.put("userId", WDApplication.getInstance().getLoginUserId());
        fields.put("tribeId", tribeId);

        WDMainHttp.getInstance().postTribeSoftCourse(fields, new WDBaseCallback<CoursesSoftRsp>() {
            @Override
            public void onResponseResult(Call<CoursesSoftRsp> call, Response<CoursesSoftRsp> response) {
                // A body with code 200 and a result counts as success. A body with any other code
                // reports that code and codemsg. A missing body or an unsuccessful HTTP status
                // falls through and reports the HTTP status and message.
                if (response.isSuccessful()) {
                    CoursesSoftRsp coursesSoftRsp = response.body();
                    if (coursesSoftRsp != null) {
                        if (coursesSoftRsp.code == 200 && coursesSoftRsp.result != null) {
                            //请求成功
                            mFraTips.setVisibility(View.GONE);
                            onCoursesLoaded(coursesSoftRsp.result.totalItemsCount, coursesSoftRsp.result.lastPage, coursesSoftRsp.result.items);
                        } else {
                            onRequestError(coursesSoftRsp.code, coursesSoftRsp.codemsg);
                        }
                        return;
                    }
                }
                onRequestError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CoursesSoftRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // Transport failures are reported with code -1 and the timeout tip text.
                onRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void showNetworkError() {
        // When checkActivityAttached is false, no state or view is touched.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));

        // The network-error view replaces the list only when no courses are loaded; otherwise the
        // items stay and only the footer hint changes.
        if ((courses == null || courses.size() == 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            adapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }


    private void onCoursesLoaded(int totalCount, boolean lastPage, List<CoursesSoftRsp.CourseSoftInfo> courseBeans) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;

        // Page 1 replaces the list and later pages append. For example, a first response with
        // lastPage false shows its items and sets pageNo to 2, so the next load-more sends pn 2.
        if (pageNo == 1 && courses != null) {
            courses.clear();
        }
        this.totalCount = totalCount;
        this.lastPage = lastPage;
        // On the last page pageNo stays where it is, and lastPage makes onLoadMore stop.
        if (!this.lastPage) {
            pageNo++;
        }
        if (courseBeans != null && courseBeans.size() > 0) {
            courses.addAll(courseBeans);
        }

        if (adapter != null) {
            // If nothing has been loaded, the empty-state view configured in initList is shown.
            if (courses != null && courses.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }

        finishLoading(null);
    }

    private void onRequestError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        showToastByStr(msg);

        // As with network errors, the error view appears only when the list is empty; it shows
        // msg, or the generic failure text when msg is empty.
        if ((courses == null || courses.size() <= 0) && adapter != null) {
            adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
            if (!TextUtils.isEmpty(msg)) {
                adapter.setmCodeMsg(msg);
            } else {
                adapter.setmCodeMsg(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void startQrScan() {
        // Sets the description and title texts, one color for both the corner marks and the scan
        // line, a line speed of 3000 and an album-picker label.
        QrConfig scanOptions = new QrConfig.Builder().setDesText(getString(R.string.qr_scan_tip)).d(true).b(true).a(true).c(false).e(false).setCornerColor(Color.parseColor("#45d5e5")).setLineColor(Color.parseColor("#45d5e5"))
                .setLineSpeed(3000).f(1).h(1).g(13).f(false).g(false).setTitleText(getString(R.string.qr_qr_name)).d(Color.parseColor("#ffffff")).e(Color.parseColor("#2d2f31"))
                .h(false).i(false).j(false).k(false).i(1).setOpenAlbumText("选择要识别的图片").l(false).create();
        QrManager.getInstance().init(scanOptions).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {

                // Null or empty results are ignored. Content starting with "AT." is sent for
                // authorization, and anything else opens as a URL in the common web view.
                if (result != null && !TextUtils.isEmpty(result.content)) {
                    WDL.d(WD_TAG, "onScanSuccess: " + result.getContent());
                    String content = result.getContent();
                    if (content.startsWith("AT.")) {
                        authorizeByQrCode(content);
                    } else {
                        ARouter.getInstance().build("/po/userwebview")
                                .withString("wd_extra_h5_type", "type_common")
                                .withString("wd_extra_url", content)
                                .navigation();
                    }
                }

            }
        });
    }

    private void authorizeByQrCode(String qrCode) {

        // Without a network only a toast is shown, and no dialog opens.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The loading dialog stays open until the request callback dismisses it.
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> fields = new HashMap<>();
        // Sends the logged-in user's id together with the scanned code.
        fields.put("userId", WDApplication.getInstance().getLoginUserId());
        fields.put("qrCode", qrCode);

        WDMainHttp.getInstance().postQrCodeAuthorize(fields, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        // Success is code 200 in the body. Other body codes show codemsg, and a
                        // missing body or an unsuccessful HTTP status shows the HTTP message.
                        if (result.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                        } else {
                            onAuthorizeError(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onAuthorizeError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                onAuthorizeError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Shows only msg as a toast, and only while the activity is attached; code is not used.
     */
    private void onAuthorizeError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(msg);
    }
}
