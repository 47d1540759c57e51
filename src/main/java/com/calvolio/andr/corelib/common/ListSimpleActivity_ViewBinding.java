/*
 * Finds the toolbar, recycler view and swipe-refresh layout by id inside the source view, which is
 * the window's decor view for the one-argument constructor, and stores them in the activity's
 * fields. A required view that is missing or of the wrong type makes the lookup fail. unbind
 * clears the stored fields and the target.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleActivity_ViewBinding implements Unbinder {
    private ListSimpleActivity target;

    @UiThread
    public ListSimpleActivity_ViewBinding(ListSimpleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListSimpleActivity_ViewBinding(ListSimpleActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleActivity target = this.target;
        // The target is nulled below, so calling unbind a second time throws here instead of
        // clearing fields on nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
