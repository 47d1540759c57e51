/*
 * Connects the views of ServerConnectMatchAActivity's layout to that activity's fields and sends
 * taps on the cancel text to its onViewClicked method. The constructor looks up each required view
 * by id under source and assigns it to the matching field. It also keeps the cancel view so that
 * unbind can detach its click listener. unbind then nulls every field it set. It may run only
 * once: it clears target first, so a second call throws.
 */
package com.calvolio.andr.server.connect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ServerConnectMatchAActivity_ViewBinding implements Unbinder {
  private ServerConnectMatchAActivity target;

  /**
   * Kept only so that unbind can remove the click listener. The activity's own mTvCancel field is
   * nulled separately.
   */
  private View viewTvCancel;

  @UiThread
  public ServerConnectMatchAActivity_ViewBinding(final ServerConnectMatchAActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCivAvatarMe = Utils.findRequiredViewAsType(source, R.id.civ_avatar_me, "field 'mCivAvatarMe'", WDCircleImageView.class);
    target.mTvNameMe = Utils.findRequiredViewAsType(source, R.id.tv_name_me, "field 'mTvNameMe'", TextView.class);
    target.mCivAvatarOther = Utils.findRequiredViewAsType(source, R.id.civ_avatar_other, "field 'mCivAvatarOther'", WDCircleImageView.class);
    target.mTvNameOther = Utils.findRequiredViewAsType(source, R.id.tv_name_other, "field 'mTvNameOther'", TextView.class);
    target.mTvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_connect_status, "field 'mTvConnectStatus'", TextView.class);
    target.mTvPopcoinTips = Utils.findRequiredViewAsType(source, R.id.tv_popcoin_tips, "field 'mTvPopcoinTips'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both uses, so
    // a missing tv_cancel is reported against each.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // ButterKnife's debouncing listener drops a rapid repeat tap, so a double tap does not call
    // onViewClicked twice.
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
    ServerConnectMatchAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above instead
    // of running again.
    this.target = null;

    target.mRelaAll = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mCivAvatarMe = null;
    target.mTvNameMe = null;
    target.mCivAvatarOther = null;
    target.mTvNameOther = null;
    target.mTvConnectStatus = null;
    target.mTvPopcoinTips = null;
    target.mTvStatus = null;
    target.mTvCancel = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
