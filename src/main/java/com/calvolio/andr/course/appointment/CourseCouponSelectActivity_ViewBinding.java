/*
 * Binds the coupon picker's list, refresh layout and selection summary views to a
 * CourseCouponSelectActivity. It wires the close and confirm icons to the target's onViewClicked
 * through debounced listeners. The two icons get no fields on the target; their views are held
 * here only so unbind can detach the listeners. unbind nulls everything and throws if called
 * again.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseCouponSelectActivity_ViewBinding implements Unbinder {
  private CourseCouponSelectActivity target;

  private View imgCloseView;

  private View imgConfirmView;

  @UiThread
  public CourseCouponSelectActivity_ViewBinding(final CourseCouponSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRelaNum = Utils.findRequiredViewAsType(source, R.id.rela_num, "field 'mRelaNum'", RelativeLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    // The close and confirm ids must exist in the layout, or findRequiredView throws. The target
    // tells the two clicks apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "method 'onViewClicked'");
    imgConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCouponSelectActivity target = this.target;
    // target is nulled first, so a second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mRelaNum = null;
    target.mTvNum = null;
    target.mTvPopcoin = null;

    // The listeners capture the activity, so they are removed from the views before the view
    // references are dropped.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgConfirmView.setOnClickListener(null);
    imgConfirmView = null;
  }
}
