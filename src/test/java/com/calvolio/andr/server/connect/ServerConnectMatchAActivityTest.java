/*
 * Drives ServerConnectMatchAActivity, where a learner waits for a random match. The activity
 * reacts only to IM acceptances for its own order id. An acceptance for its order triggers an
 * order context lookup, and the tutor's name and price come from that lookup. A remote join on the
 * call then opens SerChataplLearnerActivity and sets RESULT_OK. A decline ends the wait with a
 * toast and needs no lookup.
 */
package com.calvolio.andr.server.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.service.SerChataplLearnerActivity;
import com.calvolio.rongcloud.WDOrderAcceptRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;

import io.agora.rtc.jvm.JvmRtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The learner's side of a random match: waiting for a tutor to take the order, then the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerConnectMatchAActivityTest extends ServerTestSupport {

    /**
     * Only asked for after a matching acceptance arrives, never at start, as the first test
     * checks.
     */
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";

    /**
     * No tutor userId or nickname is set, because no tutor is known until one accepts; the mode is
     * "1" here where the direct call uses "2".
     */
    private static ServerConnectMatchAActivity open(String orderId) {
        MatchNewRequest request = new MatchNewRequest();
        request.setBuType("1");
        request.setMode("1");
        WDTutorInfo tutor = new WDTutorInfo();
        tutor.targetId = orderId;
        tutor.buType = "1";
        tutor.validTime = System.currentTimeMillis() + 60000;
        Intent intent = new Intent().putExtra("extra_match_new_request", request).putExtra("extra_tutor_info", tutor);
        return Robolectric.buildActivity(ServerConnectMatchAActivity.class, intent).setup().get();
    }

    /**
     * The content field is itself a JSON string, so the id is escaped twice: for o1 the bytes read
     * {"content":"{\"id\":\"o1\"}"}.
     */
    private static byte[] orderMessage(String orderId) {
        return ("{\"content\":\"{\\\"id\\\":\\\"" + orderId + "\\\"}\"}").getBytes();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorTakingTheOrderShowsThemJoinsTheCallAndOpensTheSession() throws Exception {
        // serveUserView supplies the tutor's id and name. amount 20 with duration 600 gives the
        // price line checked below.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o1\",\"status\":\"5\",\"amount\":\"20\",\"duration\":600},"
                + "\"serveUserView\":{\"userId\":\"t1\",\"userNickName\":\"Tom\"}}}");
        final ServerConnectMatchAActivity activity = open("o1");
        // "Lea" is not in the intent; the learner's own name comes from the signed-in test user.
        assertEquals("Lea", text(activity, R.id.tv_name_me));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_name_other).getVisibility());

        // Acceptances of other orders are not ours.
        deliverIm("t9", new WDOrderAcceptRequestPublishMsg(orderMessage("o2")));
        idleFor(100);
        // No context request means the o2 acceptance was dropped before any lookup.
        assertTrue(api.requests(CONTEXT).isEmpty());

        deliverIm("t1", new WDOrderAcceptRequestPublishMsg(orderMessage("o1")));
        // The acceptance for o1 leads to a context lookup for exactly that order.
        assertEquals("o1", awaitRequest(CONTEXT).get(0).form().get("orderId"));
        waitUntil(() -> activity.findViewById(R.id.tv_name_other).getVisibility() == View.VISIBLE);
        assertEquals("Tom", text(activity, R.id.tv_name_other));
        // 600 s divided by 60 is 10 minutes, shown next to the amount of 20.
        assertEquals("20 Popcoin/10 min", text(activity, R.id.tv_popcoin_tips));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_cancel).getVisibility());

        // The join is delivered only after 2 s of idle time, after the activity's own delay before
        // joining the channel.
        idleFor(2000);
        JvmRtcEngine.getInstance().remoteUserJoined(5);
        waitUntil(activity::isFinishing);
        Intent session = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerChataplLearnerActivity.class.getName(), session.getComponent().getClassName());
        // open left userId unset, so the t1 passed on to the session can only come from the order
        // context's serveUserView.
        assertEquals("t1", ((WDTutorInfo) session.getSerializableExtra("extra_tutor_info")).userId);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tutorDecliningEndsTheWait() throws Exception {
        // No context stub is needed: a decline is handled without a lookup.
        final ServerConnectMatchAActivity activity = open("o3");
        deliverIm("t1", new WDOrderRejectRequestPublishMsg(orderMessage("o3")));
        waitUntil(activity::isFinishing);
        // The decline is shown as this cancel toast while the activity finishes.
        assertEquals("The call was cancelled", latestToast());
    }
}
