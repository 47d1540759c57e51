/*
 * Shows a paged feed of dynamics with pull-to-refresh, load-more paging, and per-item like,
 * delete, report, image-gallery and audio actions. On first visible display, lazyLoad runs
 * initViews and then loadDynamics. loadDynamics builds a request from the gesture and lastScore
 * fields, and requestDynamics sends it. Its callbacks end in handleDynamics, handleRequestFailure
 * or handleNetworkError, which rewrite the payloads list the adapter also holds, clear the loading
 * flag and set the adapter state. Audio goes through one lazily created WDMediaUtil whose static
 * listeners hold the fragment weakly, and WDAppConfigsInfo's playing-audio flag decides whether a
 * prepared track starts.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseLazyFragment;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.request.GetDynamicsRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.dynamic.DynamicPublishActivity;
import com.calvolio.andr.dynamic.detail.DynamicDetailActivity;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgDynamicFragment extends WDBaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, MsgDynamicAdapter.DynamicActionListener {
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";

    /**
     * Plus button for publishing a new dynamic; initViews hides it when fragmentType is
     * "type_profile".
     */
    @BindView(R.id.img_creat)
    ImageView mImgCreat;
    /**
     * Two-tab bar where only tab 1 (feeds) stays selected; picking tab 0 hands over to the message
     * page.
     */
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * First argument from newInstance; it controls the create button's visibility and is passed
     * into the adapter.
     */
    private String fragmentType;

    /**
     * Set only when the host activity is a MainActivity; the tab listener uses it to switch to the
     * message page.
     */
    private MainActivity mainActivity;

    /**
     * Built in initViews around the same payloads list object, so changes to payloads appear after
     * a notify call.
     */
    private MsgDynamicAdapter adapter;

    /**
     * True from loadDynamics until a response handler runs; it makes onRefresh and onLoadMore skip
     * a second request while one is pending.
     */
    private boolean loading;
    /**
     * Paging cursor: empty after a refresh, so requestDynamics leaves out the lastscore parameter.
     * Otherwise it is the text of the last page's scoreMin, and "0" stops further paging.
     */
    private String lastScore;

    /**
     * Copied from normalDynamics.self on every page; when false, onLoadMore shows the no-more-data
     * hint instead of requesting.
     */
    private boolean hasMore;

    /**
     * Created on the first playAudio call and set back to null by releaseMedia, so the next play
     * builds a new one.
     */
    private WDMediaUtil mediaUtil;
    private MsgDynamicFragment.ErrorListener errorListener;
    private MsgDynamicFragment.CompletionListener completionListener;
    private MsgDynamicFragment.PreparedListener preparedListener;
    /**
     * Feed items in display order; on refresh, official items come first, then normal items, and
     * items whose status is not 1 are dropped.
     */
    private List<DynamicsJavaResponse.Payload> payloads = new ArrayList<>();

    /**
     * "Refresh" replaces the list and "Up" appends the next page; load-more sets it to "Up" and
     * only refreshDynamics sets it back.
     */
    private String gesture = "Refresh";
    private String extraParam;

    Unbinder unbinder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static MsgDynamicFragment newInstance(String param1, String param2) {
        // The first parameter becomes fragmentType and the second becomes extraParam in onCreate.
        MsgDynamicFragment fragment = new MsgDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MsgDynamicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing when the fragment is built through the empty constructor alone, so
        // both fields stay null.
        if (getArguments() != null) {
            fragmentType = getArguments().getString(ARG_PARAM1);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
        if (getActivity() instanceof MainActivity)
            mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_msg_dynamic, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Marks the view as ready so lazyLoad can run once the fragment is also visible.
        mIsprepared = true;
        // The feeds tab is added already selected, before initViews registers the tab listener, so
        // this selection never triggers the switch to the message page.
        mTab.addTab(mTab.newTab().setText(getString(R.string.msg_msg)), false);
        mTab.addTab(mTab.newTab().setText(getString(R.string.msg_feeds)), true);

        // From Lollipop on, the tab bar is pushed down by the status bar height; older versions
        // use a fixed top margin of 48 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTab.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            mTab.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTab.getLayoutParams();
            params.setMargins(0, 48, 0, 0);
            mTab.setLayoutParams(params);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These flags are set elsewhere when a dynamic is created or deleted. Each is cleared
        // before refreshing so it is handled once. Because of the else-if, when both are set only
        // the create flag is consumed now; the delete flag stays true and causes another refresh
        // on the next resume.
        if (WDAppConfigsInfo.getInstance().isCreatDynamic()) {
            WDAppConfigsInfo.getInstance().setCreatDynamic(false);
            refreshDynamics();
        } else if (WDAppConfigsInfo.getInstance().isDeleteDynamic()) {
            WDAppConfigsInfo.getInstance().setDeleteDynamic(false);
            refreshDynamics();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the adapter's audio UI and stops any playing clip.
        pauseAdapter();
        stopMedia();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final teardown also releases the player, unlike onPause, which only stops it.
        pauseAdapter();
        releaseMedia();
    }

    @Override
    protected void lazyLoad() {
        // Runs only once the view exists, the fragment is visible and no earlier load happened, so
        // views are set up and the first page is requested only once.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        initViews();
        // The first request uses the starting "Refresh" gesture and a null lastScore, so no cursor
        // is sent.
        loadDynamics();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Intentionally skips the base implementation
    }

    private void initViews() {
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 acts as a switch rather than a page: it asks MainActivity to show messages
                // and, 500 ms later, selects tab 1 again so feeds look selected on return.
                if (tab.getPosition() == 0) {
                    mTab.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTab.getTabAt(1).select();
                        }
                    }, 500);
                    setSensorData("POMessageChatClick");
                    mainActivity.showMsgPage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        if (TextUtils.equals(fragmentType, "type_profile")) {
            mImgCreat.setVisibility(View.GONE);
        } else {
            mImgCreat.setVisibility(View.VISIBLE);
        }

        // init srl
        mSrl.setColorSchemeResources(R.color.clr_main);
        mSrl.setOnRefreshListener(this);

        // Turns the refresh spinner on for the first load that lazyLoad starts right after
        // initViews.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });

        // The adapter gets this fragment as its load-more and action listener, so the scroll end
        // and item taps call back into the methods below.
        adapter = new MsgDynamicAdapter(getContext(), payloads, fragmentType, this);
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setHasFixedSize(false);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        adapter.setListener(this);
        adapter.setEmptyIconRes(R.drawable.wd_empty_dynamic);
    }

    private void loadDynamics() {
        loading = true;
        GetDynamicsRequest dynamicsRequest = new GetDynamicsRequest();
        dynamicsRequest.setUser(WDApplication.getInstance().getLoginUserId());
        // A user whose identity value equals 2 sends the server language; every other identity
        // sends the other language.
        if (WDApplication.getInstance().getUserInfo().curUserIdentity == 2) {
            dynamicsRequest.setUserLanguage(WDApplication.getInstance().getUserInfo().getServerLng());
        } else {
            dynamicsRequest.setUserLanguage(WDApplication.getInstance().getUserInfo().getOtherLng());
        }
        dynamicsRequest.setGesture(gesture);
        // Example: after a page whose scoreMin was 1234, this sends "1234" with gesture "Up" to
        // fetch the next page.
        dynamicsRequest.setLastscore(lastScore);
        requestDynamics(dynamicsRequest);
    }

    private void refreshDynamics() {
        // The spinner change is posted to the view's queue, so it is applied on the UI thread in
        // order with the stop that finishLoading posts.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });

        gesture = "Refresh";
        // Clearing the cursor makes the request start from the first page; handleDynamics then
        // clears the old list because the gesture is "Refresh".
        lastScore = "";
        loadDynamics();
    }

    /**
     * Shared end of every load path: stops the spinner and passes the hint to the adapter's
     * footer, with null on success and an error or no-more-data text otherwise.
     */
    private void finishLoading(String loadedHint) {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    /**
     * Asks before deleting; only the confirm button calls deleteDynamic, with the position taken
     * when the item was tapped.
     */
    private void confirmDelete(final String dynamicId, final int position) {
        new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        deleteDynamic(dynamicId, position);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    @OnClick({R.id.img_creat})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_creat) {
            // Publishing only opens after the account check calls back through onBindMobile; the
            // false flag and the child fragment manager go to that check as shown.
            WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    DynamicPublishActivity.launch(getActivity());
                }
            });
        }
    }

    private void requestDynamics(GetDynamicsRequest request) {
        // With no network or no request, nothing is sent and the error path clears the loading
        // flag and stops the spinner.
        if (!WDCommonUtil.checkNetwork()) {
            handleNetworkError();
            return;
        }

        if (request == null) {
            handleNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only non-empty fields go into the form map, so a refresh with an empty lastScore sends
        // no lastscore key at all.
        if (!TextUtils.isEmpty(request.getUser())) {
            params.put("user", request.getUser());
        }

        if (!TextUtils.isEmpty(request.getUserLanguage())) {
            params.put("userLanguage", request.getUserLanguage());
        }

        if (!TextUtils.isEmpty(request.getGesture())) {
            params.put("gesture", request.getGesture());
        }

        if (!TextUtils.isEmpty(request.getLastscore())) {
            params.put("lastscore", request.getLastscore());
        }

        WDMainHttp.getInstance().postDynamics(params, new Callback<DynamicsJavaResponse>() {

            @Override
            public void onResponse(Call<DynamicsJavaResponse> call, Response<DynamicsJavaResponse> response) {
                // A success body with code 200 is parsed; any other body code reports that code
                // and codemsg. A failed HTTP status or an empty body falls through and reports the
                // HTTP code and message instead.
                if (response.isSuccessful()) {
                    DynamicsJavaResponse baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            DynamicsJavaResponse.DynamicsInfo result = baseBean.result;
                            handleDynamics(result);
                        } else {
                            handleRequestFailure(baseBean.code, baseBean.codemsg);
                        }
                        return;
                    }
                }
                handleRequestFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<DynamicsJavaResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postDynamics onFailure:", t);
                // Transport errors are reported with code -1.
                handleRequestFailure(-1, "onFailure");
            }
        });
    }

    private void handleNetworkError() {
        // Callbacks can arrive after the fragment has left its activity; without this check
        // getString and the toasts would run on a detached fragment.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        // The full-screen error state is used only when nothing is listed yet; with items on
        // screen only the toast and footer hint change.
        if ((payloads == null || payloads.size() == 0)
                && adapter != null) {
            adapter.setState(-3);
            adapter.setNoNetworkTip(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    private void handleDynamics(DynamicsJavaResponse.DynamicsInfo result) {
        if (!checkActivityAttached()) {
            return;
        }

        // The flag is cleared even when the result is null, so later refresh or load-more calls
        // are not blocked.
        loading = false;
        if (result == null) {
            return;
        }

        DynamicsJavaResponse.NormalDynamics normalDynamics = result.normalDynamics;
        List<DynamicsJavaResponse.Payload> officialpayloads = result.officialDynamics;
        // The list is cleared only on a refresh, and official items are added only on a refresh,
        // so load-more pages add just normal items after what is already shown.
        if (TextUtils.equals("Refresh", gesture)
                && payloads != null) {
            payloads.clear();
        }

        if (TextUtils.equals("Refresh", gesture)
                && officialpayloads != null && officialpayloads.size() > 0) {
            for (DynamicsJavaResponse.Payload payload : officialpayloads) {
                if (payload.status == 1) {
                    payloads.add(payload);
                }
            }
        }

        if (normalDynamics != null) {
            List<DynamicsJavaResponse.Payload> normalpayloads = normalDynamics.payload;
            // scoreMin becomes the next page's cursor as text; a value of 0 gives "0", which
            // onLoadMore treats as the end.
            lastScore = normalDynamics.scoreMin + "";
            hasMore = normalDynamics.self;

            if (normalpayloads != null && normalpayloads.size() > 0) {
                for (DynamicsJavaResponse.Payload payload : normalpayloads) {
                    if (payload.status == 1) {
                        payloads.add(payload);
                    }
                }
            }
        }

        if (null != adapter) {
            // Adapter state is 2 when any item is listed and -2 when the list ended up empty.
            if (null != payloads && payloads.size() > 0) {
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    private void handleRequestFailure(int code, String codeMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));

        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // Example: a first load failing with codemsg "x" shows toast "x" and, with the list empty,
        // state -3 with "x" as the tip; an empty codemsg uses the generic request-failed text in
        // both places.
        if ((payloads == null || payloads.size() <= 0)
                && adapter != null) {
            adapter.setState(-3);
            if (!TextUtils.isEmpty(codeMsg)) {
                adapter.setNoNetworkTip(codeMsg);
            } else {
                adapter.setNoNetworkTip(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void likeDynamic(String dynamicId, final boolean isLike, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("actUser", WDApplication.getInstance().getLoginUserId());
        // The item object is captured before the call, so the result updates the right entry even
        // if a refresh or delete moves it while the request is pending.
        final DynamicsJavaResponse.Payload payload = payloads.get(position);

        WDMainHttp.getInstance().postDynamicLike(params, new Callback<WDBaseBeanJava>() {

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            payload.liked = isLike;
                            // Statistics may be absent on an item; a new one is created so the
                            // count can be raised or lowered from its default.
                            if (payload.statistics == null) {
                                DynamicsJavaResponse.Statistics statistics = new DynamicsJavaResponse.Statistics();
                                payload.statistics = statistics;
                            }
                            // The count moves by one locally to match the new liked state instead
                            // of reloading the page.
                            if (isLike) {
                                payload.statistics.likeCount = payload.statistics.likeCount + 1;
                            } else {
                                payload.statistics.likeCount = payload.statistics.likeCount - 1;
                            }
                            // Looks the item up again because its position may have changed; if a
                            // refresh dropped it, no row is redrawn.
                            int index = payloads.indexOf(payload);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        } else {
                            if (checkActivityAttached())
                                showToastByStr(baseBean.codemsg);
                        }

                    }
                    return;
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                if (!checkActivityAttached()) {
                    return;
                }
                showToastByStr("onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    //删除
    public void deleteDynamic(final String dynamicId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        // Shows a blocking progress dialog that every response branch below dismisses.
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().deleteDynamic(params, new Callback<WDBaseBeanJava>() {

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            // On success the row at the tapped position is removed locally; no
                            // reload is done.
                            removeItem(position);
                        } else {
                            handleDeleteFailure(baseBean.code, baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                handleDeleteFailure(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "deleteDynamic onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                // A transport failure shows the shared request-timeout text rather than the
                // exception.
                handleDeleteFailure(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void removeItem(int position) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
        // The bounds check prevents an out-of-range remove when the list shrank, for example after
        // a refresh, between the tap and the response.
        if (payloads != null && payloads.size() > position) {
            payloads.remove(position);

            if (null != payloads && payloads.size() > 0) {
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
    }


    private void handleDeleteFailure(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(msg);
    }

    @Override
    public void onRefresh() {
        // A pull while a request is pending only hides the spinner; the pending response still
        // fills the list.
        if (loading) {
            finishLoading(null);
        } else {
            refreshDynamics();
        }
    }

    @Override
    public void onLoadMore() {
        // While the refresh spinner shows, no page is requested; the adapter is told the item at
        // its current count was removed, and the method returns.
        if (mSrl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // Paging stops when the server said there is no more or when the cursor is "0", and the
        // footer shows the no-more-data hint.
        if (!hasMore || TextUtils.equals("0", lastScore)) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        if (!loading) {
            // Switches to append mode; loadDynamics sends the stored lastScore as the cursor.
            gesture = "Up";
            loadDynamics();
        }
    }

    @Override
    public void onRetryClick() {
        // Called from the adapter's error state to start over from the first page.
        refreshDynamics();
    }

    @Override
    public void onAudioLongPress(int position) {

    }

    @Override
    public void onUserClick(int position, String userId) {
        // Only stops audio and resets the adapter's audio state; no navigation happens here.
        stopMedia();
        pauseAdapter();
    }

    @Override
    public void onCommentClick(int position, String dynamicId) {
        stopMedia();
        pauseAdapter();
        // Audio is stopped before opening the detail screen so playback does not continue behind
        // it.
        DynamicDetailActivity.start(getContext(), dynamicId);
    }

    @Override
    public void onLikeClick(int position, String dynamicId) {
        if (payloads != null && payloads.size() > position) {
            // The request asks for the opposite of the item's current liked state, so each tap
            // toggles it.
            likeDynamic(dynamicId, !payloads.get(position).liked, position);
        }
    }

    @Override
    public void onImageClick(int position, int index, List<String> photos) {

        if (photos != null && photos.size() > 0) {
            stopMedia();
            pauseAdapter();

            Intent intent = new Intent(getContext(), WDGalleryViewActivity.class);
            intent.putExtra("extra_index", index);
            // The gallery receives the tapped index and the full URL list from the item.
            intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) photos);
            startActivity(intent);
        }
    }

    @Override
    public void onMoreClick(int position, String dynamicId) {
        WDSheetDialogFragment sheetDialog = WDSheetDialogFragment.newInstance("");
        sheetDialog.setCancelable(true);
        // The sheet's single entry opens the report route with the dynamic id and type "2".
        sheetDialog.addSheetItem(getString(R.string.wd_report), R.drawable.wd_menu_report, which ->
                ARouter.getInstance().build("/po/report")
                        .withString("key_id", dynamicId).withString("type", "2").navigation());
        sheetDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onDeleteClick(int position, String dynamicId) {
        // The bounds check keeps a stale position from opening the delete dialog.
        if (payloads != null && payloads.size() > position) {
            stopMedia();
            pauseAdapter();
            confirmDelete(dynamicId, position);
        }
    }

    @Override
    public void onMoreImagesClick(int position, String dynamicId) {
        DynamicDetailActivity.start(getContext(), dynamicId);
    }

    //------------------------------------MediaPlayer------------------------------------

    static class ErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Weak reference so a player callback does not keep a destroyed fragment in memory; a
         * cleared reference makes the callback return early.
         */
        WeakReference<MsgDynamicFragment> weakReference;

        public ErrorListener(MsgDynamicFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The global flag is cleared first so a later onPrepared will not start playback after
            // the error.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == weakReference) {
                return false;
            }
            final MsgDynamicFragment fragment = weakReference.get();
            if (null == fragment) {
                return false;
            }
            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // Adapter changes are posted to the UI thread because player callbacks may come from
            // another thread.
            WDApplication.post2UIRunnable(() -> fragment.pauseAdapter());
            // Under MediaPlayer's contract, returning false marks the error as not handled by this
            // listener.
            return false;
        }
    }

    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<MsgDynamicFragment> weakReference;

        public CompletionListener(MsgDynamicFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing the flag on completion lets stopMedia skip the player and resets the
            // adapter's play state.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == weakReference) {
                return;
            }
            final MsgDynamicFragment fragment = weakReference.get();
            if (null == fragment) {
                return;
            }
            WDApplication.post2UIRunnable(() -> fragment.pauseAdapter());
        }
    }

    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (null == mp) {
                return;
            }
            try {
                // Preparation is asynchronous, so the flag is checked again here: if stopMedia
                // cleared it meanwhile, the clip is not started.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                } else {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    private void initMediaPlayer() {
        // Builds the player and its three listeners once; later calls return at once while
        // mediaUtil exists.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (null == errorListener) {
            // Listeners are reused if they already exist, so a rebuilt player after releaseMedia
            // gets the same listener objects.
            errorListener = new MsgDynamicFragment.ErrorListener(this);
        }
        if (null == completionListener) {
            completionListener = new MsgDynamicFragment.CompletionListener(this);
        }
        if (null == preparedListener) {
            preparedListener = new MsgDynamicFragment.PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    public void playAudio(String path, boolean local) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            // Only a player that already exists gets setSpeaker; the first call builds the player
            // instead.
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                // The flag is set before the async start so the PreparedListener will start the
                // clip once it is ready.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                // local chooses between a file path and a URL source.
                if (local) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    public void stopMedia() {
        try {
            // Acts only while the global flag says audio is playing, and clears the flag before
            // stopping so a pending prepare will not restart it.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void pauseAdapter() {
        if (adapter != null) {
            // Resets the adapter's audio state so no row still shows a clip playing.
            adapter.resetAudio(true);
        }
    }

    public void releaseMedia() {
        try {
            // Stops, then releases and drops the player; the next playAudio call creates a fresh
            // one through initMediaPlayer.
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    // Tracked through AspectUtils by AspectJ weaving
    private void setSensorData(String click) {

    }
}
