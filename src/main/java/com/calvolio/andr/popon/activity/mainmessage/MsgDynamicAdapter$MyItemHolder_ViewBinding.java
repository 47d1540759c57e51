/*
 * Wires the post card holder to its layout. The constructor resolves nineteen child views by id
 * from the row and assigns each to a holder field, and unbind reverses that by nulling them. The
 * holder's own constructor calls ButterKnife.bind, which reaches this class, so every field is set
 * before the adapter binds data into the card.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDNoScrollRecyclerView;
import com.calvolio.andr.popon.R;

public class MsgDynamicAdapter$MyItemHolder_ViewBinding implements Unbinder {
  private MsgDynamicAdapter.MyItemHolder target;

  @UiThread
  public MsgDynamicAdapter$MyItemHolder_ViewBinding(MsgDynamicAdapter.MyItemHolder target,
      View source) {
    // target is kept so unbind can find the holder later, and it also serves as the flag that
    // unbind has not yet run.
    this.target = target;

    // Each typed lookup throws if the id is missing or the view is not of the requested class. A
    // layout edit that drops or retypes one of these views therefore fails when the row is
    // created, not on first use.
    target.mClrAvatarName = Utils.findRequiredViewAsType(source, R.id.clr_avatar_name, "field 'mClrAvatarName'", ConstraintLayout.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvLevelTag = Utils.findRequiredViewAsType(source, R.id.tv_level_tag, "field 'mTvLevelTag'", TextView.class);
    target.mTvGcp = Utils.findRequiredViewAsType(source, R.id.tv_gcp, "field 'mTvGcp'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'mImgMore'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_view_detail, "field 'mTvViewDetail'", TextView.class);
    target.mImgAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mImgAudioPlay'", ImageView.class);
    target.mImgAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mImgAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mImgOnlyOne = Utils.findRequiredViewAsType(source, R.id.img_only_one, "field 'mImgOnlyOne'", ImageView.class);
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mRvImages'", WDNoScrollRecyclerView.class);
    target.mImgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    // mVBottom needs no cast, so the untyped lookup is used; it still throws when the id is
    // absent.
    target.mVBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local first, so the null check and the clearing below act on the
    // same holder after this.target is dropped.
    MsgDynamicAdapter.MyItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the released row's views be collected; any field added to the
    // holder must also be cleared here.
    target.mClrAvatarName = null;
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mTvLevelTag = null;
    target.mTvGcp = null;
    target.mTvTime = null;
    target.mImgMore = null;
    target.mTvContent = null;
    target.mTvViewDetail = null;
    target.mImgAudioPlay = null;
    target.mImgAudioAnim = null;
    target.mTvAudioTime = null;
    target.mLlAudio = null;
    target.mImgOnlyOne = null;
    target.mRvImages = null;
    target.mImgDelete = null;
    target.mTvComment = null;
    target.mTvLike = null;
    target.mVBottom = null;
  }
}
