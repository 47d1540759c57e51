/*
 * Shows one tribe post with its comments and sends the user's actions on them to the server.
 * onCreate reads the intent extras and wires the comment list, then reload starts two separate
 * requests. The detail reply fills the header, counts and follow buttons through showPost, and the
 * comment reply is merged into the comments list by onCommentsLoaded. Clicks, the comment popup
 * and the adapter's callbacks send further requests whose callbacks change the held post or a
 * comment in place and then redraw. Every callback first drops the reply if the activity is
 * finishing, and pageNum, loading and lastPage are shared by reload, loadComments,
 * onCommentsLoaded and onLoadMore to page the comments.
 */
package com.calvolio.andr.tribe.tribepost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostDetailResp;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostListRes;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribePostData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.popup.TribeMenuPopupWindow;
import com.calvolio.andr.tribe.tribepost.adapter.TribePostDetailCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A tribe post: its title, author and content, its comments 20 a page, and the actions on it
 * (like, collect, share, follow the author, comment, and delete for its author). Other parts open
 * it through the route /tribe/post with the extras "postId" and "clanid".
 */
@Route(path = "/tribe/post")
public class TribePostDetailActivity extends TribeBaseActivity implements WDRvLoadMoreAdapter.OnLoadMoreListener,
        TribePostDetailCommentAdapter.CommentActionListener, TribeCommentPopup.PostSubmitCallback {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, after which the bound views
     * below must not be used.
     */
    Unbinder unbinder;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_post_title)
    TextView mTvPostTitle;
    /**
     * Used only to render the post's HTML: onCreate turns its input off.
     */
    @BindView(R2.id.webview_post_content)
    YHRichEditor mWebviewPostContent;
    @BindView(R2.id.recycler_view_comment)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_comment)
    TextView mTvComment;
    @BindView(R2.id.tv_like)
    TextView mTvLike;
    @BindView(R2.id.tv_collect)
    TextView mTvCollect;
    @BindView(R2.id.tv_share)
    TextView mTvShare;
    @BindView(R2.id.swiprefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.tv_post_time)
    TextView mTvPostTime;
    @BindView(R2.id.pb_like)
    ProgressBar mPbLike;
    @BindView(R2.id.pb_collect)
    ProgressBar mPbCollect;
    /**
     * Holds both the post and the comment list, so scrolling to the comments means scrolling it to
     * mRecyclerView's top.
     */
    @BindView(R2.id.nsv)
    NestedScrollView nestedScrollView;
    @BindView(R2.id.img_back)
    ImageView mImgBack;
    @BindView(R2.id.civ_avatar_toolbar)
    WDCircleImageView mCivAvatarToolbar;
    @BindView(R2.id.tv_nickname_toolbar)
    TextView mTvNicknameToolbar;
    @BindView(R2.id.tv_follow_toolbar)
    TextView mTvFollowToolbar;
    @BindView(R2.id.rl_toolbar)
    RelativeLayout mRlToolbar;
    @BindView(R2.id.tv_follow)
    TextView mTvFollow;
    @BindView(R2.id.tv_input)
    TextView mTvInput;
    @BindView(R2.id.img_more)
    ImageView mImgMore;

    /**
     * Read once from the intent and sent as "id" or "postId" in every request about this post.
     */
    private String postId;
    /**
     * The intent's value wins; showPost fills it from the post's tribeId only when it is empty. It
     * is handed to every comment popup.
     */
    private String clanId;
    // Scroll down to the comments once they are loaded; open the comment input at once.
    private boolean toComments;
    /**
     * Consumed once: showPost clears it before opening the input, so a later pull to refresh
     * doesn't open a second popup.
     */
    private boolean openInput;
    /**
     * Null until the first detail reply, and the click handler ignores post actions until then.
     * The action callbacks change its flags and counts in place.
     */
    private ClanPostListRes.ClanPostListItemBean post;
    /**
     * Starts false and changes only when a follow or unfollow request gets a 200 reply.
     */
    private boolean publisherFollowed;
    /**
     * Handed to commentAdapter. It is cleared when page 1 arrives and appended to for later pages.
     */
    private final List<ClanPostCommentListRsp.ClanPostCommentItemInfo> comments = new ArrayList<>();
    private TribePostDetailCommentAdapter commentAdapter;
    /**
     * Replaced on every showCommentPopup and dropped after a comment is sent; startRecord uses it
     * to reset the record panel.
     */
    private TribeCommentPopup commentPopup;
    /**
     * 1-based page to ask for next. It advances only when a page arrives that isn't the last, so a
     * failed request asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * True while a comment page request is out, so onLoadMore doesn't start a second one.
     */
    private boolean loading;
    /**
     * Copied from the latest page's lastPage flag. While it is set, onLoadMore only shows the
     * no-more hint.
     */
    private boolean lastPage;
    /**
     * The player of the voice now playing, or null. playAudio always releases the previous one
     * first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Opens the detail for postId under the extra keys that onCreate reads. toComments scrolls to
     * the comments once they load, and openInput opens the comment input once the post loads.
     */
    public static void start(Context context, boolean toComments, String postId, String clanId, boolean openInput) {
        Intent intent = new Intent(context, TribePostDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("clanid", clanId);
        intent.putExtra("extra_to_comments", toComments);
        intent.putExtra("extra_open_input", openInput);
        context.startActivity(intent);
    }

    /**
     * Views must be bound before anything below touches them. The comment adapter is wired before
     * reload, because the comment reply goes straight to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_post_detail);
        unbinder = ButterKnife.bind(this);
        postId = getIntent().getStringExtra("postId");
        clanId = getIntent().getStringExtra("clanid");
        toComments = getIntent().getBooleanExtra("extra_to_comments", false);
        openInput = getIntent().getBooleanExtra("extra_open_input", false);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mWebviewPostContent.setInputEnabled(false);
        // Pull to refresh reloads both the post and page 1 of the comments.
        mSwipeRefreshLayout.setOnRefreshListener(this::reload);

        mRecyclerView.setLayoutManager(new WDContentLinearLayoutManager(this));
        // The adapter calls back into this activity for load more, retry and the comment actions:
        // reply, delete and praise.
        commentAdapter = new TribePostDetailCommentAdapter(this, comments, true, 1);
        mRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setRecyclerView(mRecyclerView);
        commentAdapter.setOnLoadMoreListener(this);
        commentAdapter.setListener(this);
        // The first load. Its replies also apply toComments and openInput once each.
        reload();
    }

    @Override
    protected void onDestroy() {
        // Releases any playing voice before the activity is torn down.
        stopAudio();
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Resets paging so the comment reply replaces the list instead of appending to it. The post
     * and comments are then fetched in parallel, and their replies may come back in either order.
     */
    private void reload() {
        pageNum = 1;
        loadDetail();
        loadComments(pageNum);
    }

    private void loadDetail() {
        // Without network only the refresh spinner stops, and any post already shown stays as it
        // is.
        if (!WDCommonUtil.checkNetwork()) {
            mSwipeRefreshLayout.setRefreshing(false);
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", postId);
        WDMainHttp.getInstance().postClanPostDetail(params, new WDBaseCallback<ClanPostDetailResp>() {
            @Override
            public void onResponseResult(Call<ClanPostDetailResp> call, Response<ClanPostDetailResp> response) {
                // A reply that arrives while the activity is closing is dropped. The other
                // callbacks below follow the same rule.
                if (isFinishingActivity()) return;
                mSwipeRefreshLayout.setRefreshing(false);
                ClanPostDetailResp bean = response.body();
                if (response.isSuccessful() && bean != null) {
                    // A body code of 200 with no post counts as an error and shows the server's
                    // codemsg, or the generic failure text if that is empty.
                    if (bean.code == 200 && bean.result != null && bean.result.post != null) {
                        showPost(bean.result.post);
                    } else {
                        showError(bean.codemsg);
                    }
                    return;
                }
                // Reached on an HTTP failure or an empty body, and shows the HTTP status message.
                showError(response.message());
            }

            @Override
            public void onFailureResult(Call<ClanPostDetailResp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostDetail onFailure:", t);
                if (isFinishingActivity()) return;
                mSwipeRefreshLayout.setRefreshing(false);
                showError(null);
            }
        });
    }

    /**
     * Stores the post and fills the header from it. This runs on every successful detail reply, so
     * it also redraws everything after a refresh.
     */
    private void showPost(ClanPostListRes.ClanPostListItemBean bean) {
        post = bean;
        if (TextUtils.isEmpty(clanId)) {
            clanId = bean.tribeId;
        }
        mTvPostTitle.setText(bean.title);
        mWebviewPostContent.setHtml(bean.content);
        mTvPostTime.setText(WDCommonUtil.getTimeTypeByLanguage(bean.createdAtStamp));
        // The publisher fields are optional: a missing publisherView or brief leaves the name or
        // the avatars unchanged.
        if (bean.publisherView != null) {
            mTvNickname.setText(bean.publisherView.nickName);
            mTvNicknameToolbar.setText(bean.publisherView.nickName);
            if (bean.publisherView.brief != null) {
                WDCommonUtil.getUPic(this, bean.publisherView.brief.userAvatar, mCivAvatar);
                WDCommonUtil.getUPic(this, bean.publisherView.brief.userAvatar, mCivAvatarToolbar);
            }
        }
        // The author sees no follow button.
        int followVisibility = isPublisher() ? View.GONE : View.VISIBLE;
        mTvFollow.setVisibility(followVisibility);
        mTvFollowToolbar.setVisibility(followVisibility);
        showFollow();
        showStatistics();
        // The empty parentId and replyName make this a comment on the post itself, unlike onReply,
        // which passes the comment's id and author name.
        if (openInput) {
            openInput = false;
            showCommentPopup("", "");
        }
    }

    /**
     * Compares the post's publisher with the login user id. It is false while no post is loaded.
     */
    private boolean isPublisher() {
        return post != null && TextUtils.equals(post.publisher, WDApplication.getInstance().getLoginUserId());
    }

    private void showFollow() {
        // The header and toolbar follow buttons always show the same label.
        int text = publisherFollowed ? R.string.wd_followed_act : R.string.wd_follow_act;
        mTvFollow.setText(text);
        mTvFollowToolbar.setText(text);
    }

    /**
     * Redraws the counts, the selected state of like and collect, and both progress bars from
     * post, so a post must already be loaded. With no statistics the counts stay as they were, and
     * with no userAction both buttons show as unselected.
     */
    private void showStatistics() {
        if (post.statistics != null) {
            mTvLike.setText(String.valueOf(post.statistics.praiseNum));
            mTvCollect.setText(String.valueOf(post.statistics.collectNum));
            mTvComment.setText(String.valueOf(post.statistics.commentNum));
            mTvShare.setText(String.valueOf(post.statistics.shareNum));
        }
        boolean praised = post.userAction != null && post.userAction.userPraised;
        boolean collected = post.userAction != null && post.userAction.userCollected;
        mTvLike.setSelected(praised);
        mTvCollect.setSelected(collected);
        // A progress bar shows while its request is out. The click handler checks the same flags
        // to ignore repeat taps.
        mPbLike.setVisibility(post.isLikeing ? View.VISIBLE : View.GONE);
        mPbCollect.setVisibility(post.isCollecteing ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for one page of 20 comments. The reply goes to onCommentsLoaded, which uses pageNum to
     * decide whether to replace or append.
     */
    private void loadComments(int page) {
        if (!WDCommonUtil.checkNetwork()) {
            // Without network the adapter shows the no-network tip, and loading stays false, so a
            // later onLoadMore can try again.
            commentAdapter.setState(-3);
            commentAdapter.setNetworkTip(getString(R.string.wd_empty_not_network));
            commentAdapter.notifyDataSetChanged();
            return;
        }
        // Set before the request and cleared in both callbacks. The failure callback clears it
        // even when the activity is finishing.
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", String.valueOf(page));
        params.put("ps", "20");
        params.put("postId", postId);
        WDMainHttp.getInstance().postClanPostCommentList(params, new WDBaseCallback<ClanPostCommentListRsp>() {
            @Override
            public void onResponseResult(Call<ClanPostCommentListRsp> call, Response<ClanPostCommentListRsp> response) {
                if (isFinishingActivity()) return;
                loading = false;
                ClanPostCommentListRsp bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    onCommentsLoaded(bean.result);
                    return;
                }
                // The error tip replaces the list only when no comments are shown. Otherwise the
                // load-more indicator just stops and the shown comments stay.
                commentAdapter.setLoading(false);
                if (comments.isEmpty()) {
                    commentAdapter.setState(-3);
                    // bean can be null here when the HTTP call failed, so the generic failure text
                    // is used in that case.
                    commentAdapter.setNetworkTip(bean != null && !TextUtils.isEmpty(bean.codemsg)
                            ? bean.codemsg : getString(R.string.wd_request_fail));
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailureResult(Call<ClanPostCommentListRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostCommentList onFailure:", t);
                // Only the indicator stops and no tip is shown, so the same page can be asked for
                // again.
                loading = false;
                if (!isFinishingActivity()) {
                    commentAdapter.setLoading(false);
                }
            }
        });
    }

    /**
     * pageNum still holds the number of the page just received, because it only advances below.
     * For example, reload sets it to 1, and page 1's reply clears the list and then moves it to 2.
     * onLoadMore then asks for page 2, whose reply appends and moves it to 3.
     */
    private void onCommentsLoaded(ClanPostCommentListRsp.ClanPostCommentListInfo info) {
        if (pageNum == 1) {
            comments.clear();
        }
        if (info != null) {
            lastPage = info.lastPage;
            // On the last page pageNum stays where it is, and lastPage blocks further loads.
            if (!info.lastPage) {
                pageNum++;
            }
            if (info.items != null) {
                // Deleted comments are not shown.
                for (ClanPostCommentListRsp.ClanPostCommentItemInfo item : info.items) {
                    if (item.status) {
                        comments.add(item);
                    }
                }
            }
        }
        // The empty state also shows when items came but none had a true status, for example a
        // first page made up only of deleted comments.
        commentAdapter.setState(comments.isEmpty() ? -2 : 2);
        commentAdapter.setLoading(false);
        // Clears a no-more hint left from an earlier last page, since this reply may follow a
        // reload.
        commentAdapter.setLoadedHint(null);
        commentAdapter.notifyDataSetChanged();
        if (toComments) {
            toComments = false;
            // Cleared first so the scroll happens once. The scroll is posted to the view's queue
            // instead of running at once, right after the list change is notified.
            nestedScrollView.post(() -> nestedScrollView.smoothScrollTo(0, mRecyclerView.getTop()));
        }
    }

    /**
     * One handler for all the bound clicks. Back and the comment count work before the post loads,
     * and every other action is ignored until post arrives.
     */
    @OnClick({R2.id.tv_comment, R2.id.tv_like, R2.id.tv_collect, R2.id.tv_share, R2.id.civ_avatar, R2.id.img_back,
            R2.id.tv_follow_toolbar, R2.id.tv_follow, R2.id.tv_input, R2.id.img_more})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
            return;
        }
        if (id == R.id.tv_comment) {
            nestedScrollView.smoothScrollTo(0, mRecyclerView.getTop());
            return;
        }
        if (post == null) {
            return;
        }
        if (id == R.id.tv_like) {
            // Ignored while a like request is out. The request asks for the opposite of the
            // current state, so praised true sends positive false, and the flag keeps the progress
            // bar up until the callback clears it.
            if (!post.isLikeing) {
                boolean praised = post.userAction != null && post.userAction.userPraised;
                post.isLikeing = true;
                showStatistics();
                postAction("Praise", !praised);
            }
        } else if (id == R.id.tv_collect) {
            if (!post.isCollecteing) {
                boolean collected = post.userAction != null && post.userAction.userCollected;
                post.isCollecteing = true;
                showStatistics();
                postAction("Collect", !collected);
            }
        } else if (id == R.id.tv_share) {
            share();
        } else if (id == R.id.civ_avatar) {
            ARouter.getInstance().build("/user/personal")
                    .withString("extra_target_userid", post.publisher).navigation();
        } else if (id == R.id.tv_follow || id == R.id.tv_follow_toolbar) {
            // Sends "remove" when the author is already followed and "add" otherwise.
            follow(publisherFollowed ? "remove" : "add");
        } else if (id == R.id.tv_input) {
            showCommentPopup("", "");
        } else if (id == R.id.img_more) {
            TribeMenuPopupWindow menu = new TribeMenuPopupWindow(this, 1, null, isPublisher());
            // Only delete has an action. Top and report do nothing.
            menu.setItemListener(new TribeMenuPopupWindow.ItemListener() {
                @Override
                public void onTopClick() {
                }

                @Override
                public void onDeleteClick() {
                    confirmDelete();
                }

                @Override
                public void onReportClick() {
                }
            });
            menu.showAsDropDown(mImgMore, 0, 0, Gravity.END);
        }
    }

    /**
     * Praise or Collect, on (positive) or off. The count moves by one once the server agrees.
     */
    private void postAction(final String action, final boolean positive) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("action", action);
        params.put("id", postId);
        params.put("positive", "" + positive);
        WDMainHttp.getInstance().postClanPostAction(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                // Only the flag of this action is cleared, so a collect request still out keeps
                // its progress bar when a praise reply arrives.
                boolean praise = "Praise".equals(action);
                post.isLikeing = praise ? false : post.isLikeing;
                post.isCollecteing = praise ? post.isCollecteing : false;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    // The count moves by one from the value held here, so praiseNum 7 with
                    // positive true becomes 8. No count is read back from the server.
                    int step = positive ? 1 : -1;
                    if (praise) {
                        post.userAction.userPraised = positive;
                        post.statistics.praiseNum += step;
                    } else {
                        post.userAction.userCollected = positive;
                        post.statistics.collectNum += step;
                    }
                    // Tells other screens, through the bus, that this post's actions changed.
                    OttoBus.getInstance().post(new TribePostData(postId, TribePostData.TRIBE_POST_OPT));
                } else {
                    showError(bean != null ? bean.codemsg : response.message());
                }
                // Redraws on both success and failure to hide the progress bar.
                showStatistics();
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostAction onFailure:", t);
                if (isFinishingActivity()) return;
                // A failure clears both flags, whichever action was sent.
                post.isLikeing = false;
                post.isCollecteing = false;
                showStatistics();
                showError(null);
            }
        });
    }

    /**
     * Follows or unfollows the author with the action "add" or "remove". Unlike the other
     * requests, it uses a plain Retrofit Callback. The label changes only on a 200 reply.
     */
    private void follow(final String action) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("followedUserId", post.publisher);
        WDMainHttp.getInstance().postFollow(action, params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    // A success with "add" means the author is now followed, and a success with
                    // "remove" means unfollowed.
                    publisherFollowed = "add".equals(action);
                    showFollow();
                } else {
                    showError(bean != null ? bean.codemsg : response.message());
                }
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollow onFailure:", t);
                if (!isFinishingActivity()) {
                    showError(null);
                }
            }
        });
    }

    /**
     * Reports a finished share to the server and, on success, adds one to the shown share count. A
     * failure is only logged and the user sees no message.
     */
    private void share() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", postId);
        WDMainHttp.getInstance().postClanPostShareCompleted(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDBaseBeanJava bean = response.body();
                // When the post has no statistics, the count is left untouched.
                if (!isFinishingActivity() && response.isSuccessful() && bean != null && bean.code == 200
                        && post.statistics != null) {
                    post.statistics.shareNum++;
                    showStatistics();
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostShareCompleted onFailure:", t);
            }
        });
    }

    /**
     * Asks before deleting the whole post, and cancel does nothing.
     */
    private void confirmDelete() {
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        remove(postId, true);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    /**
     * Removes the post (then the screen closes) or one of its comments (then they reload).
     */
    private void remove(String id, final boolean isPost) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", id);
        WDMainHttp.getInstance().postClanPostRemove(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    showToastByStr(getString(R.string.tribe_delete_success));
                    // The bus event carries the post's id with the TRIBE_POST type, whether the
                    // post or one of its comments was removed.
                    OttoBus.getInstance().post(new TribePostData(postId, TribePostData.TRIBE_POST));
                    if (isPost) {
                        finish();
                    } else {
                        // After a comment is removed the comments reload from page 1. The shown
                        // comment count is not changed here.
                        pageNum = 1;
                        loadComments(pageNum);
                    }
                } else {
                    showError(bean != null ? bean.codemsg : response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostRemove onFailure:", t);
                if (!isFinishingActivity()) {
                    showError(null);
                }
            }
        });
    }

    /**
     * Opens a new comment input at the bottom of the screen. parentId is the comment being replied
     * to (empty for a comment on the post), and replyName is that comment's author name.
     * Submitting comes back through onSendText.
     */
    private void showCommentPopup(String parentId, String replyName) {
        commentPopup = new TribeCommentPopup(this, parentId, clanId, 0, "", "", replyName);
        // Lets the popup take the soft keyboard and resize with it.
        commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        commentPopup.setSubmitCallback(this);
    }

    /**
     * Sends a comment or reply. On success the popup closes, the shown comment count goes up by
     * one, and the comments reload from page 1 so the new one appears. The bus is then told. On
     * failure the popup stays open and an error shows.
     */
    @Override
    public void onSendText(String content, String parentCommentId, List<String> atUserIds) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("contentItems", content);
        params.put("parentCommentId", parentCommentId);
        params.put("postId", postId);
        WDMainHttp.getInstance().postClanPostCommentCreup(params, atUserIds, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (isFinishingActivity()) return;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    showToastByStr(getString(R.string.tribe_comment_succ));
                    if (commentPopup != null) {
                        commentPopup.dismiss();
                        commentPopup = null;
                    }
                    if (post != null && post.statistics != null) {
                        post.statistics.commentNum++;
                        showStatistics();
                    }
                    pageNum = 1;
                    loadComments(pageNum);
                    OttoBus.getInstance().post(new TribePostData(postId, TribePostData.TRIBE_POST));
                } else {
                    showError(bean != null ? bean.codemsg : response.message());
                }
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostCommentCreup onFailure:", t);
                if (!isFinishingActivity()) {
                    showError(null);
                }
            }
        });
    }

    /**
     * Media comments get no handling on this screen.
     */
    @Override
    public void onSendMedia(int type, String text, String imageUrl) {
    }

    /**
     * Asks before removing one comment, then calls remove with isPost false.
     */
    @Override
    public void onDelete(String commentId) {
        new WDProDialog4YesNo.Builder(this)
                .setMessage(getString(R.string.tribe_if_delete_comment))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        remove(commentId, false);
                    }

                    @Override
                    public void doCancle() {
                    }
                }).build().show();
    }

    @Override
    public void onReply(String commentId, String name) {
        showCommentPopup(commentId, name);
    }

    /**
     * Praises or unpraises one comment: status is the state wanted and position is its row. The
     * count changes only on a 200 reply, and the row is redrawn either way so its isLikeing flag
     * is cleared.
     */
    @Override
    public void onPraise(String commentId, boolean status, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("action", "Praise");
        params.put("id", commentId);
        params.put("positive", "" + status);
        WDMainHttp.getInstance().postClanPostAction(params, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // position is checked against the current list, because a reload may have
                // shortened it while the request was out.
                if (isFinishingActivity() || position >= comments.size()) return;
                ClanPostCommentListRsp.ClanPostCommentItemInfo info = comments.get(position);
                info.isLikeing = false;
                WDBaseBeanJava bean = response.body();
                if (response.isSuccessful() && bean != null && bean.code == 200) {
                    info.userAction.userPraised = status;
                    if (info.statistics != null) info.statistics.praiseNum += status ? 1 : -1;
                } else {
                    showError(bean != null ? bean.codemsg : response.message());
                }
                commentAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postClanPostAction onFailure:", t);
                if (isFinishingActivity() || position >= comments.size()) return;
                comments.get(position).isLikeing = false;
                commentAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * The adapter's retry reloads the post as well as the comments.
     */
    @Override
    public void onRetry() {
        reload();
    }

    /**
     * Called by the adapter near the end of the list. On the last page it only shows the no-more
     * hint, and otherwise it asks for pageNum unless a request is already out.
     */
    @Override
    public void onLoadMore() {
        if (lastPage) {
            commentAdapter.setLoading(false);
            commentAdapter.setLoadedHint(getString(R.string.wd_no_more_data));
        } else if (!loading) {
            loadComments(pageNum);
        }
    }

    /**
     * Plays a comment's voice from the start; a voice already playing stops first. When looping,
     * it starts again at its end; otherwise the comment's play icon is reset.
     */
    public void playAudio(String audioUrl, boolean looping) {
        // The earlier player is released first, so two voices never play at once.
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setLooping(looping);
            // Fires only when the player isn't looping. It releases the player and resets the
            // adapter's play icon.
            mediaPlayer.setOnCompletionListener(mp -> {
                stopAudio();
                commentAdapter.stopAudio(false);
            });
            // Playback starts once the asynchronous prepare finishes, so preparing doesn't block
            // the main thread.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "playAudio Exception:", e);
            stopAudio();
            commentAdapter.stopAudio(false);
        }
    }

    /**
     * Does nothing when no player exists.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states, such as before prepare
                // completes. The exception is logged and release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                WDL.e(WDBaseActivity.WD_TAG, "stopAudio Exception:", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows msg, or the generic failure text when msg is null or empty.
     */
    private void showError(String msg) {
        showToastByStr(!TextUtils.isEmpty(msg) ? msg : getString(R.string.wd_request_fail));
    }

    @Override
    protected void checkRecordPermission() {
        super.checkRecordPermission();
    }

    /**
     * After the base class starts recording, any open comment popup resets its record panel.
     */
    @Override
    protected void startRecord() {
        super.startRecord();
        if (commentPopup != null) {
            commentPopup.resetRecordPanel();
        }
    }
}
