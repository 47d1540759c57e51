/*
 * Looks up the three views of the network-error row by id and stores them on its holder. Unbind
 * drops the holder reference first and then nulls each field, so the row's views are no longer
 * held once the row is discarded.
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

public class TribeDetailPostAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribeDetailPostAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribeDetailPostAdapter$ItemNetworkViewHolder_ViewBinding(
      TribeDetailPostAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a layout without the id, or with a view of another class there,
    // fails here rather than leaving a null field.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailPostAdapter.ItemNetworkViewHolder target = this.target;
    // Reading target into a local before clearing it lets the fields below still be nulled after
    // this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
