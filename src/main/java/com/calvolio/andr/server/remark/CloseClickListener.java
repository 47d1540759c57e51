/*
 * Click handler for the share dialog's close button. It passes the click to the dialog's
 * onCloseClicked first, and only afterwards reports the same view to the analytics click tracker.
 */
package com.calvolio.andr.server.remark;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CloseClickListener implements View.OnClickListener {
  private final ServerRemarkShareFrag fragment;

  CloseClickListener(ServerRemarkShareFrag fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    fragment.onCloseClicked(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
