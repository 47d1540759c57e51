/*
 * Holds one chat message's details for a dialog so that a button choice is forwarded, with that
 * context, to the activity's onMenuItemClicked. The click is then reported to Sensors Data
 * tracking.
 */
package com.calvolio.andr.server.live;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class SubsClickListener implements DialogInterface.OnClickListener {
    private final LiveSubsNowActivity activity;
    private final String message;
    private final String trans;
    private final boolean self;
    private final ImageView imageView;
    private final int position;
    private final int messageId;

    SubsClickListener(LiveSubsNowActivity activity, String message, String trans,
                      boolean self, ImageView imageView, int position, int messageId) {
        this.activity = activity;
        this.message = message;
        this.trans = trans;
        this.self = self;
        this.imageView = imageView;
        this.position = position;
        this.messageId = messageId;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The activity handles the choice first; tracking is recorded only after it returns
        // normally.
        activity.onMenuItemClicked(message, trans, self, imageView, position, messageId, dialog, which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
