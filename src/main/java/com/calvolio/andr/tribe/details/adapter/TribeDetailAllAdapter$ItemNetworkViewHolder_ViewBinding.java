/*
 * Connects TribeDetailAllAdapter's no-network row to its three views. The constructor looks up
 * each id in the inflated row and stores the typed view on the holder. unbind hands the views back
 * by nulling the same three fields, and it can run only once per binding.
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

public class TribeDetailAllAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemNetworkViewHolder target;

    @UiThread
    public TribeDetailAllAdapter$ItemNetworkViewHolder_ViewBinding(TribeDetailAllAdapter.ItemNetworkViewHolder target, View source) {
        this.target = target;

        // If an id is absent or its view is not of the stated class, the lookup throws and the
        // holder is never built. For example, tv_connect must be a TextView, because the adapter
        // attaches its retry click listener to that field.
        target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
        target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
        target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemNetworkViewHolder target = this.target;
        // Because the target is nulled first, calling unbind a second time reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNoNetworkTip = null;
        target.mLlNotNetwork = null;
        target.mTvConnect = null;
    }
}
