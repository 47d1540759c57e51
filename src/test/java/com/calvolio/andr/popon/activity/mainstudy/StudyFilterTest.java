/*
 * Covers the camp filter screen and its search. answerCamps() gives the camp page endpoint a
 * one-item last page. The tests then check the form fields of the requests each screen sends, and
 * that the camp name shows in the list. The filter screen is reached by ARouter path /po/filter
 * and the search screen by its own starter, both with type 1. The recorded requests for CAMPS
 * build up in order within a test, so the index passed to awaitRequests picks the first or second
 * call.
 */
package com.calvolio.andr.popon.activity.mainstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainearth.EarthSearchTest;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@Config(application = EarthSearchTest.LearnerApp.class)
public class StudyFilterTest extends PoponTestBase {

    /**
     * The same camp page endpoint serves both the filter list and the filter search.
     */
    private static final String CAMPS = "/calvolio_clan2c_api/v1/camp/page";

    private static void answerCamps() {
        // lastPage is true and the total is 1, so one page holds the only item, "Spring Camp".
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,"
                + "\"items\":[{\"campId\":\"k1\",\"name\":\"Spring Camp\",\"seqNo\":2}]}}");
    }

    /** /po/filter opens on the camps it was asked for; "recent" sorts them anew; the search icon searches camps. */
    @Test
    public void filterListsCampsSortsAndOpensItsSearch() throws Exception {
        answerCamps();
        EarthSearchTest.answerEmpty("/calvolio_content_api/v1/newcourse/courseSpecialPage", "/calvolio_content_api/v1/video_course/toc/page",
                "/calvolio_clan2c_api/v1/tribe/activity/stars/page", "/calvolio_clan2c_api/v1/tribe/activity/heat/page",
                "/calvolio_serveprovider2c_api/v1/serve_v2/user/stars/page", "/calvolio_serveprovider2c_api/v1/serve_v2/user/heat/page");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // ARouter only queues the start on the caller; the next line takes the intent so the
        // activity can be built from it with the type extra intact.
        ARouter.getInstance().build("/po/filter").withInt("type", 1).navigation(caller);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        ActivityController<PoFilterActivity> screen = Robolectric.buildActivity(PoFilterActivity.class, opened).setup();
        PoFilterActivity filter = screen.get();

        // The first load sorts by "Heat" before any sort button is touched.
        assertEquals("Heat", awaitRequests(CAMPS, 1).get(0).form().get("sortType"));
        // The filter keeps its list fragments in a private array; index 0 is the one showing camps
        // for type 1.
        android.support.v4.app.Fragment[] lists = ReflectionHelpers.getField(filter, "fragments");
        RecyclerView camps = lists[0].getView().findViewById(R.id.recycler_view);
        await(() -> EarthSearchTest.shows(camps, "Spring Camp"));
        click(filter.findViewById(R.id.tv_recent));
        assertTrue(filter.findViewById(R.id.tv_recent).isSelected());
        // Picking "recent" sends a second request with sortType "recent", so this waits for two
        // recorded calls and reads the second.
        assertEquals("recent", awaitRequests(CAMPS, 2).get(1).form().get("sortType"));

        click(filter.findViewById(R.id.img_search));
        Intent search = shadowOf(filter).getNextStartedActivity();
        assertEquals(PoFilterSearchActivity.class.getName(), search.getComponent().getClassName());
        // The filter passes its own type, 1, on to the search screen.
        assertEquals(1, search.getIntExtra("type", 0));
        screen.pause().stop().destroy();
    }

    /** The filter search sends nothing for a blank query; a typed one is searched and listed. */
    @Test
    public void filterSearchSearchesTheTypedCamps() throws Exception {
        answerCamps();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoFilterSearchActivity.start(caller, 1);
        ActivityController<PoFilterSearchActivity> screen = Robolectric.buildActivity(PoFilterSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        PoFilterSearchActivity search = screen.get();
        EditText field = search.findViewById(R.id.edt_search);

        field.setText("  ");
        click(search.findViewById(R.id.tv_search));
        assertEquals(0, requests(CAMPS).size());
        field.setText(" spring ");
        click(search.findViewById(R.id.tv_search));
        // The query is trimmed before sending, so " spring " goes out as "spring" in the q field.
        assertEquals("spring", awaitRequests(CAMPS, 1).get(0).form().get("q"));
        RecyclerView camps = search.findViewById(R.id.recycler_view);
        await(() -> EarthSearchTest.shows(camps, "Spring Camp"));
        screen.pause().stop().destroy();
    }
}
