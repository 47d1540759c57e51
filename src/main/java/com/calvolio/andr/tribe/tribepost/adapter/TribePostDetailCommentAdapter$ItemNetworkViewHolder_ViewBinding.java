/*
 * Resolves the no-network row's three views by id into the holder's fields on construction; unbind
 * clears them along with the stored target, so each binding object can be unbound once.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribePostDetailCommentAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribePostDetailCommentAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribePostDetailCommentAdapter$ItemNetworkViewHolder_ViewBinding(
      TribePostDetailCommentAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    // tv_connect must be a TextView in the layout; the adapter attaches its retry click listener
    // to this view.
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostDetailCommentAdapter.ItemNetworkViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
