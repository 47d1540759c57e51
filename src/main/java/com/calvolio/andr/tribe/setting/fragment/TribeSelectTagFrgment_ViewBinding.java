/*
 * Binds the tag picker's five views from the inflated root into the fragment's fields, throwing if
 * an id is missing or has the wrong type. No click listeners are attached here, so unbind only
 * nulls the fields; a second call throws IllegalStateException.
 */
package com.calvolio.andr.tribe.setting.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.tribe.R;

public class TribeSelectTagFrgment_ViewBinding implements Unbinder {
  private TribeSelectTagFrgment target;

  @UiThread
  public TribeSelectTagFrgment_ViewBinding(TribeSelectTagFrgment target, View source) {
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
    TribeSelectTagFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call fail fast at the check above.
    this.target = null;

    target.vTop = null;
    target.vLineTop = null;
    target.tvHint = null;
    target.tvOk = null;
    target.flowLabel = null;
  }
}
