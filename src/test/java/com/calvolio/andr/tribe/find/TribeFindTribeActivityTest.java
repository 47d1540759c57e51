/*
 * Follows the serve feed's empty state into tribe discovery and then search. A
 * TribeFeedFlowFragment created with "server" is added to a bare AppCompatActivity. The serve page
 * reply is code 718, which the feed shows as an empty message with a "Find tribes" link. The link
 * starts TribeFindTribeActivity, which asks for the first discovery page and lists the one stubbed
 * tribe. Its action icon then starts TribeSearchActivity.
 */
package com.calvolio.andr.tribe.find;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.index.TribeSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class TribeFindTribeActivityTest {

    private static final String SERVE = "calvolio_clan2c_api/v1/tribe_flow/serve/page";
    private static final String DISCOVERY = "calvolio_clan2c_api/v1/tribe/discovery/tribe_pages";

    private ApiServer api;
    private ActivityController<AppCompatActivity> host;
    private ActivityController<TribeFindTribeActivity> find;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // A 718 reply with no result is what puts the feed into its empty state with the "Find
        // tribes" link.
        api.setResponse(SERVE, "{\"code\":718,\"codemsg\":\"no tribe\"}");
        // One tribe on the last page, so the discovery list holds a single row.
        api.setResponse(DISCOVERY, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t9\","
                + "\"name\":\"Kanji Garden\",\"memberNum\":3,\"presentAct\":{\"followed\":false}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        // find is null if the test stopped before the discovery screen was built.
        if (find != null) {
            find.destroy();
        }
        host.destroy();
        TribeTesting.stopApi(api);
    }

    /**
     * A user who tutors in no tribe is offered "Find tribes" on the serve feed; it opens the discovery list,
     * whose search icon leads to the tribe search.
     */
    @Test
    public void serveFeedWithoutTribesLeadsToDiscoveryAndItsSearch() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TribeFeedFlowFragment feed = TribeFeedFlowFragment.newInstance("server");
        // commitNow adds the fragment at once, so its view exists and its request is made before
        // the waits below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        awaitForm(api, SERVE, 1);
        waitFor(() -> "Find tribes".equals(text(feed.getView(), R.id.tv_goto)));
        assertEquals("You do not tutor in any tribe", text(feed.getView(), R.id.tv_empty));

        feed.getView().findViewById(R.id.tv_goto).performClick();
        // The intent is read from the application's shadow, where the feed's start is recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TribeFindTribeActivity.class.getName(), intent.getComponent().getClassName());
        find = Robolectric.buildActivity(TribeFindTribeActivity.class, intent).setup();
        TribeFindTribeActivity activity = find.get();
        assertEquals("Discover", activity.getSupportActionBar().getTitle().toString());
        // The first discovery request sends pn as "1", so paging starts at 1.
        assertEquals("1", awaitForm(api, DISCOVERY, 1).get("pn"));
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Kanji Garden".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));

        // A RoboMenuItem with the corelib action_icon id calls the menu handler directly, without
        // any menu being inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(com.calvolio.andr.corelib.R.id.action_icon));
        assertEquals(TribeSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
