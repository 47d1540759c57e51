/*
 * Forwards a tap on an image to the adapter's dispatchImageClick, passing the row position and
 * image list fixed when the listener was built. It then reports the same view to the Sensors Data
 * auto-tracking helper.
 */
package com.calvolio.andr.dynamic;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

final class DynamicImageClickListener implements View.OnClickListener {
    private final DynamicListAdapter adapter;
    private final int position;
    private final List images;

    DynamicImageClickListener(DynamicListAdapter adapter, int position, List images) {
        this.adapter = adapter;
        this.position = position;
        this.images = images;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.dispatchImageClick(position, images, v);
        // Tracking runs only after the dispatch returns, so an exception from the adapter skips
        // it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
