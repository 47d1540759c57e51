/*
 * Forwards a dialog button press to the settings activity's onDebugDialogConfirm handler, then
 * reports the same press to the Sensors Data auto-tracking helper. The activity reference is fixed
 * when the listener is built.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
  private final PoUserSettingMainActivity activity;

  ConfirmDialogClickListener(PoUserSettingMainActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialog, int which) {
    activity.onDebugDialogConfirm(dialog, which);
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
  }
}
