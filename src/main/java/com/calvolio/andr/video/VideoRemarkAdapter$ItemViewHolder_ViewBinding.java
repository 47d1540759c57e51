/*
 * Connects a comment-row holder to the fifteen views that the adapter's bind step reads, covering
 * the author, time, like, text, image, audio, delete and child-comment parts of a row. The
 * constructor resolves each view by id under the row root and writes it straight into the holder's
 * package-visible fields. unbind clears the same fields, so the holder no longer keeps the views.
 * The target field shows whether the binding is live: it is non-null from construction until
 * unbind.
 */
package com.calvolio.andr.video;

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

public class VideoRemarkAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private VideoRemarkAdapter.ItemViewHolder target;

  @UiThread
  public VideoRemarkAdapter$ItemViewHolder_ViewBinding(VideoRemarkAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing id or wrong type, which throws and
    // leaves the later fields unset.
    target.mAvadar = Utils.findRequiredViewAsType(source, R.id.avadar, "field 'mAvadar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    target.mImgToComment = Utils.findRequiredViewAsType(source, R.id.img_to_comment, "field 'mImgToComment'", ImageView.class);
    target.mImgDoComment = Utils.findRequiredViewAsType(source, R.id.img_do_comment, "field 'mImgDoComment'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mImgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'mImgComment'", ImageView.class);
    target.mImgSound = Utils.findRequiredViewAsType(source, R.id.img_sound, "field 'mImgSound'", ImageView.class);
    target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
    target.mRlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'mRlAudio'", RelativeLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvchildComment = Utils.findRequiredViewAsType(source, R.id.tv_child_comment, "field 'mTvchildComment'", TextView.class);
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    target.progressBarLike = Utils.findRequiredViewAsType(source, R.id.pb_like, "field 'progressBarLike'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRemarkAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws, so the owner must call this once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there needs a matching line
    // here.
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
