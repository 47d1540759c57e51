/*
 * Fills the activity's frame container and text view fields from a view tree and clears both on
 * unbind, with the constructor marked to run on the UI thread.
 */
package com.calvolio.andr.popon.activity.mytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoMyTestActivity_ViewBinding implements Unbinder {
  private PoMyTestActivity target;

  @UiThread
  public PoMyTestActivity_ViewBinding(PoMyTestActivity target, View source) {
    this.target = target;

    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoMyTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    this.target = null;

    target.mFraContainer = null;
    target.mTv = null;
  }
}
