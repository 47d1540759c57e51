/*
 * Click handler for one row of the apply list. It keeps that row's data and list position, and on
 * a tap it passes both, with the tapped view, to TribeApplyListActivity.agreeApply and then
 * reports the click to the Sensors Data tracker.
 */
package com.calvolio.andr.tribe.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;

final class ApplyItemClickListener implements View.OnClickListener {

    private final TribeJoinPagesRsp.JoinPageInfo pageInfo;

    private final int position;

    private final TribeApplyListActivity activity;

    ApplyItemClickListener(TribeApplyListActivity activity,
                           TribeJoinPagesRsp.JoinPageInfo pageInfo, int position) {
        this.activity = activity;
        this.pageInfo = pageInfo;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.agreeApply(pageInfo, position, v);
        // This runs after agreeApply returns, so if agreeApply throws, the analytics event for
        // this click is not recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
