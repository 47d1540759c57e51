/*
 * Shows one dynamic and its paged comments on a single screen, reading the dynamic id from the
 * launching intent and sending all loading, liking and deleting through a DynamicDetailContract
 * presenter. Presenter results come back through the View2 callbacks, which update the cached
 * detail, the shared comments list and the adapter, then close the refresh spinner through
 * finishLoading. Comments load only after the detail arrives, and the page, lastPage and loading
 * fields keep pull-to-refresh and load-more from overlapping. Audio playback is created lazily,
 * its playing flag lives in WDAppConfigsInfo, and it is stopped before any navigation and released
 * in onDestroy.
 */
package com.calvolio.andr.dynamic.detail;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.DynamicData;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDProDialog4Yes;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.dynamic.DynamicBaseActivity;
import com.calvolio.andr.dynamic.DynamicCommentDialog;
import com.calvolio.andr.dynamic.DynamicCommentListActivity;
import com.calvolio.andr.dynamic.R;
import com.calvolio.andr.dynamic.R2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter can open this screen by this path, while start() opens it with a plain Intent; both
 * routes supply the id under the key "extra_dynamic_id".
 */
@Route(path = "/dynamic/detail")
public class DynamicDetailActivity extends DynamicBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, DynamicCommentAdapter.CommentActionListener, DynamicDetailContract.View2 {

    /**
     * Set once in onCreate through setPresenter; the null checks elsewhere only matter if a
     * callback runs before that.
     */
    private DynamicDetailContract.Presenter presenter;

    /**
     * ARouter fills this during inject; onCreate then reads the same extra again from the intent,
     * so the field is set whichever way the screen was started.
     */
    @Autowired(name = "extra_dynamic_id")
    String dynamicId;

    @BindView(R2.id.rela_parent)
    RelativeLayout mRelaParent;

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.v_line)
    View mVLine;

    @BindView(R2.id.tv_input)
    TextView mTvInput;

    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetwork;

    @BindView(R2.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    MenuItem menuItem;
    /**
     * The adapter gets this same list instance, so clear, addAll and remove on it change what the
     * adapter shows once it is notified.
     */
    private List<CommentsJavaResponse.Items> comments;
    private DynamicCommentAdapter commentAdapter;
    /**
     * Next comment page to request, counting from 1; it is reset to 1 on refresh and moves forward
     * only when a response says more pages remain.
     */
    private int page = 1;
    /**
     * Copied from the latest comment response; while true, load-more shows the no-more-data hint
     * and sends no request.
     */
    private boolean lastPage;
    /**
     * True from the moment a comment request is sent until its success, error or no-network
     * callback, so only one page request runs at a time.
     */
    private boolean loading;
    /**
     * Read from the "extra_is_comment" extra, defaulting to false; nothing else in this class
     * reads it afterwards.
     */
    private boolean commentRequested;
    /**
     * Stays null until the first detail response; several click handlers and the menu setup skip
     * their work until it is set.
     */
    private DynamicDetailJavaResponse.DynamicDetailBean dynamicDetail;

    @BindView(R2.id.rela_speaker)
    LinearLayout mRelaSpeaker;
    @BindView(R2.id.img_speaker)
    ImageView mImgSpeaker;
    @BindView(R2.id.tv_speaker)
    TextView mTvSpeaker;
    /**
     * Created once in initMediaPlayer and reused if the media helper is built again after a
     * release.
     */
    private PlaybackErrorListener errorListener;
    private PlaybackCompletionListener completionListener;
    private PlaybackPreparedListener preparedListener;
    private WDMediaUtil mediaUtil;

    /**
     * Delegates to bindPresenter so both entry points store the presenter in one place.
     */
    @Override
    public void setPresenter(DynamicDetailContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Order matters: views must be bound before initViews touches them, the presenter must exist
     * before loadDetail, and the bus registration is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_dynamic_details);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.dynamic_dynamic_detail));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        ARouter.getInstance().inject(this);

        dynamicId = getIntent().getStringExtra("extra_dynamic_id");
        commentRequested = getIntent().getBooleanExtra("extra_is_comment", false);

        // Registration makes setDynamicData receive bus posts, including the comment-delete events
        // raised elsewhere.
        OttoBus.getInstance().register(this);

        comments = new ArrayList<>();

        // The presenter gets this activity as both the context and the view that receives its
        // callbacks.
        setPresenter(new DynamicDetailPresenter(this, this));

        initViews();

        // With an empty id no request is sent, so the spinner started in initViews keeps running
        // and the input bar stays hidden.
        if (!TextUtils.isEmpty(dynamicId)) {
            loadDetail();
        }

    }

    /**
     * resetAudioState and releaseMedia run after super.onDestroy; release stops playback first,
     * clears the shared playing flag, and drops the media helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetAudioState();
        releaseMedia();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Bus handler: only events of type "dynamic_comment_delete" count, and each lowers the cached
     * comment count by one before reloading the first comment page.
     */
    @Subscribe
    public void setDynamicData(DynamicData dynamicData) {
        if (isFinishingActivity()) return;
        if (dynamicData != null && TextUtils.equals(dynamicData.type, "dynamic_comment_delete")) {
            if (dynamicDetail != null) {
                // A missing statistics object is created with its default values so the count can
                // be changed without a null check.
                if (dynamicDetail.statistics == null) {
                    dynamicDetail.statistics = new DynamicsJavaResponse.Statistics();
                }
                dynamicDetail.statistics.commentCount--;
            }
            // onRefresh reloads comments from page 1 when the detail is cached, or requests the
            // detail when it is not.
            onRefresh();
        }
    }

    /**
     * The More icon stays hidden when the signed-in user published the dynamic and is shown
     * otherwise; if the detail has not loaded yet, the item keeps its default state until
     * updateDetail sets it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_icon, menu);
        if (menu != null) {
            menuItem = menu.findItem(R.id.action_icon);
            menuItem.setIcon(R.drawable.wd_menu_more);
            if (null != dynamicDetail) {
                if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), dynamicDetail.publisher)) {
                    menuItem.setVisible(false);
                    menuItem.setEnabled(false);
                } else {
                    menuItem.setVisible(true);
                    menuItem.setEnabled(true);
                }
            }
        }
        return true;
    }

    /**
     * The More icon opens a bottom sheet with one Report entry; any other item falls back to the
     * default handling, and both paths are reported to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_icon) {
            WDSheetDialogFragment dialogMore = WDSheetDialogFragment.newInstance("");
            dialogMore.setCancelable(true);
            dialogMore.addSheetItem(getString(R.string.wd_report),
                    R.drawable.wd_menu_report, view -> {
                        ARouter.getInstance()
                                .build("/po/report")
                                .withString("key_id", dynamicId)
                                .withString("type", "2")
                                .navigation();
                    });
            dialogMore.showDialog(getSupportFragmentManager());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Handles the comment input bar and the retry button on the no-network panel; the input bar
     * works only once the detail is loaded.
     */
    @OnClick({R2.id.tv_input, R2.id.tv_connect})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_input) {
            // Comment on dynamic
            if (null != dynamicDetail) {
                // The comment dialog opens only through the user-auth check callback, and the
                // dynamic's publisher and nickname are passed as the reply target.
                WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), () -> {
                    DynamicCommentDialog dialog = DynamicCommentDialog.newInstance(60, "aac",
                            dynamicId, "", dynamicDetail.publisher, dynamicDetail.publisherInfo.userNickName, true,
                            "", 0);
                    dialog.setCancelable(true);
                    dialog.setOnCommentListener((publishedDynamicId, commentId, position) -> {
                        // A result with a dynamic id and no comment id is counted as a new
                        // top-level comment: the cached count goes up by one and comments reload
                        // from page 1.
                        if (!TextUtils.isEmpty(publishedDynamicId) && TextUtils.isEmpty(commentId)) {
                            if (dynamicDetail != null) {
                                if (dynamicDetail.statistics == null) {
                                    dynamicDetail.statistics = new DynamicsJavaResponse.Statistics();
                                }
                                dynamicDetail.statistics.commentCount++;
                            }
                            onRefresh();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                });
            }
        } else if (i == R.id.tv_connect) {
            if (presenter != null) {
                // Retry shows the spinner and hides the no-network panel, then asks again for the
                // detail, which in turn loads the comments.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                });
                mLlNotNetwork.setVisibility(View.GONE);
                presenter.loadDynamicDetail(dynamicId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pull-to-refresh handler, also called after posting, deleting or replying to a comment.
     */
    @Override
    public void onRefresh() {
        // While a comment page is in flight, the refresh only closes the spinner and hint and
        // returns; no second request is sent.
        if (loading) {
            finishLoading(null);
            return;
        }
        if (dynamicDetail == null) {
            presenter.loadDynamicDetail(dynamicId);
        } else {
            // Resetting page to 1 makes showComments clear the list before adding the new first
            // page.
            page = 1;
            loadComments();
        }

    }

    /**
     * Load-more handler called by the adapter when the list nears its end.
     */
    @Override
    public void onLoadMore() {
        // While a pull refresh runs, load-more is skipped and the adapter is told that a row at
        // the end position was removed.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (null != commentAdapter) {
                commentAdapter.notifyItemRemoved(commentAdapter.getItemCount());
            }
            return;
        }
        // After the last page, only the no-more-data hint is shown and nothing is requested.
        if (lastPage) {
            finishLoading(getString(R.string.wd_no_more_data));
            return;
        }

        if (!loading) {
            loadComments();
        }
    }

    /**
     * The input bar and its divider start invisible and appear only after the first comment page
     * arrives in showComments.
     */
    private void initViews() {
        mLlNotNetwork.setBackgroundResource(R.color.clr_white_bg);
        mLlNotNetwork.setVisibility(View.GONE);
        mVLine.setVisibility(View.INVISIBLE);
        mTvInput.setVisibility(View.INVISIBLE);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // setRefreshing is posted so it runs after the refresh layout has been laid out.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // The adapter starts with a null detail and the empty list; updateDetail passes the detail
        // in later.
        commentAdapter = new DynamicCommentAdapter(this, dynamicDetail, comments, this);
        commentAdapter.setListener(this);
        commentAdapter.setRecyclerView(mRecyclerView);
        commentAdapter.setOnLoadMoreListener(this);

        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(commentAdapter);
    }

    private void loadDetail() {
        if (presenter != null) {
            presenter.loadDynamicDetail(dynamicId);
        }
    }

    /**
     * Sets loading before the request so onLoadMore and onRefresh won't start a second one; every
     * comment callback clears it again.
     */
    private void loadComments() {
        if (TextUtils.isEmpty(dynamicId)) return;
        if (presenter != null) {
            loading = true;
            presenter.loadComments(dynamicId, page);
        }

    }

    /**
     * Closes the spinner and load-more state; a null hint passes null to the adapter, while the
     * no-network paths pass an empty string.
     */
    private void finishLoading(final String loadedHint) {

        // Posted like the calls that start the spinner, so the stop is queued on the layout after
        // them.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (commentAdapter != null) {
            commentAdapter.setLoading(false);
            commentAdapter.setLoadedHint(loadedHint);
        }
    }

    /**
     * Caches the detail, sets the More icon the same way as onCreateOptionsMenu for when the menu
     * already exists, and passes the detail to the adapter.
     */
    private void updateDetail(DynamicDetailJavaResponse.DynamicDetailBean result) {
        dynamicDetail = result;
        if (menuItem != null) {
            if (TextUtils.equals(WDApplication.getInstance().getLoginUserId(), dynamicDetail.publisher)) {
                menuItem.setVisible(false);
                menuItem.setEnabled(false);
            } else {
                menuItem.setVisible(true);
                menuItem.setEnabled(true);
            }
        }
        commentAdapter.setDynamicDetail(result);
    }

    /**
     * Asks for confirmation; only Confirm sends the delete request, and the result comes back
     * through onCommentDeleted or onDeleteCommentError.
     */
    private void showDeleteCommentDialog(final String commentId, final int position) {
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this).setMessage(getString(R.string.dynamic_if_delete_comment))
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.deleteComment(commentId, position);
                        }
                    }

                    @Override
                    public void doCancle() {
                    }
                });
        builder.build().show();
    }

    /**
     * Confirm deletes using the activity's dynamicId field instead of the parameter of the same
     * name; success is reported through onDynamicDeleted.
     */
    private void showDeleteDynamicDialog(final String dynamicId) {
        WDProDialog4YesNo.Builder builder = new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setOkStr(getString(R.string.wd_confirm_dialog)).setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.deleteDynamic(DynamicDetailActivity.this.dynamicId);
                        }
                    }

                    @Override
                    public void doCancle() {
                    }
                });
        builder.build().show();
    }

    /**
     * A single-button dialog whose Confirm closes the screen.
     */
    private void showDynamicDeletedDialog(final String dynamicId) {
        WDProDialog4Yes.Builder builder = new WDProDialog4Yes.Builder(this).setMessage(getString(R.string.dynamic_be_deleted))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setListener(new WDProDialog4Yes.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }
                });
        builder.build().show();
    }

    /**
     * Launches this screen with a plain Intent for a caller that has a Context.
     */
    public static void start(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("extra_dynamic_id", dynamicId);
        context.startActivity(intent);
    }

    /**
     * Stops any audio and opens the gallery at the tapped image; an empty or null list does
     * nothing.
     */
    @Override
    public void onImagesClick(int position, int imgIndex, List<String> imgUrlList) {
        if (null != imgUrlList && imgUrlList.size() > 0) {
            resetAudioState();
            stopMedia();
            Intent intent = new Intent(this, WDGalleryViewActivity.class);
            intent.putExtra("extra_index", imgIndex);
            // The cast requires imgUrlList to actually be an ArrayList, or a ClassCastException is
            // thrown.
            intent.putStringArrayListExtra("extra_image_urls",
                    (ArrayList<String>) imgUrlList);
            startActivity(intent);
        }
    }

    /**
     * Does nothing before the detail loads; otherwise stops audio and asks for confirmation before
     * deleting.
     */
    @Override
    public void onDeleteClick() {
        if (null == dynamicDetail) return;
        resetAudioState();
        stopMedia();
        showDeleteDynamicDialog(dynamicId);
    }

    /**
     * Opens the profile of the cached detail's publisher; the userId argument is not used.
     */
    @Override
    public void onPublisherClick(String userId) {
        if (null == dynamicDetail) return;
        resetAudioState();
        stopMedia();

        ARouter.getInstance()
                .build("/user/personal")
                .withString("extra_target_userid", dynamicDetail.publisher)
                .navigation();
    }

    /**
     * Toggles the dynamic's like: the request sends the opposite of the current state, with an
     * empty comment id and position -1 to mark a dynamic-level like.
     */
    @Override
    public void onLikeClick() {
        if (null == dynamicDetail) return;
        resetAudioState();
        stopMedia();
        if (presenter != null) {
            presenter.likeDynamic(dynamicId, !dynamicDetail.liked, "", -1);
        }
    }

    @Override
    public void onCommentImageClick(int imgIndex, List<String> imgUrlList) {
        if (null != imgUrlList && imgUrlList.size() > 0) {
            resetAudioState();
            stopMedia();
            Intent intent = new Intent(this, WDGalleryViewActivity.class);
            intent.putExtra("extra_index", imgIndex);
            intent.putStringArrayListExtra("extra_image_urls",
                    (ArrayList<String>) imgUrlList);
            startActivity(intent);
        }
    }

    /**
     * Audio is stopped for every click type, even when the position turns out to be out of range
     * and the handler returns.
     */
    @Override
    public void onCommentItemClick(final int type, final int position) {
        resetAudioState();
        stopMedia();
        // Drops stale positions, for example a click on row 5 after a reload left only 3 comments.
        if (null == comments || comments.size() <= position) return;

        final CommentsJavaResponse.Current current = comments.get(position).current;
        if (type == DynamicCommentAdapter.ClickType.COMMENT.getType()) {
            WDAppConfigsInfo.checkUserNeedAuthType(this, false, getSupportFragmentManager(), () -> {
                if (null != dynamicDetail) {
                    DynamicCommentDialog dialog = DynamicCommentDialog.newInstance(60,
                            "aac", dynamicId, current.id, current.publisher,
                            current.publisherInfo.userNickName, false, current.id, position);
                    dialog.setCancelable(true);
                    // A reply counts only when both ids are present; it reloads comments from page
                    // 1 without changing the cached comment count.
                    dialog.setOnCommentListener((publishedDynamicId, commentId, commentPosition) -> {
                        if (!TextUtils.isEmpty(publishedDynamicId) && !TextUtils.isEmpty(commentId)) {
                            onRefresh();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            });
        } else if (type == DynamicCommentAdapter.ClickType.DELETE.getType()) {
            showDeleteCommentDialog(current.id, position);
        } else if (type == DynamicCommentAdapter.ClickType.LIKE.getType()) {
            if (presenter != null) {
                // Sends the opposite of the comment's like state with its id and position, which
                // onLikeSuccess uses to find the row to update.
                presenter.likeDynamic(dynamicId, !current.liked, current.id, position);
            }
        } else if (type == DynamicCommentAdapter.ClickType.COMMENTDETAIL.getType()) {
            // Opens the full thread for this comment in a separate list screen.
            DynamicCommentListActivity.start(this, dynamicId, current);
        } else if (type == DynamicCommentAdapter.ClickType.AVATAR.getType()) {
            if (null != current) {
                String currentUserId = current.publisher;
                ARouter.getInstance()
                        .build("/user/personal")
                        .withString("extra_target_userid", currentUserId)
                        .navigation();
            }
        }
    }

    /**
     * Detail request failed for lack of network: shows the retry panel and a toast and closes the
     * spinner with an empty hint.
     */
    @Override
    public void showDetailNoNetwork() {
        if (isFinishingActivity()) return;
        mLlNotNetwork.setVisibility(View.VISIBLE);
        showToastByID(R.string.wd_network_not_tip);
        finishLoading("");
    }

    /**
     * The retry panel appears only when page 1 failed; a failed later page leaves the loaded
     * comments on screen.
     */
    @Override
    public void showCommentsNoNetwork() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
        loading = false;
        if (page == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
        finishLoading("");
    }

    @Override
    public void showNoNetwork() {
        if (isFinishingActivity()) return;
        showToastByID(R.string.wd_network_not_tip);
    }

    /**
     * loadComments runs before updateDetail, so the first comment request is sent before the
     * detail is cached; both use the same dynamicId.
     */
    @Override
    public void showDynamicDetail(DynamicDetailJavaResponse.DynamicDetailBean result) {
        if (isFinishingActivity()) return;
        loadComments();
        updateDetail(result);
    }

    /**
     * Code 1504 shows the dynamic-deleted dialog, -1 shows a generic failure text, and any other
     * code shows the server message; in every case the spinner is closed.
     */
    @Override
    public void showDetailError(int eCode, String eMsg) {
        if (isFinishingActivity()) return;
        if (eCode == 1504) {
            showDynamicDeletedDialog(dynamicId);
        } else if (eCode == -1) {
            showToastByStr(getString(R.string.wd_request_fail));
        } else {
            showToastByStr(eMsg);
        }
        finishLoading(null);
    }

    /**
     * Removes the comment at the given position, lowers the cached count by one and redraws the
     * whole list; an empty list is left unchanged.
     */
    @Override
    public void onCommentDeleted(int position) {
        if (isFinishingActivity()) return;
        if (comments != null && comments.size() > 0) {
            comments.remove(position);
            if (dynamicDetail != null) {
                if (dynamicDetail.statistics == null) {
                    dynamicDetail.statistics = new DynamicsJavaResponse.Statistics();
                }
                dynamicDetail.statistics.commentCount--;
            }

            if (null != commentAdapter) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteCommentError(int eCode, String eMsg) {
        if (isFinishingActivity()) return;
        showToastByStr(eMsg);
    }

    /**
     * Dynamic-level and comment-level likes share this callback and are told apart by the comment
     * id and position.
     */
    @Override
    public void onLikeSuccess(String dynamicId, boolean like, String commentId, int position) {
        if (isFinishingActivity()) return;
        if (null != dynamicDetail) {
            // An empty comment id or a position of -1 or less means the like was on the dynamic
            // itself.
            if (TextUtils.isEmpty(commentId) || position <= -1) {
                dynamicDetail.liked = like;
                if (dynamicDetail.statistics == null) {
                    dynamicDetail.statistics = new DynamicsJavaResponse.Statistics();
                }
                // The count follows the new state: liked false with likeCount 5 becomes liked true
                // with 6, and unliking takes it back to 5.
                if (dynamicDetail.liked) {
                    dynamicDetail.statistics.likeCount++;
                } else {
                    dynamicDetail.statistics.likeCount--;
                }
                commentAdapter.setDynamicDetail(dynamicDetail);
            } else {
                if (null == comments || comments.size() <= position) return;
                CommentsJavaResponse.Current current = comments.get(position).current;
                current.liked = like;
                if (current.statistics == null) {
                    current.statistics = new DynamicsJavaResponse.Statistics();
                }
                if (current.liked) {
                    current.statistics.likeCount++;
                } else {
                    current.statistics.likeCount--;
                }
                // The adapter row for a comment is one past its index in the comments list, so
                // comment 0 is row 1.
                commentAdapter.notifyItemChanged(position + 1);
            }
        }

    }

    @Override
    public void onLikeError(int eCode, String eMsg) {
        if (isFinishingActivity()) return;
        showToastByStr(eMsg);
    }

    /**
     * Sets the shared deleted-dynamic flag in WDAppConfigsInfo before the screen closes.
     */
    @Override
    public void onDynamicDeleted() {
        if (isFinishingActivity()) return;
        showToastByStr(getString(R.string.wd_operator_success));
        WDAppConfigsInfo.getInstance().setDeleteDynamic(true);
        finish();
    }

    @Override
    public void onDeleteDynamicError(int eCode, String eMsg) {
        if (isFinishingActivity()) return;
        showToastByStr(eMsg);
    }

    /**
     * Handles one comment page: page 1 replaces the list, later pages are appended, and page moves
     * forward only when more pages remain.
     */
    @Override
    public void showComments(CommentsJavaResponse.CommentData data) {
        if (isFinishingActivity()) return;
        loading = false;
        // A null response only clears the loading flag; the spinner is not closed here.
        if (data == null) return;
        if (page == 1 && comments != null) {
            comments.clear();
        }
        // Example: page 1 with lastPage false leaves page at 2 for the next load-more, while
        // lastPage true keeps page at 1 and blocks load-more.
        lastPage = data.lastPage;
        if (!data.lastPage) {
            page++;
        }
        List<CommentsJavaResponse.Items> itemList = data.items;
        if (itemList != null && itemList.size() > 0) {
            comments.addAll(itemList);
        }

        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        finishLoading(null);
        // The input bar and its divider first appear once a comment page has arrived.
        mVLine.setVisibility(View.VISIBLE);
        mTvInput.setVisibility(View.VISIBLE);
    }

    /**
     * Failed comment request: clears loading, closes the spinner, and shows the retry panel only
     * when page 1 failed.
     */
    @Override
    public void onCommentsError(int eCode, String eMsg) {
        if (isFinishingActivity()) return;
        showToastByStr(eMsg);
        loading = false;
        finishLoading(null);
        if (page == 1) {
            mLlNotNetwork.setVisibility(View.VISIBLE);
        }
    }

    public void bindPresenter(DynamicDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    //使用原生播放器
    private void initMediaPlayer() {
        // Builds the media helper only once; listeners are reused across rebuilds and attached to
        // each new helper.
        if (null != mediaUtil) return;
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);

        if (null == errorListener) {
            errorListener = new PlaybackErrorListener(this);
        }
        if (null == completionListener) {
            completionListener = new PlaybackCompletionListener(this);
        }
        if (null == preparedListener) {
            preparedListener = new PlaybackPreparedListener();
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Loads and starts audio from a local file path or from a URL; the player starts only in
     * onPrepared, and only if the shared playing flag is still set then.
     */
    public void playAudio(String path, boolean isLocal) {
        initMediaPlayer();
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == nulll");
            return;
        } else {
            if (null != mediaUtil) {
                mediaUtil.setSpeaker();
            } else {
                initMediaPlayer();
            }
            try {
                if (null != mediaUtil) {
                    // The flag is set before the async start so PlaybackPreparedListener knows the
                    // playback is still wanted when preparation finishes.
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isLocal) {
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
     * Stops only while the shared flag says audio is playing, and clears the flag first so a
     * pending onPrepared won't start the player.
     */
    public void stopMedia() {
        try {

            if (null != mediaUtil && WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                mediaUtil.stops();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Tells the adapter to reset its audio display; it does not touch the player.
     */
    public void resetAudioState() {
        if (null != commentAdapter) {
            commentAdapter.resetAudioState(true);
        }
    }

    /**
     * Stops, releases and drops the helper, so a later playAudio builds a new one through
     * initMediaPlayer.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (null != mediaUtil) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Holds no activity reference; it decides only from the shared playing flag whether the
     * prepared player should start.
     */
    static class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                if (null == mp) return;
                // If stopMedia cleared the flag while preparation was running, the player is not
                // started, and one that is already playing is stopped and reset.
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

    /**
     * Clears the playing flag on completion, then resets the adapter's audio display on the UI
     * thread if the activity still exists.
     */
    static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        //使用弱引用不然会内存泄漏：Mediaplay---设置listener-----------
        WeakReference<DynamicDetailActivity> activityRef;

        public PlaybackCompletionListener(DynamicDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == activityRef) return;
            final DynamicDetailActivity activity = activityRef.get();
            if (activity == null) return;

            WDApplication.post2UIRunnable(() -> activity.resetAudioState());
        }
    }

    /**
     * Clears the flag, resets the activity's media helper if present, and resets the adapter's
     * audio display on the UI thread.
     */
    static class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<DynamicDetailActivity> activityRef;

        public PlaybackErrorListener(DynamicDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (null == activityRef) return false;
            final DynamicDetailActivity activity = activityRef.get();
            if (activity == null) return false;

            if (null != activity.mediaUtil) {
                try {
                    activity.mediaUtil.reset();
                } catch (Exception e) {
                    WDL.e(WD_TAG, "onError reset Exception: ", e);
                }
            }
            WDApplication.post2UIRunnable(() -> activity.resetAudioState());
            // Returning false leaves the error unhandled, so MediaPlayer then also calls the
            // completion listener, which clears the flag and resets the audio display again.
            return false;
        }
    }
}
