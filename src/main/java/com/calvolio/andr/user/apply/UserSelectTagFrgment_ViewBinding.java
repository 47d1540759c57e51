/*
 * Binds the fragment's five view fields to views found by id in the inflated layout, failing with
 * an exception that names the field if a required view is missing. unbind nulls those fields and
 * the target reference.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.user.R;

public class UserSelectTagFrgment_ViewBinding implements Unbinder {
  private UserSelectTagFrgment target;

  @UiThread
  public UserSelectTagFrgment_ViewBinding(UserSelectTagFrgment target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.flowLabel = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLabel'", WDFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectTagFrgment target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.vLineTop = null;
    target.tvHint = null;
    target.tvOk = null;
    target.flowLabel = null;
  }
}
