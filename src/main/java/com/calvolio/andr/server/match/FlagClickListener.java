/*
 * Passes a click on one tag item to the owning tag-list fragment, along with that tag and its list
 * position, and then reports the click to the Sensors Data tracker.
 */
package com.calvolio.andr.server.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;

final class FlagClickListener implements View.OnClickListener {
  private final MatchTagListFrgment owner;

  private final WDFlagBean flag;

  /**
   * The position is captured when the item is bound. If the list changes before the click, it can
   * point to a different row than the tag.
   */
  private final int position;

  FlagClickListener(MatchTagListFrgment owner, WDFlagBean flag, int position) {
    this.owner = owner;
    this.flag = flag;
    this.position = position;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View view) {
    owner.selectTag(flag, position, view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
