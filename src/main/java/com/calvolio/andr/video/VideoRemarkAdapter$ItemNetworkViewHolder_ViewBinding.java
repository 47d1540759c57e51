/*
 * Connects the network-error holder to its tip text, container and connect text, each found by id
 * under the given root and written to the holder's fields. unbind nulls those fields and the
 * stored target, after which a repeat call throws.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoRemarkAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private VideoRemarkAdapter.ItemNetworkViewHolder target;

  @UiThread
  public VideoRemarkAdapter$ItemNetworkViewHolder_ViewBinding(VideoRemarkAdapter.ItemNetworkViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, so
    // the layout must hold all three views.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRemarkAdapter.ItemNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
