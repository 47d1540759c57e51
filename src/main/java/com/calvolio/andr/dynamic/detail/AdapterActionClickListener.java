/*
 * Click listener that forwards each click to the comment adapter's nickname handler, then reports
 * the clicked view to the analytics auto-track helper. The adapter is fixed at construction.
 */
package com.calvolio.andr.dynamic.detail;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AdapterActionClickListener implements View.OnClickListener {
  private final DynamicCommentAdapter adapter;

  AdapterActionClickListener(DynamicCommentAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    adapter.onNicknameClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
