/*
 * Checks accepting a join application straight from the list. The list is started for a tribe and
 * requests that tribe's pending applications. The accept control on the row sends an audit request
 * and relabels the row. The server answers the pages path only; the audit path is left to the test
 * server's default reply.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeApplyListActivityTest {

    private static final String PAGES = "calvolio_clan2c_api/v1/tribe/member/join/apply/pages";
    private static final String AUDIT = "calvolio_clan2c_api/v1/tribe/member/join/apply/audit";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(PAGES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"applyId\":\"a1\","
                + "\"mark\":\"I teach Spanish\",\"status\":{\"id\":\"0\"},\"applyUser\":{\"userId\":\"u5\",\"userNickName\":\"Rosa\"}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The tribe's manager sees a pending application and accepts it from the list. */
    @Test
    public void acceptingAnApplicationTellsTheServerAndMarksTheRow() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeApplyListActivity.start(from, "t7");
        // start() only records the intent, and the activity is built from it below.
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        TribeApplyListActivity activity = Robolectric.buildActivity(TribeApplyListActivity.class, intent).setup().get();

        assertEquals("t7", awaitForm(api, PAGES, 1).get("tribeId"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the bound name as well as the holder, so the row's text is read only after the
        // data is in.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Rosa".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name)));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("I teach Spanish", text(row, R.id.tv_desc));

        // On a pending row the status view is the accept control.
        row.findViewById(R.id.tv_status).performClick();
        Map<String, String> audit = awaitForm(api, AUDIT, 1);
        assertEquals("a1", audit.get("applyId"));
        // Accepting sends passed as the string "true".
        assertEquals("true", audit.get("passed"));
        // After the audit the same row shows "Accepted" in the decided-status view.
        waitFor(() -> "Accepted".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_status_ed)));
    }
}
