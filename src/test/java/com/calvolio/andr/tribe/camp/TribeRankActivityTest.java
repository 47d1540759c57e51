/*
 * Robolectric tests for a camp's ranking screen, run against a local ApiServer that answers the
 * rank endpoint. The first test starts the screen through TribeRankActivity.start and checks the
 * rows and the user's own rank. The paging tests open a first page of twenty rows built by
 * rankPage and scroll to the end, replacing the canned reply before each scroll so the next
 * request gets the next page. The ActivityController is kept in rank so tearDown can pause, stop
 * and destroy the screen before stopping the server; a test that never sets it makes tearDown
 * throw a NullPointerException.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeRankActivityTest {

    private static final String RANK = "calvolio_clan2c_api/v1/camp/schedule/rank";

    private ApiServer api;
    private ActivityController<TribeRankActivity> rank;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Two rows with rowNum 1 and 4 and counts given as strings, plus a userRankVTO whose
        // rowNum is the string "9" and whose count is the number 6.
        api.setResponse(RANK, "{\"code\":200,\"result\":{\"pageList\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"name\":\"Rosa\",\"rowNum\":1,\"count\":\"42\"},{\"name\":\"Li\",\"rowNum\":4,\"count\":\"17\"}]},"
                + "\"userRankVTO\":{\"name\":\"Me\",\"rowNum\":\"9\",\"count\":6}}}");
    }

    @After
    public void tearDown() throws Exception {
        rank.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** A camp's ranking: the leader gets a medal, the fourth a number, and the user's own place shows on top. */
    @Test
    public void rankingShowsMedalsPlacesAndTheUsersOwnRank() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called on a plain host activity, and its started intent is used to build the
        // screen, so the extras that start puts in are what the screen reads.
        TribeRankActivity.start(from, "c9");
        rank = Robolectric.buildActivity(TribeRankActivity.class, shadowOf(from).getNextStartedActivity()).setup();

        // awaitForm with count 1 waits for the first rank request, whose campId must be c9.
        assertEquals("c9", awaitForm(api, RANK, 1).get("campId"));
        assertEquals("Ranking", rank.get().getSupportActionBar().getTitle().toString());
        RecyclerView rows = rank.get().findViewById(R.id.recycler);
        // Three items for two rows: the adapter holds one item after the server's rows, since
        // positions 0 and 1 are the two rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rosa", text(first, R.id.tv_nickname));
        assertEquals("42", text(first, R.id.tv_num));
        // rowNum 1 shows the img_rank medal, while rowNum 4 hides it and shows its number in
        // tv_rank.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_rank).getVisibility());
        // Position 1 is scrolled to so its view holder is bound before it is read.
        rows.scrollToPosition(1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View fourth = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, fourth.findViewById(R.id.img_rank).getVisibility());
        assertEquals("4", text(fourth, R.id.tv_rank));

        // findViewById on the decor view returns the first match in the view tree, so this expects
        // the user's own row to come before the list's rows.
        View mine = rank.get().getWindow().getDecorView();
        assertEquals("Me", text(mine, R.id.tv_nickname));
        assertEquals("9", text(mine, R.id.tv_rank));
        assertEquals("6", text(mine, R.id.tv_num));
    }

    /** Opens camp c9's ranking on a first page that the server says is not the last. */
    private RecyclerView openFirstPage() {
        // Rows P1 to P20 with lastPage false, so the screen can ask for more.
        api.setResponse(RANK, rankPage(1, false));
        rank = Robolectric.buildActivity(TribeRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TribeRankActivity.class).putExtra("id", "c9")).setup();
        RecyclerView rows = rank.get().findViewById(R.id.recycler);
        // 21 items are the twenty rows plus the extra item after them.
        waitFor(() -> rows.getAdapter().getItemCount() == 21 && rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    /** A ranking of more than one page: scrolling to the end asks for the second page, and its rows follow the first page's. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView rows = openFirstPage();

        // The reply is swapped before scrolling, so the second request gets rows P21 to P40 and
        // lastPage true.
        api.setResponse(RANK, rankPage(21, true));
        // 100000 pixels is far past the end of the list, which is what triggers loading the next
        // page.
        rows.scrollBy(0, 100000);
        // awaitForm with count 2 waits for the second rank request, whose pn must be "2".
        assertEquals("2", awaitForm(api, RANK, 2).get("pn"));
        // 41 items are forty rows plus the extra item.
        waitFor(() -> rows.getAdapter().getItemCount() == 41);
        // Position 20 holds the first row of the second page, P21, right after P1 to P20.
        rows.scrollToPosition(20);
        waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
        assertEquals("P21", text(rows.findViewHolderForAdapterPosition(20).itemView, R.id.tv_nickname));
    }

    /** A ranking of three pages: once the second page is in, scrolling to the end again asks for the third. */
    @Test
    public void scrollingOnAfterTheSecondPageLoadsTheThird() {
        RecyclerView rows = openFirstPage();
        // lastPage false here, so the screen still pages after the second page.
        api.setResponse(RANK, rankPage(21, false));
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 41);

        api.setResponse(RANK, rankPage(41, true));
        rows.scrollBy(0, 100000);
        // The third request must carry pn "3", and 61 items are sixty rows plus the extra item.
        assertEquals("3", awaitForm(api, RANK, 3).get("pn"));
        waitFor(() -> rows.getAdapter().getItemCount() == 61);
    }

    /** Twenty rows from rowNum from on, and the user's own rank. */
    private static String rankPage(int from, boolean lastPage) {
        // Builds twenty rows with n from "from" to from + 19, naming each P followed by n, with
        // rowNum n and count 100 - n as a string; for example from 21 gives P21 to P40 with counts
        // "79" down to "60". A comma is added only before rows after the first, and
        // totalItemsCount stays 60 whatever "from" is.
        StringBuilder items = new StringBuilder();
        for (int n = from; n < from + 20; n++) {
            items.append(n > from ? "," : "").append("{\"name\":\"P").append(n).append("\",\"rowNum\":").append(n)
                    .append(",\"count\":\"").append(100 - n).append("\"}");
        }
        return "{\"code\":200,\"result\":{\"pageList\":{\"lastPage\":" + lastPage + ",\"totalItemsCount\":60,\"items\":["
                + items + "]},\"userRankVTO\":{\"name\":\"Me\",\"rowNum\":\"9\",\"count\":6}}}";
    }
}
