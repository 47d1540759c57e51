/*
 * Sets the fragment's five bound view fields from views found by id under a root view, and clears
 * them again on unbind.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFixBottomFragment_ViewBinding implements Unbinder {
    private ListSimpleFixBottomFragment target;

    @UiThread
    public ListSimpleFixBottomFragment_ViewBinding(ListSimpleFixBottomFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, and names the
        // field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        // mVLineTop is typed as a plain View, so no cast is needed.
        target.mVLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'mVLineTop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSimpleFixBottomFragment target = this.target;
        // unbind may run only once; a second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's hold on the views.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTvTips = null;
        target.mTvCancel = null;
        target.mVLineTop = null;
    }
}
