/*
 * Binding helper for the adapter's item holder: the constructor fills mImgCover and mTvFansNum
 * from the img_cover and tv_fans_num views under source, each checked against its widget type, and
 * unbind nulls both fields.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeHorizontalAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TribeHorizontalAdapter.ItemViewHolder target;

  @UiThread
  public TribeHorizontalAdapter$ItemViewHolder_ViewBinding(TribeHorizontalAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeHorizontalAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call hit the exception
    // above.
    this.target = null;

    target.mImgCover = null;
    target.mTvFansNum = null;
  }
}
