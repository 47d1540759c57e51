/*
 * ButterKnife binder for TribeApplyServerActivity that sets its toolbar and edit field from the
 * given view. findRequiredViewAsType fails when a view id is missing or has the wrong type. unbind
 * nulls both fields and the target, so a second call throws.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeApplyServerActivity_ViewBinding implements Unbinder {
    private TribeApplyServerActivity target;

    @UiThread
    public TribeApplyServerActivity_ViewBinding(TribeApplyServerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeApplyServerActivity target = this.target;
        // The target is cleared before the fields, so any later unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEdt = null;
    }
}
