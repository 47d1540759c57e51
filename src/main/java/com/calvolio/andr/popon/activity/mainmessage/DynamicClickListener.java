/*
 * Relays a click on a dynamic item's comment view to its adapter, passing the item's position and
 * payload, then records the click for SensorsData analytics.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicsJavaResponse;

final class DynamicClickListener implements View.OnClickListener {
    private final MsgDynamicAdapter adapter;
    private final int position;
    private final DynamicsJavaResponse.Payload payload;

    DynamicClickListener(MsgDynamicAdapter adapter, int position, DynamicsJavaResponse.Payload payload) {
        this.adapter = adapter;
        this.position = position;
        this.payload = payload;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The position is the one fixed when the listener was built, not looked up at click time.
        // The adapter runs before the analytics call, so if it throws, no click is recorded.
        adapter.onCommentClick(position, payload, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
