/*
 * Forwards a click on the view it is attached to into the owning comment adapter's retry handler,
 * then reports the click to the Sensors Data auto-track helper.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CommentAdapterClickListener implements View.OnClickListener
{
    private final TribePostDetailCommentAdapter adapter;

    CommentAdapterClickListener(TribePostDetailCommentAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        adapter.onRetryClick(view);
        // Tracking runs after the adapter callback, so an exception thrown by onRetryClick skips
        // the analytics event.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
