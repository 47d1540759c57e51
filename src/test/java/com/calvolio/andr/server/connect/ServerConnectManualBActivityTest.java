/*
 * Drives ServerConnectManualBActivity, the tutor's ringing order card, through acceptance and
 * through the learner cancelling. open goes through the ARouter route, so the route and its extra
 * key are exercised too. Robolectric records the intent that ARouter started, and that intent
 * builds the activity with the same extras. Accepting follows a fixed order: the order context
 * loads, the grab request succeeds, the tutor joins after a delay, and a remote join hands over to
 * SerChatpalTutorActivity.
 */
package com.calvolio.andr.server.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;
import com.calvolio.rongcloud.WDOrderCancelRequestPublishMsg;

import io.agora.rtc.jvm.JvmRtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tutor's side of a chat order: the order card rings, accept grabs it, the call connects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerConnectManualBActivityTest extends ServerTestSupport {

    /**
     * Both endpoints are stubbed before the activity opens; GRAB is only called once accept is
     * clicked.
     */
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";
    private static final String GRAB = "calvolio_serveprovider2c_api/v1/serve_v2/serveuser/grab_order";

    /**
     * The learner card as the IM request carries it: targetId is the order id, and validTime lies
     * one minute ahead so the card has not expired.
     */
    private static WDLearnerInfo learner(String orderId) {
        WDLearnerInfo info = new WDLearnerInfo();
        info.targetId = orderId;
        info.userId = "learner-9";
        info.userNickName = "Mia";
        info.buType = "1";
        info.mode = "1";
        info.validTime = System.currentTimeMillis() + 60000;
        return info;
    }

    private static ServerConnectManualBActivity open(String orderId) {
        ARouter.getInstance().build("/server/connectmanual").withSerializable("extra_learner_info", learner(orderId)).navigation();
        // ARouter starts the activity from the application, so the intent is read from the
        // application's shadow, not from an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ServerConnectManualBActivity.class, started).setup().get();
    }

    private static String text(ServerConnectManualBActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptGrabsTheOrderJoinsTheCallAndOpensTheSessionWhenTheLearnerIsIn() throws Exception {
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o7\",\"status\":\"0\",\"amount\":\"30\",\"duration\":600}}}");
        api.setResponse(GRAB, "{\"code\":200,\"result\":{\"grabRet\":true,\"id\":\"o7\"}}");
        // The microphone permission is granted up front so the accept path, which joins a voice
        // call, does not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        final ServerConnectManualBActivity activity = open("o7");
        assertEquals("Mia", text(activity, R.id.tv_nickname));
        awaitRequest(CONTEXT);

        activity.findViewById(R.id.tv_accept).performClick();
        // The grab request sends the card's order id as the form field orderId.
        assertEquals("o7", awaitRequest(GRAB).get(0).form().get("orderId"));
        // Accept is only hidden once the grab response has come back, so the test waits instead of
        // checking at once.
        waitUntil(() -> activity.findViewById(R.id.tv_accept).getVisibility() == View.GONE);
        assertTrue(text(activity, R.id.tv_status).contains("Connecting, please wait"));

        // After 1 s the tutor joins the order's channel; the learner joining hands over to the session.
        idleFor(1000);
        // A remote user joining the channel is the signal for the activity to finish and start the
        // tutor's session.
        JvmRtcEngine.getInstance().remoteUserJoined(42);
        waitUntil(activity::isFinishing);
        Intent session = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerChatpalTutorActivity.class.getName(), session.getComponent().getClassName());
        // The session is told which kind of order it serves through this type string.
        assertEquals("matchchatpal", session.getStringExtra("extra_order_type"));
    }

    @Test
    public void learnersCancelMessageEndsTheRingingCard() throws Exception {
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o8\",\"status\":\"0\"}}}");
        // Unlike the accept test, IM is connected before the activity opens, so the cancel can
        // reach it.
        connectIm();
        final ServerConnectManualBActivity activity = open("o8");

        // The cancel comes from learner-9, the card's userId, and names o8, the card's order.
        deliverIm("learner-9", new WDOrderCancelRequestPublishMsg("{\"content\":\"{\\\"id\\\":\\\"o8\\\"}\"}".getBytes()));
        waitUntil(() -> activity.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("The call was cancelled", text(activity, R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_accept).getVisibility());
        // The card stays up with its status for a while; after 2 s of idle time the activity has
        // finished by itself.
        idleFor(2000);
        assertTrue(activity.isFinishing());
    }
}
