/*
 * View binder for BindMobileActivity in ButterKnife's Unbinder form. It looks up six required
 * views by id, assigns them to the activity's fields, and routes taps on the region label, send
 * button and confirm button to the activity's onClick through debouncing listeners. unbind clears
 * the fields and listeners, and a second call throws.
 */
package com.calvolio.andr.user.profileedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeat call is detected.
   */
  private BindMobileActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed on each clickable view.
   */
  private View verView;
  private View cityCodeView;
  private View confirmView;

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextPhoneNumber2 = Utils.findRequiredViewAsType(source, R.id.edt_phone_number2, "field 'mTextPhoneNumber2'", EditText.class);
    target.mEdtVer = Utils.findRequiredViewAsType(source, R.id.edt_ver, "field 'mEdtVer'", EditText.class);
    // Required lookups fail with the given field description when the id is missing from the
    // layout, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_ver, "field 'mTvVer' and method 'onClick'");
    target.mTvVer = Utils.castView(view, R.id.tv_ver, "field 'mTvVer'", TextView.class);
    verView = view;
    // Taps go through DebouncingOnClickListener before reaching onClick; the activity's own
    // double-tap check adds a second guard for the region label only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_code, "field 'mTvCityCode' and method 'onClick'");
    target.mTvCityCode = Utils.castView(view, R.id.tv_city_code, "field 'mTvCityCode'", TextView.class);
    cityCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // Guards against a double unbind, which would otherwise dereference the cleared view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextPhoneNumber2 = null;
    target.mEdtVer = null;
    target.mTvVer = null;
    target.mTvCityCode = null;
    target.mTvConfirm = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    verView.setOnClickListener(null);
    verView = null;
    cityCodeView.setOnClickListener(null);
    cityCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
