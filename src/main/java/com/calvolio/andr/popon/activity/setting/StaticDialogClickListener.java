/*
 * A single shared dialog listener that calls the static PoUserSettingMainActivity.onDialogDismiss
 * and then reports the press to Sensors Data tracking. It keeps no state, so the one INSTANCE can
 * serve every dialog, and the private constructor blocks other instances.
 */
package com.calvolio.andr.popon.activity.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class StaticDialogClickListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new StaticDialogClickListener();

  private StaticDialogClickListener() {
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialog, int which) {
    PoUserSettingMainActivity.onDialogDismiss(dialog, which);
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
  }
}
