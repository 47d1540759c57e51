/*
 * Drives the short-video player through its ARouter route with the one-video list type, against a
 * local ApiServer whose host is set as a system property once for the class. The test signs in and
 * resets the bus singleton. It cans the payloads response and snapshots the request counts, then
 * builds the activity from the intent the router started. It then polls until the single row shows
 * its light count. The player controller is torn down after every test so no activity outlives it.
 */
package com.calvolio.andr.shortvd;

import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.PAYLOADS;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.TRIBE_PAGE;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.item;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.play.ShortvdPlayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

/** The player on one video alone, as the praise and comment messages open it. */
@RunWith(RobolectricTestRunner.class)
public class ShortvdPlayOneVideoTest {

    private static ApiServer api;
    private ActivityController<ShortvdPlayActivity> player;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // api.start() returns the host that is stored under WDApp.API_HOST_PROPERTY; stopApi
        // clears it again so the property never points at a stopped server.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @After
    public void closePlayer() {
        if (player != null) {
            // Walks the activity down through pause, stop and destroy in lifecycle order; skipped
            // when a test failed before building it.
            player.pause().stop().destroy();
        }
    }

    @Test
    public void aVideoOpenedFromAPraiseShowsItsLightCoursesAndLoadsNoList() {
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
        // Nulling the bus singleton's static field gives this test's player a fresh bus rather
        // than one still holding subscribers from earlier activities.
        ReflectionHelpers.setStaticField(OttoBus.class, "_instance", null);
        api.setResponse(PAYLOADS, "{\"code\":200,\"success\":true,\"result\":[{\"videoId\":\"v6\",\"userSoftCourseNum\":3}]}");
        // Counts are taken before navigating so the assertions below compare only the requests
        // this open causes.
        int pages = api.requests(TRIBE_PAGE).size();
        int payloads = api.requests(PAYLOADS).size();
        // Page position 0 and the last-page flag, with a single video's JSON as page info,
        // describe a list of exactly one video.
        ARouter.getInstance().build("/shortvd/play").withString("extra_video_list_type", "shortvd_list_one")
                .withInt("extra_video_page_position", 0).withBoolean("extra_video_last_page", true)
                .withString("extra_video_page_info", video("v6", "Lanterns", 2, 0)).navigation();
        // Robolectric does not start the routed activity itself; the intent ARouter started is
        // taken from the application shadow, and setup runs it through create, start and resume.
        player = Robolectric.buildActivity(ShortvdPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShortvdPlayActivity activity = player.get();
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // The payloads response arrives after the row first binds, so the test waits until the
        // request was sent and the light-count text is non-empty.
        ShortVdTesting.awaitTrue("the video's payloads", () -> api.requests(PAYLOADS).size() > payloads
                && list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_light_num)).getText().length() > 0);
        // get(payloads) is the first payloads request after the snapshot, so its ids field must
        // name just v6.
        assertEquals("v6", api.requests(PAYLOADS).get(payloads).form().get("ids"));

        View only = item(activity, 0);
        assertEquals("Lanterns", ((TextView) only.findViewById(R.id.tv_describe)).getText().toString());
        // The 3 comes from userSoftCourseNum in the canned payloads response.
        assertEquals("3 light courses", ((TextView) only.findViewById(R.id.tv_light_num)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        // An unchanged tribe-page count shows the one-video list type never asks for another page.
        assertEquals(pages, api.requests(TRIBE_PAGE).size());
    }
}
