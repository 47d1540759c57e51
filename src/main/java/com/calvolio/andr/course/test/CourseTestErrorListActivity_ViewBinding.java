/*
 * Binds the activity's annotated view fields to views looked up under a root view, and routes
 * clicks on the select image and the button to the activity's onViewClicked. The constructor runs
 * on the UI thread after the layout is inflated. Each lookup throws if its id is missing from the
 * layout. unbind reverses both steps and may be called only once; after that the binding holds no
 * reference to the activity or its views.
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

public class CourseTestErrorListActivity_ViewBinding implements Unbinder {
  private CourseTestErrorListActivity target;

  private View imgSelectView;

  private View tvBtnView;

  @UiThread
  public CourseTestErrorListActivity_ViewBinding(final CourseTestErrorListActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvAllCheck = Utils.findRequiredViewAsType(source, R.id.tv_all_check, "field 'tvAllCheck'", TextView.class);
    // The untyped lookup is used here because the raw view is also kept, so unbind can clear its
    // listener. The description names both the field and the click method for the error message.
    view = Utils.findRequiredView(source, R.id.img_select, "field 'imgCheck' and method 'onViewClicked'");
    target.imgCheck = Utils.castView(view, R.id.img_select, "field 'imgCheck'", ImageView.class);
    imgSelectView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTestErrorListActivity target = this.target;
    // Nulling target before clearing fields makes a second unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.container = null;
    target.tvAllCheck = null;
    target.imgCheck = null;
    target.tvBtn = null;
    target.rlBottom = null;

    // Removing the listeners stops the anonymous classes, which capture the activity, from keeping
    // it reachable through its views.
    imgSelectView.setOnClickListener(null);
    imgSelectView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
