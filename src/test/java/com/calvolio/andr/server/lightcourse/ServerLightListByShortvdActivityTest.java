/*
 * Opens ServerLightListByShortvdActivity through its ARouter route with a short video author's id.
 * It checks that the first page of that author's courses is asked for. Each row is expected to
 * show the total price for the course's whole length, with the length rounded to minutes.
 */
package com.calvolio.andr.server.lightcourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From a short video, the light courses its author gives, priced for their whole length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerLightListByShortvdActivityTest extends ServerTestSupport {

    /**
     * The course list endpoint, filtered by creator; both items come back on a single last page.
     */
    private static final String COURSES = "calvolio_content_api/v1/softcourse/courses";

    @Test
    public void listsTheAuthorsCoursesWithTheirTotalPrice() throws Exception {
        api.setResponse(COURSES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"id\":\"lc1\",\"name\":\"Ordering food\",\"price\":\"2\",\"duration\":300},"
                + "{\"id\":\"lc2\",\"name\":\"Small talk\",\"price\":\"1.5\",\"duration\":90}]}}");
        ARouter.getInstance().build("/server/ligitsbyshortvd").withString("extra_target_userid", "t1").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent ARouter started is reused so the activity gets extra_target_userid exactly as
        // routed.
        ServerLightListByShortvdActivity activity = Robolectric.buildActivity(ServerLightListByShortvdActivity.class, started).setup().get();

        Map<String, String> query = awaitRequest(COURSES).get(0).form();
        assertEquals("t1", query.get("creator"));
        // Paging starts at page 1.
        assertEquals("1", query.get("pn"));
        final RecyclerView list = activity.findViewById(R.id.rv);
        // Waiting for row 1 means both rows have been bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ordering food", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // 2 P a minute for 5 minutes.
        assertEquals("10P/5min", ((TextView) first.findViewById(R.id.tv_popcoin)).getText().toString());
        // 90 s round to 2 minutes at 1.5 P.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The rounded minutes are what is multiplied: 1.5 × 2 = 3, where the exact 1.5 minutes
        // would have given 2.25.
        assertEquals("3P/2min", ((TextView) second.findViewById(R.id.tv_popcoin)).getText().toString());
    }
}
