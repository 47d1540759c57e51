/*
 * Tests a guest signing in from the event detail screen. The screen is opened by route with event
 * e5, and the detail reply has the user registered to a running event, which shows the scan area.
 * Tapping scan and passing a string to QrManager's scanned delivers a scan result without a
 * camera. The signIn request is then checked for the id carried by that string, which in the
 * second test differs from the event on screen.
 */
package com.calvolio.andr.tribe.event;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import apiserver.ApiServer;

import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeEventActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/activity/detail";
    private static final String MEMBERS = "calvolio_clan2c_api/v1/tribe/activity/activityMembers";
    private static final String SIGN_IN = "calvolio_clan2c_api/v1/tribe/activity/signIn";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // creator u2 with joinStatus 1 and processStatus 1: the test expects this to show the
        // fra_right scan area.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"e5\",\"creator\":\"u2\",\"title\":\"Tea and talk\","
                + "\"managerMobile\":\"5550100\",\"processStatus\":1,\"joinStatus\":1,\"joinNum\":4}}");
        api.setResponse(MEMBERS, "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A registered guest opens the event by its route, scans the event's code and is signed in. */
    @Test
    public void registeredGuestSignsInByScanningTheEventCode() {
        ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", "e5").navigation();
        TribeEventActivity activity = openStarted(TribeEventActivity.class);

        assertEquals("e5", awaitForm(api, DETAIL, 1).get("activityId"));
        View scan = activity.findViewById(R.id.tv_right);
        // The scan view is looked up before the wait, but it is clicked only once fra_right is
        // visible, that is, after the detail reply has been applied.
        waitFor(() -> activity.findViewById(R.id.fra_right).getVisibility() == View.VISIBLE);

        scan.performClick();
        // The scanned text has the form calvolio_to_c_activityId=<id>, and the id after the equals
        // sign is what signIn sends.
        QrManager.getInstance().scanned("calvolio_to_c_activityId=e5");
        assertEquals("e5", awaitForm(api, SIGN_IN, 1).get("activityId"));
    }

    /** The code scanned names the event signed in to, also when it is not the event on screen. */
    @Test
    public void scanningAnotherEventsCodeSignsInToThatEvent() {
        ARouter.getInstance().build("/tribe/eventdetail").withString("eventid", "e5").navigation();
        TribeEventActivity activity = openStarted(TribeEventActivity.class);
        waitFor(() -> activity.findViewById(R.id.fra_right).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tv_right).performClick();
        QrManager.getInstance().scanned("calvolio_to_c_activityId=e6");
        // e6 differs from the e5 on screen, yet signIn receives e6, so the id is taken from the
        // code and not from the screen.
        assertEquals("e6", awaitForm(api, SIGN_IN, 1).get("activityId"));
    }
}
