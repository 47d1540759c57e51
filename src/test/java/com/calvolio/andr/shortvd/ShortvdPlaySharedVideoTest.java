/*
 * Opens the player through its route with only an id extra, as a chat share does. It checks that
 * the video is fetched from the detail endpoint of a local ApiServer and is then shown as the only
 * item. The server is started once per class, with its host handed to the app through a system
 * property, and each test's activity is destroyed afterwards.
 */
package com.calvolio.andr.shortvd;

import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.PAYLOADS;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.item;
import static com.calvolio.andr.shortvd.ShortvdPlayActivityTest.video;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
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

/** The player on a video shared in a chat, which names only the video's id. */
@RunWith(RobolectricTestRunner.class)
public class ShortvdPlaySharedVideoTest {

    /**
     * Path of the request that fetches one video by its id; the test cans its response.
     */
    private static final String DETAIL = "calvolio_video_api/v1/video/detail";

    private static ApiServer api;
    private ActivityController<ShortvdPlayActivity> player;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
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
            player.pause().stop().destroy();
        }
    }

    /** A video shared in a chat opens the player by its id alone: the player fetches it and plays it by itself. */
    @Test
    public void aVideoSharedInAChatIsFetchedByItsIdAndPlayedAlone() {
        ShortVdTesting.clicksEnabled();
        ShortVdTesting.signIn("u1");
        // A fresh bus singleton keeps subscribers of earlier activities from reacting to this
        // player's events.
        ReflectionHelpers.setStaticField(OttoBus.class, "_instance", null);
        String vo = video("v7", "Harbour", 1, 0);
        // Reuses the object video() builds: indexOf finds the "vo": key, +5 skips those five
        // characters, and length() - 1 drops the wrapper's closing brace, so for {"a":1,"vo":{…}}
        // only the inner {…} becomes result.
        api.setResponse(DETAIL, "{\"code\":200,\"success\":true,\"result\":" + vo.substring(vo.indexOf("\"vo\":") + 5, vo.length() - 1) + "}");
        // Snapshot so the wait below needs a payloads request made after this open.
        int payloads = api.requests(PAYLOADS).size();
        // No list type or page info is given, so the video's fields can only come from the detail
        // response.
        ARouter.getInstance().build("/shortvd/play").withString("id", "v7").navigation();
        player = Robolectric.buildActivity(ShortvdPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShortvdPlayActivity activity = player.get();
        RecyclerView list = activity.findViewById(R.id.rv_video);
        // Its payloads come last, after the session check the app makes first.
        ShortVdTesting.awaitTrue("the fetched video", () -> list.findViewHolderForAdapterPosition(0) != null
                && api.requests(PAYLOADS).size() > payloads);
        // The last detail request is the one this open made, and its id form field must be the
        // routed id.
        assertEquals("v7", api.requests(DETAIL).get(api.requests(DETAIL).size() - 1).form().get("id"));
        assertEquals("Harbour", ((TextView) item(activity, 0).findViewById(R.id.tv_describe)).getText().toString());
        // A count of one shows the fetched video is not joined to any list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
