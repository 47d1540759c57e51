/*
 * Checks the event screen's registration list and a guest registering. Two members are stubbed,
 * one signed in and one not, so the header reads "1/2 signed in". The list fragment's view is
 * found among the activity's fragments and laid out by hand so that its row holders exist. Tapping
 * "Register now" and confirming the dialog sends joinOrOut, after which the screen asks for the
 * detail again.
 */
package com.calvolio.andr.tribe.event;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.event.fragment.TribeEventRegisterListFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TribeEventRegistrationTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/activity/detail";
    private static final String JOIN = "calvolio_clan2c_api/v1/tribe/activity/joinOrOut";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // joinStatus 0 with processStatus 1 is the state in which the bottom button reads
        // "Register now".
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"e5\",\"creator\":\"u2\",\"title\":\"Tea and talk\","
                + "\"managerMobile\":\"5550100\",\"processStatus\":1,\"joinStatus\":0,\"joinNum\":2}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe/activity/activityMembers", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":["
                + "{\"userId\":\"u7\",\"signStatus\":1,\"userBriefViewVTO\":{\"userId\":\"u7\",\"userNickName\":\"Ann\"}},"
                + "{\"userId\":\"u8\",\"signStatus\":0,\"userBriefViewVTO\":{\"userId\":\"u8\",\"userNickName\":\"Bo\"}}]}}");
        // The join request gets the server's generic success reply, so the screen goes on to
        // reload.
        api.setResponse(JOIN, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The event's registrations show who signed in; a guest not yet registered registers after confirming. */
    @Test
    public void registrationsAreListedAndAGuestRegisters() {
        ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", "e5").navigation();
        TribeEventActivity activity = openStarted(TribeEventActivity.class);
        View registrations = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeEventRegisterListFragment) {
                registrations = f.getView();
            }
        }
        // The loop variable is reassigned, so it is copied into an effectively final local that
        // the lambdas can use.
        View list = registrations;
        // "1/2": only Ann has signStatus 1 out of the two members listed.
        waitFor(() -> text(list, R.id.tv_reader_num).equals("1/2 signed in"));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Measuring and laying out at a fixed 1000 by 2000 makes the list create row holders, so
        // position 0 can be read without waiting for a layout pass.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", text(first, R.id.tv_nickname));
        // Ann's signStatus is 1, so her sign mark is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_sign).getVisibility());

        waitFor(() -> "Register now".equals(text(activity.getWindow().getDecorView(), R.id.tv_single)));
        activity.findViewById(R.id.tv_single).performClick();
        // The request goes out only after OK is tapped in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Map<String, String> join = awaitForm(api, JOIN, 1);
        assertEquals("e5", join.get("activityId"));
        // The form carries joinStatus "0", the same value the detail reply held before
        // registering.
        assertEquals("0", join.get("joinStatus"));
        // A second DETAIL request shows the screen reloads the event after the join reply.
        waitFor(() -> api.requests(DETAIL).size() == 2);
    }
}
