/*
 * Binds the eight annotated views of the adapter's row holder from the inflated row layout and
 * clears them again in unbind. Each lookup throws if its id is missing or the view has another
 * type, so the row layout must contain all eight. No listeners are set here; the adapter attaches
 * them in onBindViewHolder.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoShareNeedProvideAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideoShareNeedProvideAdapter.MyViewHolder target;

  @UiThread
  public VideoShareNeedProvideAdapter$MyViewHolder_ViewBinding(
      VideoShareNeedProvideAdapter.MyViewHolder target, View source) {
    // Keeping the target lets unbind reach the same holder later.
    this.target = target;

    target.mTvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'mTvWord'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mLlMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
    target.mImgAcoustic = Utils.findRequiredViewAsType(source, R.id.img_acoustic, "field 'mImgAcoustic'", ImageView.class);
    target.mTvAcoustic = Utils.findRequiredViewAsType(source, R.id.tv_acoustic, "field 'mTvAcoustic'", TextView.class);
    target.mLlAcoustic = Utils.findRequiredViewAsType(source, R.id.ll_acoustic, "field 'mLlAcoustic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoShareNeedProvideAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first call clears the target reference before it nulls
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWord = null;
    target.mTvScore = null;
    target.mImgMine = null;
    target.mTvMine = null;
    target.mLlMine = null;
    target.mImgAcoustic = null;
    target.mTvAcoustic = null;
    target.mLlAcoustic = null;
  }
}
