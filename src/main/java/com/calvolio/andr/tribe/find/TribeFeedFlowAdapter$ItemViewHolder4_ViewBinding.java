/*
 * Generated ButterKnife binding for ItemViewHolder4, the camp card and the widest holder, with
 * nine views. It fills the holder from source by id in its constructor and clears every field in
 * unbind.
 */
package com.calvolio.andr.tribe.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribeFeedFlowAdapter$ItemViewHolder4_ViewBinding implements Unbinder {
  private TribeFeedFlowAdapter.ItemViewHolder4 target;

  @UiThread
  public TribeFeedFlowAdapter$ItemViewHolder4_ViewBinding(
      TribeFeedFlowAdapter.ItemViewHolder4 target, View source) {
    this.target = target;

    // All nine lookups are required. If the camp layout lacks any of these ids, or a view has a
    // different class, construction throws and names the field.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_time and tv_price are both present here, matching the camp card's date line and price
    // label.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", WDCircleImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'tvTribeName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  /**
   * This can run once per binding; target is nulled before the fields, so a second call throws
   * instead of repeating the clears.
   */
  @Override
  @CallSuper
  public void unbind() {
    TribeFeedFlowAdapter.ItemViewHolder4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.cardCover = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.imgIcon = null;
    target.tvLikeNum = null;
    target.tvType = null;
    target.tvTribeName = null;
    target.tvPrice = null;
  }
}
