/*
 * Forwards a click on one role list item to the role-creation activity's onSwitchClick, using the
 * tag and position fixed when the listener was built, then reports the click to the Sensors Data
 * auto-track helper.
 */
package com.calvolio.andr.tribe.camp;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;

/** Listener for clicks on list items */
final class RoleItemClickListener implements View.OnClickListener {
  private final TribeCampCreateRoleActivity activity;
  private final WDTagBean tag;
  private final int position;

  RoleItemClickListener(TribeCampCreateRoleActivity activity, WDTagBean tag, int position) {
    this.activity = activity;
    this.tag = tag;
    this.position = position;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.onSwitchClick(tag, position, view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
