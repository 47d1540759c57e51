/*
 * Attaches the three views of the adapter's no-network holder (the tip text, its container and the
 * retry text) by looking them up by id in the inflated view, and detaches them again in unbind.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeStaggeredAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribeStaggeredAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribeStaggeredAdapter$ItemNetworkViewHolder_ViewBinding(
      TribeStaggeredAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeStaggeredAdapter.ItemNetworkViewHolder target = this.target;
    // The null check makes unbind one-shot: the stored holder is cleared before its fields, so a
    // second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
