package com.calvolio.andr.chat;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Sends a tap on a picture to the adapter, keyed by message id.
 */
final class ChatMsgActionClickListener implements View.OnClickListener {
    private final ChatMsgAdapter adapter;
    private final String messageId;

    ChatMsgActionClickListener(ChatMsgAdapter adapter, String messageId) {
        this.adapter = adapter;
        this.messageId = messageId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The handler runs before the analytics hook.
        adapter.onPicClick(messageId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
