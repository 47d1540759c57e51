/*
 * Tests the first step of the provider application, which loads the user's status from a stubbed
 * endpoint and shows either an info text or an apply/cancel button. openWith primes that status,
 * launches the screen, and waits for both the request and the rendered state. rejected builds a
 * rejected-status payload whose creation time lies a given number of whole days before now. The
 * user id is set before each test because the screen reads it from the shared application object.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserApplyServer1ActivityTest {
    private static final String STATUS = "calvolio_serveprovider2c_api/v1/provider/status";
    /**
     * One day in milliseconds, used to move createdAtStamp back by whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Before
    public void signedIn() {
        WDApplication.getInstance().getUserInfo().userId = "u4";
    }

    private UserApplyServer1Activity openWith(String result) {
        // The status payload is wrapped in the same {"code":200,"result":…} envelope used for
        // every stubbed response.
        api.setResponse(STATUS, "{\"code\":200,\"result\":" + result + "}");
        UserApplyServer1Activity activity = Robolectric.buildActivity(UserApplyServer1Activity.class).setup().get();
        awaitRequest(api, "/" + STATUS);
        // Which view fills in depends on the status, so the wait ends on either one. The ready
        // signal is the info text being non-empty or the apply button having a click listener.
        await(() -> ((TextView) activity.findViewById(R.id.tv_info)).getText().length() > 0
                || activity.findViewById(R.id.tv_apply).hasOnClickListeners());
        return activity;
    }

    private static String rejected(long daysAgo, int coldDays) {
        // Builds status 2 with hasApplyRejected set, and places createdAtStamp daysAgo days before
        // now. For example, rejected(1, 30) gives a rejection one day old against a 30-day cold
        // period.
        return "{\"hasApplyRejected\":true,\"rejectedColdDay\":" + coldDays + ",\"providerApplyView\":{\"status\":2,\"serviceLv\":\"L1\","
                + "\"createdAtStamp\":" + (System.currentTimeMillis() - daysAgo * DAY) + "}}";
    }

    @Test
    public void pendingApplicationIsCancelledAfterConfirming() {
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/cancleApply", "{\"code\":200,\"result\":true}");
        UserApplyServer1Activity activity = openWith("{\"hasApplyPendingAudit\":true,\"providerApplyView\":{\"status\":1,\"serviceLv\":\"L2\"}}");
        assertEquals("Your application is under review.", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("Cancel application", ((TextView) activity.findViewById(R.id.tv_apply)).getText().toString());

        tap(activity.findViewById(R.id.tv_apply));
        // Tapping cancel opens a confirmation dialog, and the cancel request is sent only after it
        // is confirmed.
        UserTestSupport.confirmDialog();
        // applyToLv carries the serviceLv of the pending application, which is L2 here.
        assertEquals("L2", awaitRequest(api, "/calvolio_serveprovider2c_api/v1/provider/cancleApply").form().get("applyToLv"));
        await(() -> "Apply now".equals(((TextView) activity.findViewById(R.id.tv_apply)).getText().toString()));
        assertEquals("Cancelled", UserTestSupport.toast());
        // After the cancel succeeds, the same button reads "Apply now" and opens the second
        // application step.
        tap(activity.findViewById(R.id.tv_apply));
        assertEquals(UserApplyServer2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a rejection the user may apply again only once the cold days have passed, long waits included. */
    @Test
    public void rejectedApplicationWaitsOutItsColdDays() {
        // Each call opens a fresh activity against a newly primed status. Day 1 of 30 is still
        // cold, so the button is disabled; day 31 of 30 is past, so it is enabled; day 2 of 7 is
        // still cold, so it is disabled.
        assertFalse(openWith(rejected(1, 30)).findViewById(R.id.tv_apply).isEnabled());
        assertTrue(openWith(rejected(31, 30)).findViewById(R.id.tv_apply).isEnabled());
        assertFalse(openWith(rejected(2, 7)).findViewById(R.id.tv_apply).isEnabled());
    }
}
