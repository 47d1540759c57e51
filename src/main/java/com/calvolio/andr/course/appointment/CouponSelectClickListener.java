/*
 * Forwards a tap on a coupon row to the owning coupon-select activity, along with the coupon the
 * listener was built for, and then reports the click to the Sensors Data auto-track helper.
 */
package com.calvolio.andr.course.appointment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.user.CouponResponse;

final class CouponSelectClickListener implements View.OnClickListener {
  private final CouponResponse.CouponInfo couponInfo;
  private final CourseCouponSelectActivity activity;

  CouponSelectClickListener(CourseCouponSelectActivity activity, CouponResponse.CouponInfo couponInfo) {
    this.activity = activity;
    this.couponInfo = couponInfo;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // The activity handler runs first, so the tracking call is reached only if onCouponClick
    // returns normally.
    activity.onCouponClick(couponInfo, view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
