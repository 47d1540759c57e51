/*
 * Holds the two views of TribeDetailAllAdapter's empty-state row: the constructor finds each one
 * in the inflated row and stores it on the holder, and unbind sets them back to null.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailAllAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemEmptyViewHolder target;

    @UiThread
    public TribeDetailAllAdapter$ItemEmptyViewHolder_ViewBinding(TribeDetailAllAdapter.ItemEmptyViewHolder target, View source) {
        this.target = target;

        // The lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the empty layout must contain both ids with these classes.
        target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemEmptyViewHolder target = this.target;
        // this.target is cleared before the fields are, so a second unbind fails here rather than
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFraEmptyText = null;
        target.mTvEmpty = null;
    }
}
