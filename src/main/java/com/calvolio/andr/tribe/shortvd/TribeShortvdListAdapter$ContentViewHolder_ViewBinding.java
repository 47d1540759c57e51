/*
 * Binds the four views of one short-video grid cell into a ContentViewHolder's fields: the cover
 * image, the description, the like count and a start-side divider. unbind clears those fields
 * again, and a second unbind throws.
 */
package com.calvolio.andr.tribe.shortvd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeShortvdListAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private TribeShortvdListAdapter.ContentViewHolder target;

  @UiThread
  public TribeShortvdListAdapter$ContentViewHolder_ViewBinding(
      TribeShortvdListAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.rod_img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    // The divider is bound as a plain View because the adapter only changes its visibility.
    target.mVLineStart = Utils.findRequiredView(source, R.id.v_line_start, "field 'mVLineStart'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeShortvdListAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTvDesc = null;
    target.mTvLikeNum = null;
    target.mVLineStart = null;
  }
}
