/*
 * Click handler for a chat picture that holds the adapter and the picture URL, passes the URL to
 * ChatAdapter.dispatchImageClick, and then reports the click to the Sensors analytics helper.
 */
package com.calvolio.andr.server.service;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ImageClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final String imageUrl;

    ImageClickListener(ChatAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.dispatchImageClick(imageUrl, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
