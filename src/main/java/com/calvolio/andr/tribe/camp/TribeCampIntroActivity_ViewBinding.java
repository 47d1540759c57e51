/*
 * Looks up the toolbar, app bar and fragment container of TribeCampIntroActivity by id in the
 * source view and stores them in its fields; unbind sets them back to null.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeCampIntroActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private TribeCampIntroActivity target;

  @UiThread
  public TribeCampIntroActivity_ViewBinding(TribeCampIntroActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mFraContainer = Utils.findRequiredViewAsType(source, R.id.fra_container, "field 'mFraContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeCampIntroActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mFraContainer = null;
  }
}
