/*
 * Binds the fragment's three view fields by id from the inflated layout, throwing if a required
 * view is absent. unbind clears them and the target reference.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserSelectTarLangFrgment_ViewBinding implements Unbinder {
  private UserSelectTarLangFrgment target;

  @UiThread
  public UserSelectTarLangFrgment_ViewBinding(UserSelectTarLangFrgment target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectTarLangFrgment target = this.target;
    // Because target is nulled right after this check, a repeat unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.vLineTop = null;
    target.recycler = null;
  }
}
