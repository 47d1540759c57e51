/*
 * Fills the camp row holder's eleven view fields from its inflated row and clears them again on
 * unbind. The constructor makes one required lookup per field. unbind detaches the stored holder
 * before nulling the fields, so a second call fails instead of clearing twice.
 */
package com.calvolio.andr.tribe.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailsCampAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TribeDetailsCampAdapter.ItemViewHolder target;

  @UiThread
  public TribeDetailsCampAdapter$ItemViewHolder_ViewBinding(
      TribeDetailsCampAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Typed lookups cast the found view to the given class. A missing id or a mismatched class
    // throws IllegalStateException with the quoted field name in its message.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'mTvJoin'", TextView.class);
    // The indicator fields are plain View, so the untyped lookup needs no cast; it still throws if
    // the id is absent.
    target.mVIndicator1 = Utils.findRequiredView(source, R.id.v_indicator1, "field 'mVIndicator1'");
    target.mVIndicator2 = Utils.findRequiredView(source, R.id.v_indicator2, "field 'mVIndicator2'");
    target.mVIndicator3 = Utils.findRequiredView(source, R.id.v_indicator3, "field 'mVIndicator3'");
    target.mVIndicator4 = Utils.findRequiredView(source, R.id.v_indicator4, "field 'mVIndicator4'");
    target.mVIndicator5 = Utils.findRequiredView(source, R.id.v_indicator5, "field 'mVIndicator5'");
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailsCampAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder outlive its views without holding on to them.
    target.mImgCover = null;
    target.mTvTips = null;
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvJoin = null;
    target.mVIndicator1 = null;
    target.mVIndicator2 = null;
    target.mVIndicator3 = null;
    target.mVIndicator4 = null;
    target.mVIndicator5 = null;
    target.mLlIndicator = null;
  }
}
