/*
 * Binds the six views of one subtitle row in VideoTextAdapter: the number, the source text, the
 * translation, the time, and the two divider views. The constructor fills the fields through
 * required lookups, and unbind clears them once.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoTextAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private VideoTextAdapter.ItemViewHolder target;

  @UiThread
  public VideoTextAdapter$ItemViewHolder_ViewBinding(VideoTextAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so the item layout must define all six ids or binding throws.
    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTextTrans = Utils.findRequiredViewAsType(source, R.id.tv_text_trans, "field 'mTvTextTrans'", TextView.class);
    target.mTvTextTime = Utils.findRequiredViewAsType(source, R.id.tv_text_time, "field 'mTvTextTime'", TextView.class);
    // The divider views are bound as plain View because the adapter only changes their visibility.
    target.mVTop = Utils.findRequiredView(source, R.id.v_top, "field 'mVTop'");
    target.mVBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'mVBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTextAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind call hits the null check and throws.
    this.target = null;

    target.mTvTextNum = null;
    target.mTvText = null;
    target.mTvTextTrans = null;
    target.mTvTextTime = null;
    target.mVTop = null;
    target.mVBottom = null;
  }
}
