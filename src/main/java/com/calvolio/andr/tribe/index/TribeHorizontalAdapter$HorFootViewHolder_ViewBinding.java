/*
 * Binding helper for the adapter's footer holder: the constructor finds the img_more view under
 * source and stores it in the holder's mImgMore, and unbind clears that field so the holder drops
 * its view.
 */
package com.calvolio.andr.tribe.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeHorizontalAdapter$HorFootViewHolder_ViewBinding implements Unbinder {
  private TribeHorizontalAdapter.HorFootViewHolder target;

  @UiThread
  public TribeHorizontalAdapter$HorFootViewHolder_ViewBinding(TribeHorizontalAdapter.HorFootViewHolder target,
      View source) {
    this.target = target;

    target.mImgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'mImgMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeHorizontalAdapter.HorFootViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMore = null;
  }
}
