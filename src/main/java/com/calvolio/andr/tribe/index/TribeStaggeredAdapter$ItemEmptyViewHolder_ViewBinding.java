/*
 * Attaches the views of the adapter's empty-state holder: the constructor finds the container and
 * the text view by id in the inflated item view and stores them on the holder, and unbind later
 * clears them.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeStaggeredAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeStaggeredAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeStaggeredAdapter$ItemEmptyViewHolder_ViewBinding(
      TribeStaggeredAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must hold both views.
    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeStaggeredAdapter.ItemEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
