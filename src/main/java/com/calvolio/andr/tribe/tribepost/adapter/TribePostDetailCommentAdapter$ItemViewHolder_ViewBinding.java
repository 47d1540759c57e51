/*
 * Connects the comment row layout to ItemViewHolder: the constructor looks up 15 views by id and
 * assigns each to the matching holder field, and unbind nulls the same 15 fields after clearing
 * its target. The adapter's bind code reads these fields, so every id here must exist in the row
 * layout with the stated class.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribePostDetailCommentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TribePostDetailCommentAdapter.ItemViewHolder target;

  @UiThread
  public TribePostDetailCommentAdapter$ItemViewHolder_ViewBinding(
      TribePostDetailCommentAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mAvadar = Utils.findRequiredViewAsType(source, R.id.avadar, "field 'mAvadar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    target.mImgToComment = Utils.findRequiredViewAsType(source, R.id.img_to_comment, "field 'mImgToComment'", ImageView.class);
    // img_do_comment is looked up as a TextView despite its name, and tv_delete below as an
    // ImageView; these classes must match both the layout and the holder's field types.
    target.mImgDoComment = Utils.findRequiredViewAsType(source, R.id.img_do_comment, "field 'mImgDoComment'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mImgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'mImgComment'", ImageView.class);
    // rl_audio is the tap target for playback, while img_sound carries the comment-id tag the
    // adapter compares to find the playing row.
    target.mImgSound = Utils.findRequiredViewAsType(source, R.id.img_sound, "field 'mImgSound'", ImageView.class);
    target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
    target.mRlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", ImageView.class);
    target.mTvchildComment = Utils.findRequiredViewAsType(source, R.id.tv_child_comment, "field 'mTvchildComment'", TextView.class);
    // rl_like and pb_like form the like control: the adapter swaps the count text for this
    // progress bar while a praise request runs.
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    target.progressBarLike = Utils.findRequiredViewAsType(source, R.id.pb_like, "field 'progressBarLike'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribePostDetailCommentAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields so that any later unbind call fails this check
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvadar = null;
    target.mTvNickname = null;
    target.mTvTime = null;
    target.mTvLikeNum = null;
    target.mImgToComment = null;
    target.mImgDoComment = null;
    target.mTvComment = null;
    target.mImgComment = null;
    target.mImgSound = null;
    target.mTvAudioDuration = null;
    target.mRlAudio = null;
    target.mTvDelete = null;
    target.mTvchildComment = null;
    target.rlLike = null;
    target.progressBarLike = null;
  }
}
