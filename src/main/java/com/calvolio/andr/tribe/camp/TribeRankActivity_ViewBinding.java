/*
 * Binds TribeRankActivity's toolbar, app bar, user-rank header views and ranking RecyclerView from
 * the inflated layout, and clears those fields again in unbind. No click listeners are attached
 * here, so unbind only has to null the fields.
 */
package com.calvolio.andr.tribe.camp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribeRankActivity_ViewBinding implements Unbinder {
  private TribeRankActivity target;

  @UiThread
  public TribeRankActivity_ViewBinding(TribeRankActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so the layout must
    // hold all eleven ids with these types. The string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mImgRank = Utils.findRequiredViewAsType(source, R.id.img_rank, "field 'mImgRank'", ImageView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mFraRank = Utils.findRequiredViewAsType(source, R.id.fra_rank, "field 'mFraRank'", FrameLayout.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mLlNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'mLlNum'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeRankActivity target = this.target;
    // Calling unbind twice throws rather than clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity. Each
    // view field is then nulled, so the activity no longer holds the views either.
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mImgRank = null;
    target.mTvRank = null;
    target.mFraRank = null;
    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mTvNum = null;
    target.mTvSign = null;
    target.mLlNum = null;
    target.mRecyclerView = null;
  }
}
