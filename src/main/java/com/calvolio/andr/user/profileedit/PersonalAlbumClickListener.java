/*
 * Forwards clicks from the album screen's views to PersonalAlbumActivity.handleClick, then reports
 * each click to the analytics auto-track helper.
 */
package com.calvolio.andr.user.profileedit;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The owner is passed in once and kept for every click. Each click first runs the activity's
 * handling and then the tracking call.
 */
final class PersonalAlbumClickListener implements View.OnClickListener {
  private final PersonalAlbumActivity owner;

  PersonalAlbumClickListener(PersonalAlbumActivity owner) {
    this.owner = owner;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    owner.handleClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
