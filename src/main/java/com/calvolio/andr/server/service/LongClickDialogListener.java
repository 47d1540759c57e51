/*
 * Dialog item listener that carries the long-clicked message's text, translation, side,
 * translation icon, position and id. When an item is chosen, it passes these together with the
 * dialog and the chosen item index to SerChataplLearnerActivity.onLongClickItem. The click is
 * reported to the Sensors analytics helper only after the activity has handled it.
 */
package com.calvolio.andr.server.service;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class LongClickDialogListener implements DialogInterface.OnClickListener {
    private final SerChataplLearnerActivity activity;
    private final String content;
    private final String trans;
    private final boolean self;
    private final ImageView imageView;
    private final int position;
    private final int messageId;

    LongClickDialogListener(SerChataplLearnerActivity activity, String content, String trans, boolean self,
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
        activity.onLongClickItem(this.content, this.trans, this.self, this.imageView, this.position, this.messageId, dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
