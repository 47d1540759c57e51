/*
 * Forwards each click on the mention button to the comment popup, which opens the person picker,
 * then reports the click to the SensorsData analytics helper afterwards.
 */
package com.calvolio.andr.tribe.tribepost;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AtClickListener implements View.OnClickListener {
    private final TribeCommentPopup popup;

    AtClickListener(TribeCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        popup.openAtPerson(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
