/*
 * Looks up the no-network holder's tip text, container and retry button by id, assigns them to the
 * holder's fields, and nulls them on unbind. A second unbind throws because target is cleared
 * first.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DynamicListAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private DynamicListAdapter.ItemNetworkViewHolder target;

  @UiThread
  public DynamicListAdapter$ItemNetworkViewHolder_ViewBinding(
      DynamicListAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the holder is built if the id is missing from the layout or the view
    // has another class, instead of leaving the field null.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicListAdapter.ItemNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
