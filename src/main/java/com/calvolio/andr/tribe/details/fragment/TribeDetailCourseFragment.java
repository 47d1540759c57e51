/*
 * Shows one tribe's courses in a two-column staggered grid and loads them from the server 20 at a
 * time. The adapter asks for the next page when the user scrolls to the end. The shared fields
 * page, loading and noMoreData decide what each request fetches and whether a new one may start.
 * Every result handler clears loading, updates the shared course list and the adapter state, and
 * stops the refresh spinner. When a successful load leaves the list empty, an empty panel appears
 * instead. If the fragment was opened with scanEntry set, that panel also offers a QR scan, which
 * can authorize a login code or open a scanned link.
 */
package com.calvolio.andr.tribe.details.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.details.adapter.TribeDetailCourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for refresh, load-more and adapter events: the adapter calls onLoadMore for
 * paging, onConnectClick to restart from page one, and onItemClick with a list position.
 */
@SuppressWarnings("unused")
public class TribeDetailCourseFragment extends WDBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, TribeDetailCourseAdapter.OnCourseActionListener {

    /**
     * These view fields are filled by the generated binding class when onCreateView runs, so they
     * are only usable from then on.
     */
    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    /**
     * Overlay holding the empty panel; it is hidden at the start of every load and on every
     * successful response, and shown only when a successful load ends with no courses.
     */
    @BindView(R2.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R2.id.ll_empty)
    LinearLayout mLLEmpty;
    @BindView(R2.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R2.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R2.id.tv_empty_web)
    TextView mTvEmptyWeb;
    @BindView(R2.id.tv_goto)
    TextView mTvGo;

    /**
     * The same list instance is handed to the adapter, so it is changed in place (clear/addAll)
     * and then followed by an adapter notify; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<CourseDetailRsp.CourseDetailBean> courses;
    /**
     * 1-based number of the next page to request; reset to 1 by refresh and advanced only after a
     * page that is not the last one arrives.
     */
    private int page = 1;
    private int totalCount;

    /**
     * True from the start of a request until one of its result handlers runs; onRefresh and
     * onLoadMore check it so that requests never overlap.
     */
    private boolean loading;
    /**
     * Copied from the server's lastPage flag; once true, load-more only shows the no-more-data
     * hint and sends no request.
     */
    private boolean noMoreData;
    private String tribeId;
    /**
     * Picks the empty-panel variant with the web link and scan button; false when no arguments
     * were given.
     */
    private boolean scanEntry;

    private TribeDetailCourseAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys "id" and "c" must match the ones written by newInstance.
        Bundle args = getArguments();
        if (args != null) {
            tribeId = args.getString("id");
            scanEntry = args.getBoolean("c");
        }
        courses = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so bus events reach the fragment for its
        // whole lifetime, not just while its view exists.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tribe_detail_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadData, because the result handlers call into it.
        initViews();
        loadData();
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
     * Stores the tribe id and the scan-entry flag under the same keys that onCreate reads back.
     */
    public static TribeDetailCourseFragment newInstance(String tribeId, boolean scanEntry) {
        TribeDetailCourseFragment frag = new TribeDetailCourseFragment();
        Bundle args = new Bundle();
        args.putString("id", tribeId);
        args.putBoolean("c", scanEntry);
        frag.setArguments(args);
        return frag;
    }

    private void initViews() {

        // The pull gesture is off, so the spinner only appears when reload turns it on in code.
        mSwl.setEnabled(false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(layoutManager);

        // Passes the shared courses list, so the adapter draws whatever the fragment puts into it.
        adapter = new TribeDetailCourseAdapter(getActivity(), courses, "");
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(this);
    }

    private void loadData() {
        // Hides any earlier empty panel so that it does not stay visible while the new request is
        // running.
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);

        // Set before the request goes out; each response, failure and offline path clears it
        // again.
        loading = true;
        loadPage(page);
    }

    private void reload() {

        page = 1;
        // Posted to the view's queue so the spinner change runs on the view's thread after pending
        // layout, not during it.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        loadData();
    }

    /**
     * A null hint clears the adapter's footer text; the error paths pass a message for the footer
     * to show.
     */
    private void finishLoading(String loadedHint) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    /**
     * Fetches the page held in the field, not the argument, so callers must set the page field
     * before calling this.
     */
    private void loadPage(final int page) {
        fetchCourses(this.page);
    }

    @Override
    public void onRefresh() {
        // If a request is already running, only the spinner is stopped; that request still
        // finishes and delivers its result.
        if (loading) {
            // Stop refresh when loading
            finishLoading(null);
            return;
        }
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        if (mSwl.isRefreshing()) {
            // refreshing, drop the load-more footer
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // The footer shows the no-more-data hint without starting a request.
        if (noMoreData) {
            // No more data
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            if (loading) {
                return;
            }
            loadData();
        }
    }

    @Override
    public void onConnectClick() {
        reload();
    }

    @Override
    public void onItemClick(int position) {
        // The position is used directly as an index into courses, so adapter positions must match
        // list indexes.
        ARouter.getInstance().build("/course/detail")
                .withString("id", courses.get(position).id)
                .navigation();
    }

    /**
     * Fetch Tribe Courses
     *
     * @param page page num
     */
    private void fetchCourses(final int page) {
        // When offline, no request is sent; showNetworkError clears the loading flag instead.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Fixed page size of 20; for example, after page 1 comes back with lastPage false, page
        // becomes 2 and the next request sends pn=2.
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);
        WDMainHttp.getInstance().postClanCourseSpecialPage(params, new WDBaseCallback<CourseListRsp>() {
            @Override
            public void onResponseResult(@NonNull Call<CourseListRsp> call, @NonNull final Response<CourseListRsp> response) {
                if (response.isSuccessful()) {
                    CourseListRsp rsp = response.body();
                    if (rsp != null) {
                        // Only a server code of 200 with a non-null result counts as success; a
                        // 200 without a result still goes to showError.
                        if (rsp.code == 200 && rsp.result != null) {
                            mFraTips.setVisibility(View.GONE);
                            onCoursesLoaded(rsp.result.totalItemsCount, rsp.result.lastPage, rsp.result.items);
                        } else {
                            showError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                // Reached for non-2xx responses or an empty body; the HTTP status and reason
                // phrase are shown instead of the server's code.
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<CourseListRsp> call, final Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // -1 marks a transport failure that has no HTTP status.
                showError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void showNetworkError() {

        // The network callback may arrive after the fragment has left its activity; stopping here
        // keeps getString and the toasts from running then.
        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        // The adapter's error state (-3) replaces the list only when nothing has loaded yet;
        // otherwise the items stay and only the toast and footer hint appear.
        if (courses == null || courses.size() == 0) {
            if (adapter != null) {
                adapter.setState(-3);
                adapter.setNetworkTip(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @param courseList courses Data
     */
    private void onCoursesLoaded(int totalCount, boolean lastPage, List<CourseDetailRsp.CourseDetailBean> courseList) {

        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        // The page field is still the number just fetched, so only a page-1 result (first load or
        // refresh) replaces the list; later pages are appended.
        if (page == 1 && courses != null) {
            courses.clear();
        }
        this.totalCount = totalCount;
        this.noMoreData = lastPage;
        // For example, page 3 with lastPage false sets page to 4 for the next load-more; with
        // lastPage true, page stays 3 and noMoreData blocks further requests.
        if (!lastPage) {
            page++;
        }
        if (courseList != null && courseList.size() > 0) {
            courses.addAll(courseList);
        }

        if (adapter != null) {
            if (courses != null && courses.size() > 0) {
                // State 2 shows the loaded items and -2 shows the adapter's empty state; the empty
                // panel below is shown in addition.
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);

        if (courses == null || courses.size() == 0) {
            // The scan variant shows the configured redirect URL and turns the go button into a
            // scan trigger; the other variant hides the button.
            if (scanEntry) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);

                mImgEmpty.setImageResource(R.drawable.wd_empty_tribe_content);
                mTvEmptyWeb.setVisibility(View.VISIBLE);
                mTvEmptyWeb.setText(getString(R.string.tribe_creat_url) + ":" + WDApplication.getInstance().getConfigsInfo().login_authorize_qrcode_redirect_url);
                mTvEmpty.setText(getString(R.string.tribe_no_pub_course_tip));
                mTvGo.setText(getString(R.string.tribe_scan_in));
                // A new listener is set on every empty result and replaces the previous one.
                mTvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        startQrScan();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);

                mImgEmpty.setImageResource(R.drawable.wd_empty_tribe_content);
                mTvEmpty.setText(getString(R.string.tribe_no_content_tip));
                mTvGo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * show error tip in view
     *
     * @param msg ErrorCode Msg
     */
    private void showError(int code, String msg) {

        if (!checkActivityAttached()) {
            return;
        }

        loading = false;

        // The footer shows the request-failed hint even when the list keeps its earlier items.
        finishLoading(getString(R.string.wd_request_fail));
        showToastByStr(msg);
        if (courses == null || courses.size() <= 0) {
            if (adapter != null) {
                adapter.setState(-3);
                // Falls back to the generic request-failed text when the server or HTTP message is
                // empty.
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setNetworkTip(msg);
                } else {
                    adapter.setNetworkTip(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void startQrScan() {
        QrConfig option = new QrConfig.Builder()
                .setDesText(getString(R.string.qr_scan_tip))
                .d(true)
                .b(true)
                .a(true)
                .c(false)
                .e(false)
                .setCornerColor(Color.parseColor("#45d5e5"))
                .setLineColor(Color.parseColor("#45d5e5"))
                .setLineSpeed(3000)
                .f(1)
                .h(1)
                .g(13)
                .f(false)
                .g(false)
                .setTitleText(getString(R.string.qr_qr_name))
                .d(Color.parseColor("#ffffff"))
                .e(Color.parseColor("#2d2f31"))
                .h(false)
                .i(false)
                .j(false)
                .k(false)
                .i(1)
                .setOpenAlbumText("选择要识别的图片")
                .l(false)
                .create();

        // Content starting with "AT." is treated as a login code to authorize; any other content
        // is opened as a URL in the web view route.
        QrManager.getInstance().init(option).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                // Null results and empty content are ignored, so nothing happens.
                if (result != null && !TextUtils.isEmpty(result.content)) {
                    WDL.d(WD_TAG, "onScanSuccess: " + result.getContent());
                    String qrCode = result.getContent();

                    if (qrCode.startsWith("AT.")) {
                        authorizeQrCode(qrCode);
                    } else {
                        ARouter.getInstance().build("/po/userwebview")
                                .withString("wd_extra_h5_type", "type_common")
                                .withString("wd_extra_url", qrCode)
                                .navigation();
                    }
                }
            }
        });
    }

    /**
     * Authorizes a scanned login QR code for the current user.
     *
     * @param qrCode scanned QR code content
     */
    private void authorizeQrCode(final String qrCode) {
        // When offline, only a toast is shown; no dialog is opened and no request is sent.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The progress dialog is shown before the request and is dismissed in the response and
        // failure handlers.
        WDProgressDialogLoading.createDialog(getContext()).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("qrCode", qrCode);
        WDMainHttp.getInstance().postQrCodeAuthorize(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(@NonNull Call<WDBaseBeanJava> call, @NonNull final Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        // Only server code 200 gives the success toast; any other code shows the
                        // server message through showAuthorizeError.
                        if (rsp.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));
                        } else {
                            showAuthorizeError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showAuthorizeError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, final Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                showAuthorizeError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Shows the message as a toast, but only while the fragment is still attached.
     */
    private void showAuthorizeError(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(msg);
    }
}
