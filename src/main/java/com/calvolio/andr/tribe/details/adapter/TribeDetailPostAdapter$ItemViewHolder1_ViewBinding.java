/*
 * Connects the six views of a post row (cover image, play icon, title, like icon, like count and
 * the card around the cover) to their holder fields by id. The constructor must run first. Unbind
 * then clears all six and drops the holder, and it throws if it is called a second time.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailPostAdapter$ItemViewHolder1_ViewBinding implements Unbinder {
  private TribeDetailPostAdapter.ItemViewHolder1 target;

  @UiThread
  public TribeDetailPostAdapter$ItemViewHolder1_ViewBinding(
      TribeDetailPostAdapter.ItemViewHolder1 target, View source) {
    this.target = target;

    // The lookups run in declaration order, and the first missing id or wrong view class stops the
    // binding with an error.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailPostAdapter.ItemViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the holder from retaining views after unbind; the holder itself
    // stays usable only until it is bound again.
    target.imgCover = null;
    target.imgPlayIcon = null;
    target.tvTitle = null;
    target.imgLike = null;
    target.tvLikeNum = null;
    target.cardCover = null;
  }
}
