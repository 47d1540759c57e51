/*
 * Opens the announcement editor for tribe t7 through its start method and fills in only the
 * content. It sends the menu action and checks for a toast and no request. Then it adds a title,
 * sends the action again, and checks the tribeId, title and content posted to the create path, and
 * that the screen finishes.
 */
package com.calvolio.andr.tribe.announcement;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.idle;
import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TribeAnnouncementCreatActivityTest {

    /**
     * Path of the create request. Its absence after the first action and its form after the second
     * are what the test checks.
     */
    private static final String CREATE = "calvolio_clan2c_api/v1/tribe/announcement/creUp";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** An announcement needs a title; with one it is sent for the tribe and the screen closes. */
    @Test
    public void announcementWithoutTitleIsHeldBackAndWithOneIsSent() {
        // A bare Activity serves only as the caller for start. The intent start made is then taken
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeAnnouncementCreatActivity.start(from, "t7");
        TribeAnnouncementCreatActivity activity = Robolectric.buildActivity(TribeAnnouncementCreatActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Meet on Friday at six");

        // Calls onOptionsItemSelected directly with a RoboMenuItem carrying the action's id,
        // without going through an inflated menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_text));
        // Runs anything the action posted to the main looper before the latest toast is read.
        idle();
        assertEquals("Please enter a title", latestToast());
        // Checked right after the refused action. This would also pass if a request were merely
        // slow, so it relies on the check coming before anything is sent.
        assertTrue(api.requests(CREATE).isEmpty());

        ((EditText) activity.findViewById(R.id.edt_title)).setText("Friday meetup");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_text));
        // Waits, for up to 10 s, for the first create request and returns its form fields.
        Map<String, String> form = awaitForm(api, CREATE, 1);
        assertEquals("t7", form.get("tribeId"));
        assertEquals("Friday meetup", form.get("title"));
        assertEquals("Meet on Friday at six", form.get("content"));
        // Waits for the screen to close after the request has gone out. It fails after 10 s if the
        // screen never finishes.
        waitFor(activity::isFinishing);
    }
}
