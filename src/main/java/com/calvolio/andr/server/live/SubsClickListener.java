package com.calvolio.andr.server.live;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dialog click listener that hands the selection, along with the values captured at creation, back
 * to the activity.
 */
final class SubsClickListener implements DialogInterface.OnClickListener {
    private final LiveSubsNowActivity activity;
    private final String title;
    private final String content;
    private final boolean enabled;
    private final ImageView imageView;
    private final int firstValue;
    private final int secondValue;

    SubsClickListener(LiveSubsNowActivity activity, String title, String content,
                      boolean enabled, ImageView imageView, int firstValue, int secondValue) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.enabled = enabled;
        this.imageView = imageView;
        this.firstValue = firstValue;
        this.secondValue = secondValue;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Runs before the tracking call, so an exception thrown here skips tracking of this click.
        activity.onMenuItemClicked(title, content, enabled, imageView, firstValue, secondValue, dialog, which);
        // Records the dialog click with Sensors Data analytics using the same dialog and button
        // index.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
