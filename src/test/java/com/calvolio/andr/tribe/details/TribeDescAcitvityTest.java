/*
 * Checks the full-description screen that opens from a tribe's detail screen, against a fake API
 * server started for each test. Setup stubs the tribe detail and the tribe's flow page. The test
 * routes to the detail screen, waits for its title, taps the description, and builds the
 * description activity from the captured intent. It then moves the main looper forward past the
 * loading state and reads the shown fields. Teardown destroys both activities, the description one
 * only if it was built, and then stops the server.
 */
package com.calvolio.andr.tribe.details;

import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeDescAcitvityTest {

    /**
     * The detail screen requests this path. The stubbed tribe name and description are the values
     * the test expects on the description screen.
     */
    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/detail";

    private ApiServer api;
    private ActivityController<TribeDetailsV2Activity> tribe;
    private ActivityController<TribeDescAcitvity> desc;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\",\"name\":\"Chinese Corner\","
                + "\"description\":\"Practise together\",\"createdAtStamp\":1600000000000,"
                + "\"presentAct\":{\"tribeId\":\"t7\",\"followed\":true,\"member\":true}}}}");
        // The flow page is stubbed as an empty last page, so the feed gets a reply that adds no
        // rows.
        api.setResponse("calvolio_clan2c_api/v1/tribe_flow/tribe/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        // desc stays null when an assertion fails before the description screen is built, so it is
        // torn down only when set.
        if (desc != null) {
            desc.pause().stop().destroy();
        }
        tribe.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** Tapping a tribe's description opens it whole: a moment of loading, then name, text and founding date. */
    @Test
    public void tappingTheDescriptionShowsItAfterLoading() {
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        // The router's navigation() only records the start on the application shadow. The intent
        // is read from there and turned into a live activity with buildActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        tribe = Robolectric.buildActivity(TribeDetailsV2Activity.class, started).setup();
        waitFor(() -> "Chinese Corner".equals(text(tribe.get().getWindow().getDecorView(), R.id.tv_title)));

        tribe.get().findViewById(R.id.tv_desc).performClick();
        // The click starts the description screen from the detail activity, so its intent is read
        // from that activity's shadow, not the application's.
        Intent open = shadowOf(tribe.get()).getNextStartedActivity();
        assertEquals(TribeDescAcitvity.class.getName(), open.getComponent().getClassName());
        desc = Robolectric.buildActivity(TribeDescAcitvity.class, open).setup();
        View root = desc.get().getWindow().getDecorView();
        assertEquals("Description", desc.get().getSupportActionBar().getTitle().toString());
        // Right after setup the progress bar is still visible, because the content has not yet
        // been applied.
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_bar).getVisibility());

        // Advancing 1500 ms of main-looper time lets the queued loading work run. After that the
        // bar is gone and the description is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_desc).getVisibility());
        assertEquals("Chinese Corner", text(root, R.id.tv_title));
        assertEquals("Practise together", text(root, R.id.tv_desc));
        // The founding-date line is checked only for being non-empty, so its exact formatting of
        // createdAtStamp is not pinned down.
        assertEquals(false, text(root, R.id.tv_tips).isEmpty());
    }
}
