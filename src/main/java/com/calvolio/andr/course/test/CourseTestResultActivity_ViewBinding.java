/*
 * Attaches CourseTestResultActivity's annotated fields to the views in its inflated layout and
 * connects the error-list row and the action button to its onViewClicked. Construction must happen
 * on the UI thread once the content view is set. Every lookup is required, so a layout without one
 * of these ids fails at bind time. unbind nulls the fields, detaches both listeners and refuses a
 * second call.
 */
package com.calvolio.andr.course.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.course.R;
import com.calvolio.andr.course.course.CourseCircleView;

public class CourseTestResultActivity_ViewBinding implements Unbinder {
  private CourseTestResultActivity target;

  private View rlErrorsView;

  private View tvButtonView;

  @UiThread
  public CourseTestResultActivity_ViewBinding(final CourseTestResultActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mCourseCircleView = Utils.findRequiredViewAsType(source, R.id.circle, "field 'mCourseCircleView'", CourseCircleView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The generic lookup keeps the plain View so its click listener can be detached later.
    // castView then checks that it really is a RelativeLayout before assigning the field.
    view = Utils.findRequiredView(source, R.id.rl_errors, "field 'rlErrors' and method 'onViewClicked'");
    target.rlErrors = Utils.castView(view, R.id.rl_errors, "field 'rlErrors'", RelativeLayout.class);
    rlErrorsView = view;
    // The debouncing listener ignores a click that comes before the previous one is processed.
    // This matters here because each click starts a new activity and finishes this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // Both clickable views call the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_, "field 'tv'", TextView.class);
    target.fraCircle = Utils.findRequiredViewAsType(source, R.id.fra_circle, "field 'fraCircle'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTestResultActivity target = this.target;
    // Reading target into a local and then clearing the field turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.mCourseCircleView = null;
    target.imgIcon = null;
    target.tvDesc = null;
    target.rlErrors = null;
    target.tvButton = null;
    target.tvNum = null;
    target.tv = null;
    target.fraCircle = null;

    // Detaching the listeners drops the captured activity reference held by the anonymous classes,
    // so the views no longer keep the finished activity alive.
    rlErrorsView.setOnClickListener(null);
    rlErrorsView = null;
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
