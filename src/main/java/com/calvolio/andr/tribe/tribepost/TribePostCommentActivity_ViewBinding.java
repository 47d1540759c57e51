/*
 * Connects TribePostCommentActivity's four view fields to views found by id in source. Clicks on
 * tv_comment reach onViewClicked through a DebouncingOnClickListener, which drops clicks that
 * arrive too close together. commentView keeps that view so unbind can remove its listener. unbind
 * runs only once; a second call throws IllegalStateException.
 */
package com.calvolio.andr.tribe.tribepost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribePostCommentActivity_ViewBinding implements Unbinder {
  private TribePostCommentActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View commentView;

  @UiThread
  public TribePostCommentActivity_ViewBinding(final TribePostCommentActivity target,
      View source) {
    this.target = target;

    target.mRecyclerViewConmment = Utils.findRequiredViewAsType(source, R.id.recycler_view_conmment, "field 'mRecyclerViewConmment'", RecyclerView.class);
    // The view is looked up once and serves both as the field and as the click source. The
    // description string names both for the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onViewClicked'");
    target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewConmment = null;
    target.mTvComment = null;
    target.toolbar = null;
    target.parent = null;

    // Removing the listener drops its reference to the activity, and clearing the field releases
    // the view.
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
