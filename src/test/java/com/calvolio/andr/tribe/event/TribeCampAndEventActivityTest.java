/*
 * Opens a tribe's camps-and-events screen through its static start helper from a plain host
 * activity. It checks that both list requests carry tribe id t5. The camps reply is empty, and the
 * events reply holds one event the user has joined. The test finds the event list fragment among
 * the activity's fragments and waits for its first row. It then checks the row's button label and
 * that a tap starts TribeEventActivity with the event's id.
 */
package com.calvolio.andr.tribe.event;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.event.fragment.TribeEventListFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeCampAndEventActivityTest {

    private static final String CAMPS = "calvolio_clan2c_api/v1/camp/page";
    private static final String EVENTS = "calvolio_clan2c_api/v1/tribe/activity/list";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // An empty last page with totalItemsCount 0, so the camps tab has nothing to show.
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        // joinStatus 1 together with processStatus 1 is the case this test expects the row button
        // to show as "Registered".
        api.setResponse(EVENTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"e2\","
                + "\"creator\":\"u2\",\"title\":\"Tea and talk\",\"joinNum\":3,\"joinStatus\":1,\"processStatus\":1}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A tribe's camps and events: the events tab lists one the user registered for, and a tap opens its detail. */
    @Test
    public void registeredEventIsListedAndOpensItsDetail() {
        // start needs a context to launch from. A bare activity that has been set up serves, and
        // openStarted picks up what it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is passed empty; the test asserts only on tribeId.
        TribeCampAndEventActivity.start(from, "t5", "");
        TribeCampAndEventActivity activity = openStarted(TribeCampAndEventActivity.class);

        assertEquals("t5", awaitForm(api, CAMPS, 1).get("tribeId"));
        Map<String, String> events = awaitForm(api, EVENTS, 1);
        assertEquals("t5", events.get("tribeId"));
        // With this call the events request sends role as "0".
        assertEquals("0", events.get("role"));
        Fragment list = null;
        // The last matching fragment is kept. If none matches, list stays null and the view lookup
        // below throws a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeEventListFragment) {
                list = f;
            }
        }
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Rows bind only after the reply arrives, so the test polls until position 0 is bound and
        // shows the title.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "Tea and talk".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Registered", text(row, R.id.tv_button));

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TribeEventActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id under the extra "eventid", the same key the event
        // route uses in the other tests.
        assertEquals("e2", detail.getStringExtra("eventid"));
        // Idling lets work queued by the click finish before teardown stops the server.
        TribeTesting.idle();
    }
}
