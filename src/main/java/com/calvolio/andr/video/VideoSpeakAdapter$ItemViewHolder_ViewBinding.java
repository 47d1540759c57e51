/*
 * Looks up each child view of one subtitle row by its resource id and stores it in the matching
 * field of a VideoSpeakAdapter.ItemViewHolder. unbind later clears those fields. ButterKnife.bind
 * in the holder's constructor creates this binding once per holder. unbind may be called only once
 * after that.
 */
package com.calvolio.andr.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoSpeakAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder so unbind can null its fields; a null value marks the bindings as
   * already cleared.
   */
  private VideoSpeakAdapter.ItemViewHolder target;

  /**
   * Must run on the UI thread. Each lookup throws an IllegalStateException naming the field if the
   * layout lacks that id or the view has another type. So a layout change that removes or retypes
   * one of these views fails when the holder is created, not later in onBindViewHolder.
   */
  @UiThread
  public VideoSpeakAdapter$ItemViewHolder_ViewBinding(VideoSpeakAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTextTrans = Utils.findRequiredViewAsType(source, R.id.tv_text_trans, "field 'mTvTextTrans'", TextView.class);
    target.mTvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'mTvMark'", TextView.class);
    target.mTvAcoustic = Utils.findRequiredViewAsType(source, R.id.tv_acoustic, "field 'mTvAcoustic'", TextView.class);
    target.mImgAcoustic = Utils.findRequiredViewAsType(source, R.id.img_acoustic, "field 'mImgAcoustic'", ImageView.class);
    target.mImgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'mImgRecord'", ImageView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    target.mLlRecordPlay = Utils.findRequiredViewAsType(source, R.id.ll_record_play, "field 'mLlRecordPlay'", LinearLayout.class);
    target.mTvPeo = Utils.findRequiredViewAsType(source, R.id.tv_peo, "field 'mTvPeo'", TextView.class);
    target.mImgRecordIng = Utils.findRequiredViewAsType(source, R.id.img_record_ing, "field 'mImgRecordIng'", ImageView.class);
    target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
    target.mRelaItem = Utils.findRequiredViewAsType(source, R.id.rela_item, "field 'mRelaItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSpeakAdapter.ItemViewHolder target = this.target;
    // A second unbind call fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Dropping the view references lets the row's views be collected even while the holder object
    // itself stays reachable.
    target.mTvTextNum = null;
    target.mTvText = null;
    target.mTvTextTrans = null;
    target.mTvMark = null;
    target.mTvAcoustic = null;
    target.mImgAcoustic = null;
    target.mImgRecord = null;
    target.mTvMine = null;
    target.mImgMine = null;
    target.mLlRecordPlay = null;
    target.mTvPeo = null;
    target.mImgRecordIng = null;
    target.mTvRecordTips = null;
    target.mRelaItem = null;
  }
}
