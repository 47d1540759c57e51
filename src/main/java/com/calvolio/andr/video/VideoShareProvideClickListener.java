/*
 * Click listener bound to one row of VideoShareNeedProvideAdapter: it passes the stored position
 * and the clicked view to onAcousticClick, then records the click through the Sensors Data helper.
 */
package com.calvolio.andr.video;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class VideoShareProvideClickListener implements View.OnClickListener {
  private final VideoShareNeedProvideAdapter adapter;
  private final int position;

  VideoShareProvideClickListener(VideoShareNeedProvideAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    adapter.onAcousticClick(position, v);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
