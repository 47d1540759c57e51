/*
 * Click listener that hands each click to the comment adapter's avatar handler, then reports the
 * clicked view to the analytics auto-track helper. The adapter is fixed at construction.
 */
package com.calvolio.andr.dynamic.detail;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AdapterClickListener implements View.OnClickListener {
  private final DynamicCommentAdapter adapter;

  AdapterClickListener(DynamicCommentAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    adapter.onAvatarClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
