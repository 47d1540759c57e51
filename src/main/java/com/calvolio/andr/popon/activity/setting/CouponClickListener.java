/*
 * Routes a view click to PoMyCouponActivity.openExpiredCoupons, then records the click through the
 * Sensors Data auto-tracking helper. The activity is held for the listener's whole lifetime.
 */
package com.calvolio.andr.popon.activity.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CouponClickListener implements View.OnClickListener {
  private final PoMyCouponActivity activity;

  CouponClickListener(PoMyCouponActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    activity.openExpiredCoupons(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
