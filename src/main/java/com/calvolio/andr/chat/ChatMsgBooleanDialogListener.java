/*
 * Carries one voice message's id, path and speaker flag from dialog creation to the tap. At the
 * tap it hands them, the dialog and the tapped entry to the activity's voice menu handler, then
 * logs the dialog tap for analytics.
 */
package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ChatMsgBooleanDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int messageId;
    private final String path;
    private final boolean isSpeaker;

    ChatMsgBooleanDialogListener(ChatMsgActivity activity, int messageId, String path, boolean isSpeaker) {
        this.activity = activity;
        this.messageId = messageId;
        this.path = path;
        // The flag is stored as given, so the handler sees it as it was when the dialog was built,
        // not as it is at tap time.
        this.isSpeaker = isSpeaker;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // The first argument is the message's id; the last is the index of the tapped menu
        // entry.
        activity.onVoiceMenuClick(messageId, path, isSpeaker, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
