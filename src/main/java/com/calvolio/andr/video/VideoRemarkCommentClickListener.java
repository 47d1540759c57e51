/*
 * Click listener that hands the comment and row position fixed at construction to the adapter's
 * onDeleteClick, then records the click with the Sensors Data helper.
 */
package com.calvolio.andr.video;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;

final class VideoRemarkCommentClickListener implements View.OnClickListener {
  private final VideoRemarkAdapter adapter;
  private final VideoCommentListRsp.VideoCommentInfo comment;
  private final int position;

  VideoRemarkCommentClickListener(VideoRemarkAdapter adapter, VideoCommentListRsp.VideoCommentInfo comment, int position) {
    this.adapter = adapter;
    this.comment = comment;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // position is the value stored when the listener was created; if rows shift before the click,
    // the adapter receives that stored index, not the current one.
    adapter.onDeleteClick(comment, position, v);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
