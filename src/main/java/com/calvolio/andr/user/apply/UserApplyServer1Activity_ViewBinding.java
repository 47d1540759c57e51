/*
 * Assigns the status screen's toolbar, texts, image, progress bar and panels from their layout
 * views, and wires the network tip's click to onViewClicked. unbind nulls every field and removes
 * that click listener. The tip view is kept in its own field because it is the only view given a
 * listener here, and unbind needs it to detach that listener.
 */
package com.calvolio.andr.user.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserApplyServer1Activity_ViewBinding implements Unbinder {
  private UserApplyServer1Activity target;

  private View networkTipView;

  @UiThread
  public UserApplyServer1Activity_ViewBinding(final UserApplyServer1Activity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    target.mTvLvDisplay = Utils.findRequiredViewAsType(source, R.id.tv_lv_display, "field 'mTvLvDisplay'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The tip is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
    target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
    networkTipView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
    // been handled, so rapid taps on the tip do not each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelaLoading = Utils.findRequiredViewAsType(source, R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserApplyServer1Activity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mTvApply = null;
    target.mTvLvDisplay = null;
    target.mTvInfo = null;
    target.mImgLevel = null;
    target.mProgressBar = null;
    target.mTvNetworkTip = null;
    target.mRelaLoading = null;
    target.mContent = null;

    // Removing the listener also drops its reference to the activity, along with the view
    // reference held here.
    networkTipView.setOnClickListener(null);
    networkTipView = null;
  }
}
