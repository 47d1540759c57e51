/*
 * Connects VideoRemarkFragment's four view fields to the views with matching ids in its inflated
 * layout, and routes clicks on the edit bar to the fragment's onViewClicked. unbind reverses this
 * by nulling the fields and detaching the click listener.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;

public class VideoRemarkFragment_ViewBinding implements Unbinder {
    private VideoRemarkFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View relaEditView;

    @UiThread
    public VideoRemarkFragment_ViewBinding(final VideoRemarkFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        view = Utils.findRequiredView(source, R.id.rela_edit, "field 'mRelaEdit' and method 'onViewClicked'");
        target.mRelaEdit = Utils.castView(view, R.id.rela_edit, "field 'mRelaEdit'", RelativeLayout.class);
        relaEditView = view;
        // This listener ignores a repeated click until the main thread has handled the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiprefreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRemarkFragment target = this.target;
        // A second unbind call throws here, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCivAvatar = null;
        target.mRelaEdit = null;
        target.mRv = null;
        target.mSwipeRefreshLayout = null;

        relaEditView.setOnClickListener(null);
        relaEditView = null;
    }
}
