/*
 * Connects CourseEntrysActivity to its layout: the constructor looks up each required view by id,
 * stores it in the matching activity field and routes clicks on tv_btn to onViewClicked through a
 * debouncing listener. unbind reverses this by clearing the fields and the click listener, and it
 * can run only once.
 */
package com.calvolio.andr.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CourseEntrysActivity_ViewBinding implements Unbinder {
  private CourseEntrysActivity target;

  private View tvBtnView;

  @UiThread
  public CourseEntrysActivity_ViewBinding(final CourseEntrysActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has another type; the quoted text names the
    // field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerViewTop = Utils.findRequiredViewAsType(source, R.id.recycler_view_top, "field 'mRecyclerViewTop'", RecyclerView.class);
    target.mRecyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recycler_view_bottom, "field 'mRecyclerViewBottom'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onViewClicked'");
    target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    // Kept so that unbind can remove the click listener.
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseEntrysActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mRecyclerViewTop = null;
    target.mRecyclerViewBottom = null;
    target.mTvBtn = null;
    target.mTvHint = null;

    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
