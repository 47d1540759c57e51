/*
 * Shows one comment, passed in the launch intent, above a paged list of its replies. It loads
 * replies 20 at a time and lets the user reply, like, delete, view images or open profiles.
 * Pull-to-refresh sets the page back to 1 and load-more asks for the next page; both go through
 * requestCommentList and loadComments, and end in onCommentsLoaded, onCommentsFailed or
 * onNetworkError, which clear the loading flag and stop the spinners through finishLoading. The
 * header comment is kept in currentComment and the replies in the comments list, which the adapter
 * shares, so reply i is rebound at adapter position i + 1. After the server confirms a like or a
 * reply, the count is changed in memory instead of reloading. Audio plays through a WDMediaUtil
 * created on first use, and three static listener classes end playback state when the player
 * prepares, completes or fails.
 */
package com.calvolio.andr.dynamic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.DynamicData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own refresh, load-more and comment-action listener, so every tap the adapter
 * reports comes back to the methods below.
 */
public class DynamicCommentListActivity extends DynamicBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, DynamicCommentListAdapter.CommentActionListener {

    @BindView(R2.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;

    @BindView(R2.id.v_line)
    View mVLine;
    @BindView(R2.id.tv_input)
    TextView mTvInput;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.rela_speaker)
    LinearLayout mRelaSpeaker;

    @BindView(R2.id.rela_parent)
    RelativeLayout mRelaParent;

    @BindView(R2.id.img_speaker)
    ImageView mImgSpeaker;

    @BindView(R2.id.tv_speaker)
    TextView mTvSpeaker;

    /**
     * Id of the parent dynamic, read from the launch intent; when it is empty, requestCommentList
     * returns early and no page is ever requested.
     */
    private String dynamicId;

    /**
     * Next page to request, counted from 1. It is set back to 1 on refresh or after a reply to the
     * header, and goes up only after a page loads that is not the last. The failure paths use page
     * == 1 to decide whether to show the full no-network panel.
     */
    private int page = 1;

    /**
     * True from the moment a page request starts until onCommentsLoaded, onCommentsFailed or
     * onNetworkError clears it; onRefresh and onLoadMore read it so that page requests do not
     * overlap.
     */
    private boolean loading;

    /**
     * Copied from the lastPage flag of each loaded page; once it is true, load-more shows the
     * no-more-data hint instead of sending a request.
     */
    private boolean lastPage;

    /**
     * The header comment from the intent. Its id is sent as commentId with every page request, and
     * like, delete and reply for the header act on this object, so the activity expects it to be
     * present.
     */
    private CommentsJavaResponse.Current currentComment;

    /**
     * Replies loaded so far, in page order. The adapter is given this same list, so a change here
     * shows only after a notify call.
     */
    private List<CommentsJavaResponse.Items> comments;

    private DynamicCommentListAdapter adapter;

    private ErrorListener errorListener;

    private CompletionListener completionListener;

    private PreparedListener preparedListener;

    /**
     * Created on first use by initMediaPlayer and set back to null by releaseMedia, so the next
     * playAudio builds a new one.
     */
    private WDMediaUtil mediaUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_comment_list);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The extra keys must match the ones written by start().
        dynamicId = getIntent().getStringExtra("extra_dynamic_id");
        currentComment = (CommentsJavaResponse.Current) getIntent().getSerializableExtra("extra_comment_info");
        // Created before initViews because the adapter is built around this same list object.
        comments = new ArrayList<>();

        initViews();
        // The first page is requested right away; the spinner that initViews posted stays on until
        // a result or an error stops it.
        requestCommentList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen resets the audio state the adapter shows and stops the player,
        // so a clip from before the pause does not keep playing.
        pauseAdapterPlayback();
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pauseAdapterPlayback();
        // The player is released and set to null here; the listener classes hold the activity only
        // through weak references.
        releaseMedia();
    }

    @OnClick({R2.id.tv_input, R2.id.tv_connect})
    public void onClick(View view) {
        int id = view.getId();
        // tv_input opens the reply box for the header comment; tv_connect is the retry button on
        // the no-network panel.
        if (id == R.id.tv_input) {
            onCommentClick();
        } else if (id == R.id.tv_connect) {
            // The retry shows the spinner, hides the panel and requests the current page again;
            // after a first-page failure that page is still 1, because page goes up only on
            // success.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            mLlNotNetwork.setVisibility(View.GONE);
            requestCommentList();
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a page request is running only stops the spinners: page is kept, loading
        // stays true and the pending response is still handled when it arrives.
        if (loading) {
            // loading的时候下拉刷新先停止
            finishLoading(null);
            return;
        }
        // With page at 1, onCommentsLoaded clears the list before adding the new rows, so a
        // refresh replaces the list instead of adding to it.
        page = 1;
        requestCommentList();
    }

    @Override
    public void onLoadMore() {
        // While a refresh runs, load-more sends no request, so the refresh's first-page load is
        // the only one running; the adapter is told an item was removed at its current item count.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (adapter != null) {
                // 去除加载更多
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // lastPage is checked before loading, so the no-more-data hint also shows when a request
        // is still pending.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        if (loading) {
            return;
        }
        requestCommentList();
    }

    private void initViews() {
        mLlNotNetwork.setBackgroundResource(R.color.clr_white_bg);
        // The no-network panel starts hidden; only the failure paths show it, and only on page 1.
        mLlNotNetwork.setVisibility(View.GONE);
        // 底部信息栏暂不显示
        mVLine.setVisibility(View.INVISIBLE);
        mTvInput.setVisibility(View.INVISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // 刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is switched on after the layout has been attached and measured.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The adapter gets the header comment, the shared reply list and this activity, which is
        // also set again as its action listener.
        adapter = new DynamicCommentListAdapter(this, currentComment, comments, this);
        adapter.setCommentActionListener(this);
        adapter.setRecyclerView(mRecyclerView);
        adapter.setOnLoadMoreListener(this);
        // 设置布局管理器
        RecyclerView.LayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    private void requestCommentList() {
        // Without a dynamic id nothing is requested, and loading stays false.
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        // Set before loadComments, which may call onNetworkError at once and clear it again, so
        // the flag is also right on that immediate failure path.
        loading = true;
        loadComments(dynamicId, currentComment.id, page);
    }

    /**
     * Stops the swipe spinner through post, turns off the adapter's loading footer and sets its
     * hint: null after a normal load or error, the no-more-data text on the last page, or an empty
     * string after a network error.
     */
    private void finishLoading(final String loadedHint) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    /**
     * A position of -1 stands for the header comment; it is carried through the request to
     * onCommentDeleted, which closes the screen in that case.
     */
    private void confirmDeleteComment(final String dynamicCommentId, final int position) {
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.dynamic_if_delete_comment)).setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doCancle() {
            }

            @Override
            public void doConfirm() {
                requestDeleteComment(dynamicCommentId, position);
            }
        });
        builder.build().show();
    }

    /**
     * Writes the two extras that onCreate reads; the comment travels as a Serializable extra.
     */
    public static void start(Context context, String dynamicId, CommentsJavaResponse.Current current) {
        Intent intent = new Intent(context, DynamicCommentListActivity.class);
        intent.putExtra("extra_dynamic_id", dynamicId);
        intent.putExtra("extra_comment_info", current);
        context.startActivity(intent);
    }

    @Override
    public void onAvatarClick(String userId) {
        // Opens the profile of the header comment's publisher through the ARouter route, after
        // resetting playback so audio does not keep playing behind the next screen.
        if (currentComment == null) {
            return;
        }
        pauseAdapterPlayback();
        stopAudio();
        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", currentComment.publisher).navigation();
    }

    // 查看大图
    @Override
    public void onHeaderImagesClick(int index, List<String> images) {
        // The list is cast to ArrayList for the intent extra, so callers must pass an ArrayList;
        // an empty or null list opens nothing.
        if (images != null && images.size() > 0) {
            pauseAdapterPlayback();
            stopAudio();
            Intent intent = new Intent(this, WDGalleryViewActivity.class);
            intent.putExtra("extra_index", index);
            intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) images);
            startActivity(intent);
        }
    }

    @Override
    public void onCommentClick() {
        if (currentComment == null) {
            return;
        }
        // The reply dialog is built inside the onBindMobile callback, so it opens only if
        // checkUserNeedAuthType calls that callback.
        WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
            @Override
            public void onBindMobile() {
                //设置为某条评论的回复
                DynamicCommentDialog dialog = DynamicCommentDialog.newInstance(60, "aac",
                        dynamicId, currentComment.id, currentComment.publisher, currentComment.publisherInfo.userNickName,
                        false, currentComment.id, -1);
                // The last argument, -1, marks a reply to the header comment; the dialog hands it
                // back as index in onCommentPublished.
                dialog.setCancelable(true);
                // 提交成功的callback,这里直接刷新
                dialog.setOnCommentListener(new DynamicCommentDialog.OnCommentListener() {
                    @Override
                    public void onCommentPublished(String dynamicId, String commentId, int index) {
                        // An index of -1 means the reply was to the header comment. Its count is
                        // bumped and the list is reloaded from the first page so the new reply
                        // can appear.
                        if (index == -1) {
                            if (currentComment != null) {
                                // Statistics are created on demand so that a header without counts
                                // starts at zero before the increment.
                                if (currentComment.statistics == null) {
                                    currentComment.statistics = new DynamicsJavaResponse.Statistics();
                                }
                                currentComment.statistics.commentCount++;
                            }

                            page = 1;
                            requestCommentList();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public void onDeleteClick() {
        // Deletes the header comment; -1 tells onCommentDeleted to close the screen after success.
        confirmDeleteComment(currentComment.id, -1);
    }

    @Override
    public void onLikeClick() {
        // Asks for the opposite of the current like state; -1 makes applyLikeState update the
        // header.
        requestLike(dynamicId, !currentComment.liked, currentComment.id, -1);
    }

    @Override
    public void onItemImagesClick(int index, List<String> images) {
        // Reply images open in the same gallery flow as the header images.
        onHeaderImagesClick(index, images);
    }

    @Override
    //position是comments的index
    public void onIndexClick(int action, int position) {
        // Positions at or past the end of the list are ignored, for example a click that comes
        // after a refresh has emptied the list.
        if (comments == null || comments.size() <= position) {
            return;
        }
        // The reply is captured here, so the reply callback below updates this same object even if
        // the list is reloaded in the meantime.
        final CommentsJavaResponse.Current comment = comments.get(position).current;
        if (action == DynamicCommentListAdapter.CommentAction.COMMENT.getType()) {
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    // The reply goes to the clicked comment's id and publisher, with the header id
                    // as its root; position comes back as index in onCommentPublished.
                    DynamicCommentDialog dialog = DynamicCommentDialog.newInstance(60, "aac",
                            dynamicId, comment.id, comment.publisher, comment.publisherInfo.userNickName, false, currentComment.id, position);
                    dialog.setCancelable(true);
                    // 提交成功的callback,这里直接刷新
                    dialog.setOnCommentListener(new DynamicCommentDialog.OnCommentListener() {
                        @Override
                        public void onCommentPublished(String dynamicId, String commentId, int index) {
                            // A reply to a list item only raises that item's count and rebinds its
                            // row, shifted by one for the header: a reply to position 2 refreshes
                            // adapter row 3, and nothing is reloaded.
                            if (index > -1) {
                                if (comment != null) {
                                    if (comment.statistics == null) {
                                        comment.statistics = new DynamicsJavaResponse.Statistics();
                                    }
                                    comment.statistics.commentCount++;
                                }
                                adapter.notifyItemChanged(index + 1);
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            });
        } else if (action == DynamicCommentListAdapter.CommentAction.DELETE.getType()) {
            // Deletion of a reply keeps its position, so only that element is removed when the
            // server confirms.
            confirmDeleteComment(comment.id, position);
        } else if (action == DynamicCommentListAdapter.CommentAction.LIKE.getType()) {
            requestLike(dynamicId, !comment.liked, comment.id, position);
        } else if (action == DynamicCommentListAdapter.CommentAction.AVATAR.getType()) {
            // The avatar of a reply opens that reply's publisher, unlike the header avatar path,
            // which opens currentComment.publisher.
            ARouter.getInstance().build("/user/personal").withString("extra_target_userid", comment.publisher).navigation();
        }
    }

    // 上拉下拉
    public void loadComments(String dynamicId, String commentId, int page) {
        // Offline, no call is made and onNetworkError ends the loading state at once.
        if (!WDCommonUtil.checkNetwork()) {
            onNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // Fixed filters sent with each page request: status "1" and root "false", with the header
        // comment id as commentId.
        params.put("status", "1");
        params.put("commentId", commentId);
        params.put("root", "false");
        params.put("user", WDApplication.getInstance().getLoginUserId());
        // Page number and page size go as strings; for example, the third load-more after the
        // first page sends pn "4" and ps "20".
        params.put("pn", page + "");
        params.put("ps", "20");
        WDMainHttp.getInstance().postDynamicCommentList(params, new retrofit2.Callback<CommentsJavaResponse>() {
            @Override
            public void onResponse(Call<CommentsJavaResponse> call, Response<CommentsJavaResponse> response) {
                // A body with code 200 is a success; a body with another code shows the server's
                // codemsg; an unsuccessful HTTP response or a null body falls through to the HTTP
                // code and message.
                if (response.isSuccessful()) {
                    CommentsJavaResponse javaResponse = response.body();
                    if (javaResponse != null) {
                        if (javaResponse.code == 200) {
                            onCommentsLoaded(javaResponse.result);
                        } else {
                            onCommentsFailed(javaResponse.code, javaResponse.codemsg);
                        }
                        return;
                    }
                }
                onCommentsFailed(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<CommentsJavaResponse> call, Throwable t) {
                // A transport failure is reported with code -1, and its message is the fixed
                // "onFailure" text that is shown as a toast.
                onCommentsFailed(-1, "onFailure");
                WDL.e(WD_TAG, "postDynamicCommentList onFailure:", t);
            }
        });
    }

    /**
     * Each callback from here on returns early once the activity is finishing, so no toast or view
     * is touched after it closes.
     */
    private void onNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        loading = false;
        // The full panel replaces the list only for a first-page load; when load-more fails, the
        // rows already shown stay visible.
        if (page == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
        finishLoading("");
    }

    /**
     * Used by delete and like, which never change the loading state or the spinners.
     */
    private void showNetworkErrorToast() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
    }

    private void requestDeleteComment(final String dynamicCommentId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkErrorToast();
            return;
        }

        // The loading dialog is shown before the request, and each outcome below dismisses it.
        WDProgressDialogLoading.createDialog(DynamicCommentListActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("dynamicCommentId", dynamicCommentId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().deleteComment(params, new retrofit2.Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseData = response.body();
                    if (responseData != null) {
                        if (responseData.code == 200) {
                            onCommentDeleted(position);
                        } else {
                            showFailureMessage(responseData.code, responseData.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showFailureMessage(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "deleteComment onFailure: ", t);
                showFailureMessage(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onCommentDeleted(int index) {
        if (isFinishingActivity()) {
            return;
        }
        // After the header is deleted, a dynamic_comment_delete event goes out on OttoBus and the
        // screen closes, since its replies have no parent left.
        if (index == -1) {
            showToastByStr(getString(R.string.wd_operator_success));
            DynamicData dynamicData = new DynamicData();
            dynamicData.type = "dynamic_comment_delete";
            OttoBus.getInstance().post(dynamicData);
            finish();
        } else {
            if (comments == null || comments.size() <= index) {
                return;
            }
            // The reply is removed and the whole list is rebound, because every row after it moves
            // up by one.
            comments.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    private void showFailureMessage(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        // Only the message is shown; the code is passed but not used.
        showToastByStr(message);
    }

    public void requestLike(final String dynamicId, final boolean liked, final String dynamicCommentId, final int index) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkErrorToast();
            return;
        }
        // Shown before the request; each outcome path below dismisses it.
        WDProgressDialogLoading.createDialog(DynamicCommentListActivity.this).show();

        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // With an empty comment id, no commentId is sent, so the like is made for the dynamic
        // itself.
        if (!TextUtils.isEmpty(dynamicCommentId)) {
            params.put("commentId", dynamicCommentId);
        }
        // The wanted state is not sent: like and unlike make the same request, and liked is used
        // only for the local update after success.
        params.put("actUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postDynamicLike(params, new retrofit2.Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava responseData = response.body();
                    if (responseData != null) {
                        if (responseData.code == 200) {
                            applyLikeState(dynamicId, liked, dynamicCommentId, index);
                        } else {
                            showLikeFailure(responseData.code, responseData.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showLikeFailure(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postDynamicLike onFailure: ", t);
                showLikeFailure(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    // 成功之后直接内部刷新界面数值,不去服务器拉
    private void applyLikeState(String dynamicId, boolean liked, String dynamicCommentId, int index) {
        if (isFinishingActivity()) {
            return;
        }
        if (TextUtils.isEmpty(dynamicCommentId) || index <= -1) {
            currentComment.liked = liked;
            if (currentComment.statistics == null) {
                currentComment.statistics = new DynamicsJavaResponse.Statistics();
            }
            // The count follows the new state: with likeCount 5 and liked false, a tap sends liked
            // true and the count becomes 6; a second tap brings it back to 5.
            if (currentComment.liked) {
                currentComment.statistics.likeCount++;
            } else {
                currentComment.statistics.likeCount--;
            }
            // The header is passed back to the adapter so its view shows the new state.
            adapter.setCurrent(currentComment);
            return;
        }

        // An index that is now out of range, for example after a refresh shortened the list, is
        // skipped.
        if (comments == null || comments.size() <= index) {
            return;
        }
        CommentsJavaResponse.Current comment = comments.get(index).current;
        comment.liked = liked;
        if (comment.statistics == null) {
            comment.statistics = new DynamicsJavaResponse.Statistics();
        }
        if (comment.liked) {
            comment.statistics.likeCount++;
        } else {
            comment.statistics.likeCount--;
        }


        // Shifted by one because the header row comes first in the adapter.
        adapter.notifyItemChanged(index + 1);
    }

    private void showLikeFailure(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
    }

    private void onCommentsLoaded(CommentsJavaResponse.CommentData listRoot) {
        if (isFinishingActivity()) {
            return;
        }
        // loading is cleared before the null check, so an empty result still allows the next
        // request.
        loading = false;
        if (listRoot == null) {
            return;
        }
        // Page 1 means a first load or a refresh, so the old rows are dropped before the new ones
        // are added.
        if (page == 1 && comments != null) {
            comments.clear();
        }
        lastPage = listRoot.lastPage;
        // page goes up only when more pages remain: after page 1 with lastPage false, the next
        // load-more asks for page 2; once lastPage is true, onLoadMore stops sending requests.
        if (!listRoot.lastPage) {
            page++;
        }
        List<CommentsJavaResponse.Items> listBeans = listRoot.items;
        if (listBeans != null && listBeans.size() > 0) {
            comments.addAll(listBeans);
        }

        // The whole list is rebound, because a refresh can replace every row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        finishLoading(null);

        // 初始化完成才显示底部的input信息
        mVLine.setVisibility(View.VISIBLE);
        mTvInput.setVisibility(View.VISIBLE);
    }

    /**
     * Same cleanup as onNetworkError, but the toast shows the server or HTTP message, and the
     * adapter hint is null instead of empty.
     */
    private void onCommentsFailed(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
        loading = false;
        finishLoading(null);
        if (page == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**************************************/
    //播放和暂停
    /**************************************/
    private void initMediaPlayer() {
        // Once a player exists this does nothing, so calling it again is harmless.
        if (mediaUtil != null) {
            return;
        }

        // Playback uses the music audio stream.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        // Listener objects are kept in fields and reused when a new player is built after
        // releaseMedia.
        if (errorListener == null) {
            //错误监听
            errorListener = new ErrorListener(this);
        }
        if (completionListener == null) {
            // 完成监听
            completionListener = new CompletionListener(this);
        }
        if (preparedListener == null) {
            // 准备监听
            preparedListener = new PreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    public void playAudio(String url, boolean isLocalPath) {
        initMediaPlayer();

        // An empty url stops here with a toast, before any playing state is set.
        if (TextUtils.isEmpty(url)) {
            showToastByStr("path == nulll");
            return;
        }
        if (mediaUtil != null) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                // The app-wide playing flag is set before the async start; PreparedListener reads
                // it, so a stop that comes before preparation ends keeps the clip from starting.
                WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                if (isLocalPath) {
                    mediaUtil.startsWithFPathAsync(url);
                } else {
                    mediaUtil.startsWithURLAsync(url);
                }
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", ex);
        }
    }

    public void stopAudio() {
        try {
            // Only a player marked as playing is stopped, and the flag is cleared first so a late
            // onPrepared does not start it again.
            if (mediaUtil != null && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    public void pauseAdapterPlayback() {
        if (adapter != null) {
            // Passes true to the adapter's resetAudioState; the method is also called from the
            // player callbacks, always through the UI thread.
            adapter.resetAudioState(true);
        }
    }

    public void releaseMedia() {
        try {
            // Stops first so the shared playing flag is cleared before the player is released.
            stopAudio();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", ex);
        }
    }

    /**
     * Starts the player only if the app-wide flag is still set when preparation ends; if playback
     * was stopped during preparation and the player is playing, it is stopped and reset. It holds
     * no reference to the activity.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer == null) {
                return;
            }
            try {
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    mediaPlayer.start();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * Holds the activity weakly, so a pending player callback does not keep a destroyed activity
     * in memory.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<DynamicCommentListActivity> activityRef;

        public CompletionListener(DynamicCommentListActivity act) {
            this.activityRef = new WeakReference<DynamicCommentListActivity>(act);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The shared flag is cleared even when the activity is gone, so later stopAudio calls
            // make no stops call.
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) {
                return;
            }
            final DynamicCommentListActivity act = activityRef.get();
            if (act == null) {
                return;
            }

            // The adapter reset is posted to the UI thread, since it changes views.
            WDApplication.post2UIRunnable(() -> act.pauseAdapterPlayback());
        }
    }

    /**
     * On a player error it clears the playing flag, resets the activity's player and resets the
     * adapter's audio state on the UI thread.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DynamicCommentListActivity> activityRef;

        public ErrorListener(DynamicCommentListActivity act) {
            this.activityRef = new WeakReference<DynamicCommentListActivity>(act);
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);

            if (activityRef == null) {
                return false;
            }
            final DynamicCommentListActivity act = activityRef.get();
            if (act == null) {
                return false;
            }

            // The player is reset so the next playAudio call can use it again.
            if (act.mediaUtil != null) {
                try {
                    act.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> act.pauseAdapterPlayback());
            // Under the MediaPlayer.OnErrorListener contract, returning false reports the error as
            // not handled, so a MediaPlayer with this listener then calls its completion listener
            // as well.
            return false;
        }
    }
}
