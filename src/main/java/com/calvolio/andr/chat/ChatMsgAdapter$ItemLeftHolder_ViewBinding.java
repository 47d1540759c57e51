/*
 * Connects a ChatMsgAdapter.ItemLeftHolder to the 45 sub-views of one row view, then later
 * disconnects it. The constructor looks up each id under the given source view and writes the cast
 * view straight into the holder's fields. unbind() nulls those same fields and drops the holder
 * reference. Call the constructor once, then unbind() at most once, since a second unbind()
 * throws.
 */
package com.calvolio.andr.chat;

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
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;

public class ChatMsgAdapter$ItemLeftHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays set until unbind(), which uses null here as the sign
   * that the bindings are already cleared.
   */
  private ChatMsgAdapter.ItemLeftHolder target;

  /**
   * Runs on the UI thread, as its annotation states. Every lookup is required: if an id is missing
   * under source, or the view found is not of the given class, the library throws
   * IllegalStateException. The message names the field through the quoted description. Fields
   * bound before the failing lookup keep their values, because the assignments run one by one.
   */
  @UiThread
  public ChatMsgAdapter$ItemLeftHolder_ViewBinding(ChatMsgAdapter.ItemLeftHolder target,
      View source) {
    this.target = target;

    // Ids are searched only inside source, so source must be the row view whose subtree holds
    // every id below. A lookup that finds nothing throws instead of leaving the field null.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // The type asked for here is the project's own WDCircleImageView, so a plain ImageView under
    // civ_avatar would fail the type check.
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    // mIvTrans here, and mIvAudioUn further down, are bound only by this left-side holder. The
    // right-side binding lacks these two ids but adds upload and send-state views.
    target.mIvTrans = Utils.findRequiredViewAsType(source, R.id.iv_trans, "field 'mIvTrans'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTransLine = Utils.findRequiredViewAsType(source, R.id.tv_trans_line, "field 'mTvTransLine'", TextView.class);
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    // The order of lookups does not change the result: each one is a separate search from source,
    // so this container can be bound after its children.
    target.mLlText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
    target.mIvAudioUn = Utils.findRequiredViewAsType(source, R.id.iv_audio_un, "field 'mIvAudioUn'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mIvAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mIvAudioAnim'", ImageView.class);
    target.mIvAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mIvAudioPlay'", ImageView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    // Requires WDRoundAngleImageView; an ordinary ImageView under riv_pic fails the type check.
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    target.mRelaPic = Utils.findRequiredViewAsType(source, R.id.rela_pic, "field 'mRelaPic'", RelativeLayout.class);
    target.mRelaPp = Utils.findRequiredViewAsType(source, R.id.rela_pp, "field 'mRelaPp'", RelativeLayout.class);
    // From here down, each field still maps to exactly one id of the same stem. No two fields
    // share an id, so each view is reachable through one field only.
    target.mRelaOther = Utils.findRequiredViewAsType(source, R.id.rela_other, "field 'mRelaOther'", RelativeLayout.class);
    target.mTvOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_title, "field 'mTvOtherTitle'", TextView.class);
    target.mImgOtherCover = Utils.findRequiredViewAsType(source, R.id.img_other_cover, "field 'mImgOtherCover'", ImageView.class);
    target.mLlOtherMember = Utils.findRequiredViewAsType(source, R.id.ll_other_member, "field 'mLlOtherMember'", LinearLayout.class);
    target.mLlOtherMemberAvatar = Utils.findRequiredViewAsType(source, R.id.ll_other_member_avatar, "field 'mLlOtherMemberAvatar'", LinearLayout.class);
    target.mTvOtherMember = Utils.findRequiredViewAsType(source, R.id.tv_other_member, "field 'mTvOtherMember'", TextView.class);
    target.mLlOtherTime = Utils.findRequiredViewAsType(source, R.id.ll_other_time, "field 'mLlOtherTime'", LinearLayout.class);
    target.mTvOtherTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_other_time_tips, "field 'mTvOtherTimeTips'", TextView.class);
    target.mTvOtherTime = Utils.findRequiredViewAsType(source, R.id.tv_other_time, "field 'mTvOtherTime'", TextView.class);
    target.mLlOtherCampNum = Utils.findRequiredViewAsType(source, R.id.ll_other_camp_num, "field 'mLlOtherCampNum'", LinearLayout.class);
    target.mTvOtherCampTips = Utils.findRequiredViewAsType(source, R.id.tv_other_camp_tips, "field 'mTvOtherCampTips'", TextView.class);
    target.mTvOtherCamp = Utils.findRequiredViewAsType(source, R.id.tv_other_camp, "field 'mTvOtherCamp'", TextView.class);
    target.mRelaShare = Utils.findRequiredViewAsType(source, R.id.rela_share, "field 'mRelaShare'", RelativeLayout.class);
    target.mTvShareType = Utils.findRequiredViewAsType(source, R.id.tv_share_type, "field 'mTvShareType'", TextView.class);
    target.mImgShareCover = Utils.findRequiredViewAsType(source, R.id.img_share_cover, "field 'mImgShareCover'", ImageView.class);
    target.mLlShareTitle = Utils.findRequiredViewAsType(source, R.id.ll_share_title, "field 'mLlShareTitle'", LinearLayout.class);
    target.mTvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'mTvShareTitle'", TextView.class);
    target.mTvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'mTvShareDesc'", TextView.class);
    target.mTvShareTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_share_title_center, "field 'mTvShareTitleCenter'", TextView.class);
    target.mRelaShareUser = Utils.findRequiredViewAsType(source, R.id.rela_share_user, "field 'mRelaShareUser'", RelativeLayout.class);
    target.mCivShareUserAvatar = Utils.findRequiredViewAsType(source, R.id.civ_share_user_avatar, "field 'mCivShareUserAvatar'", WDCircleImageView.class);
    target.mTvShareUserName = Utils.findRequiredViewAsType(source, R.id.tv_share_user_name, "field 'mTvShareUserName'", TextView.class);
    target.mImgLevelShareUser = Utils.findRequiredViewAsType(source, R.id.img_level_share_user, "field 'mImgLevelShareUser'", ImageView.class);
    target.mImgNativeShareUser = Utils.findRequiredViewAsType(source, R.id.img_native_share_user, "field 'mImgNativeShareUser'", ImageView.class);
    target.mTvSecondTipsShareUser = Utils.findRequiredViewAsType(source, R.id.tv_second_tips_share_user, "field 'mTvSecondTipsShareUser'", TextView.class);
    target.mImgSecondShareUser = Utils.findRequiredViewAsType(source, R.id.img_second_share_user, "field 'mImgSecondShareUser'", ImageView.class);
    target.mTvCountryShareUser = Utils.findRequiredViewAsType(source, R.id.tv_country_share_user, "field 'mTvCountryShareUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMsgAdapter.ItemLeftHolder target = this.target;
    // A second call fails fast here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the view fields, so the instance counts as unbound from this
    // point. The local copy still lets the writes below reach the holder.
    this.target = null;

    // Every field assigned in the constructor is nulled here, 45 in both lists. A field added to
    // one list and not the other either keeps its view after unbind or is never bound.
    target.mTvTime = null;
    target.mTvTip = null;
    target.mCivAvatar = null;
    target.mIvTrans = null;
    target.mTvName = null;
    target.mTvRole = null;
    target.mTvText = null;
    target.mTvTransLine = null;
    target.mTvTrans = null;
    target.mLlText = null;
    target.mIvAudioUn = null;
    target.mTvAudioTime = null;
    target.mIvAudioAnim = null;
    target.mIvAudioPlay = null;
    target.mLlAudio = null;
    target.mRivPic = null;
    target.mRelaPic = null;
    target.mRelaPp = null;
    target.mRelaOther = null;
    target.mTvOtherTitle = null;
    target.mImgOtherCover = null;
    target.mLlOtherMember = null;
    target.mLlOtherMemberAvatar = null;
    target.mTvOtherMember = null;
    target.mLlOtherTime = null;
    target.mTvOtherTimeTips = null;
    target.mTvOtherTime = null;
    target.mLlOtherCampNum = null;
    target.mTvOtherCampTips = null;
    target.mTvOtherCamp = null;
    target.mRelaShare = null;
    target.mTvShareType = null;
    target.mImgShareCover = null;
    target.mLlShareTitle = null;
    target.mTvShareTitle = null;
    target.mTvShareDesc = null;
    target.mTvShareTitleCenter = null;
    target.mRelaShareUser = null;
    target.mCivShareUserAvatar = null;
    target.mTvShareUserName = null;
    target.mImgLevelShareUser = null;
    target.mImgNativeShareUser = null;
    target.mTvSecondTipsShareUser = null;
    target.mImgSecondShareUser = null;
    target.mTvCountryShareUser = null;
  }
}
