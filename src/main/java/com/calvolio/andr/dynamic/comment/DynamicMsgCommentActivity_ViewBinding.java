/*
 * Binds DynamicMsgCommentActivity's back image, tab layout, toolbar and view pager fields from a
 * source view, and sends back-image taps through a debouncing listener to onViewClicked. Every id
 * is required, so construction throws if one is missing or has the wrong type. unbind clears the
 * fields and the listener and may be called only once.
 */
package com.calvolio.andr.dynamic.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.dynamic.R;

public class DynamicMsgCommentActivity_ViewBinding implements Unbinder {
  private DynamicMsgCommentActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's imgBack field is nulled.
   */
  private View viewImgBack;

  @UiThread
  public DynamicMsgCommentActivity_ViewBinding(final DynamicMsgCommentActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener drops a repeat tap that arrives before its main-thread re-enable
    // runs, so finish is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", WDNoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMsgCommentActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.mTab = null;
    target.toolbar = null;
    target.mViewPager = null;

    // The listener captures the activity, so it is removed to stop the view from keeping the
    // activity reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
