/*
 * Tests the camps tab of the tribe screen that also holds events. setUp stubs one priced camp and
 * an empty activity list. The test starts the screen for a tribe and checks that the camp page
 * request carries that tribe id. It then finds the camps fragment, waits for its first row, checks
 * the price text, and checks the intent that a tap on the row starts.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.event.TribeCampAndEventActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeCampListFragmentTest {

    private static final String CAMPS = "calvolio_clan2c_api/v1/camp/page";

    private ApiServer api;
    /**
     * The controller is kept so tearDown can pause, stop and destroy the screen after each test.
     */
    private ActivityController<TribeCampAndEventActivity> screen;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"campId\":\"c4\",\"name\":\"Summer camp\",\"seqNo\":\"3\",\"paymentAmount\":\"5\"}]}}");
        // The activity list is stubbed empty so the screen's other load gets a valid reply with no
        // rows.
        api.setResponse("calvolio_clan2c_api/v1/tribe/activity/list", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** The camps tab of a tribe lists its paid camp with its price; a tap opens the camp. */
    @Test
    public void campsTabListsTheCampAndATapOpensIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is an empty string. Only the tribe id is checked, as tribeId in the
        // camp page request.
        TribeCampAndEventActivity.start(from, "t5", "");
        screen = Robolectric.buildActivity(TribeCampAndEventActivity.class, shadowOf(from).getNextStartedActivity()).setup();

        assertEquals("t5", awaitForm(api, CAMPS, 1).get("tribeId"));
        Fragment camps = null;
        // This keeps the last matching fragment. If no camps fragment exists, camps stays null and
        // the test fails at getView.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeCampListFragment) {
                camps = f;
            }
        }
        RecyclerView rows = camps.getView().findViewById(R.id.recycler_view);
        // Rows are bound after the reply arrives, so the test polls until the first holder exists
        // and shows the camp's name.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "Summer camp".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The price string "5" is shown as "5.0", so it passes through a decimal number before the
        // currency word is appended.
        assertEquals("5.0Popcoins", text(row, R.id.tv_join));

        row.performClick();
        // The tap starts the camp detail screen with the camp's id and name as the "id" and
        // "title" extras.
        Intent open = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(TribeCampDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c4", open.getStringExtra("id"));
        assertEquals("Summer camp", open.getStringExtra("title"));
    }
}
