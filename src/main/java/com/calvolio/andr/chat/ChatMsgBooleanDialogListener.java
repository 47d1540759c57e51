package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds the values of a voice message for its menu and passes them to onVoiceMenuClick.
 */
final class ChatMsgBooleanDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int position;
    private final String messageId;
    private final boolean flag;

    ChatMsgBooleanDialogListener(ChatMsgActivity activity, int position, String messageId, boolean flag) {
        this.activity = activity;
        this.position = position;
        this.messageId = messageId;
        this.flag = flag;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // The first argument is the message's position; the last is the index of the tapped menu
        // entry.
        activity.onVoiceMenuClick(this.position, messageId, flag, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
