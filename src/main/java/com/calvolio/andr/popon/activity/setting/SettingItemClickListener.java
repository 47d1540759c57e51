/*
 * Forwards a view click to the settings activity's onExchangeConfirmClick handler, then reports
 * the click to Sensors Data auto-tracking. The activity is captured once, when the listener is
 * built.
 */
package com.calvolio.andr.popon.activity.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class SettingItemClickListener implements View.OnClickListener {
  private final PoUserSettingMainActivity activity;

  SettingItemClickListener(PoUserSettingMainActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.onExchangeConfirmClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
