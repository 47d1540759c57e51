/*
 * Connects the activity's annotated view fields to views found by id under the given root. Clicks
 * on the back and next views are routed to onViewClicked through debouncing listeners. Those two
 * views are kept so that unbind can detach their listeners. unbind clears every bound field and
 * may run only once per binding.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class ProfileEditTextActivity_ViewBinding implements Unbinder {
  private ProfileEditTextActivity target;

  private View imgBackView;

  private View tvNextView;

  /**
   * Required lookups throw if a view is missing or has the wrong type, and the error message names
   * the field.
   */
  @UiThread
  public ProfileEditTextActivity_ViewBinding(final ProfileEditTextActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One view backs both the mImgBack field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a second click that comes right after the first, which avoids
    // sending two requests from double taps on next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mEdt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'mEdt'", EditText.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num_1, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditTextActivity target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImgBack = null;
    target.mTvNext = null;
    target.mTvTips = null;
    target.mEdt = null;
    target.mTvNum = null;

    // Listeners are cleared before the stored views are released so the views no longer reference
    // the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
