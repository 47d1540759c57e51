/*
 * Drives ServerLightListSelectActivity, where a learner picks one of a tutor's light courses
 * before calling. The list is loaded for the tutor and tag from the intent. tv_goto refuses to
 * start a call with a toast until a row has been chosen. Once a row is chosen, it opens
 * MatchP2pLightActivity with that course's id.
 */
package com.calvolio.andr.server.lightcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.match.MatchP2pLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Calling a tutor for one of their light courses: a course has to be chosen first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerLightListSelectActivityTest extends ServerTestSupport {

    private static final String COURSES = "calvolio_content_api/v1/softcourse/courses";

    @Test
    public void callingNeedsAChosenCourseWhichThenGoesWithTheCall() throws Exception {
        api.setResponse(COURSES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"id\":\"lc1\",\"name\":\"Ordering food\",\"price\":\"2\",\"duration\":300},"
                + "{\"id\":\"lc2\",\"name\":\"Small talk\",\"price\":\"1\",\"duration\":600}]}}");
        // The tag is forwarded as the query's tags filter beside the creator.
        Intent intent = new Intent().putExtra("extra_target_userid", "t1").putExtra("extra_tags", "food").putExtra("extra_is_now", true)
                .putExtra("name", "Tom");
        final ServerLightListSelectActivity activity = Robolectric.buildActivity(ServerLightListSelectActivity.class, intent).setup().get();
        java.util.Map<String, String> query = awaitRequest(COURSES).get(0).form();
        assertEquals("t1", query.get("creator"));
        assertEquals("food", query.get("tags"));
        final RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);

        activity.findViewById(R.id.tv_goto).performClick();
        // With nothing chosen, the goto button only shows this toast.
        assertEquals("Choose a course", latestToast());
        // Peek rather than get, so that an empty queue is checked without consuming anything.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Tapping row 1 chooses lc2; the short idle lets the choice settle before goto is clicked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(100);
        activity.findViewById(R.id.tv_goto).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchP2pLightActivity.class.getName(), call.getComponent().getClassName());
        // The chosen course goes with the call as extra_coursesoft_id.
        assertEquals("lc2", call.getStringExtra("extra_coursesoft_id"));
    }
}
