/*
 * Looks up the twenty views of a user card by resource id and stores each on the matching
 * ItemViewHolder field, then nulls every one of them in unbind. The adapter's binding code reads
 * these fields directly, so they must be filled when the holder is constructed, before any bind.
 * The holder keeps no other state here, so construction and unbind must each happen once and in
 * that order.
 */
package com.calvolio.andr.server.explore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.view.WDCirclePercentView;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class ExploreServerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private ExploreServerAdapter.ItemViewHolder target;

  @UiThread
  public ExploreServerAdapter$ItemViewHolder_ViewBinding(ExploreServerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view is
    // not of the requested class. A layout change that drops or retypes one of these views
    // therefore fails when the holder is created, not later during binding.
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    target.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    target.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    target.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    target.mTvServiceDur = Utils.findRequiredViewAsType(source, R.id.tv_service_dur, "field 'mTvServiceDur'", TextView.class);
    target.mTvAttendance = Utils.findRequiredViewAsType(source, R.id.tv_attendance, "field 'mTvAttendance'", TextView.class);
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    // mImgAudioLoad must be a WDCirclePercentView, because the adapter calls its percent and
    // visibility methods while audio plays and when it resets.
    target.mImgAudioLoad = Utils.findRequiredViewAsType(source, R.id.img_audio_load, "field 'mImgAudioLoad'", WDCirclePercentView.class);
    // mRelaAudio is the tap target for audio playback and mRelaMatch for the match action; the
    // adapter sets listeners on both.
    target.mRelaAudio = Utils.findRequiredViewAsType(source, R.id.rela_audio, "field 'mRelaAudio'", RelativeLayout.class);
    target.mTvMatch = Utils.findRequiredViewAsType(source, R.id.tv_match, "field 'mTvMatch'", TextView.class);
    target.mRelaMatch = Utils.findRequiredViewAsType(source, R.id.rela_match, "field 'mRelaMatch'", RelativeLayout.class);
    // Both follow labels must exist in the layout, since the adapter shows exactly one of them and
    // hides the other.
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    target.mTvFollowEd = Utils.findRequiredViewAsType(source, R.id.tv_follow_ed, "field 'mTvFollowEd'", TextView.class);
    target.mLLRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'mLLRemark'", LinearLayout.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mRatbarRemark = Utils.findRequiredViewAsType(source, R.id.ratbar_remark, "field 'mRatbarRemark'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreServerAdapter.ItemViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields sees null, so the holder must not be bound to data
    // again.
    target.mCivAvatar = null;
    target.mImgLevel = null;
    target.mTvCountry = null;
    target.mTvNickname = null;
    target.mImgSex = null;
    target.mImgNative = null;
    target.mTvSecondTips = null;
    target.mImgSecond = null;
    target.mTvServiceDur = null;
    target.mTvAttendance = null;
    target.mImgAudioPlay = null;
    target.mImgAudioLoad = null;
    target.mRelaAudio = null;
    target.mTvMatch = null;
    target.mRelaMatch = null;
    target.mTvFollow = null;
    target.mTvFollowEd = null;
    target.mLLRemark = null;
    target.mTvRemark = null;
    target.mRatbarRemark = null;
  }
}
