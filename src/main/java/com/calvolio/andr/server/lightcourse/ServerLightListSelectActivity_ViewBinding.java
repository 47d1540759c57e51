/*
 * Connects ServerLightListSelectActivity's annotated fields and click handler to the views under a
 * given root. The constructor looks up each required view, stores it on the activity, and attaches
 * debounced listeners that all forward to onViewClicked. unbind reverses this and may be called
 * only once.
 */
package com.calvolio.andr.server.lightcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ServerLightListSelectActivity_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private ServerLightListSelectActivity target;

  /**
   * Kept so unbind can remove the listeners attached here.
   */
  private View closeView;
  private View moreView;
  private View gotoView;

  @UiThread
  public ServerLightListSelectActivity_ViewBinding(ServerLightListSelectActivity target,
                                                   View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has another type; the
    // string names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
    View view;
    // tv_goto is both stored in mTvGoto and wired to the click handler, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGoto' and method 'onViewClicked'");
    target.mTvGoto = Utils.castView(view, R.id.tv_goto, "field 'mTvGoto'", TextView.class);
    gotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerLightListSelectActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLLBottom = null;
    target.mTvGoto = null;

    // Removing the listeners stops the views from calling into the released activity.
    gotoView.setOnClickListener(null);
    gotoView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
