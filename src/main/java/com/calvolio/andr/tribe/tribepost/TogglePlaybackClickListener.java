/*
 * Click listener that hands each clicked view to TribeCommentPopup.togglePlayback, then reports
 * the click to the Sensors Data analytics helper.
 */
package com.calvolio.andr.tribe.tribepost;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class TogglePlaybackClickListener implements View.OnClickListener {

	private final TribeCommentPopup handler;

	TogglePlaybackClickListener(TribeCommentPopup handler) {
		this.handler = handler;
	}

	@SensorsDataInstrumented
	@Override
    public void onClick(View v) {
		handler.togglePlayback(v);
        // Tracking runs after the toggle, so it is skipped if togglePlayback throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
