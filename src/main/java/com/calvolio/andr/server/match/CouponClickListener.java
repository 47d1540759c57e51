/*
 * Passes a click on one coupon row to the owning coupon-selection activity, along with the coupon
 * that row was built for, and then reports the click to the Sensors Data tracker.
 */
package com.calvolio.andr.server.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;

final class CouponClickListener implements View.OnClickListener {
  private final ServerCouponSelectActivity owner;

  /**
   * Each row gets its own listener instance, so the coupon is fixed when the listener is created
   * and does not depend on the view's later state.
   */
  private final CouponResponse.CouponInfo coupon;

  CouponClickListener(ServerCouponSelectActivity owner, CouponResponse.CouponInfo coupon) {
    this.owner = owner;
    this.coupon = coupon;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View view) {
    owner.onCouponItemClick(coupon, view);
    // Tracking runs only after the owner's handler returns, so an exception in onCouponItemClick
    // skips it.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
