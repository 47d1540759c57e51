/*
 * Shows the replies under one root comment of a short video in a bottom-anchored window, with
 * pull-to-refresh, paged load-more, and reply, delete and profile actions. The video id and root
 * comment come from the intent extras that start writes. loadComments requests a page through
 * loadCommentPage, whose callbacks end in onPageLoaded, onPageLoadFailed or showNetworkError.
 * mPageNum, mLoading and mLastPage are shared by the refresh, load-more and error paths, and page
 * 1 means the list is replaced rather than appended. Publishing a reply from the popup reloads the
 * first page; deleting removes a row or, for the root comment, closes the screen.
 */
package com.calvolio.andr.shortvd.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse.CurrentInfo;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse.VideoCommentPage;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse.VideoCommentPublish;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;
import com.calvolio.andr.shortvd.ShortVdBaseActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShortvdCommentListActivity extends ShortVdBaseActivity implements SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, ShortvdCommentListAdapter.CommentActionListener {

    @BindView(R2.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;
    @BindView(R2.id.fra_input)
    FrameLayout mFraInput;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rela_parent)
    RelativeLayout mRelaParent;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.v_line)
    View mVLine;
    @BindView(R2.id.tv_edt)
    TextView mTvInput;

    /**
     * Video id from the intent; when it is empty, loadComments sends no request at all.
     */
    private String mShortvdId;
    /**
     * Root comment whose replies are listed; initViews reads its reply count without a null check,
     * so callers of start must pass a non-null value.
     */
    private CurrentInfo mCommentInfo;
    /**
     * Passed to the adapter in initViews; this activity changes it (clear, addAll, remove) and
     * then notifies the adapter.
     */
    private List<CurrentInfo> mCommentList;

    /**
     * Most recently shown reply popup; onPublishSuccess reads its edit box to clear the typed
     * text.
     */
    PopupWindow mReviewPopup;
    /**
     * Next page to request, starting at 1; onPageLoaded increments it only when the server reports
     * that more pages remain.
     */
    private int mPageNum = 1;
    private ShortvdCommentListAdapter mAdapter;

    /**
     * True while a page request is in flight; onRefresh and onLoadMore check it so that requests
     * do not overlap.
     */
    private boolean mLoading;
    /**
     * Copied from the last loaded page; once it is true, load-more only shows the no-more-data
     * hint.
     */
    private boolean mLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortvd_activity_comment_list);
        ButterKnife.bind(this);
        mShortvdId = getIntent().getStringExtra("extra_shortvd_id");
        mCommentInfo = (CurrentInfo) getIntent().getSerializableExtra("extra_comment_info");
        mCommentList = new ArrayList<>();
        // Full width, content height, bottom gravity and a dim amount of 0.5 make the activity sit
        // at the bottom of the screen over the previous one.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        // initViews must run first: it reads mCommentInfo for the title and creates the adapter
        // that the page callbacks notify.
        initViews();
        loadComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.tv_edt, R2.id.tv_connect, R2.id.img_close})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // tv_edt opens the reply box for the root comment, tv_connect retries from the no-network
        // panel, and img_close closes the screen; the tracking call runs after whichever branch
        // ran.
        if (v.getId() == R.id.tv_edt) {
            onCommentClick();
        } else if (v.getId() == R.id.tv_connect) {
            // Posted to the view's queue, like every spinner change in this class, so the
            // refreshing state is applied on a later UI pass.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            mLlNotNetwork.setVisibility(View.GONE);
            // A retry keeps mPageNum as it was, so after a failed first page it requests page 1
            // again.
            loadComments();
        } else if (v.getId() == R.id.img_close) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 下拉
     */
    @Override
    public void onRefresh() {
        // A pull while a request is in flight only stops the spinner; the pending request still
        // completes, and its result is applied by onPageLoaded.
        if (mLoading) {
            //正在刷新，则停止刷新
            finishLoading(null);
            return;
        }
        // Resetting to page 1 makes onPageLoaded clear the list before it adds the new items.
        mPageNum = 1;
        loadComments();
    }

    /**
     * 上拉
     */
    @Override
    public void onLoadMore() {
        // While the pull spinner is showing, no page is requested; the adapter is instead notified
        // of a removal at its current item count.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        // After the last page, load-more only ends with the no-more-data hint and sends no
        // request.
        if (mLastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }
        if (!mLoading) {//未刷新
            loadComments();
        }
    }

    private void initViews() {
        // The title shows the root comment's reply count; concatenating with "" turns the number
        // into the string argument of the format.
        mTvTitle.setText(getString(R.string.wd_reply_nums, "" + mCommentInfo.commentNum));
        mLlNotNetwork.setBackgroundResource(R.color.clr_white_bg);
        mLlNotNetwork.setVisibility(View.GONE);
        // The divider and the input bar stay invisible until the first page result arrives, when
        // onPageLoaded shows them.
        mVLine.setVisibility(View.INVISIBLE);
        mFraInput.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner starts at once because onCreate calls loadComments right after initViews.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The activity is registered as the comment action listener and as the load-more listener.
        // Row actions therefore come back through the CommentActionListener methods below, and
        // load-more events come back through onLoadMore.
        mAdapter = new ShortvdCommentListAdapter(this, mCommentInfo, mCommentList, this);
        mAdapter.setActionListener(this);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this);
        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Used after a reply is published, so the new reply appears. It shows the spinner and requests
     * page 1, which clears the list, and it does this without checking mLoading.
     */
    private void reloadFirstPage() {
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadComments();
    }

    /**
     * 加载顶部评论
     */
    private void loadComments() {
        if (!TextUtils.isEmpty(mShortvdId)) {
            // mLoading is set before the request; onPageLoaded, onPageLoadFailed and
            // showNetworkError each reset it unless the activity is finishing.
            mLoading = true;
            // The root comment id is always passed, so only replies under that root are fetched.
            loadCommentPage(mShortvdId, mCommentInfo.id, mPageNum);
        }
    }

    /**
     * 停止刷新
     *
     * @param hint 上拉提示
     */
    private void finishLoading(final String hint) {
        // Stops both the pull spinner and the adapter's load-more state. hint is passed to the
        // adapter as its loaded hint: null from most callers, the no-more-data string from
        // onLoadMore, and an empty string from showNetworkError.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(hint);
        }
    }

    /**
     * 删除评论确认
     *
     * @param commentId
     * @param position
     */
    private void confirmDelete(final String commentId, final int position) {
        // position -1 marks the root comment and is passed through to onDeleteSuccess; only the
        // confirm button leads to deleteComment, and cancel does nothing.
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(ShortvdCommentListActivity.this);
        builder.setMessage(getString(R.string.shortvd_if_delete_comment))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        deleteComment(commentId, position);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build().show();
    }

    /**
     * onCreate reads both extras under these keys; a null comment info would fail in initViews
     * when it reads the reply count.
     */
    public static void start(Context context, String shortvdId, CurrentInfo commentInfo) {
        Intent intent = new Intent(context, ShortvdCommentListActivity.class);
        intent.putExtra("extra_shortvd_id", shortvdId);
        intent.putExtra("extra_comment_info", commentInfo);
        context.startActivity(intent);
    }

    @Override
    public void onAvatarClick(String memberShipId) {
        //this is for comment info
        if (mCommentInfo != null) {
            // The profile opened is the root comment's publisher, not the memberShipId argument.
            ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", mCommentInfo.publisher)
                    .navigation();
        }
    }

    @Override
    public void onCommentClick() {
        if (mCommentInfo != null) {
            // The reply popup opens only when checkUserNeedAuthType calls onBindMobile. The root
            // id and the reply-to id are both the root comment's id, and the publisher's name, or
            // an empty string, becomes the @ prefix.
            WDAppConfigsInfo.checkUserNeedAuthType(ShortvdCommentListActivity.this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    showReviewPopup("", mCommentInfo.id, mCommentInfo.id, mCommentInfo.publisherInfo != null ? mCommentInfo.publisherInfo.name : "");
                }
            });
        }
    }

    @Override
    public void onDeleteClick() {
        //this is for comment info
        confirmDelete(mCommentInfo.id, -1);
    }

    @Override
    public void onItemAction(int action, final int position) {
        // The size check drops actions whose position is past the end of the list, such as a stale
        // position after a row was removed.
        if (mCommentList != null && mCommentList.size() > position) {
            final CurrentInfo comment = mCommentList.get(position);
            if (action == ShortvdCommentListAdapter.CommentAction.COMMENT.getType()) {
                //评论
                WDAppConfigsInfo.checkUserNeedAuthType(ShortvdCommentListActivity.this, false, getSupportFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                    @Override
                    public void onBindMobile() {
                        // Replying to a row passes that row's own id as the root id, which
                        // publishComment sends as parentCommentId, and the row's publisher name is
                        // prefixed as @name.
                        showReviewPopup("", comment.id, comment.id, comment.publisherInfo != null ? comment.publisherInfo.name : "");
                    }
                });
            } else if (action == ShortvdCommentListAdapter.CommentAction.DELETE.getType()) {
                //删除
                confirmDelete(comment.id, position);
            } else if (action == ShortvdCommentListAdapter.CommentAction.AVATAR.getType()) {
                ARouter.getInstance().build("/user/personal")
                        .withString("extra_target_userid", comment.publisher)
                        .navigation();
            }
        }
    }

    /**
     * 加载一页
     *
     * @param page
     */
    public void loadCommentPage(String resourceId, String rootCommentId, int page) {
        // Without network no request is made; showNetworkError ends the loading state instead.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        // The page size is fixed at 20 in ps, and the page number, starting at 1, goes in pn.
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("rootCommentId", rootCommentId);
        params.put("sourceType", "1");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", page + "");
        params.put("ps", "20");
        WDMainHttp.getInstance().postShortVdCommentPageV2(params, new WDBaseCallback<VideoCommentPageResponse>() {
            @Override
            public void onResponseResult(Call<VideoCommentPageResponse> call, Response<VideoCommentPageResponse> response) {
                // Success needs both an HTTP success and a body code of 200. A body with another
                // code reports the server's codemsg, while a non-2xx response or an empty body
                // reports the HTTP code and message.
                if (response.isSuccessful()) {
                    VideoCommentPageResponse resp = response.body();
                    if (resp != null) {
                        if (resp.code == HttpURLConnection.HTTP_OK) {
                            onPageLoaded(resp.result);
                        } else {
                            onPageLoadFailed(resp.code, resp.codemsg);
                        }
                        return;
                    }
                }
                onPageLoadFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoCommentPageResponse> call, Throwable t) {
                // A transport failure shows the literal text "onFailure" as the toast.
                onPageLoadFailed(-1, "onFailure");
                WDL.e(WDBaseActivity.WD_TAG, "postShortVdCommentPageV2 onFailure:", t);
            }
        });
    }

    /**
     * 网络错误
     */
    private void showNetworkError() {
        if (isFinishingActivity()) {
            return;
        }
        showToastByID(R.string.wd_network_not_tip);
        mLoading = false;
        // The no-network panel covers the list only when page 1 failed; a failed later page only
        // shows the toast.
        if (mPageNum == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
        finishLoading("");
    }

    /**
     * 网络错误
     */
    private void showNetworkToast() {
        if (isFinishingActivity()) {
            return;
        }
        // Used by the delete path, which leaves the list and the loading state unchanged.
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param position
     */
    private void deleteComment(final String commentId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkToast();
            return;
        }
        // The loading dialog is shown before the request, and every callback path dismisses it,
        // including the failure paths.
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("commentId", commentId);
        WDMainHttp.getInstance().postShortVdCommentRemove(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava resp = response.body();
                    if (resp != null) {
                        if (resp.code == HttpURLConnection.HTTP_OK) {
                            onDeleteSuccess(position);
                        } else {
                            showErrorToast(resp.code, resp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showErrorToast(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "deleteComment onFailure: ", t);
                showErrorToast(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 错误提示
     *
     * @param code
     * @param respMsg
     */
    private void showErrorToast(int code, String respMsg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(respMsg);
    }

    /**
     * 删除评论成功
     *
     * @param position -1删除根评论，其他正常评论
     */
    private void onDeleteSuccess(int position) {
        if (isFinishingActivity()) {
            return;
        }
        // Example: deleting the root (-1) shows the success toast and finishes; deleting row 3
        // removes index 3 only if the list still holds at least 4 items.
        if (position == -1) {
            //删除根评论，关闭页面
            showToastByStr(getString(R.string.wd_operator_success));
            finish();
        } else if (mCommentList != null && mCommentList.size() > position) {
            mCommentList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 页码加载成功
     *
     * @param pageComment
     */
    private void onPageLoaded(VideoCommentPage pageComment) {
        if (isFinishingActivity()) {
            return;
        }
        mLoading = false;
        // A null result still ends loading and reveals the divider and input bar, but leaves the
        // list and the page counter unchanged.
        if (pageComment == null) {
            finishLoading(null);
            mVLine.setVisibility(View.VISIBLE);
            mFraInput.setVisibility(View.VISIBLE);
            return;
        }
        // Page 1 replaces the list, which is how refresh and reload work; later pages are
        // appended.
        if (mPageNum == 1 && mCommentList != null) {
            mCommentList.clear();
        }
        mLastPage = pageComment.lastPage;
        // Example: loading page 1 with lastPage false sets mPageNum to 2 for the next load-more;
        // with lastPage true it stays 1, and further load-more shows only the no-more-data hint.
        if (!pageComment.lastPage) {
            //还有下一页
            mPageNum++;
        }
        List<CurrentInfo> currents = pageComment.items;
        if (currents != null && currents.size() > 0) {
            mCommentList.addAll(currents);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        finishLoading(null);
        mVLine.setVisibility(View.VISIBLE);
        mFraInput.setVisibility(View.VISIBLE);
    }

    /**
     * 页码加载失败
     *
     * @param msg
     */
    private void onPageLoadFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        // msg is shown as is, so it may be a server message, an HTTP status message or
        // "onFailure".
        showToastByStr(msg);
        mLoading = false;
        finishLoading(null);
        //第一页的网络请求报错提示
        if (mPageNum == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发评论
     *
     * @param content
     */
    private void publishComment(String content, String rootId, String replyToId) {
        // The network is checked before the content is checked; empty content is dropped without
        // any message, although the popup only sends non-empty text.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        WDProgressDialogLoading.createDialog(this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("publisher", WDApplication.getInstance().getLoginUserId());
        params.put("resourceId", mShortvdId);
        params.put("contentType", "1");
        params.put("content", content);
        // Only a non-empty rootId is sent as parentCommentId; every caller in this class passes a
        // comment id.
        if (!TextUtils.isEmpty(rootId)) {
            params.put("parentCommentId", rootId);
        }
        params.put("sourceType", "1");
        WDMainHttp.getInstance().postShortVdCommentPublish(params, new WDBaseCallback<VideoCommentPublishResponse>() {
            @Override
            public void onResponseResult(@NonNull Call<VideoCommentPublishResponse> call, @NonNull Response<VideoCommentPublishResponse> response) {
                // Unlike page loads, a non-2xx response or an empty body is reported with an empty
                // message, which onPublishFailed turns into the generic request-failed text.
                if (response.isSuccessful()) {
                    VideoCommentPublishResponse resp = response.body();
                    if (resp != null) {
                        if (resp.code == HttpURLConnection.HTTP_OK) {
                            onPublishSuccess(resp.result);
                        } else {
                            onPublishFailed(resp.code, resp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onPublishFailed(-1, "");
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<VideoCommentPublishResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postShortVdCommentPublish onFailure:", t);
                onPublishFailed(-1, "");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * 发布成功
     *
     * @param comment
     */
    private void onPublishSuccess(VideoCommentPublish comment) {
        if (isFinishingActivity()) {
            return;
        }
        // Clearing the text and reloading both need a non-null result and an existing popup; with
        // a null result nothing is refreshed, even though the server returned code 200.
        if (comment != null && mReviewPopup != null) {
            // 清空评论输入内容
            final EditText editText = (EditText) mReviewPopup.getContentView().findViewById(R.id.review_edit);
            if (editText != null) {
                editText.setText("");
            }
            mTvInput.setText("");
            reloadFirstPage();
        }
    }

    /**
     * 发布失败
     *
     * @param code
     * @param msg
     */
    private void onPublishFailed(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        // An empty message, which every non-server failure passes, falls back to the generic
        // request-failed string.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 评论输入弹窗
     *
     * @param content
     */
    private void showReviewPopup(String content, final String rootId, final String replyToId, final String replyName) {
        // Each call builds a new popup and replaces mReviewPopup; content pre-fills the edit box,
        // and every caller here passes an empty string.
        View popView = LayoutInflater.from(this).inflate(R.layout.shortvd_pop_review_information, null);
        mReviewPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mReviewPopup.setContentView(popView);
        // 软键盘不会挡着popupwindow
        mReviewPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText) popView.findViewById(R.id.review_edit);
        final RelativeLayout relaAt = (RelativeLayout) popView.findViewById(R.id.rela_at);
        final TextView tvReplyAt = (TextView) popView.findViewById(R.id.tv_reply_at);
        // The @ row is shown only when both the root id and the reply name are non-empty.
        if (!TextUtils.isEmpty(rootId) && !TextUtils.isEmpty(replyName)) {
            relaAt.setVisibility(View.VISIBLE);
            tvReplyAt.setText("@" + replyName);
        }
        focusAndShowKeyboard(editText);
        // The 300-character limit applies to typed text only. The "@name " prefix added on send is
        // outside it, so replying to "Ann" with 300 typed characters sends 305.
        InputFilter[] filters = {new InputFilter.LengthFilter(300)};
        editText.setFilters(filters);
        editText.setText(content);
        if (!TextUtils.isEmpty(content)) {
            editText.setSelection(content.length());
        }
        ImageView mImgSend = (ImageView) popView.findViewById(R.id.img_send);
        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                StringBuilder strContent = new StringBuilder();
                // Example: replying to "Ann" with "  hi " sends "@Ann hi". With no name it sends
                // "hi". With a name and an empty box, "@Ann " is non-empty, so it is still sent.
                if (!TextUtils.isEmpty(rootId) && !TextUtils.isEmpty(replyName)) {
                    //回复子评论，加“@”到评论内容
                    strContent.append("@" + replyName + " ");
                }
                strContent.append(editText.getText().toString().trim());
                String cmtContent = strContent.toString();
                if (!TextUtils.isEmpty(cmtContent)) {
                    // The popup is dismissed before the request starts; when the content is empty
                    // it stays open.
                    mReviewPopup.dismiss();
                    publishComment(cmtContent, rootId, replyToId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // 监听dismiss 动作
        mReviewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        mReviewPopup.setFocusable(true);
        mReviewPopup.setBackgroundDrawable(new ColorDrawable());
        LayoutInflater.from(this).inflate(R.layout.shortvd_fragment_remark, null);
        // 设置窗口的位置
        mReviewPopup.showAtLocation(mRelaParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取editext焦点，和弹出软的键盘
     *
     * @param editText_content
     */
    private void focusAndShowKeyboard(EditText editText_content) {
        // Called before the popup is shown: the edit box takes focus, and the soft keyboard is
        // toggled with the HIDE_NOT_ALWAYS flag.
        editText_content.setFocusable(true);
        editText_content.setFocusableInTouchMode(true);
        editText_content.requestFocus();
        editText_content.performClick();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
