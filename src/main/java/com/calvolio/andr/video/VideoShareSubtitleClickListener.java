/*
 * Click listener for a subtitle row of VideoShareNeedProvideAdapter that passes the subtitles
 * entry, position and view holder captured at construction, plus the clicked view, to onMineClick,
 * then records the click with the Sensors Data helper.
 */
package com.calvolio.andr.video;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.video.VideoDetailRsp;

final class VideoShareSubtitleClickListener implements View.OnClickListener {
  private final VideoShareNeedProvideAdapter adapter;
  private final VideoDetailRsp.VideoCourseSubtitles subtitles;
  private final int position;
  private final VideoShareNeedProvideAdapter.MyViewHolder holder;

  VideoShareSubtitleClickListener(VideoShareNeedProvideAdapter adapter, VideoDetailRsp.VideoCourseSubtitles subtitles, int position, VideoShareNeedProvideAdapter.MyViewHolder holder) {
    this.adapter = adapter;
    this.subtitles = subtitles;
    this.position = position;
    this.holder = holder;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Adapter work happens first and the tracking call second, as in the other click listeners
    // here.
    adapter.onMineClick(subtitles, position, holder, v);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
