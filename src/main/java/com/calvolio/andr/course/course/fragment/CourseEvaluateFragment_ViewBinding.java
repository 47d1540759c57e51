/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from its inflated view by id, and sets
 * both fields to null again when unbind is called.
 */
package com.calvolio.andr.course.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseEvaluateFragment_ViewBinding implements Unbinder {
  private CourseEvaluateFragment target;

  @UiThread
  public CourseEvaluateFragment_ViewBinding(CourseEvaluateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseEvaluateFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSrl = null;
  }
}
