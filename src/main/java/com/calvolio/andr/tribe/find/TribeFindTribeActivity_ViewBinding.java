/*
 * Connects the toolbar, app bar and fragment container from a source view hierarchy into
 * TribeFindTribeActivity's fields, and sets them back to null in unbind.
 */
package com.calvolio.andr.tribe.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

/**
 * TribeFindTribeActivity ViewBinding
 */
public class TribeFindTribeActivity_ViewBinding implements Unbinder {
    private TribeFindTribeActivity target;

    @UiThread
    public TribeFindTribeActivity_ViewBinding(TribeFindTribeActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from source or has a
        // different view type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeFindTribeActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mFraContainer = null;
    }
}
