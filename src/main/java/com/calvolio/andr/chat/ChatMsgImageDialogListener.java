/*
 * Holds one message row's state (list position, text, translation, sender flag, translate icon
 * view and id) so that a dialog tap can pass it to the activity's message menu handler. The dialog
 * and the tapped index go with it, and the tap is then logged for analytics.
 */
package com.calvolio.andr.chat;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ChatMsgImageDialogListener implements DialogInterface.OnClickListener {
    private final ChatMsgActivity activity;
    private final int position;
    private final String text;
    private final String translate;
    private final boolean isSelf;
    private final ImageView ivTrans;
    private final int messageId;

    ChatMsgImageDialogListener(ChatMsgActivity activity, int position, String text, String translate, boolean isSelf, ImageView ivTrans, int messageId) {
        this.activity = activity;
        this.position = position;
        this.text = text;
        this.translate = translate;
        this.isSelf = isSelf;
        this.ivTrans = ivTrans;
        this.messageId = messageId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int position) {
        // this.position is the row's list position. The plain position parameter shadows that
        // field and is the menu index, so both forms are needed here.
        activity.onMessageMenuClick(this.position, text, translate, isSelf, ivTrans, messageId, dialogInterface, position);
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, position);
    }
}
