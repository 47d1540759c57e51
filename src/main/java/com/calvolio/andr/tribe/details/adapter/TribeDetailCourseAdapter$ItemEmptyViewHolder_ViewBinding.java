/*
 * Connects an ItemEmptyViewHolder to the views in its item layout. The constructor looks up each
 * required child of source and stores it in the holder's fields, and unbind clears those fields so
 * the holder no longer references the views.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailCourseAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeDetailCourseAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeDetailCourseAdapter$ItemEmptyViewHolder_ViewBinding(
      TribeDetailCourseAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailCourseAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
