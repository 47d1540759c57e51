/*
 * Binds PoMsgInteractiveActivity's tab, toolbar and view pager fields to views found by id in the
 * given source view, and clears those fields again on unbind. Binding fails with the quoted field
 * name if a view is missing or is of the wrong type.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;

public class PoMsgInteractiveActivity_ViewBinding implements Unbinder {
  private PoMsgInteractiveActivity target;

  @UiThread
  public PoMsgInteractiveActivity_ViewBinding(PoMsgInteractiveActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoMsgInteractiveActivity target = this.target;
    // unbind can succeed only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
