/*
 * Binds the seven views of an ordinary feed row holder by id from the inflated row and nulls each
 * one in unbind. The views are the tip icon and text, the content, a cover image, the container,
 * the time and the tribe name. onBindViewHolder reads these fields for each feed entry. A view
 * added to ItemViewHolder therefore needs a matching lookup here and a matching clear in unbind.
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

public class TribeFeedAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TribeFeedAdapter.ItemViewHolder target;

  @UiThread
  public TribeFeedAdapter$ItemViewHolder_ViewBinding(TribeFeedAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mImgTips = Utils.findRequiredViewAsType(source, R.id.img_tips, "field 'mImgTips'", ImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // This row has only one image slot, unlike the header's three.
    target.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mImg1'", ImageView.class);
    target.mRelaItem = Utils.findRequiredViewAsType(source, R.id.rela_item, "field 'mRelaItem'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvResourceName = Utils.findRequiredViewAsType(source, R.id.tv_resource_name, "field 'mTvResourceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeFeedAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTips = null;
    target.mTvTips = null;
    target.mTvContent = null;
    target.mImg1 = null;
    target.mRelaItem = null;
    target.mTvTime = null;
    target.mTvResourceName = null;
  }
}
