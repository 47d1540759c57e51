/*
 * Checks the join-application detail screen. The first test opens it from the application list for
 * a result and refuses there. It then passes the detail's result back to the list by hand and sees
 * the row marked without a reload. The second test starts the detail on its own from a Gson-built
 * entry. There the server rejects an acceptance, and the screen must show the server's message and
 * stay open. Teardown ends whichever controllers the test created.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.google.gson.Gson;

import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeJoinPagesRsp;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TribeApplyDetailActivityTest {

    private static final String PAGES = "calvolio_clan2c_api/v1/tribe/member/join/apply/pages";
    private static final String AUDIT = "calvolio_clan2c_api/v1/tribe/member/join/apply/audit";

    private ApiServer api;
    private ActivityController<TribeApplyListActivity> list;
    /**
     * detail is set by both tests; list only by the first, hence the null check in tearDown.
     */
    private ActivityController<TribeApplyDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // One pending application, status id "0", used by the first test's list.
        api.setResponse(PAGES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"applyId\":\"a1\","
                + "\"mark\":\"I teach Spanish\",\"status\":{\"id\":\"0\"},\"applyUser\":{\"userId\":\"u5\",\"userNickName\":\"Rosa\"}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        detail.pause().stop().destroy();
        if (list != null) {
            list.pause().stop().destroy();
        }
        TribeTesting.stopApi(api);
    }

    /** The manager opens a pending application, refuses it there, and the list's row turns to "Rejected". */
    @Test
    public void refusingFromTheDetailTellsTheServerAndMarksTheListRow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeApplyListActivity.start(from, "t7");
        list = Robolectric.buildActivity(TribeApplyListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail is started for a result, so its outcome can be handed back to the list below.
        ShadowActivity.IntentForResult open = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(TribeApplyDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        detail = Robolectric.buildActivity(TribeApplyDetailActivity.class, open.intent).setup();
        View root = detail.get().getWindow().getDecorView();
        assertEquals("Rosa", text(root, R.id.tv_name));
        assertEquals("I teach Spanish", text(root, R.id.tv_desc));
        // The accept and refuse bar is shown for a pending application.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bottom).getVisibility());

        root.findViewById(R.id.rela_reject).performClick();
        Map<String, String> audit = awaitForm(api, AUDIT, 1);
        assertEquals("a1", audit.get("applyId"));
        // Refusing sends the same audit request as accepting, with passed set to "false".
        assertEquals("false", audit.get("passed"));
        // A successful audit finishes the detail with RESULT_OK.
        waitFor(() -> detail.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail.get()).getResultCode());

        // Robolectric does not route results between activities, so the detail's result intent is
        // delivered to the list by hand.
        shadowOf(list.get()).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail.get()).getResultIntent());
        waitFor(() -> "Rejected".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_status_ed)));
        // Still one page request: the row is updated from the result, not by reloading the list.
        assertTrue(api.requests(PAGES).size() == 1);
    }

    /** A decision the server turns down (another manager was quicker) shows its reason and leaves the detail open. */
    @Test
    public void refusedDecisionShowsTheReasonAndStays() {
        // Overrides the audit response with a non-success code and a message, so the decision is
        // refused.
        api.setResponse(AUDIT, "{\"code\":601,\"codemsg\":\"Already handled\"}");
        // Builds the entry with the same JSON shape as a list item, so the detail can start
        // without the list.
        TribeJoinPagesRsp.JoinPageInfo info = new Gson().fromJson("{\"applyId\":\"a2\",\"status\":{\"id\":\"0\"},"
                + "\"applyUser\":{\"userId\":\"u6\",\"userNickName\":\"Ana\"}}", TribeJoinPagesRsp.JoinPageInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The final argument is the entry's position, here 0.
        TribeApplyDetailActivity.start(from, "t7", info, 0);
        detail = Robolectric.buildActivity(TribeApplyDetailActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup();

        detail.get().findViewById(R.id.rela_agree).performClick();
        assertEquals("true", awaitForm(api, AUDIT, 1).get("passed"));
        // The server's codemsg is shown as a toast as it stands.
        waitFor(() -> ShadowToast.getLatestToast() != null && "Already handled".equals(TribeTesting.latestToast()));
        // On failure the detail does not finish, so the manager can still act on it.
        assertFalse(detail.get().isFinishing());
    }
}
