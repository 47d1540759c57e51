/*
 * Links PoTextDescActivity's toolbar, title and body views to its fields when the activity binds.
 * No click handlers are attached. unbind nulls the three fields.
 */
package com.calvolio.andr.popon.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoTextDescActivity_ViewBinding implements Unbinder {
  private PoTextDescActivity target;

  @UiThread
  public PoTextDescActivity_ViewBinding(PoTextDescActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoTextDescActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvAbout = null;
  }
}
