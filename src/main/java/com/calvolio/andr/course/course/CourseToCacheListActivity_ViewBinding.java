/*
 * Connects the cache-selection screen's layout views to CourseToCacheListActivity's fields. Clicks
 * on the select image and the start button go to its onViewClicked handler through debounced
 * listeners. unbind() clears those fields, removes both listeners, and throws if called a second
 * time.
 */
package com.calvolio.andr.course.course;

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

public class CourseToCacheListActivity_ViewBinding implements Unbinder {
  private CourseToCacheListActivity target;

  /**
   * Kept so unbind() can remove the listener after the activity's field is cleared.
   */
  private View imgSelectView;

  private View tvBtnView;

  /**
   * Every lookup is required: a missing id or a wrong view type throws IllegalStateException
   * naming the field, and the fields assigned before that point stay set.
   */
  @UiThread
  public CourseToCacheListActivity_ViewBinding(CourseToCacheListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mTvAllCheck = Utils.findRequiredViewAsType(source, R.id.tv_all_check, "field 'mTvAllCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_select, "field 'mImgCheck' and method 'onViewClicked'");
    target.mImgCheck = Utils.castView(view, R.id.img_select, "field 'mImgCheck'", ImageView.class);
    imgSelectView = view;
    // Debounced, so a tap that arrives before the previous debounced click is re-enabled on the
    // main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onViewClicked'");
    target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseToCacheListActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mContainer = null;
    target.mTvAllCheck = null;
    target.mImgCheck = null;
    target.mTvBtn = null;
    target.mRlBottom = null;

    // Removing the listeners releases their captured reference to the activity.
    imgSelectView.setOnClickListener(null);
    imgSelectView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
