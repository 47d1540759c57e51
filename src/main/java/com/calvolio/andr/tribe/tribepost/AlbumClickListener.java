/*
 * Forwards each click on the album button to the comment popup, which opens the album picker, then
 * reports the click to the SensorsData analytics helper afterwards.
 */
package com.calvolio.andr.tribe.tribepost;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class AlbumClickListener implements View.OnClickListener {
    private final TribeCommentPopup popup;

    AlbumClickListener(TribeCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        popup.openAlbum(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
