/*
 * Looks up three views in the given root view and stores them in the fragment's fields; unbind
 * later clears those fields, and the binding can be cleared only once, so a second unbind throws.
 */
package com.calvolio.andr.tribe.setting.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeSelectTarLangFrgment_ViewBinding implements Unbinder {
  private TribeSelectTarLangFrgment target;

  @UiThread
  public TribeSelectTarLangFrgment_ViewBinding(TribeSelectTarLangFrgment target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.v_top, "field 'vTop'");
    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeSelectTarLangFrgment target = this.target;
    // The target is nulled on the first unbind, so this check makes a repeated unbind fail loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.vLineTop = null;
    target.recycler = null;
  }
}
