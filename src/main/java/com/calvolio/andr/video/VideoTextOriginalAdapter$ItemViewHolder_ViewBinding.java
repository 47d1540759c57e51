/*
 * Assigns an ItemViewHolder's mTvContent and mTvNum from the tv_content and tv_num views in a row,
 * and nulls them on unbind.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoTextOriginalAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private VideoTextOriginalAdapter.ItemViewHolder target;

  @UiThread
  public VideoTextOriginalAdapter$ItemViewHolder_ViewBinding(
      VideoTextOriginalAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws during binding.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTextOriginalAdapter.ItemViewHolder target = this.target;
    // target is nulled right after, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvNum = null;
  }
}
