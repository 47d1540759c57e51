/*
 * Exercises TribeShortvdListActivity. It asks the flow path for tribe t7's items filtered to
 * content type VO and shows the two canned videos in a grid. Tapping one opens the player with
 * that item's position and page info, and a delete broadcast makes the screen load page 1 again.
 * One flow answer serves both the first load and the reload, so the second request is recognised
 * by its count rather than by its answer.
 */
package com.calvolio.andr.tribe.shortvd;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeShortvdListActivityTest {

    private static final String FLOW = "calvolio_clan2c_api/v1/tribe_flow/tribe/page";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Two VO items with praise counts 3 and 7; the test reads the first one's description and
        // the second one's count, so the rows can be told apart.
        api.setResponse(FLOW, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"contentId\":\"v1\",\"contentType\":\"VO\",\"vo\":{\"video\":{\"content\":\"Tones drill\",\"statisticsVto\":{\"praiseNum\":3}}}},"
                + "{\"contentId\":\"v2\",\"contentType\":\"VO\",\"vo\":{\"video\":{\"content\":\"Market words\",\"statisticsVto\":{\"praiseNum\":7}}}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** A tribe's short videos show in a grid; one opens in the player, and a deleted video reloads the first page. */
    @Test
    public void theTribesVideosShowAndOneOpensInThePlayer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeShortvdListActivity.start(from, "t7");
        TribeShortvdListActivity activity = openStarted(TribeShortvdListActivity.class);

        Map<String, String> asked = awaitForm(api, FLOW, 1);
        assertEquals("t7", asked.get("tribeIds"));
        assertEquals("VO", asked.get("contentTypes"));
        RecyclerView grid = activity.findViewById(R.id.rv);
        // Waiting for position 1 ensures both rows are bound before either is read.
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Tones drill", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_desc));
        assertEquals("7", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.tv_like_num));

        // The second row (position 1) is tapped so the extras can be checked against its index and
        // its "Market words" text.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("t7", play.getStringExtra("extra_video_tribe_id"));
        assertEquals(1, play.getIntExtra("extra_video_page_position", -1));
        assertTrue(play.getStringExtra("extra_video_page_info").contains("Market words"));

        // The action is the one the screen reacts to; the second flow request must ask for pn "1",
        // meaning the first page again.
        activity.sendBroadcast(new Intent("cn.calvolio.andr.popon.shortvd.delete"));
        assertEquals("1", awaitForm(api, FLOW, 2).get("pn"));
    }
}
