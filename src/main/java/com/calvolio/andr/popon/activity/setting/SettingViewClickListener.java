/*
 * Forwards a view click to the settings activity's onExchangeCloseClick handler, then reports the
 * click to Sensors Data auto-tracking. The activity is captured once, when the listener is built.
 */
package com.calvolio.andr.popon.activity.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class SettingViewClickListener implements View.OnClickListener {
  private final PoUserSettingMainActivity activity;

  SettingViewClickListener(PoUserSettingMainActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.onExchangeCloseClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
