/*
 * Binds the four views of PoPrivacyDialogActivity by id, failing when one is missing or has the
 * wrong type. No click listeners are bound here, because initViews sets them. unbind nulls the
 * fields and throws if called twice.
 */
package com.calvolio.andr.popon.activity.accsplash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.popon.R;

public class PoPrivacyDialogActivity_ViewBinding implements Unbinder {
  private PoPrivacyDialogActivity target;

  @UiThread
  public PoPrivacyDialogActivity_ViewBinding(PoPrivacyDialogActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mTvYes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'mTvYes'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoPrivacyDialogActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mTvYes = null;
    target.mTvNo = null;
  }
}
