/*
 * Checks how the event screen's bottom area follows the detail reply. The helper open stubs the
 * detail with a given processStatus, joinStatus and creator, and builds a new TribeEventActivity
 * with the id extra. It waits for that activity's own detail request, then for any of the three
 * bottom areas to become visible. The first test opens several states in turn against one server.
 * The second scans a string without the sign-in form and expects no signIn request.
 */
package com.calvolio.andr.tribe.event;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.idle;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import apiserver.ApiServer;

import cn.bertsir.zbar.QrManager;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeEventStatesTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/activity/detail";
    private static final String SIGN_IN = "calvolio_clan2c_api/v1/tribe/activity/signIn";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse("calvolio_clan2c_api/v1/tribe/activity/activityMembers", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /**
     * Each call replaces the stub before building, so the new activity reads the new state.
     * Earlier activities are left alive.
     */
    private TribeEventActivity open(int processStatus, int joinStatus, String creator) {
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"e5\",\"creator\":\"" + creator + "\",\"managerMobile\":\"1\","
                + "\"processStatus\":" + processStatus + ",\"joinStatus\":" + joinStatus + "}}");
        // Requests are counted first so the wait targets this activity's own request. For example,
        // on the third call asked is 2, and awaitForm waits for request 3.
        int asked = api.requests(DETAIL).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeEventActivity.class).putExtra("eventid", "e5");
        TribeEventActivity activity = Robolectric.buildActivity(TribeEventActivity.class, intent).setup().get();
        awaitForm(api, DETAIL, asked + 1);
        // Any one area being visible shows the reply has been applied to the screen.
        waitFor(() -> activity.findViewById(R.id.fra_single).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.fra_right).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.fra_showqr).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The bottom bar follows the event's stage and the guest's registration; its creator gets the code to show. */
    @Test
    public void bottomBarFollowsTheStageAndRegistration() {
        // processStatus 1 with joinStatus 0 gives "Register now", 0 gives "not open yet", 3 gives
        // "closed", and 4 with joinStatus 1 gives "Ended".
        assertEquals("Register now", text(open(1, 0, "u2").getWindow().getDecorView(), R.id.tv_single));
        assertEquals("Registration not open yet", text(open(0, 0, "u2").getWindow().getDecorView(), R.id.tv_single));
        assertEquals("Registration closed", text(open(3, 0, "u2").getWindow().getDecorView(), R.id.tv_single));
        assertEquals("Ended", text(open(4, 1, "u2").getWindow().getDecorView(), R.id.tv_single));
        // With creator u1 the screen shows the code area and hides cl_bottom.
        TribeEventActivity own = open(1, 0, "u1");
        assertEquals(View.VISIBLE, own.findViewById(R.id.fra_showqr).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.cl_bottom).getVisibility());
    }

    /** A scanned code that is not an event's sign-in code signs nobody in. */
    @Test
    public void aForeignCodeSignsNobodyIn() {
        TribeEventActivity activity = open(1, 1, "u2");
        activity.findViewById(R.id.tv_right).performClick();
        QrManager.getInstance().scanned("https://example.org/not-an-event");
        // idle runs the work queued by the scan, so an empty SIGN_IN list means the string was
        // rejected, not that the request was still pending.
        idle();
        assertTrue(api.requests(SIGN_IN).isEmpty());
    }
}
