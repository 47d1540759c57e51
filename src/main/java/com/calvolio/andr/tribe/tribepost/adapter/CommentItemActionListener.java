/*
 * Click listener tied to one comment: it hands that comment and the clicked view to the adapter's
 * reply handler, then logs the click with the Sensors Data tracker.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;

final class CommentItemActionListener implements View.OnClickListener
{
    private final TribePostDetailCommentAdapter adapter;
    /**
     * Fixed at construction, so a recycled row must get a new listener or a click will still
     * report the earlier comment.
     */
    private final ClanPostCommentListRsp.ClanPostCommentItemInfo commentItem;

    CommentItemActionListener(TribePostDetailCommentAdapter adapter, ClanPostCommentListRsp.ClanPostCommentItemInfo commentItem)
    {
        this.adapter = adapter;
        this.commentItem = commentItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        adapter.onReplyClick(commentItem, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
