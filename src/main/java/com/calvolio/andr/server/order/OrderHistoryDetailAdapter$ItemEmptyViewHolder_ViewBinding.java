/*
 * Binds the two views of the empty-list placeholder row onto an ItemEmptyViewHolder and clears
 * them on unbind. Each view is looked up by id in the inflated layout, and a missing id throws an
 * exception that names the field.
 */
package com.calvolio.andr.server.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryDetailAdapter.ItemEmptyViewHolder holder;

  @UiThread
  public OrderHistoryDetailAdapter$ItemEmptyViewHolder_ViewBinding(
      OrderHistoryDetailAdapter.ItemEmptyViewHolder holder, View source) {
    this.holder = holder;

    holder.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    holder.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailAdapter.ItemEmptyViewHolder holder = this.holder;
    // A second unbind on the same binding throws, because the first call set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mFraEmptyText = null;
    holder.mTvEmpty = null;
  }
}
