/*
 * Attaches the five views of a course card to an ItemViewHolder1 and detaches them on unbind: the
 * cover card, cover image, title, price and buyer count. The adapter's onBindViewHolder writes to
 * these fields without null checks, so it depends on this constructor having run.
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

public class TribeDetailCourseAdapter$ItemViewHolder1_ViewBinding implements Unbinder {
  private TribeDetailCourseAdapter.ItemViewHolder1 target;

  @UiThread
  public TribeDetailCourseAdapter$ItemViewHolder1_ViewBinding(
      TribeDetailCourseAdapter.ItemViewHolder1 target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
    target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeDetailCourseAdapter.ItemViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this binding single-use, because any later unbind hits the check
    // above. After this method the holder's fields are null, so nothing should bind data into that
    // holder afterwards.
    this.target = null;

    target.imgCover = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvBuyNum = null;
    target.cardCover = null;
  }
}
