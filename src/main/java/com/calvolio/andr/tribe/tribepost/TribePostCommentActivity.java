/*
 * Lists the replies under one comment of a post, 20 per page, and lets the user add, like or
 * delete a reply. onCreate reads postId, parentCommentId and clanId from the intent and builds the
 * RecyclerView and adapter over the shared comments list. It then requests page 1 and, 300 ms
 * later, opens the comment popup through the handler. Each network call reports through a
 * WDBaseCallback. Successful replies update comments, pageNum or lastPage and notify the adapter;
 * every other outcome ends in showError. The adapter and popup call back here for load-more,
 * praise, delete, reply and submit.
 */
package com.calvolio.andr.tribe.tribepost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribePostData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.tribepost.adapter.TribePostDetailCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Trbe Post Comment Activity
 */
public class TribePostCommentActivity extends TribeBaseActivity implements WDRvLoadMoreAdapter.OnLoadMoreListener,
        TribePostDetailCommentAdapter.CommentActionListener, TribeCommentPopup.PostSubmitCallback{

    Unbinder unbinder;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.parent)
    LinearLayout parent;
    @BindView(R2.id.recycler_view_conmment)
    RecyclerView mRecyclerViewConmment;
    @BindView(R2.id.tv_comment)
    TextView mTvComment;
    // 动态ID
    private String postId;
    // 父评论ID
    private String parentCommentId;
    // 部落ID
    private String clanId;
    /**
     * onLoadMore requests a page only while this is false; onCommentsLoaded sets it back to false
     * when a page arrives.
     */
    private boolean loading;
    /**
     * Copied from the latest page response. While it is true, onLoadMore shows the no-more-data
     * hint instead of sending a request.
     */
    private boolean lastPage;
    /**
     * The next page to request. It advances only when a response says more pages follow. It is
     * reset to 1 before a reload, which also makes onCommentsLoaded clear the list first.
     */
    private int pageNum = 1;
    private TribePostDetailCommentAdapter commentAdapter;
    private List<ClanPostCommentListRsp.ClanPostCommentItemInfo> comments;
    private TribeCommentPopup commentPopup;

    /**
     * A message with what == 1 opens the comment popup. onCreate posts it with a delay so the
     * popup is shown after the activity window is attached rather than inside onCreate.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                showCommentPopup();
            }
        };
    };

    /**
     * The three values travel as the extras "postId", "parentCommentId" and "clanid", which
     * onCreate reads back with the same keys.
     */
    public static void start(Context context, String postId, String parentCommentId, String clanId) {
        Intent intent = new Intent(context, TribePostCommentActivity.class);
        intent.putExtra("postId", postId);
        // 父评论ID
        intent.putExtra("parentCommentId", parentCommentId);
        // 部落ID
        intent.putExtra("clanid", clanId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_post_comment_list);
        unbinder = ButterKnife.bind(this);
        // 获得动态ID
        postId = getIntent().getStringExtra("postId");
        // 获得父评论ID
        parentCommentId = getIntent().getStringExtra("parentCommentId");
        // 部落ID
        clanId = getIntent().getStringExtra("clanid");
        // ToolBar
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // 设置状态栏透明
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initRecyclerView();
        // Loads the first page; pageNum is still 1 here, so the list is replaced rather than
        // appended to.
        loadComments(pageNum);

        // 延迟弹出评论窗
        handler.sendEmptyMessageDelayed(1, 300);
    }

    private void initRecyclerView() {
        comments = new ArrayList<>();
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerViewConmment.setHasFixedSize(true);
        mRecyclerViewConmment.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewConmment.setLayoutManager(layoutManager);
        // The adapter shares the comments list. Later code mutates that same list and then
        // notifies the adapter instead of handing it a new one.
        commentAdapter = new TribePostDetailCommentAdapter(this, comments, true, 2);
        mRecyclerViewConmment.setAdapter(commentAdapter);
        commentAdapter.setRecyclerView(mRecyclerViewConmment);
        commentAdapter.setOnLoadMoreListener(this);
        commentAdapter.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Requests one page of replies: rootCommentId is parentCommentId and the page size is fixed at
     * 20. Only a body with code 200 reaches onCommentsLoaded. A body with another code shows its
     * codemsg. An unsuccessful HTTP response or a null body shows the HTTP message, and a
     * transport failure logs the error and shows "onFailure". With no network it shows a toast and
     * sends nothing.
     */
    private void loadComments(int page) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 用户ID
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // 页
        params.put("pn", String.valueOf(page));
        // size
        params.put("ps", "20");
        // 根评论
        params.put("rootCommentId", parentCommentId);
        // 动态ID
        params.put("postId", postId);

        WDMainHttp.getInstance().postClanPostCommentList(params, new WDBaseCallback<ClanPostCommentListRsp>() {
            @Override
            public void onResponseResult(Call<ClanPostCommentListRsp> call, Response<ClanPostCommentListRsp> response) {
                if (response.isSuccessful()) {
                    ClanPostCommentListRsp bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            onCommentsLoaded(bean.result);
                        } else {
                            showError(bean.code, bean.codemsg);
                        }
                        // Returning here keeps a parsed body from also triggering the HTTP-level
                        // error below.
                        return;
                    }
                }
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanPostCommentListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }


    /**
     * Posts a new comment. The mentioned user ids are passed to the HTTP layer separately from the
     * string parameter map.
     */
    private void createComment(String contentItems, String parentCommentId, String postId, List<String> atUserIds) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 用户ID
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // 内容项
        params.put("contentItems", contentItems);
        // 父评论ID
        params.put("parentCommentId", parentCommentId);
        // 动态ID
        params.put("postId", postId);

        WDMainHttp.getInstance().postClanPostCommentCreup(params, atUserIds, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            showToastByStr(getString(R.string.tribe_comment_succ));

                            // 关闭评论窗
                            if (commentPopup != null) {
                                commentPopup.dismiss();
                                commentPopup = null;

                                finish();

                                pageNum = 1;
                                loadComments(pageNum);
                                // 更新部落动态列表数据
                                TribePostData eventData = new TribePostData("", "tribe_post");
                                OttoBus.getInstance().post(eventData);
                            }

                        } else {
                            showError(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Sends a like or unlike for the comment at the given adapter position; positive goes out as
     * the string "true" or "false". On code 200 the item's loading flag is cleared, userPraised is
     * set and praiseNum moves by one, for example 5 becomes 6 on a like or 4 on an unlike. On a
     * server error or a bad HTTP response, only the loading flag is cleared before the adapter is
     * notified.
     */
    private void likeComment(String action, String id, boolean positive, int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 用户ID
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // action
        params.put("action", action);
        // 评论ID
        params.put("id", id);
        // 喜欢
        params.put("positive", "" + positive);

        WDMainHttp.getInstance().postClanPostAction(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // position must still index the same item in comments when this reply
                            // arrives.
                            ClanPostCommentListRsp.ClanPostCommentItemInfo info = comments.get(position);
                            // 更新点赞Loading状态
                            info.isLikeing = false;
                            info.userAction.userPraised = positive;
                            // When statistics is null, only the loading flag and userPraised
                            // change.
                            if (info.statistics != null) {
                                int praiseNumLike = info.statistics.praiseNum;
                                if(positive) {
                                    info.statistics.praiseNum = ++praiseNumLike;
                                } else {
                                    info.statistics.praiseNum = --praiseNumLike;
                                }
                            }
                            comments.set(position, info);
                            commentAdapter.notifyItemChanged(position);
                        } else {
                            showError(bean.code, bean.codemsg);
                            ClanPostCommentListRsp.ClanPostCommentItemInfo info = comments.get(position);
                            // 更新点赞Loading状态
                            info.isLikeing = false;
                            comments.set(position, info);
                            commentAdapter.notifyItemChanged(position);
                        }
                        return;
                    }
                }
                showError(response.code(), response.message());
                ClanPostCommentListRsp.ClanPostCommentItemInfo info = comments.get(position);
                // 更新点赞Loading状态
                info.isLikeing = false;
                comments.set(position, info);
                commentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages append to it. pageNum is incremented only when the
     * response is not the last page. After appending, the loop scans the whole list and removes
     * items whose status is false. The adapter state becomes 2 when comments remain and -2 when
     * none do, and the load-more indicator is then stopped.
     */
    private void onCommentsLoaded(ClanPostCommentListRsp.ClanPostCommentListInfo info) {
        loading = false;
        if (pageNum == 1 && comments != null) {
            comments.clear();
        }
        if (info != null) {
            lastPage = info.lastPage;
            if (!info.lastPage) {
                pageNum++;
            }
            List<ClanPostCommentListRsp.ClanPostCommentItemInfo> rows = info.items;
            if (rows != null && rows.size() > 0) {
                comments.addAll(rows);
                // 不显示被删除的评论
                for(int i=0; i<comments.size(); i++) {
                    if(!comments.get(i).status) {
                        // 删除被删除的
                        comments.remove(i);
                        // Stepping back re-checks the element that shifted into index i. For
                        // [a(true), b(false), c(false)], b is removed at i=1, i returns to 1, and
                        // c, now at index 1, is removed too.
                        i--;
                    }
                }
            }
        }
        if (commentAdapter != null) {
            if (comments != null && comments.size() > 0) {
                commentAdapter.setState(2); // 有评论
            } else {
                commentAdapter.setState(-2); // 评论为空
            }
            commentAdapter.notifyDataSetChanged();
        }
        // Passing null clears any earlier loaded hint along with stopping the indicator.
        updateLoadMoreState(null);
    }

    // 取网络错误
    private void showError(int errCode, String errMsg) {
        // 显示错误
        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Stops the adapter's load-more indicator and sets its hint text; null means no hint.
     */
    private void updateLoadMoreState(String loadedHint) {
        if (commentAdapter != null) {
            commentAdapter.setLoading(false);
            commentAdapter.setLoadedHint(loadedHint);
        }
    }

    @OnClick(R2.id.tv_comment)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_comment) {
            showCommentPopup();
        }
    }

    /**
     * Creates a fresh popup on each call and replaces the field, so later dismissal and
     * startRecord act on the newest one. Its reply target is this screen's parentCommentId.
     * ADJUST_RESIZE keeps the input above the keyboard, and the submit callback routes the text to
     * onSendText.
     */
    private void showCommentPopup() {
        commentPopup = new TribeCommentPopup(this, parentCommentId, clanId, 0, "", "", "");
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        commentPopup.setSubmitCallback(this);
    }

    @Override
    public void onRetry() {

    }

    /**
     * Called by the adapter when the list nears its end. Once the last page has loaded, it shows
     * the hint instead of requesting.
     */
    @Override
    public void onLoadMore() {
        if (lastPage) {
            updateLoadMoreState(getString(R.string.wd_no_more_data));
        } else {
            if (!loading) {
                loadComments(pageNum);
            }
        }
    }

    /**
     * postId always comes from this activity's intent, whichever comment the popup is replying to.
     */
    @Override
    public void onSendText(String content, String parentCommentId, List<String> atUserIds) {
        // The second argument is the popup's parentCommentId parameter; it goes into createComment's
        // parentCommentId slot.
        createComment(content, parentCommentId, postId, atUserIds);
    }

    @Override
    public void onSendMedia(int type, String text, String imageUrl) {

    }

    /**
     * Forwards a like tap from the adapter as the "Praise" action.
     */
    @Override
    public void onPraise(String id, boolean positive, int position) {
        likeComment("Praise", id, positive, position);
    }

    /**
     * Deletes only after the user confirms in the dialog; cancel does nothing.
     */
    @Override
    public void onDelete(String id) {
        new WDProDialog4YesNo.Builder(this).
                setMessage(getString(R.string.tribe_if_delete_comment)).
                setOkStr(getString(R.string.wd_confirm_dialog)).
                setCancelStr(getString(R.string.wd_cancel_dialog)).
                setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        deleteComment(id);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Works like showCommentPopup, but the reply targets the tapped comment's parentId and passes
     * the replied-to user name to the popup.
     */
    @Override
    public void onReply(String parentId, String mRelpyUserName) {
        commentPopup = new TribeCommentPopup(this, parentId, clanId, 0, "", "", mRelpyUserName);
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        commentPopup.setSubmitCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 删除评论
     *
     * @param id 评论ID
     */
    private void deleteComment(String id) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 用户ID
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // 评论ID
        params.put("id", id);

        WDMainHttp.getInstance().postClanPostRemove(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            showToastByStr(getString(R.string.tribe_delete_success));
                            // 重新加载数据
                            pageNum = 1;
                            loadComments(pageNum);
                        } else {
                            showError(bean.code, bean.codemsg);
                        }
                        return;
                    }
                }
                showError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                showError(-1, "onFailure");
            }
        });
    }

    //-----------------------------------------------------

    @Override
    protected void checkRecordPermission() {
        super.checkRecordPermission();
    }

    @Override
    protected void startRecord() {
        super.startRecord();
        if(commentPopup != null) {
            commentPopup.resetRecordPanel();
        }
    }
}
