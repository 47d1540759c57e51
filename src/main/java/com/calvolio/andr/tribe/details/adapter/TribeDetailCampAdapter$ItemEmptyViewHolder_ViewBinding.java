/*
 * Binds the two views of the empty-state row holder from its inflated layout into the holder's
 * fields, and clears them again on unbind. The constructor does the lookups at once, and unbind
 * may run only once.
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

public class TribeDetailCampAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
    private TribeDetailCampAdapter.ItemEmptyViewHolder target;

    @UiThread
    public TribeDetailCampAdapter$ItemEmptyViewHolder_ViewBinding(TribeDetailCampAdapter.ItemEmptyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so a layout without these ids cannot create the holder.
        target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailCampAdapter.ItemEmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFraEmptyText = null;
        target.mTvEmpty = null;
    }
}
