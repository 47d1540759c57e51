package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds the values of an image message for its menu and passes them to onImageMenuClick.
 */
final class ChatMsgStringDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int position;
    private final String messageId;

    ChatMsgStringDialogListener(ChatMsgActivity activity, int position, String messageId) {
        this.activity = activity;
        this.position = position;
        this.messageId = messageId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // this.position is the position of the message; position is the index of the menu entry.
        activity.onImageMenuClick(this.position, messageId, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
