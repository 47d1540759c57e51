/*
 * Shows the comments of one short video in a bottom-sheet dialog, loads them from the server 20
 * per page, and lets the logged-in user post top-level comments or replies and delete their own.
 * onCreate reads the ids that newInstance stored. onViewCreated sizes the list, builds the adapter
 * over commentList and requests page 1. Page results go to onCommentPageLoaded or onLoadFailed,
 * which share commentList, currentPage, lastPage and the adapter's view type. Posting runs from
 * showReviewPopup to publishComment to onPublishSuccess, which reloads from page 1. Deleting runs
 * from showDeleteDialog to deleteComment to removeCommentAt, and each loaded page posts the total
 * comment count on OttoBus.
 */
package com.calvolio.andr.shortvd.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPageResponse;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.VideoCommentPublishResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.ShortvdOptData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMeasureUtils;
import com.calvolio.andr.corelib.utils.WDSoftKeyBroadManager;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 短视频评论列表
 */

public class ShortvdRemarkFragment extends FixBottomSheetDialogFragment implements WDSoftKeyBroadManager.SoftKeyboardStateListener {

    /**
     * Tag for the error logs written when the page, publish or remove requests fail at the
     * transport level.
     */
    private static final String TAG = "ShortvdRemarkFragment";

    @BindView(R2.id.lin_all)
    LinearLayout mLlAll;
    @BindView(R2.id.tv_more)
    TextView mTvTitle;
    @BindView(R2.id.rv_roomuser)
    RecyclerView mRv;
    @BindView(R2.id.swl_roomuser)
    SwipeRefreshLayout mSwl;
    @BindView(R2.id.tv_edt)
    TextView mTvEdt;
    @BindView(R2.id.img_send)
    ImageView mImgSend;

    /**
     * Id of the video whose comments are listed. It is sent with the page and publish requests and
     * in the count event. When it is empty, loadFirstPage sends nothing.
     */
    private String resourceId;
    private String videoUserId;
    /**
     * Backing list handed to the adapter when it is built. It is changed in place (clear, addAll,
     * remove) so the adapter sees each change after notifyDataSetChanged. onCreate replaces it
     * before onViewCreated builds the adapter.
     */
    private List<VideoCommentPageResponse.CurrentInfo> commentList = new ArrayList<>();
    private ListSimpleAdapter adapter;
    /**
     * One-based number of the next page to request. It is reset to 1 by loadFirstPage and
     * refreshComments and advanced after each loaded page that is not the last. While it is 1, a
     * loaded page replaces the list instead of appending.
     */
    private int currentPage = 1;
    /**
     * Set true when a page request starts and false on every outcome: loaded, failed or no
     * network.
     */
    private boolean loading;
    /**
     * Copied from the server's page result; while true, currentPage is no longer advanced.
     */
    private boolean lastPage;
    /**
     * Result of WDMeasureUtils.measureScreen: index 0 is the width, index 1 the height. If it has
     * fewer than two entries, screenWidth and screenHeight stay 0.
     */
    private int[] screenSize;
    private int screenWidth;
    private int screenHeight;
    /**
     * Watches the root layout for keyboard changes; this fragment is registered as its listener
     * until onDestroyView.
     */
    private WDSoftKeyBroadManager softKeyBroadManager;
    /**
     * The popup from the latest showReviewPopup call. onPublishSuccess clears its input and
     * reloads only while this is non-null.
     */
    PopupWindow reviewPopup;

    /**
     * Keeps both ids in the fragment arguments under the keys onCreate reads back, so they are
     * restored with the fragment.
     */
    public static ShortvdRemarkFragment newInstance(String resourceId, String videoUserId) {
        ShortvdRemarkFragment fragment = new ShortvdRemarkFragment();
        Bundle args = new Bundle();
        args.putString("arg_resource_id", resourceId);
        args.putString("arg_video_user_id", videoUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids stay null and no page is ever requested.
        if (getArguments() != null) {
            resourceId = getArguments().getString("arg_resource_id");
            videoUserId = getArguments().getString("arg_video_user_id");
        }
        commentList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shortvd_fragment_remark, container, false);
        // The measurement feeds the list height set in onViewCreated, so it must come before that
        // method runs.
        screenSize = WDMeasureUtils.measureScreen(getActivity());
        if (screenSize.length > 1) {
            screenWidth = screenSize[0];
            screenHeight = screenSize[1];
        }
        // Binds the annotated views; every field above is null until this returns, and
        // onViewCreated relies on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSwl.getLayoutParams();
        // The list takes three quarters of the screen height minus 90dp. Example: screenHeight
        // 1920 and a dip2px(90) of 270 give 1920 * 3 / 4 - 270 = 1170 px.
        layoutParams.height = screenHeight * 3 / 4 - WDDensityUtil.getInstance(getContext()).dip2px(90.0F);
        mSwl.setLayoutParams(layoutParams);

        // Keyboard tracking is attached to the root layout; the callbacks at the end of the class
        // receive the events.
        softKeyBroadManager = new WDSoftKeyBroadManager(mLlAll);
        softKeyBroadManager.addSoftKeyboardStateListener(this);

        mSwl.setColorSchemeResources(R.color.clr_main);
        // Posted so the spinner is reset after the view is laid out. With the pull gesture
        // disabled just below, the spinner is shown only from code, in refreshComments.
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(false);
            }
        });
        mSwl.setEnabled(false);

        // The adapter must exist before the first request so the response handlers can switch its
        // view type; with the list still empty it starts in the empty type.
        setupAdapter();
        loadFirstPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so the view is attached to the dialog's bottom-sheet container before its parent
        // is read. The casts expect that parent to carry CoordinatorLayout params holding a
        // BottomSheetBehavior and throw otherwise. The parent is made transparent so the layout's
        // own background shows, and setHideable(false) keeps the sheet from being dragged away,
        // leaving img_close and dismiss as the way out.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.setHideable(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so keyboard events no longer reach a fragment whose views are gone.
        if (softKeyBroadManager != null) {
            softKeyBroadManager.removeSoftKeyboardStateListener(this);
        }
    }

    @OnClick({R2.id.img_close, R2.id.tv_edt, R2.id.img_send})
    public void onViewClicked(View view) {
        // The ids in the annotation come from R2 because annotations need constants; at runtime
        // they are compared with the matching R ids.
        int i = view.getId();
        if (i == R.id.img_close) {
            dismiss();
        } else if (i == R.id.tv_edt) {
            // A rapid repeated tap makes this check false, and the click is dropped.
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Opens the popup only through the check's callback, with no default text and no
            // target comment, so the result is a top-level comment.
            WDAppConfigsInfo.checkUserNeedAuthType(getActivity(), false, getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                @Override
                public void onBindMobile() {
                    showReviewPopup("", "", "");
                }
            });
        } else if (i == R.id.img_send) {
            if (!WDCommonUtil.isNotFastDoubleClick()) {
                return;
            }
            // Reads the text shown in the bottom bar; an empty or whitespace-only value ends the
            // handler.
            String content = mTvEdt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) return;
        }
    }

    private void loadFirstPage() {
        // With no video id there is nothing to query, and the list keeps its current view type.
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        // Resetting to 1 makes onCommentPageLoaded clear the list before adding the results.
        currentPage = 1;
        loadPage(currentPage);
    }

    /**
     * Shows the spinner from code and reloads from page 1. finishLoading hides the spinner again
     * when the reply is handled.
     */
    private void refreshComments() {
        currentPage = 1;
        mSwl.post(new Runnable() {
            @Override
            public void run() {
                mSwl.setRefreshing(true);
            }
        });
        loadFirstPage();
    }

    /**
     * Confirming deletes the comment at the adapter position captured when the row was bound;
     * cancelling does nothing.
     */
    private void showDeleteDialog(String commentId, int position) {
        new WDProDialog4YesNo.Builder(getContext())
                .setMessage(getString(R.string.wd_dialog_delete_title))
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
                })
                .build()
                .show();
    }

    /**
     * The spinner is stopped in a posted task. The adapter gets a hint, which is null after a
     * successful load and the failure text after an error.
     */
    private void finishLoading(final String loadedHint) {
        mSwl.post(() -> {
            mSwl.setRefreshing(false);
        });
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setLoadedHint(loadedHint);
        }
    }

    private void setupAdapter() {
        // The first call creates and attaches the adapter. Later calls only recompute the view
        // type and refresh.
        if (adapter == null) {
            WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(linearLayoutManager);

            // The adapter's type arguments are the comment item type and a String head entity;
            // each row is inflated from the remark item layout.
            adapter = new ListSimpleAdapter<VideoCommentPageResponse.CurrentInfo,
                    String>(getContext(), commentList, true,
                    R.layout.shortvd_fragment_remark_item) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String headEntity, int viewType, int position) {
                    bindHead(holder, headEntity, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final VideoCommentPageResponse.CurrentInfo item, int viewType, final int position) {
                    bindItem(holder, item, position, viewType);
                }

                // Rows are recycled, so the delete icon and reply summary are hidden first and
                // shown again only when this item qualifies; otherwise a row would keep the last
                // item's state.
                public void bindItem(SuperRecyclerHolder holder, final VideoCommentPageResponse.CurrentInfo item, final int position, int viewType) {

                    TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
                    TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
                    TextView tvContent = (TextView) holder.getViewById(R.id.tv_content);
                    WDCircleImageView imgAvatar = (WDCircleImageView) holder.getViewById(R.id.img_avatar);
                    ImageView imgDelete = (ImageView) holder.getViewById(R.id.img_delete);
                    ImageView imgComment = (ImageView) holder.getViewById(R.id.img_comment);
                    RelativeLayout relaParentComment = (RelativeLayout) holder.getViewById(R.id.rela_parent_comment);
                    TextView tvParentContent = (TextView) holder.getViewById(R.id.tv_parent_content);

                    relaParentComment.setVisibility(View.GONE);
                    tvParentContent.setVisibility(View.GONE);

                    imgDelete.setVisibility(View.GONE);
                    if (item != null) {
                        if (item.publisherInfo != null) {
                            final VideoCommentPageResponse.PublisherInfo publisherInfo = item.publisherInfo;
                            WDCommonUtil.getUPic(ShortvdRemarkFragment.this.getContext(), publisherInfo.avatar, imgAvatar);
                            tvName.setText(publisherInfo.name);
                            // The delete icon appears only when the logged-in user id equals the
                            // publisher id. The position captured here is the one removeCommentAt
                            // later removes.
                            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), item.publisherInfo.id)) {
                                imgDelete.setVisibility(View.VISIBLE);
                                imgDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDeleteDialog(item.id, position);
                                    }
                                });
                            }
                            // Tapping the avatar opens the "/user/personal" route through ARouter
                            // with the publisher id as the target user.
                            imgAvatar.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/user/personal")
                                            .withString("extra_target_userid", item.publisherInfo.id)
                                            .navigation();
                                }
                            });
                        }

                        // Shows the time formatted from updatedAt, not from a creation time.
                        tvTime.setText(WDDateFormatUtils.getSpecificFormateDate(ShortvdRemarkFragment.this.getContext(), item.updatedAt));
                        tvContent.setText(item.content);
                        // The reply summary needs both a positive reply count and a last replier.
                        // Example: commentNum 3 with replier Ann fills the format string with
                        // "Ann" and "3"; tapping it opens the reply list for this video and
                        // comment.
                        if (item.commentNum > 0 && item.lastCommentUserView != null) {
                            relaParentComment.setVisibility(View.VISIBLE);
                            tvParentContent.setVisibility(View.VISIBLE);
                            tvParentContent.setText(ShortvdRemarkFragment.this.getString(R.string.shortvd_x_peo_x_reply, item.lastCommentUserView.name, item.commentNum + ""));

                            relaParentComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShortvdCommentListActivity.start(ShortvdRemarkFragment.this.getActivity(), resourceId, item);
                                }
                            });
                        }

                        // Replies go through the same user check as top-level comments. The popup
                        // targets this comment's id, and when the publisher is missing an empty
                        // name is passed, so the "@" label stays hidden.
                        imgComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WDAppConfigsInfo.checkUserNeedAuthType(ShortvdRemarkFragment.this.getActivity(), false, ShortvdRemarkFragment.this.getChildFragmentManager(), new WDAppConfigsInfo.IBindMobileListener() {
                                    @Override
                                    public void onBindMobile() {
                                        showReviewPopup("", item.id, item.publisherInfo != null ? item.publisherInfo.name : "");
                                    }
                                });
                            }
                        });
                    }

                }

                // Head rows bind nothing.
                public void bindHead(SuperRecyclerHolder holder, String headEntity, int viewType, int position) {

                }
            };

            // A non-empty list shows the item rows; an empty one shows the adapter's empty state.
            if (commentList != null && commentList.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mRv.setAdapter(adapter);
            // The adapter also receives the RecyclerView it is attached to.
            adapter.setRecyclerView(mRv);
        } else {
            if (commentList != null && commentList.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page of 20 comments for resourceId. The server's answer is routed to
     * onCommentPageLoaded or onLoadFailed.
     */
    public void loadPage(int page) {
        loading = true;
        // Without a network no request is sent; showNetworkError clears the loading flag instead.
        if (!WDCommonUtil.checkNetwork()) {
            showNetworkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pn", String.valueOf(page));
        params.put("ps", "20");
        params.put("resourceId", resourceId);
        params.put("sourceType", "1");

        WDMainHttp.getInstance().postShortVdCommentPageV2(params, new WDBaseCallback<VideoCommentPageResponse>() {

            @Override
            public void onResponseResult(@NonNull Call<VideoCommentPageResponse> call, @NonNull Response<VideoCommentPageResponse> response) {
                // Success needs an HTTP success, a non-null body and code 200. A body with another
                // code is reported with the server's code and message; an HTTP error or empty body
                // falls through to (-1, "") and shows the generic failure text.
                if (response.isSuccessful()) {
                    VideoCommentPageResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onCommentPageLoaded(body.result);
                        } else {
                            onLoadFailed(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                onLoadFailed(-1, "");
            }

            @Override
            public void onFailureResult(Call<VideoCommentPageResponse> call, Throwable t) {
                WDL.e(TAG, "postShortVdCommentPage onFailure:", t);
                // Transport failures also report (-1, ""), so the user sees the generic
                // request-failed text.
                onLoadFailed(-1, "");
            }
        });

    }

    /**
     * Always toasts. The list switches to the network-error view only when nothing has been loaded
     * yet, so comments already shown stay visible.
     */
    private void showNetworkError() {
        loading = false;
        showToastByStr(getString(R.string.wd_network_not_tip));
        //请求失败,没有加载到数据
        if (commentList == null || commentList.size() == 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                adapter.setmCodeMsg(getString(R.string.wd_network_not_tip));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onCommentPageLoaded(VideoCommentPageResponse.VideoCommentPage page) {
        // The reply can arrive after the fragment is detached. getString and the views need an
        // attached fragment, so the reply is dropped then.
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        // Page 1 replaces the list; later pages append. Example: on the first load with lastPage
        // false, the list is cleared, 20 items are added and currentPage becomes 2.
        if (currentPage == 1) {
            commentList.clear();
        }
        if (page != null) {
            // The title shows the server's total count, not the number of rows loaded.
            mTvTitle.setText(getString(R.string.shortvd_comment_num_x, page.totalItemsCount + ""));
            //通知评论数变化
            ShortvdOptData shortvdOptData = new ShortvdOptData();
            shortvdOptData.type = "shortvdopt_comment";
            shortvdOptData.shortvdId = resourceId;
            shortvdOptData.commentNum = page.totalItemsCount;
            OttoBus.getInstance().post(shortvdOptData);

            lastPage = page.lastPage;
            // After the last page currentPage stays put, so another loadPage(currentPage) would
            // fetch that same page again.
            if (!lastPage) {
                currentPage++;
            }
            List<VideoCommentPageResponse.CurrentInfo> commentInfos = page.items;
            if (null != commentInfos && commentInfos.size() > 0) {
                commentList.addAll(commentInfos);
            }

        }
        // The view type is recomputed after every load, so an empty result shows the empty state
        // even when the page was null.
        if (adapter != null) {
            if (commentList != null && commentList.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
        finishLoading(null);
    }

    private void onLoadFailed(int code, String msg) {
        // Cleared before the attach check, so the flag is reset even when the reply is dropped.
        loading = false;
        if (!checkActivityAttached()) {
            return;
        }

        finishLoading(getString(R.string.wd_request_fail));

        // The server's message is preferred; an empty one falls back to the generic failure
        // string.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        //请求失败,没有加载到数据
        if (commentList == null || commentList.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(msg)) {
                    adapter.setmCodeMsg(msg);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops early with a toast when there is no network and silently when content is empty.
     * Otherwise it shows the loading dialog, which every callback path below dismisses.
     */
    private void publishComment(String content, String parentCommentId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        //显示菊花
        WDProgressDialogLoading.createDialog(getActivity()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        //发表人id
        params.put("publisher", WDApplication.getInstance().getLoginUserId());
        //资源id
        params.put("resourceId", resourceId);
        //评论内容类型
        params.put("contentType", "1");
        //评论内容
        params.put("content", content);
        //父评论id
        if (!TextUtils.isEmpty(parentCommentId))
            params.put("parentCommentId", parentCommentId);
        //资源类型
        params.put("sourceType", "1");
        WDMainHttp.getInstance().postShortVdCommentPublish(params, new WDBaseCallback<VideoCommentPublishResponse>() {
            @Override
            public void onResponseResult(@NonNull Call<VideoCommentPublishResponse> call, @NonNull Response<VideoCommentPublishResponse> response) {
                // The outcomes are sorted as in loadPage: code 200 succeeds, another body code
                // fails with the server's message, and a missing body fails generically.
                if (response.isSuccessful()) {
                    VideoCommentPublishResponse body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            onPublishSuccess(body.result);
                        } else {
                            onPublishFailed(body.code, body.codemsg);
                        }
                        //取消加载弹窗
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onPublishFailed(-1, "");
                //取消加载弹窗
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<VideoCommentPublishResponse> call, Throwable t) {
                WDL.e(TAG, "postShortVdCommentPublish onFailure:", t);
                onPublishFailed(-1, "");
                //取消加载弹窗
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Acts only when the server returned a result and a popup exists. It clears the popup's input
     * and the bottom bar text, then reloads from page 1 so the new comment appears in the server's
     * order.
     */
    private void onPublishSuccess(VideoCommentPublishResponse.VideoCommentPublish result) {
        if (!checkActivityAttached()) {
            return;
        }
        if (result != null) {
            if (reviewPopup != null) {
                EditText editText = (EditText) reviewPopup.getContentView().findViewById(R.id.review_edit);
                if (editText != null) {
                    editText.setText("");
                }
                mTvEdt.setText("");
                refreshComments();
            }
        }
    }

    private void onPublishFailed(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Deletes on the server first; the row is removed locally only after a code-200 reply.
     */
    private void deleteComment(String commentId, final int position) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        //显示菊花
        WDProgressDialogLoading.createDialog(getContext()).showMessage(getString(R.string.wd_progress_dialog_loading)).show();

        Map<String, String> params = new HashMap<>();
        //发表人id
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        //评论id
        params.put("commentId", commentId);
        // Uses a plain Retrofit Callback, so HTTP errors report the response's own status code and
        // message.
        WDMainHttp.getInstance().postShortVdCommentRemove(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            removeCommentAt(position);
                        } else {
                            onDeleteFailed(baseBean.code, baseBean.codemsg);
                        }
                        //取消加载弹窗
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // Example: an HTTP 500 with message "Internal Server Error" makes onDeleteFailed
                // toast that message; an empty message falls back to the generic text.
                onDeleteFailed(response.code(), response.message());
                //取消加载弹窗
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                onDeleteFailed(-1, "");
                WDL.e(TAG, "postShortVdCommentRemove onFailure:", t);
                //取消加载弹窗
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Removes by the position captured when the row was bound. Positions at or past the list size
     * are ignored. Example: with 3 comments, position 3 changes nothing.
     */
    private void removeCommentAt(int position) {
        if (!checkActivityAttached()) {
            return;
        }
        if (this.commentList != null && this.commentList.size() > position) {
            this.commentList.remove(position);
            // The empty state is chosen once the last comment is removed.
            if (this.commentList.size() == 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the server's message as a toast, or the generic failure text when the message is
     * empty.
     */
    private void onDeleteFailed(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Builds a new focusable popup on each call, full width and wrapping its content, and stores
     * it in reviewPopup in place of the previous one. ADJUST_RESIZE lets its window resize for the
     * soft keyboard. The text is limited to 300 characters.
     */
    private void showReviewPopup(String defaultText, final String targetCommentId, String replyToName) {
        //设置contentView
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.shortvd_pop_review_information, null);
        reviewPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        reviewPopup.setContentView(contentView);
        reviewPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText editText = (EditText) contentView.findViewById(R.id.review_edit);
        RelativeLayout rlAt = (RelativeLayout) contentView.findViewById(R.id.rela_at);
        TextView tvReplyAt = (TextView) contentView.findViewById(R.id.tv_reply_at);
        // The "@name" row is shown only when both a target comment and a reply name are given;
        // top-level comments leave it hidden.
        if (!TextUtils.isEmpty(targetCommentId) && !TextUtils.isEmpty(replyToName)) {
            rlAt.setVisibility(View.VISIBLE);
            tvReplyAt.setText("@" + replyToName);
        }
        //获取焦点
        focusEditText(editText);

        //限制长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        // defaultText is used as the initial text. When it is not empty, the cursor is put at its
        // end.
        editText.setText(defaultText);
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setSelection(defaultText.length());
        }
        //发送
        ImageView btSend = (ImageView) contentView.findViewById(R.id.img_send);
        // A blank trimmed entry is ignored and the popup stays open; otherwise the popup closes
        // before the comment is sent to targetCommentId.
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    reviewPopup.dismiss();
                    publishComment(content, targetCommentId);
                }
            }
        });
        // 设置popwindow的显示消失事件
        reviewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        reviewPopup.setFocusable(true);
        // On older platform versions, PopupWindow handles outside touches and the back key only
        // when it has a background drawable.
        reviewPopup.setBackgroundDrawable(new ColorDrawable());
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.shortvd_fragment_remark, null);
        // Anchored at the bottom of the root layout with no offset.
        reviewPopup.showAtLocation(mLlAll, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 自动打开软键盘
     */
    private void focusEditText(EditText editText) {
        // Makes the field focusable and focused, then asks InputMethodManager for the keyboard.
        // toggleSoftInput flips the keyboard's state rather than forcing it open.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.performClick();

        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keyboard open and close events are received but change nothing here.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }
}
