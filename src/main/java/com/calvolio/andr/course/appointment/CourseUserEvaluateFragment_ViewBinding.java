/*
 * Looks up the evaluation fragment's recycler view and swipe-refresh layout in the source view and
 * stores them in the fragment's fields, and unbind nulls them again. Both ids are required, so a
 * layout missing either one fails at bind time.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseUserEvaluateFragment_ViewBinding implements Unbinder {
  private CourseUserEvaluateFragment target;

  @UiThread
  public CourseUserEvaluateFragment_ViewBinding(CourseUserEvaluateFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseUserEvaluateFragment target = this.target;
    // Clearing target first makes a second unbind throw, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSrl = null;
  }
}
