/*
 * Links the fourteen view fields of DynamicCommentAdapter.HeaderViewHolder to the views with
 * matching ids under the given view, and unlinks them on unbind. ButterKnife.bind, called from the
 * holder's constructor, finds this class by name and runs the constructor once for that holder.
 * The fields are package-private, which lets this class in the same package assign them. unbind
 * may run only once after construction, because the target field also records whether the bindings
 * are already cleared.
 */
package com.calvolio.andr.dynamic.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.dynamic.R;

public class DynamicCommentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It becomes null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  private DynamicCommentAdapter.HeaderViewHolder target;

  @UiThread
  public DynamicCommentAdapter$HeaderViewHolder_ViewBinding(
      DynamicCommentAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Each call searches the source view's tree for the id and casts the view to the given class.
    // ButterKnife throws IllegalStateException, using the quoted field text, when the id is absent
    // or the view has another type, so every one of these ids must exist in the header layout the
    // adapter inflates.
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvContentExt = Utils.findRequiredViewAsType(source, R.id.tv_content_ext, "field 'mTvContentExt'", TextView.class);
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mImgOnlyOne = Utils.findRequiredViewAsType(source, R.id.img_only_one, "field 'mImgOnlyOne'", ImageView.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", WDNoScrollRecyclerView.class);
    target.mTvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'mTvLikeNumber'", TextView.class);
    target.mImgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mTvCommentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    // Nulling each field drops the holder's references to the inflated header views.
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mTvContentExt = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mLlAudio = null;
    target.mImgOnlyOne = null;
    target.mRvImages = null;
    target.mTvLikeNumber = null;
    target.mImgDelete = null;
    target.mTvCommentNum = null;
  }
}
