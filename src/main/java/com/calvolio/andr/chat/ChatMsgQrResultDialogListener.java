package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Carries the QR decode result with the message, so the menu can act on the decoded code.
 */
final class ChatMsgQrResultDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int position;
    private final String messageId;
    private final Result result;

    ChatMsgQrResultDialogListener(ChatMsgActivity activity, int position, String messageId, Result result) {
        this.activity = activity;
        this.position = position;
        this.messageId = messageId;
        this.result = result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // The message position comes before the tapped menu index, in the same order as the other
        // dialog listeners.
        activity.onQrMenuClick(this.position, messageId, result, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
