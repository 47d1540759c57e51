/*
 * Click handler for the share dialog's invite button. It hands the click to the dialog's
 * onInviteClicked first, then records the same view through the analytics tracker's click report.
 */
package com.calvolio.andr.server.remark;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class InviteClickListener implements View.OnClickListener {
  private final ServerRemarkShareFrag fragment;

  InviteClickListener(ServerRemarkShareFrag fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    fragment.onInviteClicked(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
