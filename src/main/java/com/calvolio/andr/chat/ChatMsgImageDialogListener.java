package com.calvolio.andr.chat;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds the values of one message at the moment its menu was opened, so the click acts on that
 * message.
 */
final class ChatMsgImageDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int position;
    private final String messageId;
    private final String targetId;
    private final boolean flag;
    private final ImageView imageView;
    private final int code;

    ChatMsgImageDialogListener(ChatMsgActivity activity, int position, String messageId, String targetId, boolean flag, ImageView imageView, int code) {
        this.activity = activity;
        this.position = position;
        this.messageId = messageId;
        this.targetId = targetId;
        this.flag = flag;
        this.imageView = imageView;
        this.code = code;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // this.position is the message's position in the list; position is the index of the menu
        // item that was tapped.
        activity.onMessageMenuClick(this.position, messageId, targetId, flag, imageView, code, dialogInterface, position);
        // Analytics hook; it is called after the menu action runs.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
