/*
 * Walks from a camp's detail page to its member list, then to member search and a member's page.
 * The setup answers the detail, schedule, appraisal and member endpoints; only the member response
 * shapes the assertions. The row helper forces a layout pass so that view holders exist before
 * rows are read. Search is checked with no server wait, so it filters the members already loaded.
 */
package com.calvolio.andr.tribe.member;

import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.camp.TribeCampDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeCampMembersTest {

    /**
     * Grouped response with three roles: one member, two members, and none.
     */
    private static final String MEMBERS = "calvolio_clan2c_api/v1/camp/member/grouping_by_role";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse("calvolio_clan2c_api/v1/camp/detail", "{\"code\":200,\"result\":{\"camp\":{\"campId\":\"c9\",\"name\":\"Spring camp\","
                + "\"curMemberNum\":\"3\",\"observerState\":{\"optCode\":0}}}}");
        api.setResponse("calvolio_clan2c_api/v1/camp/schedule/campSchedulePage", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        api.setResponse("calvolio_clan2c_api/v1/camp/appraise/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        api.setResponse(MEMBERS, "{\"code\":200,\"result\":[{\"roleId\":\"r1\",\"roleName\":\"Tutor\",\"members\":[{\"userId\":\"u7\",\"nickName\":\"Ann\"}]},"
                + "{\"roleId\":\"r2\",\"roleName\":\"Learner\",\"members\":[{\"userId\":\"u8\",\"nickName\":\"Bo\"},{\"userId\":\"u9\",\"nickName\":\"Cyra\"}]},"
                + "{\"roleId\":\"r3\",\"roleName\":\"Guest\",\"members\":[]}]}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /**
     * Measures and lays the list out in a 1000 by 2000 area so the holder for position exists. A
     * position outside that area gives a null holder, and the dereference then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camp's member count opens its members grouped by role; searching a nickname finds one, whose page opens. */
    @Test
    public void membersAreListedByRoleAndFoundByNickname() {
        // The camp id goes through the router, and the later assertion on the members request
        // checks that it was carried over.
        ARouter.getInstance().build("/tribe/campdetail").withString("id", "c9").navigation();
        TribeCampDetailActivity camp = openStarted(TribeCampDetailActivity.class);
        // Waits until the detail has loaded, so the member-count view has its data before it is
        // clicked.
        waitFor(() -> api.requests("calvolio_clan2c_api/v1/camp/detail").size() == 1);
        camp.findViewById(R.id.tv_nums).performClick();
        TribeCampMemberActivity activity = openStarted(TribeCampMemberActivity.class);

        RecyclerView list = activity.findViewById(R.id.rv);
        // One row per member, so the three roles give 1 + 2 + 0 = 3 rows; the empty role adds no
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("c9", api.requests(MEMBERS).get(0).form().get("campId"));
        // A role's first row shows the role name and its member count in parentheses.
        assertEquals("Tutor (1)", text(row(list, 0), R.id.tv_role));
        assertEquals("Learner (2)", text(row(list, 1), R.id.tv_role));
        // Row 2 is the second Learner, so its role header is hidden because the row above already
        // shows that role.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_role).getVisibility());
        assertEquals("Cyra", text(row(list, 2), R.id.tv_nickname));

        activity.findViewById(R.id.fra_search).performClick();
        TribeCampMemberSearchActivity search = openStarted(TribeCampMemberSearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("CY");
        RecyclerView found = search.findViewById(R.id.rv);
        // The count is read right after setText with no wait, so the filtering runs at once and
        // locally.
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tapped result opens the member's page with that member's user id as the target.
        assertEquals("u9", page.getStringExtra("extra_target_userid"));
    }
}
