/*
 * Binds an empty-state holder to its two views, finding the text container and text view by id
 * under the given root and storing them on the holder. unbind releases the holder again, so each
 * binding can be unbound once.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoRemarkAdapter$ItemEmptyViewHolder_ViewBinding implements Unbinder {
  private VideoRemarkAdapter.ItemEmptyViewHolder target;

  @UiThread
  public VideoRemarkAdapter$ItemEmptyViewHolder_ViewBinding(VideoRemarkAdapter.ItemEmptyViewHolder target,
      View source) {
    this.target = target;

    target.mFraEmptyText = Utils.findRequiredViewAsType(source, R.id.fra_empty_text, "field 'mFraEmptyText'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRemarkAdapter.ItemEmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the nulling below runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFraEmptyText = null;
    target.mTvEmpty = null;
  }
}
