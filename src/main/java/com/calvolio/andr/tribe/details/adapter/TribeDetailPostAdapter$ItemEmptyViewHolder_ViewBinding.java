/*
 * Fills the two view fields of the empty-state row holder from its inflated row, looking each one
 * up by id, and sets them back to null in unbind; the constructor sets the target that unbind
 * later clears.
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

public class TribeDetailPostAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeDetailPostAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeDetailPostAdapter$ItemEmptyViewHolder_ViewBinding(
      TribeDetailPostAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is missing from source or
    // the view has a different type.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailPostAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
