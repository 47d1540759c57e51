/*
 * Shows one video's comments under a root comment in a bottom-sheet dialog, loaded 20 per page,
 * and lets the user post, reply to, like and delete comments. onViewCreated builds the
 * RecyclerView adapter over the comments list, requests the first page and, 300 ms later through
 * the handler, opens the comment input popup. The adapter calls back into onLoadMore, onLike,
 * onDelete and onReply. Each network action checks connectivity, posts through the shared HTTP
 * client, then either changes comments and notifies the adapter or shows a toast. The page,
 * lastPage and loading fields carry paging state between requests and their callbacks.
 */
package com.calvolio.andr.video;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.video.comment.CommentPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 帖子评论列表Fragment
 */
public class VideoRemarkChildFragment extends BottomSheetDialogFragment implements WDRvLoadMoreAdapter.OnLoadMoreListener, VideoRemarkAdapter.RemarkActionListener, CommentPopup.CommentSubmitListener {

    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.tl_head)
    RelativeLayout mTlHead;
    @BindView(R.id.recycler_view_conmment)
    RecyclerView mRecyclerViewConmment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    private String videoId;
    private String rootCommentId;
    private String clanId;
    /**
     * Passed to the adapter at setup. Page loads, deletes and like updates change it in place and
     * then notify the adapter.
     */
    private List<VideoCommentListRsp.VideoCommentInfo> comments;
    private boolean lastPage;
    /**
     * onLoadMore checks this flag before requesting another page, and handleCommentList resets it
     * to false.
     */
    private boolean loading;
    /**
     * Next page number to request, starting at 1. handleCommentList advances it only when the
     * server reports more pages, and it clears the list only while this is still 1.
     */
    private int page = 1;
    private VideoRemarkAdapter adapter;

    private Unbinder unbinder;

    private CommentPopup commentPopup;
    View rootView;

    /**
     * Message 1 opens the comment input. It is sent 300 ms after the view is created and removed
     * in onDestroyView, so it cannot fire after the views are unbound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showCommentInput();
            }
        }
    };

    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * onCreate reads back the arguments under the keys video_id, rootCommentId and clanid. Nothing
     * checks them for null.
     */
    public static VideoRemarkChildFragment newInstance(String videoId, String rootCommentId, String clanId) {
        VideoRemarkChildFragment fragment = new VideoRemarkChildFragment();
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        args.putString("rootCommentId", rootCommentId);
        args.putString("clanid", clanId);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoRemarkChildFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoId = getArguments().getString("video_id");
            rootCommentId = getArguments().getString("rootCommentId");
            clanId = getArguments().getString("clanid");
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog's design_bottom_sheet container is made full height so the sheet can
            // expand over the whole screen.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        final View view = getView();
        // Posted so that the behavior is read from the parent's CoordinatorLayout params after the
        // view has been attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams coord = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
                bottomSheetBehavior = (BottomSheetBehavior) coord.getBehavior();
                bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                // The peek height is seven eighths of the screen height in integer arithmetic. A
                // 1920-pixel screen gives 7*1920/8 = 1680 pixels; multiplying before dividing
                // keeps precision.
                bottomSheetBehavior.setPeekHeight(7*screenHeight/8);
                // With the parent transparent, only the inflated layout's own background shows.
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Registered on the behavior but reacts to no state or slide changes.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching. ButterKnife then binds the annotated views and click
        // handlers, and the returned Unbinder is released in onDestroyView.
        rootView = inflater.inflate(R.layout.video_fragment_post_comment_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupRecyclerView();
        loadComments(page);
        handler.sendEmptyMessageDelayed(1, 300);
    }

    private void setupRecyclerView() {
        comments = new ArrayList<>();

        WDContentLinearLayoutManager contentLayoutManager = new WDContentLinearLayoutManager(getActivity());
        mRecyclerViewConmment.setHasFixedSize(true);
        mRecyclerViewConmment.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewConmment.setLayoutManager(contentLayoutManager);
        adapter = new VideoRemarkAdapter(getActivity(), comments, true, 2);
        mRecyclerViewConmment.setAdapter(adapter);
        // The adapter is given the RecyclerView and this fragment as its listeners, so it can call
        // onLoadMore and the RemarkActionListener methods below.
        adapter.setRecyclerView(mRecyclerViewConmment);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnRemarkListener(this);
    }


    /**
     * fragment是否依然活着
     */
    protected boolean isFragmentAlive() {
        // True only while an activity exists, is not finishing and the fragment is added.
        // Callbacks use it before touching the list or showing toasts.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending open-input message is dropped before unbinding, because showCommentInput
        // anchors its popup on rootView.
        handler.removeMessages(1);
        unbinder.unbind();
    }

    /**
     * Requests one page of 20 replies under rootCommentId for videoId. The parameter shadows the
     * field, and only the field is advanced, in handleCommentList. With no network it only shows a
     * toast and returns, leaving loading unchanged.
     */
    private void loadComments(final int page) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastResource(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", String.valueOf(page));
        params.put("ps", "20");// 每页20条
        params.put("rootCommentId", rootCommentId);
        params.put("videoCourseId", videoId);
        WDMainHttp.getInstance().postVideoCommentPage(params, new WDBaseCallback<VideoCommentListRsp>() {

            @Override
            public void onResponseResult(Call<VideoCommentListRsp> call, Response<VideoCommentListRsp> response) {
                // There are three outcomes. HTTP success with body code 200 hands the result to
                // handleCommentList. A body with another code shows its codemsg. A non-2xx
                // response or a null body falls through to show the HTTP code and message.
                if (response.isSuccessful()) {
                    VideoCommentListRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            handleCommentList(rsp.result);
                        } else {
                            showLoadError(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<VideoCommentListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postVideoCommentPage onFailure:", t);
                // The literal "onFailure" is non-empty, so it becomes the toast text itself.
                showLoadError(-1, "onFailure");
            }

        });
    }

    /**
     * For example, with page 1 and lastPage false, the list is cleared, page becomes 2 and the
     * items are appended. A later call with lastPage true keeps page at 2 and sets lastPage, so
     * onLoadMore stops requesting.
     */
    private void handleCommentList(VideoCommentListRsp.VideoCommentList list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        loading = false;
        // Only a first-page result replaces the list; later pages append to it.
        if (page == 1 && comments != null) {
            comments.clear();// 清除原有数据
        }

        if (list != null) {
            lastPage = list.lastPage;
            if (!list.lastPage) {
                page++;
            }

            List<VideoCommentListRsp.VideoCommentInfo> commentList = list.items;
            if (commentList != null && commentList.size() > 0) {
                // Items are appended first and then the whole list is filtered, so any entry with
                // status false is removed, whichever page it came from.
                comments.addAll(commentList);

                // 移除状态无效的评论
                for (int i = comments.size() - 1; i >= 0; i--) {
                    // Iterating from the end means a removal never shifts an index still to be
                    // visited.
                    if (!comments.get(i).status) {
                        comments.remove(i);
                    }
                }
            }
        }

        if (adapter != null) {
            // The adapter gets state 2 when any comment remains and -2 when the list is empty.
            // What those states display is up to the adapter.
            if (comments != null && comments.size() > 0) {
                adapter.setState(2);
            } else {
                adapter.setState(-2);
            }
            adapter.notifyDataSetChanged();
        }
        // Ends the adapter's loading state with a null hint after every handled page.
        showLoadedHint(null);
    }

    /**
     * The code is not used. A non-empty message is toasted; otherwise the generic request-failure
     * string is shown. Load, remove and create-failure paths all reach it.
     */
    private void showLoadError(int code, String errorMsg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            showToastText(errorMsg);
        } else {
            showToastText(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 创建视频评论
     */
    private void submitComment(String content, String parentCommentId, String videoCourseId, List<String> atUserIds) {
        // Posts content as a new comment under parentCommentId. On code 200 it shows a success
        // toast and, when a popup reference exists, closes both the popup and this sheet.
        if (!WDCommonUtil.checkNetwork()) {
            showToastResource(R.string.wd_network_not_tip);
            return;
        }

        // The loading dialog shown here is dismissed on every branch of the callbacks below:
        // success, server error, bad HTTP response and network failure.
        WDProgressDialogLoading.createDialog(getActivity()).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("contentItems", content);
        params.put("parentCommentId", parentCommentId);
        params.put("videoCourseId", videoCourseId);

        WDMainHttp.getInstance().postVideoCommentCreup(params, atUserIds, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showToastText(getString(R.string.wd_operator_success));//操作成功
                            // Dismissing the sheet sits inside the popup check, so a success with
                            // no popup reference leaves the sheet open.
                            if (commentPopup != null) {
                                commentPopup.dismiss();
                                commentPopup = null;
                                dismiss();
                            }
                        } else {
                            showCreateCommentError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showCreateCommentError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postBusinsNews onFailure:", t);
                // A network failure goes through showLoadError, which toasts "onFailure".
                showLoadError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Applies the same rule as showLoadError: a non-empty message is shown, otherwise the generic
     * failure string.
     */
    private void showCreateCommentError(int code, String errorMsg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            showToastText(errorMsg);
        } else {
            showToastText(getString(R.string.wd_request_fail));
        }
    }

    /**
     * 点赞评论接口
     */
    private void praiseComment(String action, String id, final boolean yes, final int position) {
        // The action argument is not sent. "positive" carries yes as "true" or "false". On success
        // only the local flag and count at position change, with no reload.
        if (!WDCommonUtil.checkNetwork()) {
            showToastResource(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(getActivity()).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("positive", String.valueOf(yes));// false取消点赞，true为点赞
        params.put("id", id);

        WDMainHttp.getInstance().postVideoCommentPraise(params, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // The position captured when the like was tapped is used, and the
                            // result applies to whatever comment sits at that index when the
                            // response arrives.
                            updatePraiseState(yes, position);
                        } else {
                            showPraiseError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showPraiseError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postVideoCommentPraise onFailure:", t);
                showPraiseError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * For example, liking a comment with praiseNum 4 sets userPraised to true and the count to 5;
     * unliking returns it to 4. The count stays unchanged when statistics is null, and an index
     * past the end changes nothing.
     */
    private void updatePraiseState(boolean yes, int position) {
        if(!isFragmentAlive()){
            return;
        }

        if (comments != null && comments.size() > position) {
            comments.get(position).userPraised = yes;

            if (comments.get(position).statistics != null) {
                if (yes) {
                    comments.get(position).statistics.praiseNum += 1;
                } else {
                    comments.get(position).statistics.praiseNum -= 1;
                }
            }

            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Unlike the other error helpers, this one toasts errorMsg as given, with no fallback for an
     * empty message.
     */
    private void showPraiseError(int code, String errorMsg) {
        if(!isFragmentAlive()){
            return;
        }
        showToastText(errorMsg);
    }

    /**
     * 删除评论接口
     */
    private void removeComment(String id, final int position) {
        // Deletes comment id on the server. On success it drops the entry at position and redraws
        // the whole list.
        if (!WDCommonUtil.checkNetwork()) {
            showToastResource(R.string.wd_network_not_tip);
            return;
        }

        WDProgressDialogLoading.createDialog(getActivity()).show();

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", id);

        WDMainHttp.getInstance().postVideoCommentRemove(params, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            showToastText(getString(R.string.wd_operator_success));//操作成功

                            if (comments != null && comments.size() > position) {
                                // The position comes from the tap made before the confirm dialog.
                                // The size check only stops an index past the end.
                                comments.remove(position);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            showLoadError(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                WDProgressDialogLoading.dismissDialog();
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postVideoCommentRemove onFailure:", t);
                showLoadError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Any extra duration values are passed straight to the toast helper. No caller in this class
     * supplies them.
     */
    private void showToastText(String text, int... duration) {
        WDToastUtils.instance().showToastByStr(getActivity(), text, duration);
    }

    private void showToastResource(int resId, int... duration) {
        WDToastUtils.instance().showToastByID(getActivity(), resId, duration);
    }

    /**
     * Called with null after each page load, and with the no-more-data text once lastPage is set.
     */
    private void showLoadedHint(String text) {
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(text);
        }
    }


    /**
     * The binding class attaches both views through a debouncing listener. Close dismisses any
     * input popup that is showing before dismissing the sheet itself.
     */
    @OnClick({R.id.tv_comment, R.id.img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                showCommentInput();
                break;
            case R.id.img_close:
                //退出输入框
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                    commentPopup = null;
                }
                this.dismiss();
                break;
        }
    }

    private void showCommentInput() {
        // The popup is built with rootCommentId, whereas onReply builds it with the tapped
        // comment's id. Any earlier popup reference is overwritten without being dismissed.
        commentPopup = new CommentPopup(getActivity(), rootCommentId, clanId, 0, "", "");
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE keeps the soft keyboard available and
        // resizes the window around it.
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // With this fragment as the submit listener, the popup's text arrives in publishContent.
        commentPopup.setSubmitListener(this);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Once lastPage is set, no request is made and the adapter only gets the no-more-data
        // hint. Otherwise the current page is loaded unless the loading flag is set.
        if (lastPage) {
            showLoadedHint(getString(R.string.wd_no_more_data));
            return;
        }

        if (!loading) {
            loadComments(page);
        }
    }


    /**
     * 点赞或取消点赞
     */
    @Override
    public void onLike(String id, boolean yes, int position) {
        praiseComment("Praise", id, yes, position);
    }

    /**
     * 删除评论
     */
    @Override
    public void onDelete(final String id, final int position) {
        // Removal runs only after the user confirms, and cancel does nothing. id and position are
        // final so the listener can capture them.
        new WDProDialog4YesNo.Builder(getContext()).setMessage(getString(R.string.video_if_delete_comment)).setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog)).setListener(new WDProDialog4YesNo.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                removeComment(id, position);
            }

            @Override
            public void doCancle() {

            }
        }).build().show();
    }

    /**
     * 回复评论
     */
    @Override
    public void onReply(String id, int position) {
        // Builds the same popup as showCommentInput, but with the tapped comment's id as parent.
        // position is not used.
        commentPopup = new CommentPopup(getActivity(), id, clanId, 0, "", "");
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        commentPopup.setSubmitListener(this);
    }

    /**
     * Does nothing when the adapter asks for a retry.
     */
    @Override
    public void onRetry() {

    }

    /**
     * Forwards the flag to the adapter's audio playback.
     */
    public void stopAudio(boolean isStop) {
        if (adapter != null) {
            adapter.stopAudio(isStop);
        }
    }

    /**
     * 发布文字和照片
     */
    @Override
    public void publishContent(String content, String parentCommentId, List<String> atUserIds) {
        // This fragment's videoId is supplied as videoCourseId. The parent id and the mentioned
        // users come from the popup.
        submitComment(content, parentCommentId, videoId, atUserIds);
    }

    /**
     * 发布音频或视频
     */
    @Override
    public void publishMedia(int mediaType, String mediaPath, String imgPath) {

    }
}
