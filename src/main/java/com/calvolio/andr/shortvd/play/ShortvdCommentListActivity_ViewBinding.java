/*
 * Wires the comment-list activity's views and click handlers from an inflated view tree, and
 * undoes that wiring on request. The constructor looks up each required view by resource id and
 * stores it in the activity's fields. It also attaches debounced click listeners to three views,
 * and all three forward to the activity's single onClick. unbind may run only once after
 * construction: it clears the activity's view fields and detaches the listeners, so the activity
 * no longer holds the views or receives their clicks.
 */
package com.calvolio.andr.shortvd.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.shortvd.R;

public class ShortvdCommentListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being wired; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private ShortvdCommentListActivity target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners; the activity
     * has fields for none but the first.
     */
    private View tvInputClickView;
    private View tvConnectView;
    private View imgCloseView;

    @UiThread
    public ShortvdCommentListActivity_ViewBinding(final ShortvdCommentListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class, so the layout must contain every one of these ids.
        target.mRelaParent = Utils.findRequiredViewAsType(source, R.id.rela_parent, "field 'mRelaParent'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
        target.mFraInput = Utils.findRequiredViewAsType(source, R.id.fra_input, "field 'mFraInput'", FrameLayout.class);
        // One lookup serves both the mTvInput field and its click listener, and the description
        // string names both uses for the error report.
        view = Utils.findRequiredView(source, R.id.tv_edt, "field 'mTvInput' and method 'onClick'");
        target.mTvInput = Utils.castView(view, R.id.tv_edt, "field 'mTvInput'", TextView.class);
        tvInputClickView = view;
        // The debouncing wrapper filters out repeated clicks that arrive in quick succession
        // before doClick runs, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
        // This view and img_close are bound for clicks only, with no activity field; all three
        // listeners call the same target.onClick with the clicked view, so that method must tell
        // them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onClick'");
        tvConnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortvdCommentListActivity target = this.target;
        // A second call finds target already null and throws here, before it could reach the
        // listener views that the first call already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelaParent = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mVLine = null;
        target.mFraInput = null;
        target.mTvInput = null;
        target.mTvTitle = null;
        target.mLlNotNetwork = null;

        // Listeners are detached as well as references dropped, because each anonymous listener
        // captures target and would otherwise keep the activity reachable from the view.
        tvInputClickView.setOnClickListener(null);
        tvInputClickView = null;
        tvConnectView.setOnClickListener(null);
        tvConnectView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
