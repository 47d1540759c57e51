/*
 * Binds the single text view of a NullFragment layout to its field and clears it on unbind.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class NullFragment_ViewBinding implements Unbinder {
    private NullFragment target;

    @UiThread
    public NullFragment_ViewBinding(NullFragment target, View source) {
        this.target = target;

        target.mTvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'mTvNull'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NullFragment target = this.target;
        // Because target is nulled before the field is cleared, unbind works once; any later call
        // fails here rather than touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNull = null;
    }
}
