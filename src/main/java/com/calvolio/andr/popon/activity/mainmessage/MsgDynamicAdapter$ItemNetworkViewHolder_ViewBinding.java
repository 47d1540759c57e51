/*
 * Fills the no-network holder's three view fields from the row's inflated layout when constructed,
 * and nulls them again in unbind; the holder's constructor reaches it through ButterKnife.bind.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class MsgDynamicAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private MsgDynamicAdapter.ItemNetworkViewHolder target;

  @UiThread
  public MsgDynamicAdapter$ItemNetworkViewHolder_ViewBinding(
      MsgDynamicAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // Each lookup fails fast, with an exception naming the field, if the layout lacks that id or
    // holds another view type there.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDynamicAdapter.ItemNetworkViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each instance can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
