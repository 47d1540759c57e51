/*
 * Fills the three fields of the no-network row holder with views found in its layout. On unbind it
 * drops the stored holder first and then nulls each field, so a second unbind call throws instead
 * of clearing twice.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailCampAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
    private TribeDetailCampAdapter.ItemNetworkViewHolder target;

    @UiThread
    public TribeDetailCampAdapter$ItemNetworkViewHolder_ViewBinding(TribeDetailCampAdapter.ItemNetworkViewHolder target, View source) {
        this.target = target;

        // The tip text, its container and the connect button must all exist in the layout with the
        // listed types, or the constructor throws.
        target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
        target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
        target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailCampAdapter.ItemNetworkViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNoNetworkTip = null;
        target.mLlNotNetwork = null;
        target.mTvConnect = null;
    }
}
