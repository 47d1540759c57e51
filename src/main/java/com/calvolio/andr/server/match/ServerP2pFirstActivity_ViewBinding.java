/*
 * Binds the P2P intro activity's list, buttons and progress bar by ID and routes both buttons to
 * its single onClick method. The constructor attaches the listeners, and unbind clears the
 * activity's fields and detaches them, one time only.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class ServerP2pFirstActivity_ViewBinding implements Unbinder {
  private ServerP2pFirstActivity target;

  private View tvCallView;

  private View tvLoadFailView;

  @UiThread
  public ServerP2pFirstActivity_ViewBinding(final ServerP2pFirstActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // found is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'mTvIKnow' and method 'onClick'");
    target.mTvIKnow = Utils.castView(view, R.id.tv_call, "field 'mTvIKnow'", TextView.class);
    tvCallView = view;
    // This debouncing sits in front of the activity's own fast-click check, so a repeated click
    // has to pass both filters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_load_fail, "field 'mTvLoadFail' and method 'onClick'");
    target.mTvLoadFail = Utils.castView(view, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
    tvLoadFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerP2pFirstActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvIKnow = null;
    target.mTvLoadFail = null;
    target.mProgressBar = null;

    // Detaching the listeners releases their captured reference to the activity.
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    tvLoadFailView.setOnClickListener(null);
    tvLoadFailView = null;
  }
}
