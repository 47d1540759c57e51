/*
 * Generated ButterKnife binding for ItemViewHolder1, the card the adapter uses for both posts and
 * videos. The constructor assigns eight views found by id in source to the holder's fields, and
 * unbind sets the same fields back to null. ButterKnife.bind in the holder's constructor creates
 * this object by looking up the class named after the holder.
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

import pl.droidsonroids.gif.GifImageView;

public class TribeFeedFlowAdapter$ItemViewHolder1_ViewBinding implements Unbinder {
  private TribeFeedFlowAdapter.ItemViewHolder1 target;

  @UiThread
  public TribeFeedFlowAdapter$ItemViewHolder1_ViewBinding(
      TribeFeedFlowAdapter.ItemViewHolder1 target, View source) {
    this.target = target;

    // imgCover is cast to GifImageView, so the layout's img_cover must be that class or a
    // subclass, or the lookup throws. Every field here is required and none is optional.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", GifImageView.class);
    target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", WDCircleImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'tvTribeName'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    target.imgPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", ImageView.class);
  }

  /**
   * Target is nulled first and then each field, so a second unbind hits the null check and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    TribeFeedFlowAdapter.ItemViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.cardCover = null;
    target.tvTitle = null;
    target.imgIcon = null;
    target.tvLikeNum = null;
    target.tvTribeName = null;
    target.imgLike = null;
    target.imgPlayIcon = null;
  }
}
