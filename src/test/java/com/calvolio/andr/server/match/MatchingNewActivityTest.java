/*
 * Follows a call placed from a course lesson. The route /server/match carries course, lesson,
 * language and resource-type extras. MatchingNewActivity loads the levels, opens on the default
 * one and places a NewCourse order at the picked level in the route's language. The course connect
 * screen, started for a result, loads the lesson's section. An IM accept message from the tutor
 * then makes it fetch the order context and show the tutor and price, and on the RTC join it
 * starts the learner session with the lesson id.
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.connect.ServerConnectCourseAActivity;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;

import io.agora.rtc.jvm.JvmRtcEngine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Calling a tutor from a course lesson: the level picked, the lesson's call screen, the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class MatchingNewActivityTest extends ServerTestSupport {

    private static final String TAGS = "calvolio_serveprovider2c_api/v1/provider/earth/card/tag";
    private static final String PLACE_ORDER = "calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder";
    private static final String SECTION = "calvolio_content_api/v1/newcourse/sectionDetail";
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLessonCallAtThePickedLevelOpensTheLessonsCallScreenThenTheSession() throws Exception {
        // L1 is the default, and L2 and L3 carry no defaulted field. retrieveMatching of 300
        // seconds is shown as "ends in 5", since 300 / 60 = 5 minutes.
        api.setResponse(TAGS, "{\"code\":200,\"result\":{\"retrieveMatching\":300,\"wantedLevel\":["
                + "{\"defaulted\":true,\"serviceLevels\":\"L1\",\"unitPrice\":\"10\",\"serverLevel\":{\"id\":\"L1\",\"display\":\"Talker\"}},"
                + "{\"serviceLevels\":\"L2\",\"unitPrice\":\"20\",\"serverLevel\":{\"id\":\"L2\",\"display\":\"Tutor\"}},"
                + "{\"serviceLevels\":\"L3\",\"unitPrice\":\"30\",\"serverLevel\":{\"id\":\"L3\",\"display\":\"Teacher\"}}]}}");
        // validTime is a minute ahead, so the order is still current while the lesson's call
        // screen waits for the tutor.
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"validTime\":" + (System.currentTimeMillis() + 60000)
                + ",\"order\":{\"id\":\"o7\",\"buType\":\"1\",\"mode\":\"1\",\"duration\":300}}}");
        // courseName and index give "From Daily talk, lesson 3", and the media name becomes the
        // lesson title.
        api.setResponse(SECTION, "{\"code\":200,\"result\":{\"courseName\":\"Daily talk\",\"index\":\"3\","
                + "\"mediaDetail\":{\"name\":\"At the market\",\"document\":\"<p>Words</p>\"}}}");
        // An amount of 30 over a duration of 300 seconds gives the price line "30 Popcoin/5 min".
        // serveUserView supplies the tutor name shown after the accept.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o7\",\"status\":\"5\",\"amount\":\"30\",\"duration\":300},"
                + "\"serveUserView\":{\"userId\":\"t3\",\"userNickName\":\"Tina\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();

        ARouter.getInstance().build("/server/match").withString("extra_course_id", "c1")
                .withString("extra_course_res_id", "s1").withString("extra_course_lng", "Japanese")
                .withString("extra_res_id_type", "1").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final MatchingNewActivity match = Robolectric.buildActivity(MatchingNewActivity.class, started).setup().get();
        idleFor(500);
        // The third level's name appears only once the tag answer is handled, so this wait guards
        // the checks that follow.
        waitUntil(() -> "Teacher".contentEquals(((TextView) match.findViewById(R.id.tv_type_name_3)).getText()));
        assertTrue(match.findViewById(R.id.rela_type_1).isSelected());
        assertEquals("This call ends in 5", text(match, R.id.tv_time_now));

        match.findViewById(R.id.rela_type_3).performClick();
        idleFor(100);
        match.findViewById(R.id.ll_match_now).performClick();
        Map<String, String> form = awaitRequest(PLACE_ORDER).get(0).form();
        assertEquals("L3", form.get("serveLevels"));
        // The language comes from the route extra "Japanese", not from a default.
        assertEquals("Japanese", form.get("serveLanguage"));
        assertEquals("NewCourse", form.get("resourceType"));
        // The lesson id s1 travels inside the resource field.
        assertTrue(form.get("resource").contains("\"s1\""));

        waitUntil(() -> shadowOf(match).peekNextStartedActivityForResult() != null);
        Intent call = shadowOf(match).getNextStartedActivityForResult().intent;
        assertEquals(ServerConnectCourseAActivity.class.getName(), call.getComponent().getClassName());
        final ServerConnectCourseAActivity course = Robolectric.buildActivity(ServerConnectCourseAActivity.class, call).setup().get();
        // The call screen asks for the section named by the lesson id from the route.
        assertEquals("s1", awaitRequest(SECTION).get(0).form().get("sectionId"));
        waitUntil(() -> "At the market".equals(text(course, R.id.tv_res_title)));
        assertEquals("From Daily talk, lesson 3", text(course, R.id.tv_course_from));

        // An order-accept message from tutor t3, whose nested content holds the order id o7.
        // Receiving it makes the screen fetch the order context for that id.
        deliverIm("t3", new WDOrderAcceptRequestPublishMsg("{\"content\":\"{\\\"id\\\":\\\"o7\\\"}\"}".getBytes()));
        assertEquals("o7", awaitRequest(CONTEXT).get(0).form().get("orderId"));
        waitUntil(() -> "Tina".equals(text(course, R.id.tv_nickname)));
        assertEquals("30 Popcoin/5 min", text(course, R.id.tv_popcoin_tips));
        idleFor(2000);
        // After the join the call screen finishes and starts the learner session, which is why the
        // test then waits on isFinishing.
        JvmRtcEngine.getInstance().remoteUserJoined(7);
        waitUntil(course::isFinishing);
        Intent session = shadowOf(course).getNextStartedActivity();
        assertEquals(SerChataplLearnerActivity.class.getName(), session.getComponent().getClassName());
        // The session's tutor info keeps the lesson id s1 given on the route.
        assertEquals("s1", ((WDTutorInfo) session.getSerializableExtra("extra_tutor_info")).courseResId);
    }
}
