/*
 * Fills the eight view fields of a login-guide item holder by looking up their ids in the item
 * view, and clears them all again on unbind.
 */
package com.calvolio.andr.user.accselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.user.R;

public class UserLoginGuideAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private UserLoginGuideAdapter.ItemViewHolder target;

  @UiThread
  public UserLoginGuideAdapter$ItemViewHolder_ViewBinding(
      UserLoginGuideAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, and the quoted text names the field in that error.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mImgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'mImgText'", ImageView.class);
    target.mImgBlur = Utils.findRequiredViewAsType(source, R.id.img_blur, "field 'mImgBlur'", ImageView.class);
    target.mFraIntro = Utils.findRequiredViewAsType(source, R.id.fra_intro, "field 'mFraIntro'", FrameLayout.class);
    // The indicators are bound as plain View, so no cast is checked for them.
    target.mVIndicator1 = Utils.findRequiredView(source, R.id.v_indicator1, "field 'mVIndicator1'");
    target.mVIndicator2 = Utils.findRequiredView(source, R.id.v_indicator2, "field 'mVIndicator2'");
    target.mVIndicator3 = Utils.findRequiredView(source, R.id.v_indicator3, "field 'mVIndicator3'");
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginGuideAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer holds its views after unbind.
    target.mImgBg = null;
    target.mImgText = null;
    target.mImgBlur = null;
    target.mFraIntro = null;
    target.mVIndicator1 = null;
    target.mVIndicator2 = null;
    target.mVIndicator3 = null;
    target.mLlIndicator = null;
  }
}
