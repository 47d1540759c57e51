/*
 * Binds the no-network holder's tip text, container and connect button by id from the inflated row
 * so onBindViewHolder can fill them, and releases them in unbind. The target reference doubles as
 * the bound flag: unbind nulls it first, so calling unbind a second time throws
 * IllegalStateException.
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

public class TribeFeedAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribeFeedAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribeFeedAdapter$ItemNetworkViewHolder_ViewBinding(
      TribeFeedAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // A missing id or the wrong widget type throws here, when the holder is created.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFeedAdapter.ItemNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
