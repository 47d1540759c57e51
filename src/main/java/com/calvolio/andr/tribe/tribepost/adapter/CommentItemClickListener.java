/*
 * Click listener tied to one comment: it passes that comment and the clicked view to the adapter's
 * delete handler, then records the click through the Sensors Data tracker.
 */
package com.calvolio.andr.tribe.tribepost.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.response.clan.post.ClanPostCommentListRsp;

final class CommentItemClickListener implements View.OnClickListener
{
    private final TribePostDetailCommentAdapter adapter;
    /**
     * Captured once per listener; reusing this instance on another row would still act on the
     * original comment.
     */
    private final ClanPostCommentListRsp.ClanPostCommentItemInfo commentItem;

    CommentItemClickListener(TribePostDetailCommentAdapter adapter, ClanPostCommentListRsp.ClanPostCommentItemInfo commentItem)
    {
        this.adapter = adapter;
        this.commentItem = commentItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        adapter.onDeleteClick(commentItem, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
