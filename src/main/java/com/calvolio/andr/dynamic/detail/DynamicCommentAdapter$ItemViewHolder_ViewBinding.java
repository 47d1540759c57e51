/*
 * Fills the fourteen view fields of DynamicCommentAdapter.ItemViewHolder, which shows one comment
 * row, with views found by id under the given view, and empties them again on unbind. The holder's
 * constructor calls ButterKnife.bind, which locates this class by its name and runs its
 * constructor. Because the fields are package-private, this class can write them directly. unbind
 * is meant for a single call, and the target field marks whether it has already happened.
 */
package com.calvolio.andr.dynamic.detail;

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
import com.calvolio.andr.dynamic.R;

public class DynamicCommentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound until unbind; null afterwards.
   */
  private DynamicCommentAdapter.ItemViewHolder target;

  @UiThread
  public DynamicCommentAdapter$ItemViewHolder_ViewBinding(
      DynamicCommentAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the stated type, or ButterKnife throws
    // IllegalStateException naming the quoted field. All fourteen ids, including tv_comment and
    // tv_comment_content as separate views, must be present in the comment row layout.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentAdapter.ItemViewHolder target = this.target;
    // A second unbind ends here with an exception, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes the check above catch a repeated call; subclasses
    // that override unbind must still call this one, as @CallSuper requires.
    this.target = null;

    // The holder loses its references to the comment row's views from here on.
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
  }
}
