/*
 * Binds TribeEventSignInQRActivity's five views. The constructor finds each one by id in source,
 * checks its type and stores it in the activity's fields. unbind clears those fields once. No
 * listeners are attached, so unbind only nulls fields.
 */
package com.calvolio.andr.tribe.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribeEventSignInQRActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the binding as already cleared.
   */
  private TribeEventSignInQRActivity target;

  @UiThread
  public TribeEventSignInQRActivity_ViewBinding(TribeEventSignInQRActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing from source or the view
    // has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", WDCircleImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgQr = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'mImgQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeEventSignInQRActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mImgCover = null;
    target.mTvTitle = null;
    target.mImgQr = null;
  }
}
