/*
 * Shows one publisher's dynamics as a paged list with refresh, load-more, like, delete, report and
 * in-list audio playback. Page requests go through loadDynamics, whose outcome lands in
 * handleLoadedDynamics, handleLoadError or handleNetworkError; each clears the loading flag and
 * ends the spinner through finishLoading. The payloads list is shared with DynamicListAdapter, so
 * every change to it is followed by a notify call and, for whole-list changes, a view mode chosen
 * by whether items remain. Audio runs through one lazily built WDMediaUtil whose listeners hold
 * the fragment weakly and share the app-wide playing-audio flag in WDAppConfigsInfo. Pausing,
 * destroying and several item clicks stop playback and reset the adapter's audio state.
 */
package com.calvolio.andr.dynamic;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicViewResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.dynamic.detail.DynamicDetailActivity;
import com.calvolio.andr.popon.external.AspectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reachable through ARouter at /dynamic/list; callers pass arg_param1 and arg_param2, which fill
 * the two fields below.
 */
@Route(path = "/dynamic/list")
public class DynamicListFragment extends WDBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener,
        DynamicListAdapter.ItemActionListener {

    /**
     * sourceType is handed to the adapter in initViews, so it must be set before onViewCreated;
     * publisherId is sent as the publisher of each page request and compared with the logged-in
     * user id to enable owner-only behaviour.
     */
    @Autowired(name = "arg_param1")
    String sourceType;
    @Autowired(name = "arg_param2")
    String publisherId;

    /**
     * Set in onCreateView and used in onDestroyView; after unbinding, mRv and mSrl are null, which
     * is why the posted runnable in initViews checks mSrl.
     */
    Unbinder unbinder;

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout mSrl;

    private DynamicListAdapter adapter;

    /**
     * True from loadCurrentPage until a result handler clears it; onRefresh and onLoadMore read it
     * so requests do not overlap.
     */
    private boolean loading;
    /**
     * Mirrors the server's lastPage flag from the newest page and makes onLoadMore stop
     * requesting.
     */
    private boolean lastPageReached;

    /**
     * Sent unchanged as operateType in every page request; nothing in this class changes it.
     */
    private String operateType = "0";
    /**
     * The same instance is given to the adapter in initViews, so the adapter reads these items
     * directly and each change here is followed by a notify call.
     */
    private List<DynamicsJavaResponse.Payload> payloads = new ArrayList<>();

    /**
     * Next page to request, starting at 1; refreshes reset it to 1. Example: page 1 returns
     * lastPage false, so handleLoadedDynamics makes this 2 and the next load sends pn=2.
     */
    private int pageNumber = 1;

    /**
     * The three listeners are created once in initMediaUtil and reattached if mediaUtil is rebuilt
     * after releaseMedia.
     */
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    /**
     * Null until the first playAudio call and again after releaseMedia.
     */
    private WDMediaUtil mediaUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the same two argument keys the ARouter injector uses; without arguments the
        // fields keep whatever they already hold.
        if (getArguments() != null) {
            sourceType = getArguments().getString("arg_param1");
            publisherId = getArguments().getString("arg_param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dynamic_fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are set up before the first load because the result handlers update the adapter
        // and mSrl.
        initViews();
        loadCurrentPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the publisher's own list reacts. The create and delete flags are app-wide, so each
        // is cleared before refreshing to reload once per change; if both are set, only the create
        // flag is consumed now and the delete flag waits for the next resume.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), publisherId)) {
            if (WDAppConfigsInfo.getInstance().isCreatDynamic()) {
                WDAppConfigsInfo.getInstance().setCreatDynamic(false);
                refreshList();
            } else if (WDAppConfigsInfo.getInstance().isDeleteDynamic()) {
                WDAppConfigsInfo.getInstance().setDeleteDynamic(false);
                refreshList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resetAdapterAudio always runs, while stopAudio acts only when mediaUtil exists and the
        // playing flag is set.
        resetAdapterAudio();
        stopAudio();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetAdapterAudio();
        // releaseMedia also stops playback and drops mediaUtil, so a later playAudio builds a new
        // player.
        releaseMedia();
    }

    private void initViews() {
        mSrl.setColorSchemeResources(R.color.clr_main);
        mSrl.setOnRefreshListener(this);
        // Posting lets the spinner show once the view is laid out; the null check covers the view
        // being unbound before the runnable runs.
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                if (mSrl != null) {
                    mSrl.setRefreshing(true);
                }
            }
        });
        // The swipe gesture is turned off, so the spinner here is only driven from code such as
        // refreshList.
        mSrl.setEnabled(false);

        // The adapter receives the shared payloads list and this fragment as its item action
        // listener.
        adapter = new DynamicListAdapter(getContext(), payloads, sourceType, this);
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRv.setLayoutManager(layoutManager);
        mRv.setHasFixedSize(false);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setRecyclerView(mRv);
        adapter.setOnLoadMoreListener(this);
        adapter.setEmptyIconRes(R.drawable.wd_empty_dynamic);
        adapter.setEmptyText(getString(R.string.dynamic_empty));

        // The empty-state publish button is offered only on the logged-in user's own list.
        if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), publisherId)) {
            adapter.setEmptyButtonText(getString(R.string.dynamic_pubish_btn));
            adapter.setEmptyButtonListener(new DynamicListAdapter.EmptyButtonListener() {
                @Override
                public void onEmptyButtonClick() {
                    setSensorData("POUserInfoTabDynamicCreatClick");
                    // The publish screen opens only when checkUserNeedAuthType calls onBindMobile.
                    WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                        @Override
                        public void onBindMobile() {
                            DynamicPublishActivity.launch(getActivity());
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets loading before the request so onRefresh and onLoadMore do not start another; the page
     * sent is the current field value.
     */
    private void loadCurrentPage() {
        loading = true;
        loadDynamics(pageNumber);
    }

    /**
     * Shows the spinner and restarts at page 1; payloads is cleared only when the page-1 result
     * arrives, so the old items stay visible until then.
     */
    private void refreshList() {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
            }
        });
        pageNumber = 1;
        loadCurrentPage();
    }

    /**
     * Ends the spinner through a post on mSrl, then hands lastHint to the adapter; success passes
     * null, while error and no-more-data paths pass a text.
     */
    private void finishLoading(final String lastHint) {
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(lastHint);
        }
    }

    /**
     * Nothing is sent until the user confirms; cancel does nothing.
     */
    private void confirmDelete(final String dynamicId, final int position) {
        new WDProDialog4YesNo.Builder(getActivity())
                .setMessage(getString(R.string.dynamic_delede_tip))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                    }

                    @Override
                    public void doConfirm() {
                        removeDynamic(dynamicId, position);
                    }
                }).build().show();
    }

    /**
     * The parameter shadows the pageNumber field and is used only as pn; the result handlers read
     * the field. The page size is fixed at 20.
     */
    private void loadDynamics(final int pageNumber) {
        // Without network no request is made and the network-error path runs at once.
        if (!WDCommonUtil.checkNetwork()) {
            handleNetworkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("observer", WDApplication.getInstance().getLoginUserId());
        params.put("status", "1");
        params.put("publisher", publisherId);
        params.put("ps", "20");
        params.put("pn", pageNumber + "");
        params.put("operateType", operateType);

        WDMainHttp.getInstance().postUserDynamicView(params, new Callback<DynamicViewResponse>() {
            @Override
            public void onResponse(Call<DynamicViewResponse> call, Response<DynamicViewResponse> response) {
                // A successful HTTP response with a body is judged by its code: 200 takes the
                // success path, any other code reports codemsg. A failed HTTP status or missing
                // body falls through to report the HTTP code and message.
                if (response.isSuccessful()) {
                    final DynamicViewResponse result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            handleLoadedDynamics(result.result);
                        } else {
                            handleLoadError(result.code, result.codemsg);
                        }
                        return;
                    }
                }

                handleLoadError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<DynamicViewResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postDynamics onFailure:", t);
                // handleLoadError ignores the code and uses only the message.
                handleLoadError(-1, "onFailure");
            }
        });
    }

    private void handleNetworkError() {
        // Results arriving after the fragment has left its activity are dropped.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;

        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));

        // The error view with the network tip replaces content only when no items are loaded; with
        // items present, only the toast and footer hint show.
        if ((payloads == null || payloads.size() == 0) && adapter != null) {
            adapter.setViewMode(-3);
            adapter.setNetworkTip(getString(R.string.wd_empty_not_network));
            adapter.notifyDataSetChanged();
        }
    }

    private void handleLoadedDynamics(final DynamicViewResponse.DynamicView result) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        if (result == null) {
            return;
        }
        // Page 1 replaces the list and later pages append, which depends on the field still
        // holding the page that was requested.
        if (pageNumber == 1 && payloads != null) {
            payloads.clear();
        }
        lastPageReached = result.lastPage;
        // On the last page pageNumber stays put; further loads are blocked by lastPageReached
        // rather than by the number.
        if (!lastPageReached) {
            pageNumber++;
        }
        if (result.items != null && result.items.size() > 0) {
            payloads.addAll(result.items);
        }
        if (adapter != null) {
            // Mode 2 is chosen when any item is present and -2 when the list is still empty after
            // this page.
            if (payloads != null && payloads.size() > 0) {
                adapter.setViewMode(2);
            } else {
                adapter.setViewMode(-2);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    private void handleLoadError(final int errorCode, final String errorMessage) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));

        // The server or HTTP message is preferred; when empty, the generic request-failed text is
        // used for both the toast and the empty-list tip.
        if (!TextUtils.isEmpty(errorMessage)) {
            showToastByStr(errorMessage);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if ((payloads == null || payloads.size() <= 0) && adapter != null) {
            adapter.setViewMode(-3);
            if (!TextUtils.isEmpty(errorMessage)) {
                adapter.setNetworkTip(errorMessage);
            } else {
                adapter.setNetworkTip(getString(R.string.wd_request_fail));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * like is the inverse of the item's current flag, chosen in onLikeClick; the request is the
     * same for both directions, and only the local update depends on like.
     */
    private void likeDynamic(final String dynamicId, final boolean like, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).show();

        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("actUser", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postDynamicLike(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // onResponse dismisses the dialog first, whatever the outcome.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            // position is the index captured at click time; the row is updated
                            // locally instead of reloading. Example: liking an item with likeCount
                            // 4 sets liked to true and likeCount to 5, then redraws only that row.
                            payloads.get(position).liked = like;
                            // Statistics is created when missing so the count can be changed.
                            if (payloads.get(position).statistics == null) {
                                payloads.get(position).statistics = new DynamicsJavaResponse.Statistics();
                            }
                            if (like) {
                                payloads.get(position).statistics.likeCount++;
                            } else {
                                payloads.get(position).statistics.likeCount--;
                            }
                            adapter.notifyItemChanged(position);
                        } else {
                            if (!checkActivityAttached()) {
                                return;
                            }
                            showToastByStr(result.codemsg);
                        }
                    }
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

    /**
     * Sends the delete with the logged-in user as optUser; on success the row at position is
     * removed locally rather than reloading the page.
     */
    public void removeDynamic(final String dynamicId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().deleteDynamic(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Code 200 removes the row and any other code shows codemsg; a failed HTTP status
                // or missing body shows the HTTP message, and a transport failure shows the
                // timeout tip. The dialog is dismissed on each of these paths.
                if (response.isSuccessful()) {
                    final WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            removeItemAt(position);
                        } else {
                            showDeleteError(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showDeleteError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "deleteDynamic onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                showDeleteError(-1, WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    /**
     * The parameter position is a list index. The success toast appears even if the index is out
     * of range and nothing is removed.
     */
    private void removeItemAt(final int position) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(getString(R.string.wd_operator_success));
        if (payloads == null || payloads.size() <= position) {
            return;
        }
        payloads.remove(position);
        // After removal, mode 2 is set if items remain and -2 if the list became empty; the full
        // notify also shifts the rows after the removed one.
        if (payloads != null && payloads.size() > 0) {
            adapter.setViewMode(2);
        } else {
            adapter.setViewMode(-2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * errorCode is not used; only the message is shown.
     */
    private void showDeleteError(int errorCode, String errorMessage) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errorMessage);
    }

    @Override
    public void onRefresh() {
        // A refresh during a load only hides the spinner; the pending request still delivers its
        // result.
        if (loading) {
            finishLoading(null);
            return;
        }
        pageNumber = 1;
        loadCurrentPage();
    }

    @Override
    public void onLoadMore() {
        // While the refresh spinner shows, load-more signals a removal at the adapter's item count
        // and returns without loading.
        if (mSrl.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }

        // Past the last page only the no-more-data hint is shown; no request is made.
        if (lastPageReached) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        // The loading flag keeps a second scroll event from requesting the same pageNumber twice.
        if (!loading) {
            loadCurrentPage();
        }
    }

    @Override
    public void onRetryClick() {
        refreshList();
    }

    @Override
    public void onUserClick(int position, String publisher) {
        // Only stops playback; the publisher argument is not used here.
        stopAudio();
        resetAdapterAudio();
    }

    @Override
    public void onCommentClick(int position, String dynamicId) {
        stopAudio();
        resetAdapterAudio();
        DynamicDetailActivity.start(getContext(), dynamicId);
    }

    @Override
    public void onAudioLongClick(int position) {
    }

    @Override
    public void onLikeClick(final int position, final String dynamicId) {
        // The guard avoids indexing past the list when the click refers to a row that no longer
        // exists.
        if (payloads != null && payloads.size() > position) {
            likeDynamic(dynamicId, !payloads.get(position).liked, position);
        }
    }

    @Override
    public void onDeleteClick(final int position, final String dynamicId) {
        if (payloads != null && payloads.size() > position) {
            stopAudio();
            resetAdapterAudio();

            confirmDelete(dynamicId, position);
        }

    }

    @Override
    public void onImageClick(int position, int index, List<String> imageList) {
        if (imageList != null && imageList.size() > 0) {
            stopAudio();
            resetAdapterAudio();

            Intent intent = new Intent(getContext(), WDGalleryViewActivity.class);
            intent.putExtra("extra_index", index);
            // The cast requires imageList to be an ArrayList, otherwise a ClassCastException is
            // thrown.
            intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) imageList);
            startActivity(intent);
        }
    }

    @Override
    public void onMoreClick(int position, String dynamicId) {
        // The sheet has a single report item, which routes to /po/report with the dynamic id and
        // type 2.
        final WDSheetDialogFragment fragment = WDSheetDialogFragment.newInstance("");
        fragment.setCancelable(true);
        fragment.addSheetItem(getString(R.string.wd_report), R.drawable.wd_menu_report, which ->
                ARouter.getInstance().build("/po/report")
                        .withString("key_id", dynamicId)
                        .withString("type", "2")
                        .navigation());
        fragment.showDialog(getChildFragmentManager());
    }

    @Override
    public void onDetailClick(int position, String dynamicId) {
        DynamicDetailActivity.start(getContext(), dynamicId);
    }

    /**
     * Builds the player once on the music stream and attaches the three listeners, reusing
     * listener objects that already exist.
     */
    private void initMediaUtil() {
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }

        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }

        if (preparedListener == null) {
            preparedListener = new PreparedListener();
        }

        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }


    /**
     * An existing player is switched to the speaker, while a newly built one starts without
     * setSpeaker. The playing flag is set before starting so PreparedListener starts playback when
     * preparation finishes; filePath chooses a local path or a URL source.
     */
    public void playAudio(final String path, final boolean filePath) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
        } else {
            if (mediaUtil != null) {
                mediaUtil.setSpeaker();
            } else {
                initMediaUtil();
            }

            try {
                if (mediaUtil != null) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (filePath) {
                        mediaUtil.startsWithFPathAsync(path);
                    } else {
                        mediaUtil.startsWithURLAsync(path);
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
            }
        }
    }

    /**
     * Clears the playing flag before stopping, so a preparation that finishes later sees false and
     * does not start.
     */
    public void stopAudio() {
        try {
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Resets the adapter's audio state.
     */
    public void resetAdapterAudio() {
        if (adapter != null) {
            adapter.resetAudioState(true);
        }
    }

    /**
     * Stops first so the flag is cleared, then releases and nulls the player; exceptions are only
     * logged.
     */
    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Holds the fragment weakly so a pending player callback does not keep it alive. It clears the
     * playing flag, resets the player and resets the adapter's audio state on the UI thread;
     * returning false tells MediaPlayer the error was not handled, so it goes on to call the
     * completion listener.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DynamicListFragment> fragmentRef;

        public ErrorListener(DynamicListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onError(MediaPlayer player, int arg1, int arg2) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return false;
            }
            final DynamicListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }

            if (fragment.mediaUtil != null) {
                try {
                    fragment.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }

            WDApplication.post2UIRunnable(() -> fragment.resetAdapterAudio());
            return false;
        }
    }

    /**
     * Clears the playing flag even when the fragment is gone, then resets the adapter's audio
     * state on the UI thread.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<DynamicListFragment> fragmentRef;

        public CompletionListener(DynamicListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (fragmentRef == null) {
                return;
            }
            final DynamicListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            WDApplication.post2UIRunnable(() -> fragment.resetAdapterAudio());
        }

    }

    /**
     * Starts only if the playing flag is still set when preparation finishes; otherwise a player
     * that is already playing is stopped and reset.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != null) {
                try {
                    if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                        mp.start();
                    } else if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                    }
                } catch (Exception e) {
                    WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
                }
            }
        }
    }

    /**
     * Static description of the setSensorData execution, built once when the class loads and
     * reused on every call.
     */
    private static JoinPoint.StaticPart aspectJoinPoint;

    static {
        initAspectJoinPoints();
    }

    private static void initAspectJoinPoints() {
        // Describes setSensorData with one String parameter named click and a void return.
        Factory factory = new Factory("DynamicListFragment.java", DynamicListFragment.class);
        aspectJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.dynamic.DynamicListFragment", "java.lang.String", "click", "", "void"), 745);
    }

    // Woven by the aspect: the call is handed to AspectUtils as a join point.
    private void setSensorData(final String eventName) {
        try {
            // Each call builds a JoinPoint carrying this fragment and the event name and passes it
            // to AspectUtils' onDynamicListFragment handler; the method does nothing else.
            JoinPoint joinPoint = Factory.makeJP(aspectJoinPoint, this, this, eventName);
            AspectUtils.aspectOf().onDynamicListFragment(joinPoint);
        } catch (Throwable throwable) {
            // Anything the aspect throws is rethrown as is, checked or not.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable propagates without wrapping; the
     * RuntimeException return type lets callers write throw so the method is seen to end there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
