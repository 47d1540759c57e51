/*
 * Shows a paged list of comments for one video course: it loads the first page when the view is
 * created, loads more on scroll and reloads from page 1 on pull. It also lets the user like,
 * delete, reply to and post comments. The lifecycle fills the shared state in order: onCreate
 * reads the course id and creates the comments list, onCreateView binds the views, and
 * onViewCreated hands that same list to the adapter and requests page 1. Each network action sends
 * a map holding the logged-in user's id. Its callback changes the list only after HTTP success, a
 * non-null body and code 200; any other outcome goes to a failure handler that shows a toast. The
 * page, lastPage and loading fields work together to move through pages and to keep refresh and
 * load-more from starting a second load while one is running.
 */
package com.calvolio.andr.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.video.comment.CommentPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频评论
 */

public class VideoRemarkFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, VideoRemarkAdapter.RemarkActionListener, CommentPopup.CommentSubmitListener {

    /**
     * Read from the "arg_param1" argument. It is sent as videoCourseId when loading and creating
     * comments, and it is passed to the reply dialog.
     */
    private String videoCourseId;
    private String param2;
    @BindView(R.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R.id.rela_edit)
    RelativeLayout mRelaEdit;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.swiprefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * page从1开始
     */
    private int page = 1;
    /**
     * Copied from each successful page response. While true, onLoadMore shows the no-more-data
     * hint instead of sending a request.
     */
    private boolean lastPage;
    /**
     * Set true in loadPage only once the network check passes. It is cleared in showComments and
     * onLoadFailed, and onRefresh and onLoadMore return early while it is set.
     */
    private boolean loading;

    /**
     * The adapter holds this same list, so adding to or removing from it here, followed by a
     * notify call, is what changes the rows on screen.
     */
    private List<VideoCommentListRsp.VideoCommentInfo> comments;
    private VideoRemarkAdapter adapter;
    /**
     * Stays null until the first reply is opened, which is why stopAudio checks it before use.
     */
    private VideoRemarkChildFragment replyDialog;
    private View rootView;
    private CommentPopup commentDialog;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideoRemarkFragment.
     */
    public static VideoRemarkFragment newInstance(String param1, String param2) {
        // param1 becomes the course id that onCreate reads back under the same key. Because the
        // values travel as arguments, they survive when the system recreates the fragment.
        VideoRemarkFragment fragment = new VideoRemarkFragment();
        Bundle args = new Bundle();
        args.putString("arg_param1", param1);
        args.putString("arg_param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor kept for the framework, which uses it to re-instantiate the
     * fragment; newInstance is the way to supply the arguments.
     */
    public VideoRemarkFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoCourseId = getArguments().getString("arg_param1");
            param2 = getArguments().getString("arg_param2");
        }
        // The list must exist before onViewCreated passes it to the adapter. A new empty list is
        // made on each onCreate.
        comments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_fragment_video_remark, container, false);
        // Fills the @BindView fields and the edit-bar click handler through
        // VideoRemarkFragment_ViewBinding. It must run before onViewCreated touches
        // mSwipeRefreshLayout or mRv.
        ButterKnife.bind(this, view);
        // Kept as the anchor view for the comment input popup in showCommentInput.
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WDCommonUtil.getUPic(getContext(), WDApplication.getInstance().getUserInfo().userAvatar,
                mCivAvatar);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posted so it runs after the layout is attached and the first-load spinner shows.
        // finishLoading also posts its stop, so the stop always runs after this start, even when
        // the first load fails at once because the device is offline.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);

        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());

        mRv.setHasFixedSize(true);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setLayoutManager(layoutManager);

        // The adapter receives the shared comments list; it is also told about mRv and the
        // listener below before the first load fills the list.
        adapter = new VideoRemarkAdapter(getContext(), comments, true, 1);
        mRv.setAdapter(adapter);
        adapter.setRecyclerView(mRv);

        adapter.setOnRemarkListener(this);

        // First load of page 1, started without checking loading.
        loadPage(page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRefresh() {
        // A pull during a running load is ignored; the spinner stays until that load calls
        // finishLoading. Resetting page to 1 makes showComments clear the old rows before adding
        // the new ones.
        if (loading) {
            return;
        }
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        // While a pull-to-refresh is running, the list is about to be replaced from page 1, so no
        // next page is fetched. The adapter is told that the item at index getItemCount() was
        // removed, and the method returns.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (adapter != null) {
                adapter.notifyItemRemoved(adapter.getItemCount());
            }
            return;
        }
        // After the last page no request is sent; only the hint is shown.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
        } else {
            if (loading) {
                return;
            }
            // By now page already holds the next page number, because showComments advanced it
            // after the previous response.
            loadPage(page);
        }
    }

    @Override
    public void onRetry() {
        // Reloads the current page number without checking loading.
        loadPage(page);
    }

    @Override
    public void onLike(String commentId, boolean userPraised, int position) {
        // userPraised is the new state the user wants; it is sent as "positive" and applied
        // locally only after the server confirms.
        praiseComment(commentId, userPraised, position);
    }

    @Override
    public void onDelete(final String commentId, final int position) {
        // Asks for confirmation first. Only doConfirm sends the delete, using the position
        // captured when the row was tapped.
        WDProDialog4YesNo dialog = new WDProDialog4YesNo.Builder(getContext()).setMessage(getString(R.string.video_if_delete_comment))
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        removeComment(commentId, position);
                    }

                    @Override
                    public void doCancle() {

                    }
                }).build();
        dialog.show();
    }

    @Override
    public void onReply(final String commentId, final int position) {
        // The reply dialog is kept in a field so stopAudio can forward state to it while it is
        // open.
        replyDialog = VideoRemarkChildFragment.newInstance(videoCourseId, commentId, "");
        // With this setting, neither the back key nor a touch outside the dialog closes it.
        replyDialog.setCancelable(false);
        replyDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void publishContent(String content, String commentId, List<String> atUserIds) {
        // Called by CommentPopup on submit; this fragment adds the course id before sending.
        createComment(content, commentId, videoCourseId, atUserIds);
    }

    /**
     * Requests one page of 20 top-level comments; for example, page 3 sends pn=3 and ps=20. When
     * the device is offline no request is made: the spinner and adapter loading state are stopped,
     * loading is cleared, and the list stays as it was.
     */
    private void loadPage(int page) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            finishLoading("");
            loading = false;
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        loading = true;
        param.put("pn", String.valueOf(page));
        param.put("ps", "20");
        param.put("rootCommentId", "");
        param.put("videoCourseId", videoCourseId);
        WDMainHttp.getInstance().postVideoCommentPage(param, new WDBaseCallback<VideoCommentListRsp>() {
            @Override
            public void onResponseResult(Call<VideoCommentListRsp> call, Response<VideoCommentListRsp> response) {
                // There are three failure branches. An HTTP error and a missing body report the
                // HTTP status and message, while a body with a code other than 200 reports the
                // server code and codemsg.
                if (response.isSuccessful()) {
                    final VideoCommentListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showComments(rsp.result);
                        } else {
                            onLoadFailed(rsp.code, rsp.codemsg);
                        }
                    } else {
                        onLoadFailed(response.code(), response.message());
                    }
                } else {
                    onLoadFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<VideoCommentListRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoCommentPage onFailure:", t);
                // A transport failure reports -1, so the code == 1 empty-state branch in
                // onLoadFailed is not taken for it.
                onLoadFailed(-1, "onFailure");

            }
        });
    }

    /**
     * Returns when the fragment is detached, so a late response does not touch views. Example:
     * with page 1 and a response with lastPage false, the list is cleared, the kept items are
     * appended and page becomes 2, so the next load-more sends pn=2. With lastPage true, page
     * stays as it is and further load-more calls only show the hint.
     */
    private void showComments(VideoCommentListRsp.VideoCommentList pager) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        if (page == 1) {
            if (comments != null) {
                comments.clear();
            }
        }

        if (pager != null) {
            lastPage = pager.lastPage;
            if (!pager.lastPage) {
                page++;
            }
            List<VideoCommentListRsp.VideoCommentInfo> list = pager.items;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // status为false的评论只有在有子评论时才显示
                    if (list.get(i).status) {
                        comments.add(list.get(i));
                    } else {
                        // A null statistics object counts as having no replies, so that hidden
                        // comment is dropped.
                        if (list.get(i).statistics != null && list.get(i).statistics.commentNum > 0) {
                            comments.add(list.get(i));
                        }
                    }
                }
            }

            // The count shown by the activity is the server's total, not the size of the filtered
            // list.
            if (getActivity() instanceof VideoDetailsActivity) {
                ((VideoDetailsActivity) getActivity()).setRemarkCount(pager.totalItemsCount);
            }
        }
        // The adapter gets state 2 when the list has rows and -2 when it is empty. The full redraw
        // is needed because rows may have been both cleared and appended.
        if (adapter != null) {
            if (comments != null && comments.size() > 0) {
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
        // A null tip clears any earlier hint along with the spinner.
        finishLoading(null);
    }

    /**
     * Clears loading, stops the spinner with the request-failed hint, and toasts the server
     * message or a fallback. The adapter's error state -3 with a tip is set only when code is 1
     * and the list is still empty; rows that are already loaded stay visible.
     */
    private void onLoadFailed(int code, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        finishLoading(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if (code == 1) {
            if (comments == null || comments.size() <= 0) {
                if (adapter != null) {
                    adapter.setState(-3);
                    if (!TextUtils.isEmpty(errMsg)) {
                        adapter.setNetworkTip(errMsg);
                    } else {
                        adapter.setNetworkTip(getString(R.string.wd_request_fail));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The stop is posted rather than set directly so it queues after the start posted in
     * onViewCreated. A null or empty tip clears the adapter's hint, while text such as the
     * no-more-data string is shown.
     */
    private void finishLoading(String tip) {
        mSwipeRefreshLayout.post(
                () -> mSwipeRefreshLayout.setRefreshing(false)
        );

        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(tip);
        }
    }

    /**
     * Shows a blocking loading dialog; every callback path dismisses it. The position passed in is
     * the one captured when the row was tapped.
     */
    private void removeComment(String id, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getActivity()).show();
        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("id", id);

        WDMainHttp.getInstance().postVideoCommentRemove(param,
                new WDBaseCallback<WDBaseBeanJava>() {
                    @Override
                    public void onResponseResult(Call<WDBaseBeanJava> call,
                                                 Response<WDBaseBeanJava> response) {
                        if (response.isSuccessful()) {
                            final WDBaseBeanJava bean = response.body();
                            // A null body falls through to the shared failure path below and
                            // reports the HTTP status.
                            if (bean != null) {
                                if (bean.code == 200) {
                                    removeCommentAt(position);
                                } else {
                                    onRemoveFailed(bean.code, bean.codemsg);
                                }
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                        }

                        WDProgressDialogLoading.dismissDialog();
                        onRemoveFailed(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                        WDL.e(WD_TAG, "postVideoCommentRemove onFailure:", t);
                        onRemoveFailed(-1, "onFailure");
                        WDProgressDialogLoading.dismissDialog();
                    }
                });
    }

    /**
     * Skips positions outside the current list, for example when the list became shorter between
     * the tap and the response.
     */
    private void removeCommentAt(int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (comments != null && comments.size() > position) {
            comments.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    private void onRemoveFailed(int code, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        // Only a toast is shown; the list is left unchanged.
        showToastByStr(errMsg);
    }

    private void praiseComment(String id, final boolean userPraised, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(getActivity()).show();
        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        // Sent as the text "true" or "false": the state being requested, not the current one.
        param.put("positive", String.valueOf(userPraised));
        param.put("id", id);

        WDMainHttp.getInstance().postVideoCommentPraise(param, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    final WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            updatePraiseState(userPraised, position);
                        } else {
                            onPraiseFailed(bean.code, bean.codemsg);
                        }
                    } else {
                        onPraiseFailed(response.code(), response.message());
                    }
                } else {
                    onPraiseFailed(response.code(), response.message());
                }

                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postVideoCommentPraise onFailure:", t);
                onPraiseFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Example: a comment with praiseNum 4, liked, becomes 5, and unliking brings it back to 4.
     * When statistics is null only the flag changes. Only that single row is redrawn.
     */
    private void updatePraiseState(boolean userPraised, int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (comments != null && comments.size() > position) {
            comments.get(position).userPraised = userPraised;
            if (comments.get(position).statistics != null) {
                if (userPraised) {
                    comments.get(position).statistics.praiseNum++;
                } else {
                    comments.get(position).statistics.praiseNum--;
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    private void onPraiseFailed(int code, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errMsg);
    }

    /**
     * commentId is sent as parentCommentId, and the mentioned user ids go to the HTTP call
     * separately. On success the list reloads from page 1 through onRefresh, which does nothing if
     * a load is already running.
     */
    private void createComment(String content, String commentId, String videoCourseId, List<String> atUserIds) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        // The loading dialog shown here is dismissed in every callback branch.
        WDProgressDialogLoading.createDialog(getActivity()).show();        Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("contentItems", content);
        param.put("parentCommentId", commentId);
        param.put("videoCourseId", videoCourseId);

        WDMainHttp.getInstance().postVideoCommentCreup(param, atUserIds, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    final WDBaseBeanJava beanJava = response.body();
                    if (beanJava != null) {
                        if (beanJava.code == 200) {
                            // Leaves early without a reload once detached; the dismiss below this
                            // branch is skipped in that case.
                            if (!checkActivityAttached()) {
                                return;
                            }
                            onRefresh();
                        } else {
                            onCreateFailed(beanJava.code, beanJava.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }

                WDProgressDialogLoading.dismissDialog();
                onCreateFailed(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                onCreateFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onCreateFailed(int code, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(errMsg);
    }

    /**
     * A new popup is created for each tap and anchored to the bottom of rootView. Its submit
     * listener is this fragment, so publishContent receives the text.
     */
    private void showCommentInput() {
        commentDialog = new CommentPopup(getActivity(), "", "", 0,
                "", "");
        commentDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        commentDialog.setSubmitListener(this);
    }

    @Override
    public void publishMedia(int type, String path, String id) {

    }

    /**
     * Passes the stop flag on to the adapter's audio and to the open reply dialog.
     */
    public void stopAudio(boolean isStop) {
        // The null checks cover calls made before onViewCreated creates the adapter and before any
        // reply dialog has been opened.
        if (adapter != null) {
            adapter.stopAudio(isStop);
        }
        if (null != replyDialog) {
            replyDialog.stopAudio(isStop);
        }
    }

    @OnClick(R.id.rela_edit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rela_edit:
                // The input popup opens only from this check's onBindMobile callback, not directly
                // on the click.
                WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                    @Override
                    public void onBindMobile() {
                        showCommentInput();
                    }
                });
                break;
        }
    }
}
