/*
 * Fills ItemViewHolder.mTvContent with the tv_content TextView from the row view, and unbind sets
 * it back to null. A missing view or a wrong type makes the lookup throw, and a second call to
 * unbind throws IllegalStateException.
 */
package com.calvolio.andr.popon.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoUpdateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PoUpdateAdapter.ItemViewHolder target;

  @UiThread
  public PoUpdateAdapter$ItemViewHolder_ViewBinding(PoUpdateAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoUpdateAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
