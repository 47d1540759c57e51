/*
 * Shows a tribe's camps in a two-column staggered grid, fetched 20 at a time and appended as the
 * user scrolls. startLoading sets the loading flag and requests the page held in pageNum, and the
 * HTTP callback hands off to onCampListLoaded, onRequestFailed or showNetworkError. Each of those
 * clears loading and calls finishLoading, which stops the refresh spinner and sets the adapter's
 * footer hint. pageNum, lastPage and loading are the shared state that keeps scrolling from
 * sending duplicate requests or requests past the end. When the list ends up empty, an overlay
 * either offers a QR scan, whose codes can be authorized with the server, or shows a plain
 * no-content tip.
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
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;
import com.calvolio.andr.tribe.details.adapter.TribeDetailCampAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as both the refresh listener and the adapter's load-more listener, so both gestures go
 * through the same loading and pageNum bookkeeping.
 */
public class TribeDetailCampFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener {

    @BindView(R2.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.rv)
    RecyclerView mRv;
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

    private TribeDetailCampAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter. It is cleared when page 1 arrives and
     * appended to for later pages, but never reassigned.
     */
    private List<TribeCampDetailRsp.CampBean> campList;

    private int totalCount;
    /**
     * Set from each response; once true, onLoadMore shows the no-more-data hint instead of
     * requesting.
     */
    private boolean lastPage;

    /**
     * Sent as tribeId on every page request; stays null when the fragment has no arguments.
     */
    private String tribeId;
    /**
     * True from startLoading until a response, failure or offline check ends the request;
     * onRefresh and onLoadMore read it to avoid overlapping requests.
     */
    private boolean loading;
    /**
     * Page to request next, starting at 1; reset to 1 by reload and onRefresh and advanced after
     * each page that is not the last.
     */
    private int pageNum = 1;
    private boolean autoLoad = true;

    /**
     * From the "c" argument; it picks which empty-state overlay onCampListLoaded shows.
     */
    private boolean showQrTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tribeId stays null and showQrTip stays false.
        if (null != getArguments()) {
            tribeId = getArguments().getString("id");
            showQrTip = getArguments().getBoolean("c");
        }
        campList = new ArrayList<>();
        // Registered for the fragment's whole lifetime rather than its view's; the matching
        // unregister is in onDestroy.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tribe_detail_fragment, container, false);
        // Fills the @BindView fields from the inflated layout; initViews depends on them being set
        // before onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before the first request, because the result callbacks update it.
        initViews();
        startLoading();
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

    private void initViews() {
        // Pull-to-refresh is turned off, so the spinner is only driven from code by reload and
        // finishLoading.
        mSwl.setEnabled(false);
        StaggeredGridLayoutManager mMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(mMgr);

        adapter = new TribeDetailCampAdapter(getActivity(), campList, "");
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        // Load-more events from the adapter arrive in onLoadMore.
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(new TribeDetailCampAdapter.OnCampActionListener() {
            @Override
            public void onRetry() {
                // Retry from the adapter's error view starts again from page 1.
                reload();
            }

            @Override
            public void onItemClick(int position) {
                if (campList.get(position) == null || campList.get(position) == null) {
                    return;
                }
                // Opens the detail screen for the tapped camp by its campId.
                TribeCampDetailActivity.start(getActivity(), campList.get(position).campId, "");

            }

        });


    }

    /**
     * Hides any earlier empty-state overlay, and marks the fragment as loading before the request
     * is sent so that refresh and load-more calls made meanwhile do not start another.
     */
    private void startLoading() {
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        loading = true;
        loadPage(pageNum);
    }

    private void reload() {
        pageNum = 1;
        // Posted so the spinner change runs on the view's message queue rather than directly in
        // this call.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        startLoading();
    }

    /**
     * Called on every outcome. The hint becomes the adapter's footer text: no-more-data, network
     * error or request failed, or null after a successful load.
     */
    private void finishLoading(String hint) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (null != adapter) {
            adapter.setLoading(false);
            adapter.setLoadedHint(hint);
        }
    }

    private void loadPage(int page) {
        requestCampPage(pageNum);
    }

    @Override
    public void onRefresh() {
        // A refresh during a request just stops the spinner and leaves the request running.
        if (this.loading) {
            finishLoading(null);
            return;
        }
        this.pageNum = 1;
        startLoading();
    }

    @Override
    public void onLoadMore() {
        // Ignored while a refresh is in progress, since that refresh reloads from page 1 anyway.
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        // pageNum was already advanced by the last success, so after page 1 with lastPage false
        // this call requests pn=2.
        if (!this.loading) {
            startLoading();
        }
    }

    /**
     * 获取 群落列表
     */
    private void requestCampPage(int pageNum) {
        // When offline, no request is sent; showNetworkError clears the loading flag instead.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Page size of 20, sent as a string like every other parameter.
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("tribeId", tribeId);
        WDMainHttp.getInstance().postTribeCampPage(params, new WDBaseCallback<TribeCampListRsp>() {
            @Override
            public void onResponseResult(Call<TribeCampListRsp> call, Response<TribeCampListRsp> response) {

                if (response.isSuccessful()) {
                    TribeCampListRsp body = response.body();
                    if (body != null) {
                        // Only code 200 with a non-null result counts as success. Other server
                        // codes pass the server's message on, while HTTP errors and empty bodies
                        // pass the HTTP status and message.
                        if (body.code == 200 && body.result != null) {
                            mFraTips.setVisibility(View.GONE);
                            onCampListLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            onRequestFailed(body.code, body.codemsg);
                        }
                    } else {
                        onRequestFailed(response.code(), response.message());
                    }
                } else {
                    onRequestFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeCampListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // -1 marks a transport failure or timeout, which has no HTTP status.
                onRequestFailed(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void showNetworkError() {
        // Returns before touching views or resources once the fragment has no activity.
        if (!checkActivityAttached()) {
            return;
        }

        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));

        // The full-screen no-network state is used only when nothing is on screen yet; items
        // already loaded stay visible and only the footer hint changes.
        if (null == campList || campList.size() == 0) {
            if (adapter != null) {
                adapter.setState(-3);
                adapter.setNoNetworkTip(getString(R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies one page of results: it replaces or extends campList, updates the paging state,
     * refreshes the adapter and shows the empty overlay when there is nothing to list.
     */
    private void onCampListLoaded(int totalCount, boolean lastPage, List<TribeCampDetailRsp.CampBean> items) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        // Page 1 replaces the list and later pages append, so a reload never duplicates items.
        if (this.pageNum == 1) {
            if (this.campList != null) {
                this.campList.clear();
            }
        }

        this.totalCount = totalCount;
        this.lastPage = lastPage;
        // pageNum advances only when more pages remain. For example, after pn=3 with lastPage true
        // it stays 3, and onLoadMore stops at the lastPage check.
        if (!this.lastPage) {
            this.pageNum = this.pageNum + 1;
        }

        if (null != items && items.size() > 0) {
            this.campList.addAll(items);
        }

        if (null != adapter) {
            // Adapter state 2 is used when there are items and -2 when the list is empty.
            if (null != campList && campList.size() > 0) {
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }

        finishLoading(null);

        // The overlay checks the accumulated list rather than this page's items, so an empty later
        // page does not trigger it.
        if (null == campList || campList.size() == 0) {
            if (showQrTip) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setImageResource(R.drawable.wd_empty_tribe_content);
                mTvEmptyWeb.setVisibility(View.VISIBLE);
                // Shows the configured redirect URL next to a localized label.
                mTvEmptyWeb.setText(getString(R.string.tribe_creat_url) + ":" + WDApplication.getInstance().getConfigsInfo().login_authorize_qrcode_redirect_url);
                mTvEmpty.setText(getString(R.string.tribe_no_pub_camp_tip));
                mTvGo.setText(getString(R.string.tribe_scan_in));
                mTvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQrScan();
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
     * Stops loading, shows the footer hint and toasts the error. The adapter's error state, whose
     * retry calls reload, is used only when no items are shown.
     */
    private void onRequestFailed(int code, String error) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        showToastByStr(error);
        if ((null == campList || campList.size() <= 0) && null != adapter) {
            adapter.setState(-3);
            // Falls back to the generic request-failed text when the error message is empty.
            if (!TextUtils.isEmpty(error)) {
                adapter.setNoNetworkTip(error);
            } else {
                adapter.setNoNetworkTip(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void startQrScan(){
        // scanner options; "AT." codes are authorized, anything else opens in the web view
        QrConfig mBuilder = new QrConfig.Builder()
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
        // The scan result is delivered to this callback after the scanner screen opened from the
        // activity reads a code.
        QrManager.getInstance().init(mBuilder).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                // Null or empty scan results are dropped without feedback.
                if (null == result || TextUtils.isEmpty(result.content)) {
                    return;
                }
                WDL.d(WD_TAG, "onScanSuccess: " + result.getContent());
                String qrStr = result.getContent();
                if (qrStr.startsWith("AT.")){
                    authorizeQrCode(qrStr);
                } else {
                    ARouter.getInstance().build("/po/userwebview")
                            .withString("wd_extra_h5_type", "type_common")
                            .withString("wd_extra_url", qrStr).navigation();
                }
            }
        });
    }

    /**
     * Sends the scanned code and the logged-in user id for authorization, behind a progress
     * dialog. The outcome is reported only by a toast.
     */
    private void authorizeQrCode(String qrCode) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // The dialog is shown before the request and dismissed at the end of both the response and
        // the failure callbacks.
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("qrCode", qrCode);
        WDMainHttp.getInstance().postQrCodeAuthorize(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Server code 200 means success; any other code toasts the server's
                        // codemsg.
                        if (baseBean.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            showToastByStr(getString(R.string.wd_operator_success));

                        } else {
                            showErrorToast(baseBean.code, baseBean.codemsg);
                        }
                    } else {
                        showErrorToast(response.code(), response.message());
                    }
                } else {
                    showErrorToast(response.code(), response.message());
                }

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                showErrorToast(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });


    }


    /**
     * Shows the message as a toast only while the fragment is attached to an activity.
     */
    private void showErrorToast(int code, String error) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(error);
    }

}
