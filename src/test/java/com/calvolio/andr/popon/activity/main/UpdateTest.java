/*
 * Checks the update notes screen against a stubbed version-info request. A successful response
 * fills the list and hides the progress bar. A failing one shows a retry text, and tapping it
 * sends the request again. open starts the screen through its static starter and builds it from
 * the intent that starter produced.
 */
package com.calvolio.andr.popon.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class UpdateTest extends PoponTestBase {
    private static final String VERSION_INFO = "/calvolio_uaas_api/v1/common/versionInfo";

    private static Activity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoUpdateActivity.start(caller, false);
        return Robolectric.buildActivity(PoUpdateActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The update screen lists what is new (under its header); "I know" closes it. */
    @Test
    public void showsWhatIsNewAndCloses() throws Exception {
        api.setResponse(VERSION_INFO, "{\"code\":200,\"result\":{\"content\":[\"Faster chat\",\"New badges\"]}}");
        Activity activity = open();
        RecyclerView notes = activity.findViewById(R.id.recycler_view);
        // Two notes plus the header make 3 items.
        await(() -> notes.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        click(activity.findViewById(R.id.tv_i_know));
        assertTrue(activity.isFinishing());
    }

    /** When the notes can't be had, the retry text shows and asks again. */
    @Test
    public void failedLoadOffersARetry() throws Exception {
        // A code of 500 stands for the failed load.
        api.setResponse(VERSION_INFO, "{\"code\":500,\"codemsg\":\"busy\"}");
        Activity activity = open();
        View retry = activity.findViewById(R.id.tv_load_fail);
        await(() -> retry.getVisibility() == View.VISIBLE);

        click(retry);
        // Two requests in all: the first load and the one the retry tap sends.
        awaitRequests(VERSION_INFO, 2);
    }
}
