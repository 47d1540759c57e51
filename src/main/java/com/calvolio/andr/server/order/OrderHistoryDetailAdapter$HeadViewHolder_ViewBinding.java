/*
 * Wires each view of the order-detail header row into a HeadViewHolder's fields, and clears them
 * again later. The constructor looks up each field by its R.id inside the given root view and
 * casts it to the field's widget type. ButterKnife's Utils throws an IllegalStateException that
 * names the field when an id is missing or has the wrong type. unbind undoes this and works only
 * once per binding, after which the holder no longer refers to any view.
 */
package com.calvolio.andr.server.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.server.R;

public class OrderHistoryDetailAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It is kept so unbind can clear those same fields, and set
   * to null afterwards, which is how a second unbind is detected.
   */
  private OrderHistoryDetailAdapter.HeadViewHolder holder;

  /**
   * Must run on the main thread, as the annotation marks, with source being the inflated header
   * layout. A missing id stops construction here instead of failing later during binding.
   */
  @UiThread
  public OrderHistoryDetailAdapter$HeadViewHolder_ViewBinding(
      OrderHistoryDetailAdapter.HeadViewHolder holder, View source) {
    this.holder = holder;

    // The quoted text is only used in the exception message, and it names the holder field being
    // assigned on this line.
    holder.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    holder.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    holder.mImgLevel = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'mImgLevel'", ImageView.class);
    holder.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
    holder.mTvCourty = Utils.findRequiredViewAsType(source, R.id.tv_courty, "field 'mTvCourty'", TextView.class);
    holder.mImgNative = Utils.findRequiredViewAsType(source, R.id.img_native, "field 'mImgNative'", ImageView.class);
    holder.mImgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'mImgSecond'", ImageView.class);
    holder.mTvSecondTips = Utils.findRequiredViewAsType(source, R.id.tv_second_tips, "field 'mTvSecondTips'", TextView.class);
    holder.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    holder.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    holder.mTvRewardTips = Utils.findRequiredViewAsType(source, R.id.tv_reward_tips, "field 'mTvRewardTips'", TextView.class);
    holder.mTvRemarkTips = Utils.findRequiredViewAsType(source, R.id.tv_remark_tips, "field 'mTvRemarkTips'", TextView.class);
    holder.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    holder.mTvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mTvReward'", TextView.class);
    holder.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    holder.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    holder.mRatbar = Utils.findRequiredViewAsType(source, R.id.ratbar, "field 'mRatbar'", RatingBar.class);
    // The play button and the animation image are later read by the adapter's playback listeners,
    // which null-check them because unbind sets them to null.
    holder.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    holder.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    holder.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    holder.mLLAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLLAudio'", LinearLayout.class);
    holder.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    holder.mTvRemarkEmpty = Utils.findRequiredViewAsType(source, R.id.tv_remark_empty, "field 'mTvRemarkEmpty'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, as the annotation requires, or these fields
   * stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so it can be nulled before the views are cleared.
    OrderHistoryDetailAdapter.HeadViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Because this is cleared first, any later call to unbind takes the exception branch above.
    this.holder = null;

    // Each field set in the constructor is nulled here, so the holder stops keeping the old
    // layout's views alive.
    holder.mCivAvatar = null;
    holder.mTvNickname = null;
    holder.mImgLevel = null;
    holder.mImgSex = null;
    holder.mTvCourty = null;
    holder.mImgNative = null;
    holder.mImgSecond = null;
    holder.mTvSecondTips = null;
    holder.mTvLevel = null;
    holder.mTvOperate = null;
    holder.mTvRewardTips = null;
    holder.mTvRemarkTips = null;
    holder.mTvDuration = null;
    holder.mTvReward = null;
    holder.mTvMode = null;
    holder.mTvTime = null;
    holder.mRatbar = null;
    holder.mImgAudioPlay = null;
    holder.mImgAudioAnim = null;
    holder.mTvAudioTime = null;
    holder.mLLAudio = null;
    holder.mTvRemark = null;
    holder.mTvRemarkEmpty = null;
  }
}
