/*
 * Connects TribeApplyDetailActivity's annotated fields to the views under a given layout root, and
 * routes clicks on the avatar, reject and agree views to its onViewClicked. The constructor looks
 * up each required view by id, casting it to the declared type. It keeps the three clickable views
 * so unbind can later detach their listeners. unbind clears every field and listener; a second
 * call throws IllegalStateException because target has already been set to null.
 */
package com.calvolio.andr.tribe.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribeApplyDetailActivity_ViewBinding implements Unbinder {
  private TribeApplyDetailActivity target;

  /**
   * Held apart from the target's fields so the listener can still be removed after those fields
   * are cleared.
   */
  private View viewCivAvatar;

  private View viewRelaReject;

  private View viewRelaAgree;

  @UiThread
  public TribeApplyDetailActivity_ViewBinding(final TribeApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Both lookup helpers fail with an error naming the quoted field when the id is missing from
    // the layout or has the wrong view type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar' and method 'onViewClicked'");
    target.mCivAvatar = Utils.castView(view, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    viewCivAvatar = view;
    // The debouncing listener ignores a click that follows too closely on one just handled, which
    // limits repeated audit taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_reject, "field 'mRelaReject' and method 'onViewClicked'");
    target.mRelaReject = Utils.castView(view, R.id.rela_reject, "field 'mRelaReject'", RelativeLayout.class);
    viewRelaReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_agree, "field 'mRelaAgree' and method 'onViewClicked'");
    target.mRelaAgree = Utils.castView(view, R.id.rela_agree, "field 'mRelaAgree'", RelativeLayout.class);
    viewRelaAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeApplyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above rejects any later repeated unbind.
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mCivAvatar = null;
    target.mImgLevel = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mRelaReject = null;
    target.mRelaAgree = null;
    target.mLlBottom = null;

    // Removing the listeners drops the views' references to the activity through these click
    // handlers.
    viewCivAvatar.setOnClickListener(null);
    viewCivAvatar = null;
    viewRelaReject.setOnClickListener(null);
    viewRelaReject = null;
    viewRelaAgree.setOnClickListener(null);
    viewRelaAgree = null;
  }
}
