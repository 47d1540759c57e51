/*
 * Attaches the view fields of a ShortvdPlayListAdapter.ContentViewHolder to views looked up by id
 * in an inflated item view, and clears them again on unbind. The constructor fills all twenty
 * fields from the source view. unbind() nulls them so the holder no longer references those views,
 * and it can succeed only once per binding instance.
 */
package com.calvolio.andr.shortvd.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.shortvd.R;
import com.calvolio.andr.shortvd.view.VideoCoverImageView;

public class ShortvdPlayListAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind(), and that null also serves as the
   * marker that the bindings were already cleared.
   */
  private ShortvdPlayListAdapter.ContentViewHolder target;

  @UiThread
  public ShortvdPlayListAdapter$ContentViewHolder_ViewBinding(ShortvdPlayListAdapter.ContentViewHolder target,
      View source) {
    // Stored before any lookup, so unbind() can reach the same holder later.
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the source view or the view is
    // not of the requested class. The quoted field description is what that error message names.
    target.mPbVideoLoading = Utils.findRequiredViewAsType(source, R.id.pb_video_loading, "field 'mPbVideoLoading'", ProgressBar.class);
    target.mTvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTvTopTips'", TextView.class);
    target.mImgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'mImgPoint'", ImageView.class);
    target.mRodImgTirbe = Utils.findRequiredViewAsType(source, R.id.rod_img_tirbe, "field 'mRodImgTirbe'", WDRoundAngleImageView.class);
    target.mTvTribeFollow = Utils.findRequiredViewAsType(source, R.id.tv_tribe_follow, "field 'mTvTribeFollow'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mImgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'mImgCall'", ImageView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    // The player widget has to match PLVideoTextureView, because the adapter calls its playback
    // methods directly.
    target.mPlVideoView = Utils.findRequiredViewAsType(source, R.id.pl_video_texture_view, "field 'mPlVideoView'", PLVideoTextureView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    // The cover must be a VideoCoverImageView. The adapter hands this same view to the player as
    // its cover view.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", VideoCoverImageView.class);
    target.mFraTopView = Utils.findRequiredViewAsType(source, R.id.fra_top_view, "field 'mFraTopView'", FrameLayout.class);
    target.mImgStop = Utils.findRequiredViewAsType(source, R.id.img_stop, "field 'mImgStop'", ImageView.class);
    target.mTvLightNum = Utils.findRequiredViewAsType(source, R.id.tv_light_num, "field 'mTvLightNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so the field can be cleared before the views are
    // released.
    ShortvdPlayListAdapter.ContentViewHolder target = this.target;
    // A second unbind() on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the holder's references to the item layout.
    target.mPbVideoLoading = null;
    target.mTvTopTips = null;
    target.mImgPoint = null;
    target.mRodImgTirbe = null;
    target.mTvTribeFollow = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvShare = null;
    target.mImgCall = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mPlVideoView = null;
    target.mTvDescribe = null;
    target.mImgCover = null;
    target.mFraTopView = null;
    target.mImgStop = null;
    target.mTvLightNum = null;
  }
}
