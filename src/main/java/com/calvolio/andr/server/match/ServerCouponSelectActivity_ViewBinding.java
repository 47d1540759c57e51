/*
 * Binds the coupon-selection activity's views by ID and routes the close and confirm buttons to
 * its single onViewClicked handler. The constructor looks up every view and attaches the
 * listeners. unbind then clears the activity's fields and detaches the listeners, and it may be
 * called only once per binding.
 */
package com.calvolio.andr.server.match;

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

import com.calvolio.andr.server.R;

public class ServerCouponSelectActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Setting it to null marks the binding as cleared, so a
   * second unbind call can be detected.
   */
  private ServerCouponSelectActivity target;

  /**
   * These button references are kept only so that unbind can remove their click listeners.
   */
  private View imgCloseView;

  private View imgConfirmView;

  @UiThread
  public ServerCouponSelectActivity_ViewBinding(final ServerCouponSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws an IllegalStateException if the ID is missing from the
    // layout. The quoted text names the field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRelaNum = Utils.findRequiredViewAsType(source, R.id.rela_num, "field 'mRelaNum'", RelativeLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvPopcoin = Utils.findRequiredViewAsType(source, R.id.tv_popcoin, "field 'mTvPopcoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    imgCloseView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. Both buttons call the same
    // method, which receives the clicked view and must tell the two apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_confirm, "method 'onViewClicked'");
    imgConfirmView = view;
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
    ServerCouponSelectActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields that
    // belong to nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mRelaNum = null;
    target.mTvNum = null;
    target.mTvPopcoin = null;

    // Removing the anonymous listeners drops their captured reference to the activity, so the view
    // tree no longer keeps it alive.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgConfirmView.setOnClickListener(null);
    imgConfirmView = null;
  }
}
