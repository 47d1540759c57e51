/*
 * Keeps an image message's id and path for a dialog. On a tap it passes them, the dialog and the
 * tapped index to the activity's image menu handler, then logs the tap.
 */
package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ChatMsgStringDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int messageId;
    private final String path;

    ChatMsgStringDialogListener(ChatMsgActivity activity, int messageId, String path) {
        this.activity = activity;
        this.messageId = messageId;
        this.path = path;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // messageId is the id of the message; position is the index of the menu entry.
        activity.onImageMenuClick(messageId, path, dialogInterface, position);
        // Logging comes after the handler, so it is skipped if onImageMenuClick throws.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
