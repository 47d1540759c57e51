/*
 * Links the three view fields of PoStudyIJoinActivity to views in a root view by id, and clears
 * them again on unbind. Each lookup is required and typed, so a missing id or a view of the wrong
 * class throws while binding.
 */
package com.calvolio.andr.popon.activity.mainstudy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;

public class PoStudyIJoinActivity_ViewBinding implements Unbinder {
  private PoStudyIJoinActivity target;

  @UiThread
  public PoStudyIJoinActivity_ViewBinding(PoStudyIJoinActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoStudyIJoinActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to views from the old layout.
    target.mTab = null;
    target.mToolbar = null;
    target.mViewPager = null;
  }
}
