/*
 * Links PoServiceOperationActivity's views to their fields and sends clicks on the Chatpal toggle
 * and on the network tip to onViewClicked. The constructor finds each view by id in the source
 * view. unbind nulls those fields and removes both click listeners.
 */
package com.calvolio.andr.popon.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.popon.R;

public class PoServiceOperationActivity_ViewBinding implements Unbinder {
  private PoServiceOperationActivity target;

  /**
   * Kept only so unbind can remove the click listeners that were attached to these views.
   */
  private View chatpalView;
  private View networkTipView;

  @UiThread
  public PoServiceOperationActivity_ViewBinding(PoServiceOperationActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView methods throw when the id is missing or the type does not
    // match; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_chatpal, "field 'mTvChatpal' and method 'onViewClicked'");
    target.mTvChatpal = Utils.castView(view, R.id.tv_chatpal, "field 'mTvChatpal'", TextView.class);
    chatpalView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvUserLvTips = Utils.findRequiredViewAsType(source, R.id.tv_user_lv_tips, "field 'mTvUserLvTips'", TextView.class);
    target.mTvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'mTvUserLevel'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
    target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
    networkTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoServiceOperationActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvChatpal = null;
    target.mTvUserLvTips = null;
    target.mTvUserLevel = null;
    target.mRecyclerView = null;
    target.mLlContent = null;
    target.mPb = null;
    target.mTvNetworkTip = null;

    // Clearing the listeners drops the anonymous objects that hold target, so the views no longer
    // refer to the activity.
    chatpalView.setOnClickListener(null);
    chatpalView = null;
    networkTipView.setOnClickListener(null);
    networkTipView = null;
  }
}
