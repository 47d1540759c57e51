/*
 * Keeps an image message's id, path and ZXing decode result until a dialog entry is tapped. It
 * then passes them, with the dialog and index, to the activity's QR menu handler and logs the tap.
 */
package com.calvolio.andr.chat;

import android.content.DialogInterface;

import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ChatMsgQrResultDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int messageId;
    private final String path;
    /**
     * The decode result is handed on as stored; this class does not read it.
     */
    private final Result result;

    ChatMsgQrResultDialogListener(ChatMsgActivity activity, int messageId, String path, Result result) {
        this.activity = activity;
        this.messageId = messageId;
        this.path = path;
        this.result = result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // The message id comes before the tapped menu index, in the same order as the other
        // dialog listeners.
        activity.onQrMenuClick(messageId, path, result, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
