/*
 * Handles a tap by calling the adapter's dispatchDetailClick with the row position and payload
 * stored at construction, then passes the view to Sensors Data auto-tracking.
 */
package com.calvolio.andr.dynamic;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class DynamicPayloadOptionClickListener implements View.OnClickListener
{
    private final DynamicListAdapter adapter;
    private final int                position;
    private final DynamicsJavaResponse.Payload     payload;

    DynamicPayloadOptionClickListener(DynamicListAdapter adapter, int position, DynamicsJavaResponse.Payload payload)
    {
        this.adapter = adapter;
        this.position = position;
        this.payload = payload;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // The adapter, not this listener, decides what a detail tap does; this class only supplies
        // the captured row data and the tapped view.
        adapter.dispatchDetailClick(position, payload, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
