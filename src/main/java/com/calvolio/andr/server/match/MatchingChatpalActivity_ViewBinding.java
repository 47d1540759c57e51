/*
 * Connects MatchingChatpalActivity to the views of an already inflated layout and takes the
 * connection down again. The constructor looks up each view by resource id under a root view,
 * stores it in a field of the activity, and gives 16 of them a click listener that forwards to the
 * activity's single onViewClicked handler. The binder keeps its own references to those 16 views
 * so that unbind can later remove their listeners. The expected order is to construct once on the
 * UI thread after the layout exists, then call unbind at most once.
 */
package com.calvolio.andr.server.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.server.R;

/**
 * Implements Butter Knife's Unbinder, so whoever creates this binding keeps it and calls unbind
 * when the activity's views should be released.
 */
public class MatchingChatpalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MatchingChatpalActivity target;

  /**
   * Each of these fields holds a view whose click listener was set in the constructor, so unbind
   * can detach that listener without going through the activity.
   */
  private View relaNowView;
  private View relaExploreView;
  private View tvNetworkTipView;
  private View tvWantNowView;
  private View tvRegionNowView;
  private View tvCouponNowView;
  private View tvMatchNowView;
  private View tvWantExploreView;
  private View tvRegionExploreView;
  private View tvMatchExploreView;
  private View vEmptyView;
  /**
   * These five tip icons get no activity field, so these binder fields are the only place their
   * references are kept.
   */
  private View imgWantTipsNowView;
  private View imgRegionTipsNowView;
  private View imgCouponTipsNowView;
  private View imgWantTipsExploreView;
  private View imgRegionTipsExploreView;

  /**
   * Runs in layout order, and each required lookup throws if no view with that id exists under
   * source, so a layout missing any of these ids fails here rather than later with a null field.
   * The description strings are only used in those error messages.
   */
  @UiThread
  public MatchingChatpalActivity_ViewBinding(MatchingChatpalActivity target, View source) {
    this.target = target;

    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mImgNow = Utils.findRequiredViewAsType(source, R.id.img_now, "field 'mImgNow'", ImageView.class);
    target.mTvNow = Utils.findRequiredViewAsType(source, R.id.tv_now, "field 'mTvNow'", TextView.class);
    target.mTvNowTips = Utils.findRequiredViewAsType(source, R.id.tv_now_tips, "field 'mTvNowTips'", TextView.class);
    // One scratch variable is reused for every clickable view, because each view must be both
    // stored and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rela_now, "field 'mRelaNow' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws with the field description
    // on a mismatch, instead of failing with a plain ClassCastException.
    target.mRelaNow = Utils.castView(view, R.id.rela_now, "field 'mRelaNow'", RelativeLayout.class);
    relaNowView = view;
    // The debouncing listener shares one enabled flag across all its instances and re-enables it
    // by posting to the view. A second tap on any of these views before that post runs is
    // therefore dropped, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same handler with the clicked view, so the handler
        // has to use that view, for example its id, to tell which of the 16 views was tapped.
        target.onViewClicked(v);
      }
    });
    target.mImgExplore = Utils.findRequiredViewAsType(source, R.id.img_explore, "field 'mImgExplore'", ImageView.class);
    target.mTvExplore = Utils.findRequiredViewAsType(source, R.id.tv_explore, "field 'mTvExplore'", TextView.class);
    target.mTvExploreTips = Utils.findRequiredViewAsType(source, R.id.tv_explore_tips, "field 'mTvExploreTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_explore, "field 'mRelaExplore' and method 'onViewClicked'");
    target.mRelaExplore = Utils.castView(view, R.id.rela_explore, "field 'mRelaExplore'", RelativeLayout.class);
    relaExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider lines are looked up without a type argument, so they are stored as plain View
    // and no cast check applies.
    target.mVLineNow = Utils.findRequiredView(source, R.id.v_line_now, "field 'mVLineNow'");
    target.mVLineExplore = Utils.findRequiredView(source, R.id.v_line_explore, "field 'mVLineExplore'");
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    // The network tip text is both a stored field and a click source, so it follows the same find,
    // cast, remember and listen steps as the rows above.
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
    target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
    tvNetworkTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelaLoading = Utils.findRequiredViewAsType(source, R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_want_now, "field 'mTvWantNow' and method 'onViewClicked'");
    target.mTvWantNow = Utils.castView(view, R.id.tv_want_now, "field 'mTvWantNow'", TextView.class);
    tvWantNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_region_now, "field 'mTvRegionNow' and method 'onViewClicked'");
    target.mTvRegionNow = Utils.castView(view, R.id.tv_region_now, "field 'mTvRegionNow'", TextView.class);
    tvRegionNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon_now, "field 'mTvCouponNow' and method 'onViewClicked'");
    target.mTvCouponNow = Utils.castView(view, R.id.tv_coupon_now, "field 'mTvCouponNow'", TextView.class);
    tvCouponNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match_now, "field 'mTvMatchNow' and method 'onViewClicked'");
    target.mTvMatchNow = Utils.castView(view, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
    tvMatchNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container layouts for the two sides are bound for the activity's use only and are not
    // clickable, so the binder keeps no reference of its own to them.
    target.mLLNow = Utils.findRequiredViewAsType(source, R.id.ll_now, "field 'mLLNow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_want_explore, "field 'mTvWantExplore' and method 'onViewClicked'");
    target.mTvWantExplore = Utils.castView(view, R.id.tv_want_explore, "field 'mTvWantExplore'", TextView.class);
    tvWantExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_region_explore, "field 'mTvRegionExplore' and method 'onViewClicked'");
    target.mTvRegionExplore = Utils.castView(view, R.id.tv_region_explore, "field 'mTvRegionExplore'", TextView.class);
    tvRegionExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_match_explore, "field 'mTvMatchExplore' and method 'onViewClicked'");
    target.mTvMatchExplore = Utils.castView(view, R.id.tv_match_explore, "field 'mTvMatchExplore'", TextView.class);
    tvMatchExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLLExplore = Utils.findRequiredViewAsType(source, R.id.ll_explore, "field 'mLLExplore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
    // mVEmpty is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.mVEmpty = view;
    vEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, the views exist only as click sources: the description names just the method,
    // and the view is kept in a binder field but never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.img_want_tips_now, "method 'onViewClicked'");
    imgWantTipsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_region_tips_now, "method 'onViewClicked'");
    imgRegionTipsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_coupon_tips_now, "method 'onViewClicked'");
    imgCouponTipsNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_want_tips_explore, "method 'onViewClicked'");
    imgWantTipsExploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_region_tips_explore, "method 'onViewClicked'");
    imgRegionTipsExploreView = view;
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
    MatchingChatpalActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, and the local copy is used for the rest of the
    // method.
    this.target = null;

    // The 25 activity fields set in the constructor are nulled so the activity no longer holds
    // views after unbinding. The five tip icons never had activity fields, so they are not listed
    // here.
    target.mRelaAll = null;
    target.mCardView = null;
    target.mImgNow = null;
    target.mTvNow = null;
    target.mTvNowTips = null;
    target.mRelaNow = null;
    target.mImgExplore = null;
    target.mTvExplore = null;
    target.mTvExploreTips = null;
    target.mRelaExplore = null;
    target.mVLineNow = null;
    target.mVLineExplore = null;
    target.mPb = null;
    target.mTvNetworkTip = null;
    target.mRelaLoading = null;
    target.mTvWantNow = null;
    target.mTvRegionNow = null;
    target.mTvCouponNow = null;
    target.mTvMatchNow = null;
    target.mLLNow = null;
    target.mTvWantExplore = null;
    target.mTvRegionExplore = null;
    target.mTvMatchExplore = null;
    target.mLLExplore = null;
    target.mVEmpty = null;

    // Removing each listener drops the anonymous listener, and with it its reference to the
    // activity, from every view that received one. The binder's own reference to the view is then
    // cleared.
    relaNowView.setOnClickListener(null);
    relaNowView = null;
    relaExploreView.setOnClickListener(null);
    relaExploreView = null;
    tvNetworkTipView.setOnClickListener(null);
    tvNetworkTipView = null;
    tvWantNowView.setOnClickListener(null);
    tvWantNowView = null;
    tvRegionNowView.setOnClickListener(null);
    tvRegionNowView = null;
    tvCouponNowView.setOnClickListener(null);
    tvCouponNowView = null;
    tvMatchNowView.setOnClickListener(null);
    tvMatchNowView = null;
    tvWantExploreView.setOnClickListener(null);
    tvWantExploreView = null;
    tvRegionExploreView.setOnClickListener(null);
    tvRegionExploreView = null;
    tvMatchExploreView.setOnClickListener(null);
    tvMatchExploreView = null;
    vEmptyView.setOnClickListener(null);
    vEmptyView = null;
    // The icon-only click sources are detached the same way, and these binder fields are the only
    // path to reach them.
    imgWantTipsNowView.setOnClickListener(null);
    imgWantTipsNowView = null;
    imgRegionTipsNowView.setOnClickListener(null);
    imgRegionTipsNowView = null;
    imgCouponTipsNowView.setOnClickListener(null);
    imgCouponTipsNowView = null;
    imgWantTipsExploreView.setOnClickListener(null);
    imgWantTipsExploreView = null;
    imgRegionTipsExploreView.setOnClickListener(null);
    imgRegionTipsExploreView = null;
  }
}
