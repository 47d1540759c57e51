/*
 * Checks that the invitation list activity fetches invitations with joinType InviteInApp and shows
 * who sent each one. It also checks that tapping reject posts an audit with passed false, after
 * which the row reads Rejected. The activity is launched through its static start from a plain
 * Activity and picked up with openStarted. The audit path answers SUCCESS_JSON so the decline is
 * accepted.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class TribeInviteListActivityTest {

    private static final String PAGES = "calvolio_clan2c_api/v1/tribe/member/join/apply/pages";
    private static final String AUDIT = "calvolio_clan2c_api/v1/tribe/member/join/apply/audit";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // One invitation i1 from Joost; its applyId is the value the audit request must carry when
        // it is declined.
        api.setResponse(PAGES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"applyId\":\"i1\","
                + "\"title\":\"Dutch Talk\",\"status\":{\"id\":\"0\"},\"invitorUser\":{\"userNickName\":\"Joost\"}}]}}");
        api.setResponse(AUDIT, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Invitations to tutor are listed with who sent them; declining one tells the server and marks the row. */
    @Test
    public void decliningAnInvitationIsSentAndShown() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeInviteListActivity.start(from);
        TribeInviteListActivity activity = openStarted(TribeInviteListActivity.class);

        assertEquals("InviteInApp", awaitForm(api, PAGES, 1).get("joinType"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait also checks the title, so it holds until the holder is bound with the stubbed
        // data, not merely laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Dutch Talk".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Joost invited you to tutor", text(row, R.id.tv_content));

        // Declining is expected to post applyId i1 with passed false; the Rejected label is
        // awaited rather than asserted at once, because it changes after the request.
        row.findViewById(R.id.tv_reject).performClick();
        Map<String, String> audit = awaitForm(api, AUDIT, 1);
        assertEquals("i1", audit.get("applyId"));
        assertEquals("false", audit.get("passed"));
        waitFor(() -> "Rejected".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_opted)));
    }
}
