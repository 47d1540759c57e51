/*
 * Binds the toolbar, time label, left reply text and the avatar, picture and container views of
 * the four message bubbles of MsgSystemFeedbackActivity from a root view into the activity's
 * fields. Each lookup uses ButterKnife's required-view helper. If a view is missing or has a
 * different class, it fails with an exception whose message names the field. unbind drops the
 * target first, then nulls every bound field, so a second call is rejected. The constructor must
 * run once before unbind.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.popon.R;

public class MsgSystemFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbinding; unbind sets it to null, and that is the
   * signal that the bindings were cleared.
   */
  private MsgSystemFeedbackActivity target;

  @UiThread
  public MsgSystemFeedbackActivity_ViewBinding(MsgSystemFeedbackActivity target, View source) {
    this.target = target;

    // The lookup order follows the field list; the first id missing from the layout stops binding,
    // and the fields after it stay unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mCivAvatar1 = Utils.findRequiredViewAsType(source, R.id.civ_avatar_1, "field 'mCivAvatar1'", WDCircleImageView.class);
    target.mTvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text_1, "field 'mTvText1'", TextView.class);
    target.mLlText1 = Utils.findRequiredViewAsType(source, R.id.ll_text_1, "field 'mLlText1'", LinearLayout.class);
    target.mRelaPp1 = Utils.findRequiredViewAsType(source, R.id.rela_pp_1, "field 'mRelaPp1'", RelativeLayout.class);
    target.mCivAvatar2 = Utils.findRequiredViewAsType(source, R.id.civ_avatar_2, "field 'mCivAvatar2'", WDCircleImageView.class);
    // The picture views use the library's rounded image view class, so the layout must declare
    // that class at these ids, or the type check fails.
    target.mRivPic2 = Utils.findRequiredViewAsType(source, R.id.riv_pic_2, "field 'mRivPic2'", WDRoundAngleImageView.class);
    target.mRelaPic2 = Utils.findRequiredViewAsType(source, R.id.rela_pic_2, "field 'mRelaPic2'", RelativeLayout.class);
    target.mRelaPp2 = Utils.findRequiredViewAsType(source, R.id.rela_pp_2, "field 'mRelaPp2'", RelativeLayout.class);
    target.mCivAvatar3 = Utils.findRequiredViewAsType(source, R.id.civ_avatar_3, "field 'mCivAvatar3'", WDCircleImageView.class);
    target.mRivPic3 = Utils.findRequiredViewAsType(source, R.id.riv_pic_3, "field 'mRivPic3'", WDRoundAngleImageView.class);
    target.mRelaPic3 = Utils.findRequiredViewAsType(source, R.id.rela_pic_3, "field 'mRelaPic3'", RelativeLayout.class);
    target.mRelaPp3 = Utils.findRequiredViewAsType(source, R.id.rela_pp_3, "field 'mRelaPp3'", RelativeLayout.class);
    target.mCivAvatar4 = Utils.findRequiredViewAsType(source, R.id.civ_avatar_4, "field 'mCivAvatar4'", WDCircleImageView.class);
    target.mRivPic4 = Utils.findRequiredViewAsType(source, R.id.riv_pic_4, "field 'mRivPic4'", WDRoundAngleImageView.class);
    target.mRelaPic4 = Utils.findRequiredViewAsType(source, R.id.rela_pic_4, "field 'mRelaPic4'", RelativeLayout.class);
    target.mRelaPp4 = Utils.findRequiredViewAsType(source, R.id.rela_pp_4, "field 'mRelaPp4'", RelativeLayout.class);
    target.mTvTextLeft = Utils.findRequiredViewAsType(source, R.id.tv_text_left, "field 'mTvTextLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSystemFeedbackActivity target = this.target;
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity, while a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so views are not held after
    // unbinding; a field added to one list must be added to the other.
    target.mToolbar = null;
    target.mTvTime = null;
    target.mCivAvatar1 = null;
    target.mTvText1 = null;
    target.mLlText1 = null;
    target.mRelaPp1 = null;
    target.mCivAvatar2 = null;
    target.mRivPic2 = null;
    target.mRelaPic2 = null;
    target.mRelaPp2 = null;
    target.mCivAvatar3 = null;
    target.mRivPic3 = null;
    target.mRelaPic3 = null;
    target.mRelaPp3 = null;
    target.mCivAvatar4 = null;
    target.mRivPic4 = null;
    target.mRelaPic4 = null;
    target.mRelaPp4 = null;
    target.mTvTextLeft = null;
  }
}
