/*
 * Connects the title, recycler view and mask fields of OrderTaking222Activity to their views by id
 * in the constructor, and sets them back to null in unbind.
 */
package com.calvolio.andr.server.receive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class OrderTaking222Activity_ViewBinding implements Unbinder {
  private OrderTaking222Activity target;

  @UiThread
  public OrderTaking222Activity_ViewBinding(OrderTaking222Activity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mVFull = Utils.findRequiredView(source, R.id.v_full, "field 'mVFull'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTaking222Activity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRv = null;
    target.mVFull = null;
  }
}
