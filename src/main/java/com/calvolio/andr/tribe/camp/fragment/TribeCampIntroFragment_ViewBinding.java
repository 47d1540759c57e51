/*
 * Connects TribeCampIntroFragment's editor and refresh-layout fields to views found by id in the
 * inflated layout, and clears both again on unbind. Each lookup throws an error naming the field
 * when the view is missing or has another type.
 */
package com.calvolio.andr.tribe.camp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;

public class TribeCampIntroFragment_ViewBinding implements Unbinder {
  private TribeCampIntroFragment target;

  @UiThread
  public TribeCampIntroFragment_ViewBinding(TribeCampIntroFragment target, View source) {
    this.target = target;

    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.richeditor, "field 'mRichEditor'", YHRichEditor.class);
    target.mSwl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeCampIntroFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRichEditor = null;
    target.mSwl = null;
  }
}
