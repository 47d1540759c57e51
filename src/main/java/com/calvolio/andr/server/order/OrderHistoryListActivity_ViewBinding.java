/*
 * Assigns OrderHistoryListActivity's toolbar, tab layout and view pager from the given source
 * view, and fails when any id is missing or has the wrong type. unbind clears the three fields
 * again and throws if it is called a second time.
 */
package com.calvolio.andr.server.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class OrderHistoryListActivity_ViewBinding implements Unbinder {
    private OrderHistoryListActivity target;

    @UiThread
    public OrderHistoryListActivity_ViewBinding(OrderHistoryListActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHistoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before the fields marks the bindings as released, so a repeated unbind
        // reaches the exception instead of running again.
        this.target = null;

        target.mToolbar = null;
        target.mTab = null;
        target.mViewPager = null;
    }
}
