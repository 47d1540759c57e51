/*
 * Click listener that forwards a click to the adapter's onReplyClick with the comment and row
 * position captured when the listener was built, then records the click with the Sensors Data
 * helper.
 */
package com.calvolio.andr.video;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.video.VideoCommentListRsp;

final class VideoRemarkActionClickListener implements View.OnClickListener {
  private final VideoRemarkAdapter adapter;
  private final VideoCommentListRsp.VideoCommentInfo comment;
  private final int position;

  VideoRemarkActionClickListener(VideoRemarkAdapter adapter, VideoCommentListRsp.VideoCommentInfo comment, int position) {
    this.adapter = adapter;
    this.comment = comment;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The adapter handler runs before the analytics call, so an exception thrown there skips the
    // tracking.
    adapter.onReplyClick(comment, position, v);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
