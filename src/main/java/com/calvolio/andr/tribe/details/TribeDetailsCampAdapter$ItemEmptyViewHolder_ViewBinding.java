/*
 * Connects the empty-state holder to its inflated row. The constructor stores the holder and fills
 * its one text field, and unbind clears that field and the stored holder so neither keeps the view
 * alive.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailsCampAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private TribeDetailsCampAdapter.ItemEmptyViewHolder target;

  @UiThread
  public TribeDetailsCampAdapter$ItemEmptyViewHolder_ViewBinding(
      TribeDetailsCampAdapter.ItemEmptyViewHolder target, View source) {
    this.target = target;

    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailsCampAdapter.ItemEmptyViewHolder target = this.target;
    // A repeated unbind finds target already null and throws, so each binding clears only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmpty = null;
  }
}
