/*
 * Connects UserSignPhoneFragment's fields to views found by id in source. Clicks on five of those
 * views are routed to the fragment's onViewClicked. The constructor needs the fragment's layout
 * already present in source, and every lookup is required. unbind nulls the fragment's fields and
 * removes the click listeners; it works only once. The five clickable views are kept in their own
 * fields, so unbind can still reach them after the fragment's fields are cleared.
 */
package com.calvolio.andr.user.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserSignPhoneFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private UserSignPhoneFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's field has been nulled.
   */
  private View ccView;

  private View clearView;

  private View checkView;

  private View submitView;

  private View gotoView;

  @UiThread
  public UserSignPhoneFragment_ViewBinding(final UserSignPhoneFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with a message that names this field and method. The same
    // view is then cast, stored and given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_cc, "field 'mTvCc' and method 'onViewClicked'");
    target.mTvCc = Utils.castView(view, R.id.tv_cc, "field 'mTvCc'", TextView.class);
    ccView = view;
    // Repeated clicks arriving in quick succession are dropped before they reach onViewClicked.
    // All five listeners share that one method, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are only looked up and cast into the fragment's fields.
    target.mEdtAcount = Utils.findRequiredViewAsType(source, R.id.edt_acount, "field 'mEdtAcount'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'mImgClear' and method 'onViewClicked'");
    target.mImgClear = Utils.castView(view, R.id.img_clear, "field 'mImgClear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_check, "field 'mImgCheck' and method 'onViewClicked'");
    target.mImgCheck = Utils.castView(view, R.id.img_check, "field 'mImgCheck'", ImageView.class);
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGoto' and method 'onViewClicked'");
    target.mTvGoto = Utils.castView(view, R.id.tv_goto, "field 'mTvGoto'", TextView.class);
    gotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGotoTips = Utils.findRequiredViewAsType(source, R.id.tv_goto_tips, "field 'mTvGotoTips'", TextView.class);
    target.mLlGoto = Utils.findRequiredViewAsType(source, R.id.ll_goto, "field 'mLlGoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignPhoneFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the bindings as already gone.
    this.target = null;

    target.mTvCc = null;
    target.mEdtAcount = null;
    target.mEdtPwd = null;
    target.mImgClear = null;
    target.mImgCheck = null;
    target.mTvForgetPwd = null;
    target.mTvSubmit = null;
    target.mTvGoto = null;
    target.mTvGotoTips = null;
    target.mLlGoto = null;

    // Removing the listeners drops their references to target, along with the stored views.
    ccView.setOnClickListener(null);
    ccView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    gotoView.setOnClickListener(null);
    gotoView = null;
  }
}
