/*
 * Connects a TribePostDetailActivity to the views in its layout and later disconnects them. The
 * constructor looks up each view by id under the given root, casts it, and stores it in a field of
 * the activity. Ten of those views also get a click listener that forwards every click to the
 * activity's single onViewClicked method. The binder keeps the target and those ten raw views so
 * that unbind can clear the activity's fields and detach the listeners. unbind may run only once,
 * after the constructor has finished.
 */
package com.calvolio.andr.tribe.tribepost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;

/**
 * Holds the activity and the clickable views between binding and unbinding, so one instance serves
 * exactly one bind and one unbind.
 */
public class TribePostDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null and uses that state to
     * detect a second call.
     */
    private TribePostDetailActivity target;

    /**
     * Plain View references to the ten clickable views, kept apart from the activity's typed
     * fields so unbind can still reach them after those fields are nulled.
     */
    private View viewTvComment;
    private View viewTvLike;
    private View viewTvCollect;
    private View viewTvShare;
    private View viewCivAvatar;
    private View viewImgBack;
    private View viewTvFollowToolbar;
    private View viewTvFollow;
    private View viewTvInput;
    private View viewImgMore;

    /**
     * Runs on the UI thread with source as the root to search. Each lookup is required, so an
     * absent id or a view of the wrong class throws partway through and leaves the activity only
     * partly bound.
     */
    @UiThread
    public TribePostDetailActivity_ViewBinding(final TribePostDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one call; the quoted text names the field in
        // Butterknife's error message if the id is missing.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'mTvPostTitle'", TextView.class);
        target.mWebviewPostContent = Utils.findRequiredViewAsType(source, R.id.webview_post_content, "field 'mWebviewPostContent'", YHRichEditor.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment, "field 'mRecyclerView'", RecyclerView.class);
        // Clickable views are found and cast in separate steps because the uncast View must also
        // be kept for the listener; the description names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onViewClicked'");
        target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
        // Stored so unbind can clear this view's listener.
        viewTvComment = view;
        // Butterknife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All ten clickable views share this one handler, so onViewClicked has to tell
                // them apart by the clicked view, for example by its id.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_like, "field 'mTvLike' and method 'onViewClicked'");
        target.mTvLike = Utils.castView(view, R.id.tv_like, "field 'mTvLike'", TextView.class);
        viewTvLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onViewClicked'");
        target.mTvCollect = Utils.castView(view, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
        viewTvCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
        target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
        viewTvShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound only as a field; no listener is attached here, so the activity must set up any
        // refresh callback itself.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiprefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar' and method 'onViewClicked'");
        target.mCivAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        viewCivAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'mTvPostTime'", TextView.class);
        // The two progress bars for like and collect are bound as plain fields and get no
        // listener.
        target.mPbLike = Utils.findRequiredViewAsType(source, R.id.pb_like, "field 'mPbLike'", ProgressBar.class);
        target.mPbCollect = Utils.findRequiredViewAsType(source, R.id.pb_collect, "field 'mPbCollect'", ProgressBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nestedScrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The toolbar avatar gets no click listener, unlike civ_avatar above, so taps on it do not
        // reach onViewClicked.
        target.mCivAvatarToolbar = Utils.findRequiredViewAsType(source, R.id.civ_avatar_toolbar, "field 'mCivAvatarToolbar'", WDCircleImageView.class);
        target.mTvNicknameToolbar = Utils.findRequiredViewAsType(source, R.id.tv_nickname_toolbar, "field 'mTvNicknameToolbar'", TextView.class);
        // This toolbar follow view and tv_follow below use the same handler, so both must be
        // handled as follow actions in onViewClicked if they are to behave alike.
        view = Utils.findRequiredView(source, R.id.tv_follow_toolbar, "field 'mTvFollowToolbar' and method 'onViewClicked'");
        target.mTvFollowToolbar = Utils.castView(view, R.id.tv_follow_toolbar, "field 'mTvFollowToolbar'", TextView.class);
        viewTvFollowToolbar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Toolbar container bound as a plain field; it has no listener.
        target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
        target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        viewTvFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_input, "field 'mTvInput' and method 'onViewClicked'");
        target.mTvInput = Utils.castView(view, R.id.tv_input, "field 'mTvInput'", TextView.class);
        viewTvInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_more, "field 'mImgMore' and method 'onViewClicked'");
        target.mImgMore = Utils.castView(view, R.id.img_more, "field 'mImgMore'", ImageView.class);
        viewImgMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local first because the field is cleared before the views are
        // released.
        TribePostDetailActivity target = this.target;
        // A second call finds target already null and throws instead of dereferencing the view
        // fields, which the first call set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any activity code that touches them
        // after unbind gets a NullPointerException.
        target.mToolbar = null;
        target.mTvPostTitle = null;
        target.mWebviewPostContent = null;
        target.mRecyclerView = null;
        target.mTvComment = null;
        target.mTvLike = null;
        target.mTvCollect = null;
        target.mTvShare = null;
        target.mSwipeRefreshLayout = null;
        target.mCivAvatar = null;
        target.mTvNickname = null;
        target.mTvPostTime = null;
        target.mPbLike = null;
        target.mPbCollect = null;
        target.nestedScrollView = null;
        target.mImgBack = null;
        target.mCivAvatarToolbar = null;
        target.mTvNicknameToolbar = null;
        target.mTvFollowToolbar = null;
        target.mRlToolbar = null;
        target.mTvFollow = null;
        target.mTvInput = null;
        target.mImgMore = null;

        // Each anonymous listener refers to the activity, so detaching it from the view removes
        // that reference as well as stopping further clicks from reaching onViewClicked.
        viewTvComment.setOnClickListener(null);
        viewTvComment = null;
        viewTvLike.setOnClickListener(null);
        viewTvLike = null;
        viewTvCollect.setOnClickListener(null);
        viewTvCollect = null;
        viewTvShare.setOnClickListener(null);
        viewTvShare = null;
        viewCivAvatar.setOnClickListener(null);
        viewCivAvatar = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTvFollowToolbar.setOnClickListener(null);
        viewTvFollowToolbar = null;
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewTvInput.setOnClickListener(null);
        viewTvInput = null;
        viewImgMore.setOnClickListener(null);
        viewImgMore = null;
    }
}
