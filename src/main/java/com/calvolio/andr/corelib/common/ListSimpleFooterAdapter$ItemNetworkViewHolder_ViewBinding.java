/*
 * Connects an ItemNetworkViewHolder to the tip text, container and connect button of its inflated
 * layout. The constructor assigns each view, found by id, to a holder field and fails if one is
 * missing or mistyped. unbind drops the holder reference and then nulls the three fields.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class ListSimpleFooterAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private ListSimpleFooterAdapter.ItemNetworkViewHolder target;

  @UiThread
  public ListSimpleFooterAdapter$ItemNetworkViewHolder_ViewBinding(
      ListSimpleFooterAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleFooterAdapter.ItemNetworkViewHolder target = this.target;
    // A repeated unbind throws rather than passing silently, since the target reference is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
