/*
 * Binds ServerLightListByShortvdActivity's list and pull-to-refresh container from the given
 * source view. Close-icon taps go through a debouncing listener to the activity's onViewClicked.
 * unbind clears both fields and the close listener and may run only once.
 */
package com.calvolio.andr.server.lightcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ServerLightListByShortvdActivity_ViewBinding implements Unbinder {
  private ServerLightListByShortvdActivity target;

  private View closeView;

  @UiThread
  public ServerLightListByShortvdActivity_ViewBinding(final ServerLightListByShortvdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has the wrong type, which
    // ends binding here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    closeView = view;
    // Taps that follow another too quickly are dropped before reaching onViewClicked.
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
    ServerLightListByShortvdActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
