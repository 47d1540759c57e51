/*
 * Connects a ChatMsgAdapter.ItemRightHolder to the 47 sub-views of one row view and later releases
 * them. The constructor resolves each id inside source and stores the cast view in the holder's
 * matching field. unbind() clears that holder reference and then every field. Compared with the
 * left-side binding, it adds two upload views and two send-state views, and drops mIvTrans and
 * mIvAudioUn. Construct first; unbind() may run only once.
 */
package com.calvolio.andr.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;

public class ChatMsgAdapter$ItemRightHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind(). The null value is what makes a repeated
   * unbind() throw.
   */
  private ChatMsgAdapter.ItemRightHolder target;

  /**
   * UI-thread only, per its annotation. Any id that is missing under source, or whose view is not
   * of the class given, makes the library throw IllegalStateException naming the field, and the
   * remaining lookups do not run.
   */
  @UiThread
  public ChatMsgAdapter$ItemRightHolder_ViewBinding(ChatMsgAdapter.ItemRightHolder target,
      View source) {
    this.target = target;

    // source must contain every id bound below; a row view inflated from a layout without one of
    // them fails here rather than producing a null field.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTransLine = Utils.findRequiredViewAsType(source, R.id.tv_trans_line, "field 'mTvTransLine'", TextView.class);
    target.mTvTrans = Utils.findRequiredViewAsType(source, R.id.tv_trans, "field 'mTvTrans'", TextView.class);
    target.mLlText = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'mLlText'", LinearLayout.class);
    // The audio views are bound in a different order than in the left-side binding; this has no
    // effect, since each lookup searches source on its own.
    target.mIvAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'mIvAudioPlay'", ImageView.class);
    target.mIvAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'mIvAudioAnim'", ImageView.class);
    target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
    target.mLlAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'mLlAudio'", LinearLayout.class);
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic'", WDRoundAngleImageView.class);
    // mPbPicUpload and mTvPicUpload exist only in this holder. A layout shared with the left side
    // would need these ids too, or this lookup throws.
    target.mPbPicUpload = Utils.findRequiredViewAsType(source, R.id.pb_pic_upload, "field 'mPbPicUpload'", ProgressBar.class);
    target.mTvPicUpload = Utils.findRequiredViewAsType(source, R.id.tv_pic_upload, "field 'mTvPicUpload'", TextView.class);
    target.mRelaPic = Utils.findRequiredViewAsType(source, R.id.rela_pic, "field 'mRelaPic'", RelativeLayout.class);
    target.mRelaPp = Utils.findRequiredViewAsType(source, R.id.rela_pp, "field 'mRelaPp'", RelativeLayout.class);
    // mIvDefeat and mPbSendBar are likewise bound only on this side. The declared class for
    // mPbSendBar is ProgressBar, so any other widget under pb_send_bar fails the type check.
    target.mIvDefeat = Utils.findRequiredViewAsType(source, R.id.iv_defeat, "field 'mIvDefeat'", ImageView.class);
    target.mPbSendBar = Utils.findRequiredViewAsType(source, R.id.pb_send_bar, "field 'mPbSendBar'", ProgressBar.class);
    target.mRelaOther = Utils.findRequiredViewAsType(source, R.id.rela_other, "field 'mRelaOther'", RelativeLayout.class);
    target.mTvOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_title, "field 'mTvOtherTitle'", TextView.class);
    target.mImgOtherCover = Utils.findRequiredViewAsType(source, R.id.img_other_cover, "field 'mImgOtherCover'", ImageView.class);
    target.mLlOtherMember = Utils.findRequiredViewAsType(source, R.id.ll_other_member, "field 'mLlOtherMember'", LinearLayout.class);
    // mTvOtherMember is bound before its avatar container here, unlike the left side; each field
    // still receives the view with its own id.
    target.mTvOtherMember = Utils.findRequiredViewAsType(source, R.id.tv_other_member, "field 'mTvOtherMember'", TextView.class);
    target.mLlOtherMemberAvatar = Utils.findRequiredViewAsType(source, R.id.ll_other_member_avatar, "field 'mLlOtherMemberAvatar'", LinearLayout.class);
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
    ChatMsgAdapter.ItemRightHolder target = this.target;
    // Throws on the second call, so a double release surfaces as an error rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound while the local copy is used
    // for the writes below.
    this.target = null;

    // Nulls the same 47 fields the constructor set. Keep both lists in step: a field missing here
    // keeps its view reachable after unbind.
    target.mTvTime = null;
    target.mTvTip = null;
    target.mCivAvatar = null;
    target.mTvName = null;
    target.mTvRole = null;
    target.mTvText = null;
    target.mTvTransLine = null;
    target.mTvTrans = null;
    target.mLlText = null;
    target.mIvAudioPlay = null;
    target.mIvAudioAnim = null;
    target.mTvAudioTime = null;
    target.mLlAudio = null;
    target.mRivPic = null;
    target.mPbPicUpload = null;
    target.mTvPicUpload = null;
    target.mRelaPic = null;
    target.mRelaPp = null;
    target.mIvDefeat = null;
    target.mPbSendBar = null;
    target.mRelaOther = null;
    target.mTvOtherTitle = null;
    target.mImgOtherCover = null;
    target.mLlOtherMember = null;
    target.mTvOtherMember = null;
    target.mLlOtherMemberAvatar = null;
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
