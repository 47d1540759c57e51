/*
 * Tests that camp feedback is validated and then posted to the report endpoint. The screen is
 * started through its static start with a camp id and read back with openStarted. The send action
 * is the menu item action_text, clicked twice: once with blank text, which must only raise a
 * toast, and once with real text and a contact, which must produce a report form and close the
 * screen.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.latestToast;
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
public class TribeCampFeedbackActivityTest {

    private static final String REPORT = "calvolio_clan2c_api/v1/camp/report/add";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // A generic success reply, so the second send completes and the screen can finish.
        api.setResponse(REPORT, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Feedback on a camp goes out with its text and contact address (no picture); blank text is refused first. */
    @Test
    public void feedbackIsSentForTheCamp() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampFeedbackActivity.start(from, "c4");
        TribeCampFeedbackActivity activity = openStarted(TribeCampFeedbackActivity.class);

        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        assertEquals("Please enter the text", latestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("Sessions start too early");
        ((EditText) activity.findViewById(R.id.et_email)).setText("ana@example.com");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        // The first recorded report is expected to hold the real text, which also shows that the
        // blank attempt sent nothing.
        Map<String, String> sent = awaitForm(api, REPORT, 1);
        assertEquals("c4", sent.get("campId"));
        assertEquals("Sessions start too early", sent.get("reportText"));
        // The contact field's text travels as contactEmail next to campId and reportText.
        assertEquals("ana@example.com", sent.get("contactEmail"));
        // No picture was picked, so reportImg must be missing from the form rather than sent
        // empty.
        assertEquals(null, sent.get("reportImg"));
        // The screen finishes itself after a successful reply. The toast is read only after that,
        // so it is the success message and not the earlier warning.
        waitFor(activity::isFinishing);
        assertEquals("Success", latestToast());
    }
}
