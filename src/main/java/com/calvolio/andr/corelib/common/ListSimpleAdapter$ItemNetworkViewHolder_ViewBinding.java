/*
 * Connects the three views of the no-network row holder to their ids in a given row view, and
 * clears them again on unbind. The constructor fills the holder's fields and fails if a view is
 * missing or has the wrong type. unbind() nulls them, and it works only once.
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

public class ListSimpleAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private ListSimpleAdapter.ItemNetworkViewHolder target;

  @UiThread
  public ListSimpleAdapter$ItemNetworkViewHolder_ViewBinding(ListSimpleAdapter.ItemNetworkViewHolder target,
      View source) {
    this.target = target;

    // Each call casts the found view to the class given and names the field in its failure
    // message.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSimpleAdapter.ItemNetworkViewHolder target = this.target;
    // Once the target is cleared, any later call reaches this throw instead of nulling the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
