/*
 * Click listener that passes every tap to its adapter's onRetryClick and then reports the tapped
 * view to Sensors Data auto-tracking, in that order.
 */
package com.calvolio.andr.server.explore;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ExploreServerClickListener implements View.OnClickListener {
    private final ExploreServerAdapter adapter;

    ExploreServerClickListener(ExploreServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.onRetryClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
