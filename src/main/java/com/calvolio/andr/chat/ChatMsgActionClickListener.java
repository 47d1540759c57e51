/*
 * Forwards a view tap to the adapter's picture handler with a path fixed at construction, then
 * logs the tap for analytics.
 */
package com.calvolio.andr.chat;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Sends a tap on a picture to the adapter, keyed by path.
 */
final class ChatMsgActionClickListener implements View.OnClickListener {
    private final ChatMsgAdapter adapter;
    private final String path;

    ChatMsgActionClickListener(ChatMsgAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        adapter.onPicClick(path, view);
        // This runs only after onPicClick returns, so an exception there skips the tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
