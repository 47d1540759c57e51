/*
 * Ties the list footer holder to its row. The constructor looks up the tv_more text view and
 * stores it in the holder, and unbind later nulls both that field and the stored holder.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailsCampAdapter$ItemFootHolder_ViewBinding implements Unbinder {
  private TribeDetailsCampAdapter.ItemFootHolder target;

  @UiThread
  public TribeDetailsCampAdapter$ItemFootHolder_ViewBinding(
      TribeDetailsCampAdapter.ItemFootHolder target, View source) {
    this.target = target;

    target.mTvFoot = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvFoot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailsCampAdapter.ItemFootHolder target = this.target;
    // Once cleared, calling unbind again throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFoot = null;
  }
}
