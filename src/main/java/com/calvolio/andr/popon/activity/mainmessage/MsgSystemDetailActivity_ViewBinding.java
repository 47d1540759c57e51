/*
 * Binds the toolbar and message text view of MsgSystemDetailActivity from a root view into its
 * fields, then clears both on unbind. Each view must exist with the right type; the constructor
 * runs first, and unbind may run only once.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class MsgSystemDetailActivity_ViewBinding implements Unbinder {
  private MsgSystemDetailActivity target;

  @UiThread
  public MsgSystemDetailActivity_ViewBinding(MsgSystemDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSystemDetailActivity target = this.target;
    // A second unbind finds the target already nulled and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvText = null;
  }
}
