/*
 * Binds the select-time activity's views from a source view into its fields and wires the cancel
 * and confirm text views to the activity's single click handler, while unbind reverses all of it.
 * Every lookup is required, so the source must already hold each listed id with the right view
 * type or binding fails at construction. The two clickable views are also kept in this object's
 * own fields so unbind can detach their listeners after the target's fields are nulled. unbind may
 * run only once.
 */
package com.calvolio.andr.course.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;

public class CourseSelectTimeActivity_ViewBinding implements Unbinder {
  private CourseSelectTimeActivity target;

  /**
   * Held apart from target.mTvCancel so the listener can still be removed after the target field
   * is cleared.
   */
  private View cancelView;
  private View okView;

  @UiThread
  public CourseSelectTimeActivity_ViewBinding(final CourseSelectTimeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // Cancel and confirm both call the same onViewClicked, which must tell them apart by the view
    // passed in; the debouncing wrapper drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLi1 = Utils.findRequiredViewAsType(source, R.id.li1, "field 'mLi1'", RecyclerView.class);
    target.mLi2 = Utils.findRequiredViewAsType(source, R.id.li2, "field 'mLi2'", RecyclerView.class);
    target.mRecyclerDate = Utils.findRequiredViewAsType(source, R.id.recycler_date, "field 'mRecyclerDate'", RecyclerView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mVTop = Utils.findRequiredView(source, R.id.v_top, "field 'mVTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSelectTimeActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mLi1 = null;
    target.mLi2 = null;
    target.mRecyclerDate = null;
    target.mScrollview = null;
    target.mTvHint = null;
    target.mTvOk = null;
    target.mTvMonth = null;
    target.mVTop = null;

    // Listeners are removed so the views no longer hold the anonymous callbacks, which reference
    // the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
