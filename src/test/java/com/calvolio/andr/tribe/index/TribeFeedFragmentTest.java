/*
 * Checks the tribe feed fragment against a local ApiServer whose answers are stubbed in setUp. The
 * fragment is added to a bare AppCompatActivity, and its three requests are awaited. Then its two
 * RecyclerViews are read and a news card is clicked. The relevance and feed answers share tribe
 * t7, so the intent the card starts can be matched to that id. The invitations path gets no
 * stubbed answer, so only the request sent to it is checked.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeFeedFragmentTest {

    /**
     * Request paths the stub server answers and records; awaitForm matches requests by these exact
     * strings, so they must equal the paths the fragment posts to.
     */
    private static final String RELEVANCE = "calvolio_clan2c_api/v1/tribe/relevance/tribe_pages";
    private static final String FEED = "calvolio_clan2c_api/v1/tribe/feed/list";
    private static final String JOINS = "calvolio_clan2c_api/v1/tribe/member/join/apply/pages";

    private ApiServer api;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // One tribe with fansNum 30, which the first row of the tribes list is expected to show as
        // the text "30".
        api.setResponse(RELEVANCE, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t7\","
                + "\"name\":\"Chinese Corner\",\"fansNum\":30}]}}");
        // One news item of tribe t7 titled Tones 101; its card is expected to read "Published
        // Tones 101" and name the tribe, and clicking it is expected to open t7.
        api.setResponse(FEED, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"f1\","
                + "\"tribeId\":\"t7\",\"tribeTitle\":\"Chinese Corner\",\"resourceType\":1,\"title\":\"Tones 101\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
        TribeTesting.stopApi(api);
    }

    /**
     * The tribe tab's feed page lists the user's tribes across the top, then their news (asked with the
     * invitations once); a news card opens its tribe.
     */
    @Test
    public void feedListsTheUsersTribesAndTheirNewsThatOpensTheTribe() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TribeFeedFragment feed = TribeFeedFragment.newInstance("", "");
        // commitNow attaches the fragment synchronously, so getView is non-null right after and
        // the fragment's loading has begun before the awaits below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        assertEquals("1", awaitForm(api, RELEVANCE, 1).get("pn"));
        assertEquals("1", awaitForm(api, FEED, 1).get("indexDisplay"));
        assertEquals("InviteInApp", awaitForm(api, JOINS, 1).get("joinType"));
        RecyclerView tribes = feed.getView().findViewById(R.id.rv_tribe);
        RecyclerView news = feed.getView().findViewById(R.id.rv_feed);
        // Answers arrive asynchronously, so the test waits until both holders exist; the news card
        // is read at adapter position 1, not 0.
        waitFor(() -> tribes.findViewHolderForAdapterPosition(0) != null && news.findViewHolderForAdapterPosition(1) != null);
        assertEquals("30", text(tribes.findViewHolderForAdapterPosition(0).itemView, R.id.tv_fans_num));
        // With a non-empty answer the tips view is expected to stay GONE.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.fra_tips).getVisibility());
        View card = news.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Published Tones 101", text(card, R.id.tv_content));
        assertEquals("Chinese Corner", text(card, R.id.tv_resource_name));

        card.performClick();
        // Robolectric records the intent the click starts without launching it;
        // getNextStartedActivity hands it back for inspection.
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TribeDetailsV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t7", opened.getStringExtra("extra_tribe_id"));
    }
}
