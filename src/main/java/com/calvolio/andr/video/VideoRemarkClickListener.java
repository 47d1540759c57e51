/*
 * Click listener that calls the adapter's onRetryClick with the clicked view and then records the
 * click through the Sensors Data helper; it carries no row data, only the adapter.
 */
package com.calvolio.andr.video;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class VideoRemarkClickListener implements View.OnClickListener {
  private final VideoRemarkAdapter adapter;

  VideoRemarkClickListener(VideoRemarkAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    adapter.onRetryClick(v);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
