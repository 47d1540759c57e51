/*
 * Binds the settings screen's toolbar, tip text and apply row from the given root view into the
 * activity's fields, and sends debounced clicks on the apply row to onViewClicked. unbind clears
 * those fields and the click listener and can run only once; a second call throws
 * IllegalStateException.
 */
package com.calvolio.andr.tribe.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeSettingActivity_ViewBinding implements Unbinder {
  private TribeSettingActivity target;

  /**
   * The view is kept so unbind can detach the click listener from the same view that received it.
   */
  private View viewRlApply;

  @UiThread
  public TribeSettingActivity_ViewBinding(final TribeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvApplyTips = Utils.findRequiredViewAsType(source, R.id.tv_apply_tips, "field 'mTvApplyTips'", TextView.class);
    // One lookup serves both the field and the click handler; ButterKnife's findRequiredView
    // throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.rl_apply, "field 'mRlApply' and method 'onViewClicked'");
    target.mRlApply = Utils.castView(view, R.id.rl_apply, "field 'mRlApply'", RelativeLayout.class);
    viewRlApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeSettingActivity target = this.target;
    // Clearing target first makes any repeat call fail here, before it touches the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvApplyTips = null;
    target.mRlApply = null;

    viewRlApply.setOnClickListener(null);
    viewRlApply = null;
  }
}
