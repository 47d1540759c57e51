/*
 * Connects UserPwdForgetPhoneFragment's @BindView fields and its onViewClicked handler to the
 * inflated views, and undoes that in unbind. The constructor looks up each view by id, casts it to
 * the field type and installs a debouncing click listener on the three clickable ones; unbind
 * clears the fields and listeners and may run only once.
 */
package com.calvolio.andr.user.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserPwdForgetPhoneFragment_ViewBinding implements Unbinder {
  private UserPwdForgetPhoneFragment target;

  private View tvCcView;

  private View tvVercodeView;

  private View tvSubmitView;

  @UiThread
  public UserPwdForgetPhoneFragment_ViewBinding(final UserPwdForgetPhoneFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // tv_cc, tv_vercode or tv_submit cannot be bound.
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    // Kept so unbind can remove the listener later.
    tvCcView = view;
    // All three click listeners forward to the same onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", 
        EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_vercode, "field 'mTvVercode' and method 'onViewClicked'");
    target.mTvVercode = Utils.castView(view, R.id.tv_vercode, "field 'mTvVercode'", TextView.class);
    tvVercodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    tvSubmitView = view;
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
    UserPwdForgetPhoneFragment target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCc = null;
    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mTvVercode = null;
    target.mTvSubmit = null;

    // Removing the listeners stops clicks from reaching the fragment after unbinding.
    tvCcView.setOnClickListener(null);
    tvCcView = null;
    tvVercodeView.setOnClickListener(null);
    tvVercodeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
