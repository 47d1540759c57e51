/*
 * Connects the empty-state holder's three view fields to views found by id in the inflated layout
 * and clears them again on unbind. The holder's ButterKnife.bind call creates this object, and
 * unbind can run only once.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DynamicListAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private DynamicListAdapter.ItemEmptyViewHolder target;

  @UiThread
  public DynamicListAdapter$ItemEmptyViewHolder_ViewBinding(DynamicListAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvEmptyButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvEmptyButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicListAdapter.ItemEmptyViewHolder target = this.target;
    // target is cleared before the fields are touched, so a second unbind call fails here instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
    target.mTvEmptyButton = null;
  }
}
