/*
 * Checks the tribe member screen. Opened with a tribe id, it requests both the member page and the
 * follower page for that tribe. It labels its tabs and marks the member's identity. The setup
 * returns one member and no followers. The test waits on each request, then on the tab text, then
 * on the first bound row.
 */
package com.calvolio.andr.tribe.member;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import android.support.design.widget.TabLayout;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeMemberActivityTest {

    private static final String MEMBERS = "calvolio_clan2c_api/v1/tribe/member/pages";
    private static final String FANS = "calvolio_clan2c_api/v1/tribe/fans/pages";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // The single member has identity CT, which the row shows as "Creator".
        api.setResponse(MEMBERS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"userId\":\"u5\","
                + "\"nickName\":\"Mei\",\"identities\":[{\"id\":\"CT\"}],\"brief\":{\"userId\":\"u5\"}}]}}");
        // An empty follower page, used to check that the Followers tab shows no count.
        api.setResponse(FANS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The member list shows the tribe's tutors (the creator marked) with their count on the tab, and asks for its followers too. */
    @Test
    public void tutorsAreListedAndCountedOnTheirTab() {
        // A bare set-up activity only serves as the context that start() launches from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeMemberActivity.start(from, "t3");
        TribeMemberActivity activity = openStarted(TribeMemberActivity.class);

        // Each page request must carry the tribe id given to start().
        assertEquals("t3", awaitForm(api, MEMBERS, 1).get("tribeId"));
        assertEquals("t3", awaitForm(api, FANS, 1).get("tribeId"));
        TabLayout tabs = activity.findViewById(R.id.tab);
        // The tutor tab shows the member count with no space before the parenthesis; with one
        // member this is "Tutors(1)".
        waitFor(() -> "Tutors(1)".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("Followers", String.valueOf(tabs.getTabAt(1).getText()));
        // Assumes the tutor list is the first fragment the manager holds.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mei", TribeTesting.text(row, R.id.tv_nickname));
        assertEquals("Creator", TribeTesting.text(row, R.id.tv_identity));
    }
}
