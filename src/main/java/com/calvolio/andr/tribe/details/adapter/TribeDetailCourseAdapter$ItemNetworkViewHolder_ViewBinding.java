/*
 * Fills the three view fields of an ItemNetworkViewHolder from its inflated item layout and
 * releases them on unbind. The constructor runs first, and unbind may run only once per binding.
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

public class TribeDetailCourseAdapter$ItemNetworkViewHolder_ViewBinding implements Unbinder {
  private TribeDetailCourseAdapter.ItemNetworkViewHolder target;

  @UiThread
  public TribeDetailCourseAdapter$ItemNetworkViewHolder_ViewBinding(
      TribeDetailCourseAdapter.ItemNetworkViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has a different class. A
    // layout missing any of these three ids therefore fails when the holder is created, not later
    // when it is bound.
    target.mTvNoNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_no_network_tip, "field 'mTvNoNetworkTip'", TextView.class);
    target.mLlNotNetwork = Utils.findRequiredViewAsType(source, R.id.ll_not_network, "field 'mLlNotNetwork'", LinearLayout.class);
    target.mTvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'mTvConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailCourseAdapter.ItemNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoNetworkTip = null;
    target.mLlNotNetwork = null;
    target.mTvConnect = null;
  }
}
