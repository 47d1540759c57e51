/*
 * Binds CourseIntroFragment's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind. unbind nulls those fields and drops its own reference to the
 * fragment, so a second call throws IllegalStateException.
 */
package com.calvolio.andr.course.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.course.R;

public class CourseIntroFragment_ViewBinding implements Unbinder {
  private CourseIntroFragment target;

  @UiThread
  public CourseIntroFragment_ViewBinding(CourseIntroFragment target, View source) {
    this.target = target;

    // Each id must exist in the layout with the given type; the quoted field name is used in the
    // error when it does not.
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.richeditor, "field 'mRichEditor'", YHRichEditor.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSrl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRichEditor = null;
    target.mRecyclerView = null;
    target.mSrl = null;
  }
}
