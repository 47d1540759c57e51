/*
 * Attaches the activity's view fields and tap handlers. The constructor looks up each view by id
 * in source, failing if a required view is missing or has the wrong type, and routes taps on both
 * tab headers to onViewClicked through debouncing listeners. unbind reverses this once by clearing
 * the fields and listeners, and throws if it is called again.
 */
package com.calvolio.andr.course.mydownload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.course.R;

public class MyDownloadListActivity_ViewBinding implements Unbinder {
  private MyDownloadListActivity target;

  /**
   * Header views are kept so unbind can remove their click listeners.
   */
  private View relaLeftView;

  private View relaRightView;

  @UiThread
  public MyDownloadListActivity_ViewBinding(final MyDownloadListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WDNoScrollViewPager.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mVTabLeft = Utils.findRequiredView(source, R.id.v_tab_left, "field 'mVTabLeft'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.rela_left, "field 'mRelaLeft' and method 'onViewClicked'");
    target.mRelaLeft = Utils.castView(view, R.id.rela_left, "field 'mRelaLeft'", RelativeLayout.class);
    relaLeftView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mVTabRight = Utils.findRequiredView(source, R.id.v_tab_right, "field 'mVTabRight'");
    view = Utils.findRequiredView(source, R.id.rela_right, "field 'mRelaRight' and method 'onViewClicked'");
    target.mRelaRight = Utils.castView(view, R.id.rela_right, "field 'mRelaRight'", RelativeLayout.class);
    relaRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDownloadListActivity target = this.target;
    // A second call fails fast because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.mTvLeft = null;
    target.mVTabLeft = null;
    target.mRelaLeft = null;
    target.mTvRight = null;
    target.mVTabRight = null;
    target.mRelaRight = null;

    // Removing the listeners drops their captured reference to target, so the views no longer hold
    // the activity.
    relaLeftView.setOnClickListener(null);
    relaLeftView = null;
    relaRightView.setOnClickListener(null);
    relaRightView = null;
  }
}
