/*
 * Wires ExploreServerActivity to its layout. The constructor looks up the title text, the list and
 * the pull-to-refresh container in the given source view, stores them in the activity's fields,
 * and routes taps on the close icon to the activity's onViewClicked. unbind undoes this once by
 * clearing those fields and the close listener.
 */
package com.calvolio.andr.server.explore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ExploreServerActivity_ViewBinding implements Unbinder {
  private ExploreServerActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View closeView;

  @UiThread
  public ExploreServerActivity_ViewBinding(final ExploreServerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these views stops binding here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // does not run the activity's handler twice.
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
    ExploreServerActivity target = this.target;
    // Because target is cleared first, a second unbind call throws instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
