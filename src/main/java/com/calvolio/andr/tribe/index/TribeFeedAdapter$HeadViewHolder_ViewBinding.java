/*
 * Wires the feed header holder to its layout. The constructor looks up ten views by id in the
 * inflated row and assigns them to the holder's fields, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's binary name with
 * _ViewBinding appended, so the class name must stay in step with TribeFeedAdapter.HeadViewHolder.
 * Lookups run on the UI thread and must finish before onBindViewHolder reads the fields.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeFeedAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TribeFeedAdapter.HeadViewHolder target;

  @UiThread
  public TribeFeedAdapter$HeadViewHolder_ViewBinding(TribeFeedAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws IllegalStateException naming the field when the
    // layout lacks the id, so a missing view fails when the holder is created rather than later in
    // onBindViewHolder.
    target.mImgTips = Utils.findRequiredViewAsType(source, R.id.img_tips, "field 'mImgTips'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mImg1'", ImageView.class);
    target.mImg2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'mImg2'", ImageView.class);
    target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'mImg3'", ImageView.class);
    target.mRelaItem = Utils.findRequiredViewAsType(source, R.id.rela_item, "field 'mRelaItem'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'mTvTribeName'", TextView.class);
    target.mTvTribeNum = Utils.findRequiredViewAsType(source, R.id.tv_tribe_num, "field 'mTvTribeNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFeedAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call throws at the check above
    // instead of nulling the fields twice.
    this.target = null;

    target.mImgTips = null;
    target.mTvTips = null;
    target.mTvContent = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
    target.mRelaItem = null;
    target.mTvTime = null;
    target.mTvTribeName = null;
    target.mTvTribeNum = null;
  }
}
