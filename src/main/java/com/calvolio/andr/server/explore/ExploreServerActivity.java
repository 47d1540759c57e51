/*
 * Shows a bottom-anchored list of users returned by a server search, using the filters passed in
 * the launching intent, and pages them in from one of three search endpoints chosen by match type
 * and the instant flag. The swipe-refresh, load-more and retry callbacks go through
 * requestCurrentPage, which sets the loading flag before requestPage sends the query. Each
 * callback of the three requests ends in onPageLoaded or onRequestFailed, and a missing network
 * ends in showNetworkError; these clear the flag, update serveUsers and the adapter state, and
 * stop the spinner through finishLoading. Row taps come back through onItemAction, which records
 * events through AspectUtils' aspect, opens other screens or posts follow changes. Audio preview
 * uses one lazily created WDMediaUtil, whose listeners coordinate with playAudio and stopAudio
 * through a process-wide playing flag in WDAppConfigsInfo; onPause stops playback and onDestroy
 * releases the player.
 */
package com.calvolio.andr.server.explore;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.match.ServeHistoryUserResponse;
import com.calvolio.andr.corelib.entity.response.matchnew.ServerSearchPageRsp;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.external.AspectUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.andr.server.lightcourse.ServerLightListSelectActivity;
import com.calvolio.andr.server.match.MatchP2pNewActivity;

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
 * Implements the refresh, load-more and row-action callbacks itself, and setupViews registers this
 * instance with the swipe layout and the adapter, so all three listener paths land on methods of
 * this class.
 */
public class ExploreServerActivity extends ServerBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, ExploreServerAdapter.ItemActionListener {

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    /**
     * Holds every row loaded so far across pages; onPageLoaded clears it only when page 1 was the
     * page requested, and onItemAction and updateFollowState index into it by adapter position.
     */
    private List<ServeHistoryUserResponse.ServeUserView> serveUsers = new ArrayList<>();
    /**
     * Set by requestCurrentPage and cleared by onPageLoaded, onRequestFailed or showNetworkError,
     * so onLoadMore will not start a second request while one is in flight.
     */
    private boolean loading;//正在加载
    /**
     * Copied from the server's lastPage on each successful page; while true, onLoadMore only shows
     * the no-more-data hint instead of requesting.
     */
    private boolean noMoreData;//没有更多数据
    private ExploreServerAdapter exploreAdapter;
    private int totalItems;
    /**
     * Next page to request, starting at 1; after page 1 arrives with lastPage false it becomes 2,
     * so the next load-more sends pn=2, while refresh and retry set it back to 1.
     */
    private int pageIndex = 1;

    //筛选条件
    private WDFlagBean region;
    private EarthCardTagRsp.WantedLevels wantedLevel;//约聊筛选的等级
    private String theme;//软课软技筛选的主题
    /**
     * Read with default true in onCreate, so the Chatpal entry point, which never puts this extra,
     * ends up with true.
     */
    private boolean isNow;//是否立即呼叫
    private String matchType;//MyMatchType 聊聊/软课

    // audio
    private WDMediaUtil mediaUtil;
    /**
     * Created once in initMediaPlayer and attached to each new player; the error and completion
     * listeners reach this activity only through a weak reference.
     */
    private AudioErrorListener errorListener;
    private AudioCompletionListener completionListener;
    private AudioPreparedListener preparedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_explore_server);
        ButterKnife.bind(this);
        // The Light start overload fills theme and the instant flag, the Chatpal overload fills
        // the level, and both fill the region, so the other type's filter stays null.
        theme = getIntent().getStringExtra("extra_theme");
        region = (WDFlagBean) getIntent().getSerializableExtra("extra_region");
        wantedLevel = (EarthCardTagRsp.WantedLevels) getIntent().getSerializableExtra("extra_level");
        matchType = getIntent().getStringExtra("extra_butype");
        isNow = getIntent().getBooleanExtra("extra_is_now", true);

        // equalsIgnoreCase is called on the constant, so a null matchType falls through to the
        // empty title instead of throwing.
        if (MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {
            mTvTitle.setText(getString(R.string.server_quality_peo));
        } else if (MatchConstants.MyMatchType.Light.getValue().equalsIgnoreCase(matchType)) {
            mTvTitle.setText(getString(R.string.server_star_peo));
        } else {
            mTvTitle.setText("");
        }
        // setupViews runs first so the adapter exists when the synchronous no-network path of
        // requestPage reaches showNetworkError.
        setupViews();
        requestCurrentPage();
    }

    /**
     * Stops any preview and resets the rows' audio UI when the screen leaves the foreground; the
     * player itself is kept for reuse until onDestroy releases it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
        resetAudioState();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseMedia stops playback, frees the player and nulls the field before the rows are
        // reset.
        releaseMedia();
        resetAudioState();
    }

    private void setupViews() {
        // Reshapes the window into a full-width, content-height panel pinned to the bottom with no
        // background dimming.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.dimAmount = 0.0f;
        getWindow().setAttributes(windowParams);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posting the spinner to the view's message queue lets it take effect after the current
        // layout work, so the first request started in onCreate shows the refreshing state.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        exploreAdapter = new ExploreServerAdapter(this, this, serveUsers, matchType);
        mRecyclerView.setAdapter(exploreAdapter);
        // Registers this activity as the adapter's item-action listener (onItemAction) and
        // load-more listener (onLoadMore).
        exploreAdapter.setListener(this);
        exploreAdapter.setRecyclerView(mRecyclerView);
        exploreAdapter.setOnLoadMoreListener(this);
    }

    //请求当前页
    private void requestCurrentPage() {
        // The flag is raised before requestPage so that onRefresh and onLoadMore see a request as
        // in flight from this point on.
        loading = true;
        requestPage(pageIndex);
    }

    private void restartLoading() {
        // Used by the adapter's retry: starts over from page 1 with the spinner showing; the old
        // rows are not cleared here but by onPageLoaded when page 1 arrives.
        pageIndex = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        requestCurrentPage();
    }

    //结束加载
    private void finishLoading(final String msg) {
        // Stops the spinner and the adapter's footer loading state; msg becomes the footer hint,
        // such as the no-more-data text from onLoadMore, or null after a normal page.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (exploreAdapter != null) {
            exploreAdapter.setLoading(false);
            exploreAdapter.setLoadedHint(msg);
        }
    }

    @Override
    public void onRefresh() {
        // While a request is in flight a pull only hides the spinner again; the pending request
        // still completes and is not sent twice.
        if (loading) {
            finishLoading(null);
            return;
        }
        // Resetting to 1 makes onPageLoaded replace the rows instead of appending when the fresh
        // first page arrives; noMoreData keeps its old value until that response.
        pageIndex = 1;
        requestCurrentPage();
    }

    @Override
    public void onLoadMore() {
        // During a pull-to-refresh a load-more sends no request; it only notifies the adapter and
        // returns.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (exploreAdapter != null) {
                exploreAdapter.notifyItemRemoved(exploreAdapter.getItemCount());
            }
            return;
        }
        // Once the last page is in, reaching the end only updates the footer hint.
        if (noMoreData) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        if (!loading) {
            requestCurrentPage();
        }
    }

    @Override
    public void onRetry() {
        restartLoading();
    }

    // 适配器回调事件
    @Override
    public void onItemAction(int position, String action) {
        // The bounds check drops actions for positions no longer in the list, for example after a
        // refresh returned fewer rows.
        if (serveUsers != null && serveUsers.size() > position) {
            ServeHistoryUserResponse.ServeUserView serveUser = serveUsers.get(position);
            // Actions are matched by literal strings from the adapter: "match", "follow",
            // "followed", "avatar" or "item", and "audio"; any other string does nothing.
            if (TextUtils.equals("match", action)) {// 匹配用户
                if (MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {//聊聊
                    traceSensorOne("POEarthChatPalSearchCall");
                    // The preference defaults to true, so until false is stored, Chatpal calls go
                    // through the "/server/p2pfirst" route with the same user id and source
                    // instead of starting MatchP2pNewActivity directly.
                    if (WDPreferenceUtils.getPrefBoolean("wd_p2p_first_tips", true)) {
                        ARouter.getInstance().build("/server/p2pfirst")
                                .withString("extra_user_id", serveUser.userId)
                                .withString("extra_from", "earth")
                                .navigation();
                    } else {
                        MatchP2pNewActivity.start(this, serveUser.userId, "earth");
                    }
                } else if (MatchConstants.MyMatchType.Light.getValue().equalsIgnoreCase(matchType)) {//软课软技
                    // The second value is "0" for instant and "1" for booked; the theme and
                    // instant flag are then passed on with the user's nickname and avatar to the
                    // lesson-selection screen.
                    traceSensor("POEarthSoftSearchCall", isNow ? "0" : "1");
                    ServerLightListSelectActivity.start(this, serveUser.userId, theme,
                            isNow, serveUser.userNickName, serveUser.userAvatar);
                }
            } else if (TextUtils.equals("follow", action)) {// 关注
                if (MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {//聊聊
                    traceSensor("POEarthChatPalSearchFollow", serveUser.userId);
                } else {
                    traceSensor("POEarthSoftSearchFollow", serveUser.userId);
                }
                // Sends "add"; on success updateFollowState sets this row's canFollow to false.
                followUser("add", serveUser.userId, position);
            } else if (TextUtils.equals("followed", action)) {// 取消关注
                // Sends "remove", which sets canFollow back to true on success; no event is
                // recorded for unfollow.
                followUser("remove", serveUser.userId, position);
            } else if (TextUtils.equals("avatar", action) || TextUtils.equals("item", action)) {// 点击了头像或者这个条目
                if (MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {//聊聊
                    traceSensor("POEarthChatPalSearchUser", serveUser.userId);
                } else {
                    traceSensorType("POEarthSoftSearchUser", isNow ? "0" : "1");
                }
                // Avatar and row taps both open the "/user/personal" route for this user after the
                // event is recorded.
                ARouter.getInstance().build("/user/personal").withString("extra_target_userid", serveUser.userId).navigation();
            } else if (TextUtils.equals("audio", action)) {//试听音频
                // For the audio action this method only records an event, and only for types other
                // than Chatpal.
                if (!MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {  //软课
                    traceSensorType("POEarthSoftSearchAudio", isNow ? "0" : "1");
                }
            }
        }
    }

    @OnClick(R2.id.img_close)
    public void onViewClicked(View view) {
        // Finishing runs onPause and onDestroy, which stop and release any preview audio.
        int id = view.getId();
        if (id == R.id.img_close) {
            finish();
        }
    }

    /**
     * 分页数据
     */
    private void requestPage(int page) {
        // Without network no request is sent; showNetworkError clears the loading flag that
        // requestCurrentPage raised.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // "ps" is fixed at "20" and "pn" carries the requested page, so page 3 sends pn=3.
        params.put("ps", "20");
        params.put("pn", String.valueOf(page));
        // Optional filters are added only when present, so a null region or empty id leaves
        // "district" out of the query.
        if (region != null && !TextUtils.isEmpty(region.id)) {
            params.put("district", region.id);
        }
        params.put("serveLanguage", WDApplication.getInstance().getUserInfo().getOtherLng());
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // Chatpal goes to the chatpal search with optional serveLevels; Light adds skillCourseTags
        // and picks the call or booking search by isNow; any other type sends nothing.
        if (MatchConstants.MyMatchType.Chatpal.getValue().equalsIgnoreCase(matchType)) {
            if (wantedLevel != null && !TextUtils.isEmpty(wantedLevel.serviceLevels)) {
                params.put("serveLevels", wantedLevel.serviceLevels);
            }
            WDMainHttp.getInstance().postSearchChatpalPage(params, new WDBaseCallback<ServerSearchPageRsp>() {
                @Override
                public void onResponseResult(Call<ServerSearchPageRsp> call, Response<ServerSearchPageRsp> response) {
                    // Success needs an HTTP success, a non-null body and code 200; a non-200 body
                    // reports its own code and codemsg, and an empty or failed HTTP response
                    // reports the HTTP status and message. Both Light callbacks below follow the
                    // same steps.
                    if (response.isSuccessful()) {
                        ServerSearchPageRsp body = response.body();
                        if (body != null) {
                            if (body.code == 200) {
                                onPageLoaded(body.result);
                            } else {
                                onRequestFailed(body.code, body.codemsg);
                            }
                            return;
                        }
                    }
                    onRequestFailed(response.code(), response.message());
                }

                @Override
                public void onFailureResult(Call<ServerSearchPageRsp> call, Throwable e) {
                    // Transport failures are logged and reported as code -1 with the message
                    // "onFailure", which onRequestFailed then toasts.
                    WDL.e(WDBaseActivity.WD_TAG, "postSearchChatpalPage onFailure:", e);
                    onRequestFailed(-1, "onFailure");
                }
            });
        } else if (MatchConstants.MyMatchType.Light.getValue().equalsIgnoreCase(matchType)) {
            if (!TextUtils.isEmpty(theme)) {
                params.put("skillCourseTags", theme);
            }
            // True selects postSearchTutorCallPage, false postSearchTutorBookingPage; both feed
            // onPageLoaded and onRequestFailed.
            if (isNow) {
                WDMainHttp.getInstance().postSearchTutorCallPage(params, new WDBaseCallback<ServerSearchPageRsp>() {
                    @Override
                    public void onResponseResult(Call<ServerSearchPageRsp> call, Response<ServerSearchPageRsp> response) {
                        if (response.isSuccessful()) {
                            ServerSearchPageRsp body = response.body();
                            if (body != null) {
                                if (body.code == 200) {
                                    onPageLoaded(body.result);
                                } else {
                                    onRequestFailed(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        onRequestFailed(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<ServerSearchPageRsp> call, Throwable e) {
                        WDL.e(WDBaseActivity.WD_TAG, "postSearchChatpalPage onFailure:", e);
                        onRequestFailed(-1, "onFailure");
                    }
                });
            } else {
                WDMainHttp.getInstance().postSearchTutorBookingPage(params, new WDBaseCallback<ServerSearchPageRsp>() {
                    @Override
                    public void onResponseResult(Call<ServerSearchPageRsp> call, Response<ServerSearchPageRsp> response) {
                        if (response.isSuccessful()) {
                            ServerSearchPageRsp body = response.body();
                            if (body != null) {
                                if (body.code == 200) {
                                    onPageLoaded(body.result);
                                } else {
                                    onRequestFailed(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        onRequestFailed(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<ServerSearchPageRsp> call, Throwable e) {
                        WDL.e(WDBaseActivity.WD_TAG, "postSearchChatpalPage onFailure:", e);
                        onRequestFailed(-1, "onFailure");
                    }
                });
            }
        }
    }

    private void showNetworkError() {
        // Results arriving after the activity is finishing change nothing.
        if (isFinishingActivity()) return;
        loading = false;
        showToastByID(R.string.wd_network_not_tip);
        finishLoading(getString(R.string.wd_network_error));
        // The error state -3 with its tip is used only when no rows are loaded; with rows present
        // only the toast and footer hint appear.
        if ((serveUsers == null || serveUsers.size() == 0) && exploreAdapter != null) {
            exploreAdapter.setState(-3);
            exploreAdapter.setNetworkTip(getString(R.string.wd_empty_not_network));
            exploreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求某页数据成功
     */
    private void onPageLoaded(ServerSearchPageRsp.ServerSearchPage page) {
        if (isFinishingActivity()) return;
        loading = false;
        // A null page clears the loading flag but leaves the list, flags, adapter and spinner as
        // they were.
        if (page == null) return;
        // pageIndex still holds the page this response answers, since it is advanced only below,
        // so the clear runs exactly for a first-page load or refresh.
        if (pageIndex == 1 && serveUsers != null) {//首页
            serveUsers.clear();
        }
        totalItems = page.totalItemsCount;
        // On the last page pageIndex is not advanced: pages 1 and 2 with lastPage false move it to
        // 3, and if page 3 reports lastPage it stays 3 while noMoreData blocks further requests.
        noMoreData = page.lastPage;
        if (!noMoreData) {
            pageIndex++;
        }
        if (page.items != null && page.items.size() > 0) {
            serveUsers.addAll(page.items);
        }
        // State 2 is set when any row is loaded, and -2 when a successful load left the list
        // empty.
        if (exploreAdapter != null) {
            if (serveUsers != null && serveUsers.size() > 0) {
                exploreAdapter.setState(2);
            } else {
                exploreAdapter.setState(-2);
            }
            exploreAdapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    /**
     * 请求失败
     */
    private void onRequestFailed(int code, String msg) {
        if (isFinishingActivity()) return;
        loading = false;
        // The footer always gets the request-fail text, while the toast prefers the given message,
        // such as a body's codemsg, and falls back to that same text when the message is empty.
        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        // Rows already shown are kept on failure; only an empty list switches the adapter to state
        // -3 with the message as its tip.
        if (serveUsers == null || serveUsers.size() <= 0) {
            if (exploreAdapter != null) {
                exploreAdapter.setState(-3);
                if (!TextUtils.isEmpty(msg)) {
                    exploreAdapter.setNetworkTip(msg);
                } else {
                    exploreAdapter.setNetworkTip(getString(R.string.wd_request_fail));
                }
                exploreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 关注
     */
    private void followUser(final String action, final String userId, final int position) {
        // Follow has its own network check that only toasts; it leaves the list and the loading
        // flag alone.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        // The progress dialog opens before the call and is dismissed on every callback path below,
        // after the state update or error toast.
        WDProgressDialogLoading.createDialog(ExploreServerActivity.this).
                showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("followedUserId", userId);
        WDMainHttp.getInstance().postFollow(action, params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // Uses the position captured when the row was tapped;
                            // updateFollowState checks it again against the current list size.
                            updateFollowState(action, userId, position);
                        } else {
                            showFollowError(body.code, body.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showFollowError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollow onFailure:", t);
                showFollowError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 更新关注状态
     *
     * @param action 关注(add)、取关(remove)
     */
    private void updateFollowState(String action, String userId, int position) {
        if (isFinishingActivity()) return;
        if (serveUsers == null || serveUsers.size() <= position) {
            return;
        }
        ServeHistoryUserResponse.ServeUserView item = serveUsers.get(position);
        // "add" sets canFollow to false and any other action, here "remove", sets it to true; only
        // this row is redrawn.
        item.canFollow = TextUtils.equals(action, "add") ? false : true;
        exploreAdapter.notifyItemChanged(position);
    }

    /**
     * 关注失败
     *
     * @param code 错误码
     * @param msg  错误提示信息
     */
    private void showFollowError(int code, String msg) {
        if (isFinishingActivity()) return;
        // The message is toasted as given, so a transport failure shows the literal "onFailure".
        showToastByStr(msg);
    }

    // 使用媒体音量流创建播放器并设置监听
    private void initMediaPlayer() {
        // Builds the player only once; later calls return early, and releaseMedia nulls the field
        // so the next playAudio builds a new one.
        if (mediaUtil != null) {
            return;
        }
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        // Listeners are created on first use and kept after releaseMedia, then attached again to
        // each new player.
        if (errorListener == null) {
            errorListener = new AudioErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new AudioCompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new AudioPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * As a static nested class it holds no hidden outer reference, and the weak reference lets the
     * activity be collected while the player still holds this listener.
     */
    static class AudioErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<ExploreServerActivity> activityRef;

        public AudioErrorListener(ExploreServerActivity activity) {
            activityRef = new WeakReference<ExploreServerActivity>(activity);
        }

        /**
         * @param what  错误的种类
         * @param extra 跟特定的代码有关
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            //防止status状态导致开始播放错误，重置状态
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            // The global flag is cleared first so a later onPrepared will not start playback; the
            // activity steps are skipped if it has already been collected.
            if (activityRef == null) return false;
            ExploreServerActivity exploreServerActivity = activityRef.get();
            if (exploreServerActivity == null) return false;
            if (exploreServerActivity.mediaUtil != null) {
                try {
                    // Returns the player to its idle state so it can be prepared again; an
                    // exception here is only logged.
                    exploreServerActivity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            // resetAudioState touches the adapter, so it goes through
            // WDApplication.post2UIRunnable instead of running directly in the player callback.
            WDApplication.post2UIRunnable(() -> {
                exploreServerActivity.resetAudioState();
            });
            // Returning false marks the error as unhandled, and MediaPlayer then also calls the
            // completion listener, which clears the flag and resets the rows again.
            return false;
        }
    }

    static class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<ExploreServerActivity> activityRef;

        public AudioCompletionListener(ExploreServerActivity activity) {
            activityRef = new WeakReference<ExploreServerActivity>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Playback has ended, so the shared flag is cleared before the rows' audio state is
            // reset through post2UIRunnable.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) return;
            ExploreServerActivity exploreServerActivity = activityRef.get();
            if (exploreServerActivity == null) return;
            WDApplication.post2UIRunnable(() -> {
                exploreServerActivity.resetAudioState();
            });
        }
    }

    static class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // This listener has no activity reference and decides only from the shared flag.
            if (mp == null) {
                return;
            }
            try {
                // Playback starts only if the flag is still true when preparation ends; stopAudio
                // or an error in between clears it, so a preview stopped while loading never
                // begins.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mp.start();
                } else {
                    // With the flag false but the player reporting playing, it is stopped and
                    // reset back to idle.
                    if (mp.isPlaying()) {//异常了 暂停/重置
                        mp.stop();
                        mp.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    public void playAudio(String path, boolean isFile, String tag) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        }
        // An existing player is switched to speaker output; otherwise a new one is built with the
        // listeners attached.
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();//设置当前为扬声器播放
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                // The flag is set before the async start so onPrepared sees true and starts
                // playback; isFile chooses a local path or a URL as the source.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isFile) {
                    mediaUtil.startsWithFPathAsync(path);
                } else {
                    mediaUtil.startsWithURLAsync(path);
                }
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", e);
        }
    }

    public void stopAudio() {
        try {
            // Stops only when the flag says something is playing, clearing it first so a pending
            // onPrepared will not start playback.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void resetAudioState() {
        // Called from onPause, onDestroy and the error and completion listeners to put the rows'
        // audio UI back; the argument true is passed as is.
        if (exploreAdapter != null) {
            exploreAdapter.resetAudio(true);
        }

    }

    public void releaseMedia() {
        try {
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                // Nulling the field makes initMediaPlayer build a fresh player if playAudio runs
                // again.
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Filled once by the static block; each trace method pairs its descriptor with this instance
     * and its arguments to build a join point for AspectUtils' aspect.
     */
    private static JoinPoint.StaticPart sensorOneJoinPoint = null;
    private static JoinPoint.StaticPart sensorJoinPoint = null;
    private static JoinPoint.StaticPart sensorTypeJoinPoint = null;

    private static void initJoinPoints() {
        // Each descriptor names a "method-execution" signature in this class with the parameter
        // types and names given, plus the number passed last; all values go to Factory as they
        // stand.
        Factory factory = new Factory("ExploreServerActivity.java", ExploreServerActivity.class);

        sensorOneJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.server.explore.ExploreServerActivity",
                "java.lang.String", "event", "", "void"), 698);

        sensorJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.server.explore.ExploreServerActivity",
                "java.lang.String:java.lang.String", "event:targetId", "", "void"), 702);

        sensorTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.server.explore.ExploreServerActivity",
                "java.lang.String:java.lang.String", "event:targetId", "", "void"), 706);
    }

    private void traceSensorOne(String value) {
        try {
            // Builds a join point carrying the single event name and hands it to the aspect's
            // onExploreServerActivityOne; anything thrown is rethrown unchanged through
            // sneakyThrow.
            JoinPoint joinPoint = Factory.makeJP(sensorOneJoinPoint, this, this, value);
            AspectUtils.aspectOf().onExploreServerActivityOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void traceSensor(String event, String targetId) {
        try {
            // Like traceSensorOne but with a second value, which callers fill with a user id or
            // the "0"/"1" instant flag.
            JoinPoint joinPoint = Factory.makeJP(sensorJoinPoint, this, this, event, targetId);
            AspectUtils.aspectOf().onExploreServerActivity(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void traceSensorType(String event, String targetId) {
        try {
            // Goes to onExploreServerActivityTyep; callers pass the "0"/"1" instant flag as the
            // second value.
            JoinPoint joinPoint = Factory.makeJP(sensorTypeJoinPoint, this, this, event, targetId);
            AspectUtils.aspectOf().onExploreServerActivityTyep(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable, checked or not,
        // propagates as is; the RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the catch block visibly ends.
        throw (T) thrown;
    }

    static {
        // Static initializers run in textual order, so the "= null" initializers above run before
        // this block sets the descriptors; placing the block above them would leave the fields
        // null.
        initJoinPoints();
    }

    ///////////////////////////////////////////////////////////////////////////
    ///
    /// To Activity
    ///
    ///////////////////////////////////////////////////////////////////////////
    public static void start(Activity activity, WDFlagBean theRegion, String theTheme, boolean isNow) {
        // Light entry point: region, theme and instant flag, with the type fixed to Light.
        Intent intent = new Intent(activity, ExploreServerActivity.class);
        intent.putExtra("extra_region", theRegion);
        intent.putExtra("extra_theme", theTheme);
        intent.putExtra("extra_is_now", isNow);
        intent.putExtra("extra_butype", MatchConstants.MyMatchType.Light.getValue());
        activity.startActivity(intent);
    }

    public static void start(Activity activity, WDFlagBean theRegion, EarthCardTagRsp.WantedLevels theWantedLevel) {
        // Chatpal entry point: region and wanted level only, so onCreate gets a null theme and the
        // default true for the instant flag.
        Intent intent = new Intent(activity, ExploreServerActivity.class);
        intent.putExtra("extra_region", theRegion);
        intent.putExtra("extra_level", theWantedLevel);
        intent.putExtra("extra_butype", MatchConstants.MyMatchType.Chatpal.getValue());
        activity.startActivity(intent);
    }

}
