/*
 * Forwards a tap on a file row to the adapter's file handler with a path fixed at construction,
 * then logs the tap for analytics.
 */
package com.calvolio.andr.chat;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Sends a tap on a file row to the adapter, keyed by path.
 */
final class ChatMsgItemClickListener implements View.OnClickListener {
    private final ChatMsgAdapter adapter;
    private final String path;

    ChatMsgItemClickListener(ChatMsgAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        adapter.onFileClick(path, view);
        // Tracking runs only if onFileClick returns normally.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
