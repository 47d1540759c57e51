/*
 * Binds one service-level option to PoServiceOperationActivity's click handling. It captures an
 * icon and an EnableServiceLevelInfo when built, and on click passes both, together with the
 * clicked view, to onSelectClick before reporting the click to Sensors Data tracking. Since the
 * captured values are final, each option needs its own instance.
 */
package com.calvolio.andr.popon.activity.setting;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.tag.MatchPriceResponse;

final class ServiceLevelClickListener implements View.OnClickListener {
  private final PoServiceOperationActivity activity;

  private final ImageView icon;

  private final MatchPriceResponse.EnableServiceLevelInfo levelInfo;

  ServiceLevelClickListener(PoServiceOperationActivity activity, ImageView icon,
      MatchPriceResponse.EnableServiceLevelInfo levelInfo) {
    this.activity = activity;
    this.icon = icon;
    this.levelInfo = levelInfo;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.onSelectClick(icon, levelInfo, view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
