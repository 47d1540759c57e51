/*
 * Binds the activity's toolbar and recycler view fields to views found by id, and clears them
 * again. The constructor looks up each required view by id with the expected type. unbind drops
 * the stored target first and then nulls both fields.
 */
package com.calvolio.andr.popon.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoUserAppLngActivity_ViewBinding implements Unbinder {
    private PoUserAppLngActivity target;

    @UiThread
    public PoUserAppLngActivity_ViewBinding(PoUserAppLngActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoUserAppLngActivity target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
