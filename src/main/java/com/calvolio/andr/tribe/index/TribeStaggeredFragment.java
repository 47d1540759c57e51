/*
 * Shows one tab of tribes, or a search list, in a two-column staggered grid that loads 20 items
 * per page with pull-to-refresh and load-more. requestPage picks an endpoint by tabType, and every
 * response goes to onListLoaded or to one of the error handlers. These share page, loading, noMore
 * and the items list, and the adapter holds that same list. The Otto bus links it to other
 * screens: it listens for TribeDetailData to reload, patch follow states or run a search, and it
 * posts TribeDetailData after its own follow changes. onCreate registers on the bus and injects
 * arguments, onViewCreated builds the adapter before the first load, and onDestroy unregisters.
 */
package com.calvolio.andr.tribe.index;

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
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeListRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeUserPermissiontRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeDetailData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeIndexData;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.tribe.constants.RoleType;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 部落列表
 */
@Route(path = "/tribe/staggered")
public class TribeStaggeredFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener,
        TribeStaggeredAdapter.OnAdapterActionListener {

    private static final String ARG_PARAM1 = "arg_param1";

    @BindView(R.id.swl)
    SwipeRefreshLayout mSwl;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.img_empty)
    ImageView mImgEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_empty_web)
    TextView mTvEmptyWeb;
    @BindView(R.id.fra_tips)
    FrameLayout mFraTips;
    @BindView(R.id.ll_empty)
    LinearLayout mLLEmpty;
    @BindView(R.id.tv_goto)
    TextView mTvGo;

    /**
     * The value "search" turns off pull-to-refresh and the first automatic load, and it is the
     * only value that lets search events reach this list.
     */
    @Autowired(name = "arg_type")
    String type;
    /**
     * Read as false when the key is absent; when true, the follow tab shows no empty-state tips
     * for an empty list.
     */
    @Autowired(name = "arg_is_follow")
    boolean isFollowed;

    /**
     * Selects the request endpoint, the top padding, the empty-state content and what the goto
     * button does; a value none of them expects leads to no request at all.
     */
    @Autowired(name = ARG_PARAM1)
    String tabType;

    /**
     * This exact instance is handed to the adapter in initView, so it is only ever cleared or
     * appended to in place; replacing it would leave the adapter showing a stale list.
     */
    private List<TribeDetailRsp.TribeDetailInfo> items;
    /**
     * Created in initView, so anything that touches it before onViewCreated would find it null.
     */
    private TribeStaggeredAdapter adapter;

    /**
     * Next page to request. refreshData and onRefresh set it back to 1, and onListLoaded clears
     * the list when it is 1 and increments it after a page that is not the last.
     */
    private int page = 1;//请求第一页时页数传1
    /**
     * Set true in loadFirstPage and false in onListLoaded and every list error handler; onRefresh,
     * onLoadMore and updateFollowState check it so they never overlap an in-flight page.
     */
    private boolean loading;
    //判断是否加载完毕
    private boolean noMore;
    //总条数
    private int totalCount;
    /**
     * Cleared in onCreateView for search lists, before onViewCreated reads it.
     */
    private boolean refreshEnabled = true;//设置SwipeRefreshLayout是否有刷新，搜索结果无刷新

    /**
     * Set only by search(); of the four list requests, only requestFollowPages sends it, as "q",
     * and only when it is non-empty.
     */
    private String keyword;

    /**
     * Writes only tabType into the arguments, so injection later reads type as null and isFollowed
     * as false for fragments built here.
     */
    public static TribeStaggeredFragment newInstance(String param1) {
        TribeStaggeredFragment fragment = new TribeStaggeredFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ARouter injection below reads the same key again and overwrites this value with the
        // same string.
        if (getArguments() != null) {
            tabType = getArguments().getString(ARG_PARAM1);
        }
        // Must exist before initView, which gives this list to the adapter.
        items = new ArrayList<>();
        // Registered before any view exists, which is why the subscriber checks
        // checkActivityAttached first; onDestroy removes the registration.
        OttoBus.getInstance().register(this);
        // Fills type, isFollowed and tabType from the arguments through the generated injector.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.calvolio.andr.tribe.R.layout.tribe_fragment_staggered, container, false);

        // Binding has to come before the padding and refresh checks below, which use mSwl.
        ButterKnife.bind(this, view);

        //去掉顶部padding
        if (TextUtils.equals(tabType, "creat")
                || TextUtils.equals(tabType, "server")
                || (WDApplication.getInstance().getUserInfo().curUserIdentity
                == WDBaseDataFinals.WD_IDENTIFY_TUTOR &&
                TextUtils.equals(tabType, "follow"))) {
            // The top padding is removed for the creat and server tabs, and for the follow tab
            // when the current user's identity equals WD_IDENTIFY_TUTOR.
            mSwl.setPadding(0, 0, 0, 0);
        }

        //搜索无刷新
        if (TextUtils.equals(type, "search")) {
            // With refresh off, initView disables the swipe layout and onViewCreated skips the
            // first load, so rows arrive only through search().
            refreshEnabled = false;
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView creates the adapter, and the request callbacks use it, so it has to run before
        // loadFirstPage.
        initView();
        if (refreshEnabled) {
            // Example: tabType "recommend" and type null give refreshEnabled true, so page 1 of
            // recommendations is requested right away.
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so bus events stop once the fragment is
        // destroyed.
        OttoBus.getInstance().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void setTribeDetailData(TribeDetailData tribeDetail) {
        // Bus events can arrive while the fragment is detached; the handlers below touch views and
        // resources, so these events are dropped.
        if (!checkActivityAttached()) {
            return;
        }
        if (tribeDetail == null) return;
        // "tribe_follow" events come from onFollowSuccess on any list or from other screens; any
        // other event type is only checked for a search request.
        if (TextUtils.equals(tribeDetail.type, "tribe_follow")) {
            //我的关注全量刷新；推荐或发现中，非本页发起的关注变化只更新关注状态
            if (TextUtils.equals(tabType, "follow")) {
                // A follow or unfollow changes which tribes belong in the follow tab, so the whole
                // list is fetched again instead of patched.
                refreshData();
            } else if (TextUtils.equals(tabType, "recommend")) {
                // from carries the tabType of the list that made the change; that list has already
                // updated its own row in onFollowSuccess, so its own event is skipped.
                if (!TextUtils.equals(tribeDetail.from, "recommend")) {
                    updateFollowState(tribeDetail.id, tribeDetail.isFollow);
                }
            } else if (TextUtils.equals(tabType, "discovery")) {
                if (!TextUtils.equals(tribeDetail.from, "discovery")) {
                    updateFollowState(tribeDetail.id, tribeDetail.isFollow);
                }
            }
        } else {
                // Only the search list takes the query: the tab list beneath keeps its tribes.
                if (tribeDetail.isSearch && TextUtils.equals(type, "search")) {
                    // A tab list receiving the same event ignores it because its type is not
                    // "search".
                    search(tribeDetail.strSearch);
                }
        }
    }

    /**
     * Finds the first row whose id matches, sets presentAct.followed on it on a worker thread,
     * then redraws only that row on the UI thread. It does nothing while a page is loading or the
     * list is empty, and an id that is not found leaves curIdex at -1, so nothing is redrawn.
     */
    private void updateFollowState(final String id, final boolean isFollow) {
        if (loading) return;
        if (items == null || items.size() == 0) return;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (items != null && items.size() > 0) {
                        int curIdex = -1;
                        for (int i = 0; i < items.size(); i++) {
                            TribeDetailRsp.TribeDetailInfo detailInfo = items.get(i);
                            if (TextUtils.equals(detailInfo.id, id)) {
                                detailInfo.presentAct.followed = isFollow;
                                curIdex = i;
                                break;
                            }
                        }

                        final int finalIndex = curIdex;
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The list can change between the two posted runnables, so the
                                // index is checked again against the current size before the row
                                // is redrawn.
                                if (finalIndex > -1 && items != null && items.size() > finalIndex) {
                                    adapter.notifyItemChanged(finalIndex);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception thrown during the scan is logged and swallowed, and no row is
                    // redrawn.
                    WDL.e("", "changeFollow:", e);
                }
            }
        });
    }

    private void initView() {
        mSwl.setColorSchemeResources(com.calvolio.andr.tribe.R.color.clr_main);
        if (refreshEnabled) {
            // Posted to the view's queue; finishRefresh also posts its setRefreshing(false), so
            // the queue keeps the on and off calls in order.
            mSwl.post(new Runnable() {
                @Override
                public void run() {
                    mSwl.setRefreshing(true);
                }
            });
            mSwl.setOnRefreshListener(this);
        } else {
            // Search lists cannot be pulled to refresh at all.
            mSwl.setEnabled(false);
        }

        // Two columns laid out vertically; items of different heights fill the shorter column
        // first.
        StaggeredGridLayoutManager mGridLayoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(mGridLayoutManager);
        // The adapter gets the shared items list and the tab, so it can render rows per tab.
        adapter = new TribeStaggeredAdapter(getContext(), items, tabType);
        mRv.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setRecyclerView(mRv);
        // The adapter calls back onLoadMore for paging and onRetry, onFollowClick and onItemClick
        // through setListener.
        adapter.setOnLoadMoreListener(this);
    }

    /**
     * Despite its name it requests whatever page currently holds: onLoadMore uses it for page 2
     * and beyond after onListLoaded has advanced the counter. Tips are hidden before the request,
     * and onListLoaded shows them again only for an empty result.
     */
    private void loadFirstPage() {
        mFraTips.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.GONE);
        loading = true;
        requestPage(page);
    }

    /**
     * Going back to page 1 makes onListLoaded clear the old rows, but only once the new page
     * arrives, so the old rows stay visible until then.
     */
    private void refreshData() {
        page = 1;
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        loadFirstPage();
    }

    /**
     * content becomes the adapter's footer hint; success passes null, and the error and no-more
     * paths pass a message.
     */
    private void finishRefresh(final String content) {
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(content);
        }
    }

    /**
     * Maps tabType to an endpoint: creat and server share the identity endpoint with different
     * enum names, and any other value, null included, sends no request.
     */
    private void requestPage(int page) {
        if (TextUtils.equals(tabType, "creat")) {
            // The enum constant's name string is sent as the "identitys" parameter.
            requestIdentifyPages(page, RoleType.CT.name());
        } else if (TextUtils.equals(tabType, "server")) {
            requestIdentifyPages(page, RoleType.NS.name());
        } else if (TextUtils.equals(tabType, "recommend")) {
            requestRecommendPages(page);
        } else if (TextUtils.equals(tabType, "follow")) {
            requestFollowPages(page);
        } else if (TextUtils.equals(tabType, "discovery")) {
            requestDiscoveryPages(page);
        }
    }

    /**
     * On the follow and server tabs it posts a TribeIndexData (type "type_current", index 1) for
     * some other bus listener to act on. On the creat tab it depends on showCreatePermission: a
     * visible web hint means scan a QR code, otherwise open the type_sever_level web page.
     */
    @OnClick(R.id.tv_goto)
    public void onViewClicked(View view) {
        if (view.getId() == com.calvolio.andr.tribe.R.id.tv_goto) {
                if (TextUtils.equals(tabType, "follow")
                        || TextUtils.equals(tabType, "server")) {
                    TribeIndexData mData = new TribeIndexData();
                    mData.type = "type_current";
                    mData.index = 1;
                    OttoBus.getInstance().post(mData);
                } else if (TextUtils.equals(tabType, "creat")) {
                    if (mTvEmptyWeb.getVisibility() == View.VISIBLE) {
                        startQrScan();
                    } else {
                        ARouter.getInstance()
                                .build("/po/userwebview")
                                .withString("wd_extra_h5_type", "type_sever_level")
                                .navigation();
                    }
                }
        }
    }

    /**
     * Builds a scanner configuration with the tip and title strings, the #45d5e5 corner and line
     * colours and the album-picker text, then starts the scan from the host activity.
     */
    private void startQrScan() {
        //扫码配置
        QrConfig mBuilder = new QrConfig.Builder()
                .setDesText(getString(com.calvolio.andr.tribe.R.string.qr_scan_tip))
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
                .setTitleText(getString(com.calvolio.andr.tribe.R.string.qr_qr_name))
                .d(Color.parseColor("#ffffff"))
                .e(Color.parseColor("#2d2f31"))
                .h(false)
                .i(false)
                .j(false)
                .k(false)
                .i(1)
                .setOpenAlbumText("选择要识别的图片").l(false)
                .create();

        QrManager.getInstance().init(mBuilder).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                // A null result or empty content is ignored, so nothing is opened or sent.
                if (result == null || TextUtils.isEmpty(result.content)) {
                    return;
                }
                WDL.d(WD_TAG, "onScanSuccess: " + result.getContent());
                String content = result.getContent();
                // Content that starts with "AT." is sent for authorization; any other content is
                // opened as a URL in the common web view route.
                if (content.startsWith("AT.")) {
                    authorizeQrCode(content);
                } else {
                    ARouter.getInstance()
                            .build("/po/userwebview")
                            .withString("wd_extra_h5_type", "type_common")
                            .withString("wd_extra_url", content)
                            .navigation();
                }
            }
        });
    }

    /**
     * Posts the logged-in userId and the scanned qrCode. It shows a progress dialog first and
     * dismisses it in the response and failure callbacks.
     */
    private void authorizeQrCode(final String qrCodeValue) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(com.calvolio.andr.tribe.R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("qrCode", qrCodeValue);
        WDMainHttp.getInstance().postQrCodeAuthorize(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        // code 200 in the body is the application-level success check, made only
                        // after HTTP success and a non-null body.
                        if (body.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            showToastByStr(getString(com.calvolio.andr.tribe.R.string.wd_operator_success));
                        } else {
                            // Server-side failures show the server's codemsg, while HTTP failures
                            // and missing bodies show the HTTP status message.
                            showRequestError(body.code, body.codemsg);
                        }
                    } else {
                        showRequestError(response.code(), response.message());
                    }
                } else {
                    showRequestError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postQrCodeAuthorize onFailure:", t);
                showRequestError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Shows content as a toast only while attached; the code argument does not affect what is
     * shown.
     */
    private void showRequestError(int code, String content) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(content);
    }

    @Override
    public void onRefresh() {
        // A pull made while a page is already loading is just ended, so a second request never
        // starts.
        if (loading) {
            finishRefresh(null);
            return;
        }
        page = 1;
        loadFirstPage();
    }

    /**
     * Called by the adapter when the grid nears its end. It waits while a refresh is running,
     * shows the no-more hint once the last page has loaded, and otherwise requests the page that
     * page points to.
     */
    @Override
    public void onLoadMore() {
        if (mSwl.isRefreshing()) {
            if (adapter != null) {
                // Notifies a removal at the position equal to the item count and requests nothing,
                // so paging never runs alongside a refresh.
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        if (noMore) {
            // noMore stays true until a response with lastPage false arrives, so every later
            // scroll only shows this hint.
            finishRefresh(getString(com.calvolio.andr.tribe.R.string.wd_no_more_data));
            return;
        }
        if (!loading) {
            // Example: after page 1 came back with lastPage false, page is 2, so this requests
            // pn=2 and onListLoaded appends the results.
            loadFirstPage();
        }
    }

    @Override
    public void onRetry() {
        // A retry from the adapter's error state always starts over from page 1.
        refreshData();
    }

    @Override
    public void onFollowClick(String type, String id, int pos) {
        // A position past the end of the list is ignored, so no follow request is sent.
        if (items != null && items.size() > pos) {
            followTribe(type, id, pos);
        }
    }

    @Override
    public void onItemClick(int pos, String id) {
        if (items != null) {
            items.size();
        }
        // Passes the tapped tribe's id together with its cached item to the details screen.
        TribeDetailsV2Activity.startTribeDetails(getActivity(), id, items.get(pos));
    }

    /**
     * Requests one page of followed tribes, 20 per page, with the logged-in user as both
     * targetUserId and userId and the search keyword as "q" when set. A 200 body with a result
     * goes to onListLoaded; every other outcome goes to showListError with the body's code and
     * message or the HTTP status.
     */
    private void requestFollowPages(final int page) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        //目标用户id
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        if (!TextUtils.isEmpty(keyword)) {
            params.put("q", keyword);
        }

        WDMainHttp.getInstance().postTribeFollowPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        // A 200 code with a null result counts as an error, so onListLoaded never
                        // receives a missing result.
                        if (body.code == 200 && body.result != null) {
                            onListLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            showListError(body.code, body.codemsg);
                        }
                    } else {
                        showListError(response.code(), response.message());
                    }
                } else {
                    showListError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                // Network or parse failures are reported as code -1 with the shared timeout text.
                showListError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Same paging and result handling as requestFollowPages, but it filters by the role name in
     * identity and sends no keyword.
     */
    private void requestIdentifyPages(int page, String identity) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        params.put("identitys", identity);
        //目标用户id
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeIdentifyPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            onListLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            showListError(body.code, body.codemsg);
                        }
                    } else {
                        showListError(response.code(), response.message());
                    }
                } else {
                    showListError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                showListError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Recommended tribes: it sends only page size, page number and userId, with no targetUserId
     * and no keyword.
     */
    private void requestRecommendPages(int pageNum) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postTribeRecommendPages(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            onListLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            showListError(body.code, body.codemsg);
                        }
                    } else {
                        showListError(response.code(), response.message());
                    }
                } else {
                    showListError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                showListError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Discovery tribes: the parameters match requestRecommendPages, and only the endpoint differs.
     */
    private void requestDiscoveryPages(int pageNum) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ps", "20");
        params.put("pn", String.valueOf(pageNum));
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postDiscoveryTribePage(params, new WDBaseCallback<TribeListRsp>() {
            @Override
            public void onResponseResult(Call<TribeListRsp> call, Response<TribeListRsp> response) {
                if (response.isSuccessful()) {
                    TribeListRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200 && body.result != null) {
                            onListLoaded(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            showListError(body.code, body.codemsg);
                        }
                    } else {
                        showListError(response.code(), response.message());
                    }
                } else {
                    showListError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<TribeListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollowPages onFailure:", t);
                showListError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * Ends the current load and shows the network toast and footer hint. It switches the adapter
     * to the no-network state (-3) only when the list is empty, so rows already shown stay
     * visible.
     */
    private void showNetworkError() {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        showToastByID(com.calvolio.andr.tribe.R.string.wd_network_not_tip);
        finishRefresh(getString(com.calvolio.andr.tribe.R.string.wd_network_error));
        if (items == null || items.size() == 0) {
            if (adapter != null) {
                adapter.setState(-3);
                adapter.setNoNetworkTip(getString(com.calvolio.andr.tribe.R.string.wd_empty_not_network));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges one page into the shared list. Example: page 1 with lastPage false and 20 items
     * leaves 20 rows and page 2; page 2 with lastPage true and 20 items leaves 40 rows, page stays
     * 2 and noMore becomes true. A null or empty page appends nothing but still updates noMore and
     * the adapter state.
     */
    private void onListLoaded(int totalCount, boolean lastPage, List<TribeDetailRsp.TribeDetailInfo> items) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;

        // The list is cleared here, when the response arrives, so a refresh keeps showing the old
        // rows until new ones are ready.
        if (page == 1 && this.items != null) {
            this.items.clear();
        }
        this.totalCount = totalCount;
        this.noMore = lastPage;

        if (!this.noMore) {
            page++;
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        if (adapter != null) {
            if (this.items != null && this.items.size() > 0) {
                // State 2 means rows are shown and -2 means empty; the shared list has already
                // changed, so notifyDataSetChanged is needed either way.
                adapter.setState(2);
            } else {
                adapter.setState(-2);

            }
            adapter.notifyDataSetChanged();
        }
        finishRefresh(null);

        // Tab-specific empty states: follow shows tips unless isFollowed is true, creat asks the
        // server for permission and then shows the create-or-apply screen, and server shows its
        // own tips; other tabs keep only the adapter's empty state.
        if (this.items == null || this.items.size() == 0) {
            if (TextUtils.equals(tabType, "follow")) {
                if (!isFollowed) {
                    mFraTips.setVisibility(View.VISIBLE);
                    mLLEmpty.setVisibility(View.VISIBLE);
                    mImgEmpty.setImageResource(com.calvolio.andr.tribe.R.drawable.tribe_index_default_img_3);
                    mTvEmpty.setText(getString(com.calvolio.andr.tribe.R.string.tribe_follow_tips));
                }
            } else if (TextUtils.equals(tabType, "creat")) {
                requestUserPermission();
            } else if (TextUtils.equals(tabType, "server")) {
                mFraTips.setVisibility(View.VISIBLE);
                mLLEmpty.setVisibility(View.VISIBLE);
                mImgEmpty.setImageResource(com.calvolio.andr.tribe.R.drawable.tribe_index_default_img_3);
                mTvEmpty.setText(getString(com.calvolio.andr.tribe.R.string.tribe_server_tips));
            }
        }

    }

    /**
     * Handles list-request failures in the same way as showNetworkError, except that the adapter's
     * error tip is the server's message when there is one and the generic request-failed text
     * otherwise.
     */
    private void showListError(int code, String content) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishRefresh(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
        //Toast提示
        showToastByStr(content);

        if (items == null || items.size() <= 0) {
            if (adapter != null) {
                adapter.setState(-3);
                if (!TextUtils.isEmpty(content)) {
                    adapter.setNoNetworkTip(content);
                } else {
                    adapter.setNoNetworkTip(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Sends a follow or unfollow for one tribe; type goes to the request and later decides the new
     * state in onFollowSuccess. Only a 200 body changes the row, and the progress dialog is
     * dismissed after the response and after a failure.
     */
    private void followTribe(final String type, final String id, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(com.calvolio.andr.tribe.R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(com.calvolio.andr.tribe.R.string.wd_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("tribeId", id);
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeFollow(type, params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onFollowSuccess(type, id, position);
                        } else {
                            showFollowError(body.code, body.codemsg);
                        }
                    }
                } else {
                    showFollowError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                showFollowError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postSendResetVerCode onFailure: ", t);
            }
        });
    }

    /**
     * Sets followed to true only when type is exactly "follow" and to false for any other value,
     * then moves fansNum by one. Example: a "follow" with fansNum 5 gives followed true and 6. It
     * then posts a tribe_follow event with from set to this tab, so other lists can update.
     */
    private void onFollowSuccess(String type, String id, int pos) {
        if (!checkActivityAttached()) {
            return;
        }
        if (items != null && items.size() > pos) {
            items.get(pos).presentAct.followed = TextUtils.equals(type, "follow");
            if (items.get(pos).presentAct.followed) {
                items.get(pos).fansNum++;
            } else {
                items.get(pos).fansNum--;
            }
            // Only this row is redrawn; the shared list is updated in place, so the adapter
            // already holds the new values.
            adapter.notifyItemChanged(pos);
            TribeDetailData mData = new TribeDetailData();
            mData.id = id;
            mData.isFollow = items.get(pos).presentAct.followed;
            mData.type = "tribe_follow";
            mData.from = tabType;
            // The recommend and discovery tabs skip their own events, but the follow tab reloads
            // in full on any tribe_follow event, its own included.
            OttoBus.getInstance().post(mData);
        }
    }

    /**
     * Follow errors only show a toast; the row keeps its previous follow state and count.
     */
    private void showFollowError(int code, String content) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(content);
    }

    /**
     * Called only from onListLoaded when the creat tab comes back empty; a 200 body goes to
     * showCreatePermission, and errors go to showPermissionError.
     */
    @Deprecated
    private void requestUserPermission() {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postTribeUserPermission(params, new WDBaseCallback<TribeUserPermissiontRsp>() {
            @Override
            public void onResponseResult(Call<TribeUserPermissiontRsp> call, Response<TribeUserPermissiontRsp> response) {
                if (response.isSuccessful()) {
                    TribeUserPermissiontRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showCreatePermission(body.result);
                        } else {
                            showPermissionError(body.code, body.codemsg);
                        }
                    }
                } else {
                    showPermissionError(response.code(), response.message());
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<TribeUserPermissiontRsp> call, Throwable t) {
                showPermissionError(-1, WDCommonUtil.getRequestTimeoutTips());
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postTribeUserPermission onFailure: ", t);
            }
        });
    }

    /**
     * Shows the creat tab's empty panel. With permission it shows the web hint with the configured
     * redirect URL and a scan label on the button; without it, it hides the hint and shows the
     * apply label. onViewClicked checks the hint's visibility to decide what the button does, and
     * a null result leaves the panel hidden.
     */
    private void showCreatePermission(TribeUserPermissiontRsp.TribeUserPermission tribeUserPermission) {
        if (!checkActivityAttached()) {
            return;
        }
        if (tribeUserPermission == null) return;
        mFraTips.setVisibility(View.VISIBLE);
        mLLEmpty.setVisibility(View.VISIBLE);
        if (tribeUserPermission.hasPermission) {
            //创建部落
            mImgEmpty.setImageResource(com.calvolio.andr.tribe.R.drawable.tribe_index_default_img_1);
            mTvEmpty.setText(getString(com.calvolio.andr.tribe.R.string.tribe_creat_tips2));
            mTvEmptyWeb.setText(getString(com.calvolio.andr.tribe.R.string.tribe_creat_url)+":"+WDApplication.getInstance().getConfigsInfo().login_authorize_qrcode_redirect_url);
            mTvEmptyWeb.setVisibility(View.VISIBLE);
            mTvGo.setText(getString(com.calvolio.andr.tribe.R.string.tribe_creat_scan));
        } else {
            //提交申请,成为服务器
            mImgEmpty.setImageResource(com.calvolio.andr.tribe.R.drawable.tribe_index_default_img_2);
            mTvEmpty.setText(getString(com.calvolio.andr.tribe.R.string.tribe_creat_tips));
            mTvGo.setText(getString(com.calvolio.andr.tribe.R.string.tribe_apply_user_server));
            mTvEmptyWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Same handling as showListError: stop loading, set the footer hint, show a toast, and use the
     * error state only when the list is empty.
     */
    private void showPermissionError(int code, String content) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishRefresh(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
        //Toast提示
        showToastByStr(content);

        if (items == null || items.size() <= 0) {
            if (adapter != null) {
                adapter.setState(-3);
                if (!TextUtils.isEmpty(content)) {
                    adapter.setNoNetworkTip(content);
                } else {
                    adapter.setNoNetworkTip(getString(com.calvolio.andr.tribe.R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Stores the keyword, clears the list and redraws right away. A non-empty keyword then reloads
     * from page 1, while an empty one leaves the list empty and sends nothing. Only the follow
     * request sends the keyword, so other tabs reload without it.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        if (items != null && items.size() > 0) {
            items.clear();
        }
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(this.keyword)) {
            refreshData();
        }
    }
}
