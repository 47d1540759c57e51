/*
 * Generated ButterKnife binding that fills ItemNetworkViewHolder's tip text, container and connect
 * button from source by id, and releases them in unbind.
 */
package com.calvolio.andr.tribe.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeFeedFlowAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribeFeedFlowAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribeFeedFlowAdapter$ItemNetworkViewHolder_ViewBinding(
      TribeFeedFlowAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in that error.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  /**
   * Only the first call does any work; later calls throw, since target is null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    TribeFeedFlowAdapter.ItemNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
