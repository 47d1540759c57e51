package com.calvolio.andr.server.service;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Captures one long-pressed message of the tutor's chat so the menu choice (copy, translate)
 * reaches the activity with that message's data.
 */
final class ChatItemClickListener implements DialogInterface.OnClickListener {
    private final SerChatpalTutorActivity activity;
    private final String content;
    private final String trans;
    private final boolean isText;
    private final ImageView imageView;
    private final int messageType;
    private final int messageId;

    ChatItemClickListener(SerChatpalTutorActivity activity, String content, String trans, boolean isText,
                          ImageView imageView, int messageType, int messageId) {
        this.activity = activity;
        this.content = content;
        this.trans = trans;
        this.isText = isText;
        this.imageView = imageView;
        this.messageType = messageType;
        this.messageId = messageId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        activity.onItemClick(content, trans, isText, imageView, messageType, messageId, dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
