/*
 * Drives ServerConnectMatchBActivity, the tutor's screen for a random order already taken. The
 * name is shown at once from the learner card in the intent. The languages and level fill in later
 * from the order context the activity fetches. After a count-in, the tutor joins the call. A
 * remote join starts SerChatpalTutorActivity with the learner details merged from both sources.
 */
package com.calvolio.andr.server.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;

import io.agora.rtc.jvm.JvmRtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutor's side of a taken random order: the learner's details, the count-in, then the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerConnectMatchBActivityTest extends ServerTestSupport {

    /**
     * Asked for once at start with the card's order id as orderId.
     */
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLearnersDetailsComeFromTheOrderAndTheirJoiningOpensTheTutorsSession() throws Exception {
        // userView carries the learner's languages and level; the level is shown by its display
        // text, not its id.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o6\",\"status\":\"5\",\"amount\":\"20\"},"
                + "\"userView\":{\"userId\":\"s1\",\"nativeLanguage\":{\"id\":\"English\"},\"learningLanguage\":{\"id\":\"Japanese\"},"
                + "\"learningLanguageLevel\":{\"id\":\"2\",\"display\":\"Beginner\"}}}}");
        // What the order card of the IM request carries: no languages.
        WDLearnerInfo learner = new WDLearnerInfo();
        learner.targetId = "o6";
        learner.userId = "s1";
        learner.userNickName = "Mia";
        learner.buType = "1";
        learner.duration = 600;
        learner.validTime = System.currentTimeMillis() + 60000;
        // The activity reads the card from the extra_learner_info extra.
        final ServerConnectMatchBActivity activity = Robolectric.buildActivity(ServerConnectMatchBActivity.class,
                new Intent().putExtra("extra_learner_info", learner)).setup().get();
        assertEquals("Mia", text(activity, R.id.tv_nickname));
        assertEquals("o6", awaitRequest(CONTEXT).get(0).form().get("orderId"));
        // The test waits on the learning language because the languages only arrive with the
        // context response, after the name.
        waitUntil(() -> "Japanese".equals(text(activity, R.id.tv_learn)));
        assertEquals("English", text(activity, R.id.tv_native));
        assertEquals("Beginner", text(activity, R.id.tv_lng_level));
        // The order here has no duration, so the 10 min matches the card's 600 s divided by 60,
        // next to the order's amount of 20.
        assertEquals("20 Popcoin/10 min", text(activity, R.id.tv_popcoin));

        // Three seconds' count-in, then the tutor joins the call and waits for the learner.
        idleFor(3100);
        // A second idle step of 1.1 s past the 3 s count-in, 4.2 s in all, so that the tutor has
        // joined before the remote join is simulated.
        idleFor(1100);
        JvmRtcEngine.getInstance().remoteUserJoined(4);
        waitUntil(activity::isFinishing);
        Intent session = shadowOf(activity).getNextStartedActivity();
        assertEquals(SerChatpalTutorActivity.class.getName(), session.getComponent().getClassName());
        // The learner info handed on has nativeLanguage from the order, which the card from the
        // intent never carried.
        assertEquals("English", ((WDLearnerInfo) session.getSerializableExtra("extra_learner_info")).nativeLanguage);
    }
}
