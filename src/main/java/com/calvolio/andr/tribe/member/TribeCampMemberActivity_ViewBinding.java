/*
 * ButterKnife binding for TribeCampMemberActivity. The constructor runs when ButterKnife.bind is
 * called. It assigns the toolbar, search container, list and swipe layout from the inflated
 * layout, and each required lookup fails if its id is absent. It also routes search clicks to
 * onViewClicked. unbind undoes both steps.
 */
package com.calvolio.andr.tribe.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampMemberActivity_ViewBinding implements Unbinder {
    private TribeCampMemberActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View fraSearchView;

    @UiThread
    public TribeCampMemberActivity_ViewBinding(final TribeCampMemberActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // One lookup serves both the field and the click handler, and the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.fra_search, "field 'mFraSearch' and method 'onViewClicked'");
        target.mFraSearch = Utils.castView(view, R.id.fra_search, "field 'mFraSearch'", FrameLayout.class);
        fraSearchView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not open the
        // search screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeCampMemberActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFraSearch = null;
        target.mRv = null;
        target.mSrl = null;

        // Removing the listener drops the view's reference to the activity through the anonymous
        // listener.
        fraSearchView.setOnClickListener(null);
        fraSearchView = null;
    }
}
