/*
 * Handles a tap by calling the adapter's dispatchNicknameClick with the payload and position
 * stored at construction, then passes the view to Sensors Data auto-tracking.
 */
package com.calvolio.andr.dynamic;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class DynamicPayloadShareClickListener implements View.OnClickListener
{
    private final DynamicListAdapter adapter;
    private final DynamicsJavaResponse.Payload     payload;
    private final int position;

    DynamicPayloadShareClickListener(DynamicListAdapter adapter, DynamicsJavaResponse.Payload payload, int position)
    {
        this.adapter = adapter;
        this.payload = payload;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Payload precedes position in this call, as in the constructor, unlike the position-first
        // dispatch methods.
        adapter.dispatchNicknameClick(payload, position, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
