/*
 * Holds one long-pressed message's content, translation, own-message flag, image view, list
 * position and message id. When a menu entry of the dialog is chosen, it passes them, together
 * with the dialog and the chosen index, to SerChatpalTutorActivity.onItemClick. All fields are
 * final and set once in the constructor.
 */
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
    private final boolean self;
    private final ImageView imageView;
    private final int position;
    private final int messageId;

    ChatItemClickListener(SerChatpalTutorActivity activity, String content, String trans, boolean self,
                          ImageView imageView, int position, int messageId) {
        this.activity = activity;
        this.content = content;
        this.trans = trans;
        this.self = self;
        this.imageView = imageView;
        this.position = position;
        this.messageId = messageId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The activity handles the choice first; the Sensors dialog tracking runs only after
        // onItemClick returns normally.
        activity.onItemClick(content, trans, self, imageView, position, messageId, dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
