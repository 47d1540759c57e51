/*
 * Tests the screen where a user applies to a tribe as a tutor. The application note is sent from
 * the action_text menu item. An empty note must send nothing. A filled one must post the tribe id,
 * the identity code, the applicant and the note, then close the screen with RESULT_OK.
 */
package com.calvolio.andr.tribe.details;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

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
public class TribeApplyServerActivityTest {

    private static final String APPLY = "calvolio_clan2c_api/v1/tribe/member/join/apply/request";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // A generic success reply, so the filled send completes and the screen finishes.
        api.setResponse(APPLY, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Applying to tutor in a tribe sends the note as a tutor's application and closes with success; an empty note sends nothing. */
    @Test
    public void aTutorApplicationIsSentWithItsNote() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeApplyServerActivity.start(from, "t6");
        TribeApplyServerActivity activity = openStarted(TribeApplyServerActivity.class);

        // Sending with no note is refused. TribeTesting.idle runs before the count so that any
        // request already queued would have been recorded.
        shadowOf(activity).clickMenuItem(R.id.action_text);
        TribeTesting.idle();
        assertEquals(0, api.requests(APPLY).size());

        ((EditText) activity.findViewById(R.id.edt)).setText("I teach Korean on weekends");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        Map<String, String> sent = awaitForm(api, APPLY, 1);
        assertEquals("t6", sent.get("tribeId"));
        // The application is marked with the identity code NS.
        assertEquals("NS", sent.get("identity"));
        // The applicant id is not among the arguments given to start, so the screen supplies it
        // itself.
        assertEquals("u1", sent.get("applyUser"));
        assertEquals("I teach Korean on weekends", sent.get("applyMark"));
        waitFor(activity::isFinishing);
        // The screen finishes with RESULT_OK so its caller can tell that the application went
        // through.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
