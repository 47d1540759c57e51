/*
 * Binds the activity's views by id and wires its four clickable views to onViewClicked, then
 * undoes it all in unbind. The constructor looks up each required view, casts it to the field's
 * type and assigns it. The clickable views are also kept in this object's own fields so unbind can
 * detach their listeners. unbind clears the activity's fields and those listeners, and a second
 * call throws.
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

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class MatchP2pNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a second call.
   */
  private MatchP2pNewActivity target;

  private View viewEmpty;

  private View viewNetworkTip;

  private View viewCouponNow;

  private View viewMatchNow;

  @UiThread
  public MatchP2pNewActivity_ViewBinding(final MatchP2pNewActivity target, View source) {
    this.target = target;

    View view;
    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mPb'", ProgressBar.class);
    // Clickable views are found once as plain views and then cast, so one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_network_tip, "field 'mTvNetworkTip' and method 'onViewClicked'");
    target.mTvNetworkTip = Utils.castView(view, R.id.tv_network_tip, "field 'mTvNetworkTip'", TextView.class);
    viewNetworkTip = view;
    // The debounced listener forwards to onViewClicked, which branches on the view id; a tap
    // arriving right after another is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelaLoading = Utils.findRequiredViewAsType(source, R.id.rela_loading, "field 'mRelaLoading'", RelativeLayout.class);
    target.mRelaUserInfo = Utils.findRequiredViewAsType(source, R.id.rela_user_info, "field 'mRelaUserInfo'", RelativeLayout.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_coupon_now, "field 'mTvCouponNow' and method 'onViewClicked'");
    target.mTvCouponNow = Utils.castView(view, R.id.tv_coupon_now, "field 'mTvCouponNow'", TextView.class);
    viewCouponNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTimeNow = Utils.findRequiredViewAsType(source, R.id.tv_time_now, "field 'mTvTimeNow'", TextView.class);
    target.mTvMatchNow = Utils.findRequiredViewAsType(source, R.id.tv_match_now, "field 'mTvMatchNow'", TextView.class);
    target.mLlLevelMatch = Utils.findRequiredViewAsType(source, R.id.ll_level_match, "field 'mLlLevelMatch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.v_empty, "field 'mVEmpty' and method 'onViewClicked'");
    target.mVEmpty = view;
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The match button has no field on the activity; it is bound only for its click and kept here
    // so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_match_now, "method 'onViewClicked'");
    viewMatchNow = view;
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
    MatchP2pNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the fields lets the activity drop its view references; any later use of them there
    // throws NullPointerException.
    target.mRelaAll = null;
    target.mCardView = null;
    target.mPb = null;
    target.mTvNetworkTip = null;
    target.mRelaLoading = null;
    target.mRelaUserInfo = null;
    target.mCivAvatar = null;
    target.mTvNickName = null;
    target.mImgLevel = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mTvCouponNow = null;
    target.mTvTimeNow = null;
    target.mTvMatchNow = null;
    target.mLlLevelMatch = null;
    target.mVEmpty = null;

    // Listeners are removed from the kept views so clicks no longer reach the activity.
    viewNetworkTip.setOnClickListener(null);
    viewNetworkTip = null;
    viewCouponNow.setOnClickListener(null);
    viewCouponNow = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewMatchNow.setOnClickListener(null);
    viewMatchNow = null;
  }
}
