/*
 * Wires TribePostAtPersonActivity's five view fields from the root view by resource id and clears
 * them again on unbind. The constructor must run before the activity touches those fields.
 * findRequiredViewAsType throws when an id is missing or the view has another type. unbind may run
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.calvolio.andr.tribe.tribepost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribePostAtPersonActivity_ViewBinding implements Unbinder {
  private TribePostAtPersonActivity target;

  @UiThread
  public TribePostAtPersonActivity_ViewBinding(TribePostAtPersonActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostAtPersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated unbind is caught by the check above.
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mEtSearch = null;
  }
}
