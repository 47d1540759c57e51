/*
 * Connects each view field of DynamicCommentListAdapter.HeaderViewHolder to its view inside an
 * inflated header row, and releases those references again on unbind. The constructor looks up
 * fifteen ids under source and writes each result straight into the holder's package-visible
 * fields. unbind nulls the same fifteen fields and refuses to run a second time. ButterKnife.bind
 * in the holder's constructor creates this object, so the lookups run once per created holder.
 */
package com.calvolio.andr.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;

public class DynamicCommentListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null so that a repeated unbind can be detected.
   */
  private DynamicCommentListAdapter.HeaderViewHolder target;

  @UiThread
  public DynamicCommentListAdapter$HeaderViewHolder_ViewBinding(
      DynamicCommentListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing under source or the view is not
    // of the requested class. Binding therefore stops at the first missing or mistyped view.
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mImgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
    target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mImgCommentPic = Utils.findRequiredViewAsType(source, R.id.img_comment_pic, "field 'mImgCommentPic'", ImageView.class);
    target.mTvParentContent = Utils.findRequiredViewAsType(source, R.id.tv_parent_content, "field 'mTvParentContent'", TextView.class);
    target.mRelaParentComment = Utils.findRequiredViewAsType(source, R.id.rela_parent_comment, "field 'mRelaParentComment'", RelativeLayout.class);
    // Plain View lookup: only the view's existence is checked, and no class cast is applied.
    target.mVStartTips = Utils.findRequiredView(source, R.id.v_start_tips, "field 'mVStartTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentListAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared. The fields cleared below must match those assigned in
    // the constructor.
    this.target = null;

    target.mCivAvatar = null;
    target.mTvComment = null;
    target.mTvLike = null;
    target.mImgDelete = null;
    target.mTvNickname = null;
    target.mTvCommentTime = null;
    target.mTvCommentContent = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mLlAudio = null;
    target.mImgCommentPic = null;
    target.mTvParentContent = null;
    target.mRelaParentComment = null;
    target.mVStartTips = null;
  }
}
