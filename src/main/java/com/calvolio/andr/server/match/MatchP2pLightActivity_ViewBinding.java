/*
 * Binds MatchP2pLightActivity's view fields and its click handler to views under a given root. The
 * constructor finds each view by id, stores it in the activity's field, and sends clicks on five
 * views to onViewClicked through debouncing listeners. It keeps its own references to those five
 * views so that unbind can remove their listeners after clearing the activity's fields, and unbind
 * works only once.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

public class MatchP2pLightActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MatchP2pLightActivity target;

  /**
   * This and the four following fields exist only so unbind can remove the click listeners.
   */
  private View viewEmpty;

  private View viewGoto;

  private View viewClose;

  private View viewCoupon;

  private View viewNetworkTip;

  @UiThread
  public MatchP2pLightActivity_ViewBinding(final MatchP2pLightActivity target, View source) {
    this.target = target;

    View view;
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mLlLevelMatch = Utils.findRequiredViewAsType(source, R.id.ll_level_match, "field 'mLlLevelMatch'", LinearLayout.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
    target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
    viewNetworkTip = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelaLoading = Utils.findRequiredViewAsType(source, R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
    target.mTvLightTitle = Utils.findRequiredViewAsType(source, R.id.tv_light_title, "field 'mTvLightTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'mTvGone' and method 'onViewClicked'");
    target.mTvGone = Utils.castView(view, R.id.tv_goto, "field 'mTvGone'", TextView.class);
    viewGoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
    target.mVEmpty = view;
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The close image gets only a click listener and no activity field.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    viewClose = view;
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
    MatchP2pLightActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mLlLevelMatch = null;
    target.mPb = null;
    target.mTvNetworkTip = null;
    target.mRelaLoading = null;
    target.mTvLightTitle = null;
    target.mTvPrice = null;
    target.mTvCoupon = null;
    target.mTvGone = null;
    target.mVEmpty = null;

    // Removing the listeners stops these views from holding a reference to the activity through
    // the listeners.
    viewNetworkTip.setOnClickListener(null);
    viewNetworkTip = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewGoto.setOnClickListener(null);
    viewGoto = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
