/*
 * Drives a light-course call from end to end under Robolectric. The price sheet is opened through
 * MatchP2pLightActivity.start and loads the tutor. A click on the go button places a direct order
 * for the course, and the sheet then opens the light-course connect screen. When a remote user
 * joins the RTC channel, the order, the channel user and the course PDF are handed to the live
 * lesson. The canned answers for the user, order and order-context paths must be set before the
 * screens start, because each screen requests them as it comes up, and the IM connection is made
 * first.
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.connect.ServerConnectFrdLightAActivity;
import com.calvolio.andr.server.live.LiveSubsNowActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;

import io.agora.rtc.jvm.JvmRtcEngine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Calling a tutor for a light course: the course's price, the direct order, then the live lesson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class MatchP2pLightActivityTest extends ServerTestSupport {

    /**
     * Request paths keyed exactly as the recording api in ServerTestSupport stores them; answers
     * are registered and requests are read back by these strings.
     */
    private static final String USER = "calvolio_clan2c_api/v1/user/detail";
    private static final String PLACE_ORDER = "calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder";
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLightCourseCallOrdersTheCourseFromTheTutorAndOpensTheLiveLessonOnceTheyJoin() throws Exception {
        api.setResponse(USER, "{\"code\":200,\"result\":{\"userId\":\"t1\",\"userNickName\":\"Tom\"}}");
        // validTime is set a minute ahead of now so the order is still current while the connect
        // screen waits. The duration of 600 matches the length passed to start.
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"validTime\":" + (System.currentTimeMillis() + 60000)
                + ",\"order\":{\"id\":\"o6\",\"buType\":\"1\",\"mode\":\"2\",\"duration\":600}}}");
        // Status 5 is the state the connect screen shows as taken. The extension content's url is
        // the PDF link later found in the lesson info.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o6\",\"status\":\"5\"},"
                + "\"softCourseContent\":{\"introduction\":\"Words for the table\",\"extension_content\":[{\"url\":\"http://pdf/lc2\"}]}}}");
        // Audio and camera are both granted up front, so no permission request stands between the
        // click and the call screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        connectIm();

        // A bare activity serves as the launcher, so its shadow captures the intent that start
        // builds, and the sheet is then built from that intent.
        Activity courses = Robolectric.buildActivity(Activity.class).setup().get();
        MatchP2pLightActivity.start(courses, "t1", "lc2", "Small talk", 600, "2");
        final MatchP2pLightActivity sheet = Robolectric.buildActivity(MatchP2pLightActivity.class,
                shadowOf(courses).getNextStartedActivity()).setup().get();
        assertEquals("Small talk", text(sheet, R.id.tv_light_title));
        // Checked right after setup, before any answer is handled. The 600-second length passed to
        // start appears as 10min.
        assertEquals("20P/10min", text(sheet, R.id.tv_price));
        idleFor(300);
        // The tutor's detail (an earlier screen's late request may reach the stand-in first).
        waitUntil(() -> api.requests(USER).stream().anyMatch(r -> "t1".equals(r.form().get("targetUserId"))));
        // and its answer handled, so the order names that tutor
        waitUntil(() -> ReflectionHelpers.getField(sheet, "serveUser") != null);
        // A short idle lets the handled answer settle on the main looper before the click.
        idleFor(100);

        sheet.findViewById(R.id.tv_goto).performClick();
        // The first recorded order request is read as a form map. It must name the tutor, the
        // 600-second duration and the course id inside the resource field.
        Map<String, String> order = awaitRequest(PLACE_ORDER).get(0).form();
        assertEquals("2", order.get("mode"));
        assertEquals("t1", order.get("serveUserId"));
        assertEquals("600", order.get("duration"));
        assertEquals("SoftCourse", order.get("resourceType"));
        assertEquals(true, order.get("resource").contains("\"lc2\""));

        // The connect screen is started only after the order answer arrives, so the test waits
        // until an intent is queued before taking it.
        waitUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent waiting = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ServerConnectFrdLightAActivity.class.getName(), waiting.getComponent().getClassName());
        final ServerConnectFrdLightAActivity connect = Robolectric.buildActivity(ServerConnectFrdLightAActivity.class, waiting).setup().get();
        assertEquals("Tom", text(connect, R.id.tv_nickname));
        assertEquals("Small talk", text(connect, R.id.tv_course_title));
        // The tutor took the order already: the screen waits for them in the video call.
        waitUntil(() -> "Order taken".equals(text(connect, R.id.tv_title)));
        idleFor(2000);
        // Remote user id 8 joins the channel; the lesson info below must carry that same id as its
        // channel user.
        JvmRtcEngine.getInstance().remoteUserJoined(8);
        waitUntil(connect::isFinishing);
        Intent live = shadowOf(connect).getNextStartedActivity();
        assertEquals(LiveSubsNowActivity.class.getName(), live.getComponent().getClassName());
        LiveSubsInfo lesson = (LiveSubsInfo) live.getSerializableExtra("extra_live_info");
        assertEquals("o6", lesson.getOrderId());
        assertEquals(8, lesson.getChanelUserId());
        assertEquals("http://pdf/lc2", lesson.getPdfUrl());
        // Opening the lesson also finishes the price sheet behind it.
        assertEquals(true, sheet.isFinishing());
    }
}
