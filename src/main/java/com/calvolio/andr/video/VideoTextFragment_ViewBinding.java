/*
 * Assigns VideoTextFragment's mRvText and mLlLine from the rv_text and ll_line views when
 * constructed, and sets them back to null on unbind.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoTextFragment_ViewBinding implements Unbinder {
  private VideoTextFragment target;

  @UiThread
  public VideoTextFragment_ViewBinding(VideoTextFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the view is absent or of another type, so a
    // layout mismatch fails here and not later.
    target.mRvText = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'mRvText'", RecyclerView.class);
    target.mLlLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'mLlLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTextFragment target = this.target;
    // target is cleared just below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvText = null;
    target.mLlLine = null;
  }
}
