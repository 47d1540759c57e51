/*
 * Tests the camp ranking screen. setUp stubs a two-entry ranking page and the user's own entry.
 * The test starts the screen for a camp and checks the request and the title. It checks that first
 * place shows a medal, that place four shows its number instead, and that the user's own rank,
 * name and count appear outside the list.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeRankActivityTest {

    private static final String RANK = "calvolio_clan2c_api/v1/camp/schedule/rank";

    private ApiServer api;
    private ActivityController<TribeRankActivity> rank;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // rowNum and count come as numbers in some entries and as strings in others, so the screen
        // must read both forms.
        api.setResponse(RANK, "{\"code\":200,\"result\":{\"pageList\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"name\":\"Rosa\",\"rowNum\":1,\"count\":\"42\"},{\"name\":\"Li\",\"rowNum\":4,\"count\":\"17\"}]},"
                + "\"userRankVTO\":{\"name\":\"Me\",\"rowNum\":\"9\",\"count\":6}}}");
    }

    @After
    public void tearDown() throws Exception {
        // The controller is taken down in order so the screen's lifecycle ends before the server
        // stops.
        rank.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** A camp's ranking: the leader gets a medal, the fourth a number, and the user's own place shows on top. */
    @Test
    public void rankingShowsMedalsPlacesAndTheUsersOwnRank() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeRankActivity.start(from, "c9");
        rank = Robolectric.buildActivity(TribeRankActivity.class, shadowOf(from).getNextStartedActivity()).setup();

        assertEquals("c9", awaitForm(api, RANK, 1).get("campId"));
        assertEquals("Ranking", rank.get().getSupportActionBar().getTitle().toString());
        RecyclerView rows = rank.get().findViewById(R.id.recycler);
        // The two ranked entries yield three adapter items, so the wait needs both that count and
        // a bound first holder.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rosa", text(first, R.id.tv_nickname));
        assertEquals("42", text(first, R.id.tv_num));
        // rowNum 1 shows the medal image.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_rank).getVisibility());
        // Position 1 may not be bound yet, so the test scrolls to it and waits for its holder.
        rows.scrollToPosition(1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View fourth = rows.findViewHolderForAdapterPosition(1).itemView;
        // rowNum 4 gets no medal. Its place is shown as text in tv_rank.
        assertEquals(View.GONE, fourth.findViewById(R.id.img_rank).getVisibility());
        assertEquals("4", text(fourth, R.id.tv_rank));

        // Lookups from the window's root find the user's own entry before any list row, as the
        // expected values from userRankVTO show.
        View mine = rank.get().getWindow().getDecorView();
        assertEquals("Me", text(mine, R.id.tv_nickname));
        assertEquals("9", text(mine, R.id.tv_rank));
        assertEquals("6", text(mine, R.id.tv_num));
    }
}
