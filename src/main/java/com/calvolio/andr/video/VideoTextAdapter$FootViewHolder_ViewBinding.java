/*
 * Binds the footer row's single container, which the adapter resizes to the footer height. unbind
 * clears that field and throws if it is called a second time.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoTextAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private VideoTextAdapter.FootViewHolder target;

  @UiThread
  public VideoTextAdapter$FootViewHolder_ViewBinding(VideoTextAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    // Throws if the footer layout has no rela_content view.
    target.mRelaContent = Utils.findRequiredViewAsType(source, R.id.rela_content, "field 'mRelaContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTextAdapter.FootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail instead of running again.
    this.target = null;

    target.mRelaContent = null;
  }
}
