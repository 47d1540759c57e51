/*
 * Connects the login-selection activity's views to its fields and click handler. The constructor
 * finds the RecyclerView and the sign-up text view by id and stores them on the target. It also
 * attaches listeners to the sign-up and login views, and both listeners forward to target.onClick.
 * unbind undoes all of this exactly once.
 */
package com.calvolio.andr.popon.activity.acclogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class UserLoginSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, so a null value means the bindings have
   * already been cleared.
   */
  private UserLoginSelectActivity target;

  private View viewTvSignup;

  private View viewTvLogin;

  @UiThread
  public UserLoginSelectActivity_ViewBinding(final UserLoginSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_signup, "field 'mTvSignup' and method 'onClick'");
    target.mTvSignup = Utils.castView(view, R.id.tv_signup, "field 'mTvSignup'", TextView.class);
    viewTvSignup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The login view gets a listener but no field on the target, so this reference is kept only so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginSelectActivity target = this.target;
    // A second unbind call throws here, before anything has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvSignup = null;

    viewTvSignup.setOnClickListener(null);
    viewTvSignup = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
