/*
 * Connects and disconnects the img_show ImageView of a
 * WDImageShowSquareUrlAdapter.ImageViewHolder. The constructor finds the view in the row and
 * assigns it to the holder; unbind nulls it again and refuses a second call.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.R;

public class WDImageShowSquareUrlAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private WDImageShowSquareUrlAdapter.ImageViewHolder target;

  @UiThread
  public WDImageShowSquareUrlAdapter$ImageViewHolder_ViewBinding(
      WDImageShowSquareUrlAdapter.ImageViewHolder target, View source) {
    this.target = target;

    // Throws when the row has no img_show view of type ImageView; the quoted field name is used in
    // the message.
    target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WDImageShowSquareUrlAdapter.ImageViewHolder target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgShow = null;
  }
}
