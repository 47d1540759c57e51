/*
 * Looks up the tip text, container and retry label of the network-error row by resource id and
 * stores them on an ItemNetworkViewHolder. unbind clears all three fields so the holder no longer
 * references those views.
 */
package com.calvolio.andr.server.explore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ExploreServerAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private ExploreServerAdapter.ItemNetworkViewHolder target;

  @UiThread
  public ExploreServerAdapter$ItemNetworkViewHolder_ViewBinding(ExploreServerAdapter.ItemNetworkViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field, rather than failing
    // later in the adapter.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    // mTvConnect is the view the adapter gives the retry click handler.
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreServerAdapter.ItemNetworkViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
