/*
 * Click handler for the tribe details screen that forwards a click to the activity's
 * announcement-close handling, then reports the same view to the SensorsData click tracker.
 */
package com.calvolio.andr.tribe.details;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ActivityClickListener implements View.OnClickListener {
  private final TribeDetailsV2Activity activity;


  ActivityClickListener(TribeDetailsV2Activity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.onAnnouncementCloseClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
