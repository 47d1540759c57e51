/*
 * Follows a direct call to a chosen tutor. The route /server/p2pfirst opens the first-call tips,
 * and its call button opens MatchP2pNewActivity. That screen fetches the tutor's detail, and its
 * match button places a mode-2 order naming that tutor. The waiting screen then receives a
 * WDTutorInfo whose targetId holds the order id and whose nickname comes from the detail answer.
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.connect.ServerConnectFrdAActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Calling a chosen tutor directly: the first-call tips, then the direct (P2p) order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class MatchP2pNewActivityTest extends ServerTestSupport {

    private static final String USER = "calvolio_clan2c_api/v1/user/detail";
    private static final String PLACE_ORDER = "calvolio_serveprovider2c_api/v1/serve_v2/user/place_anorder";

    @Test
    public void tipsLeadToTheCallWhichOrdersThatTutorAndWaitsForThem() throws Exception {
        api.setResponse(USER, "{\"code\":200,\"result\":{\"userId\":\"t1\",\"userNickName\":\"Tom\"}}");
        // This order answer carries no validTime; only the order id, business type and mode are
        // given.
        api.setResponse(PLACE_ORDER, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o3\",\"buType\":\"1\",\"mode\":\"2\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        connectIm();

        // ARouter starts the screen from the application context, so the started intent is read
        // from the application's shadow rather than from an activity.
        ARouter.getInstance().build("/server/p2pfirst").withString("extra_user_id", "t1").withString("extra_from", "earth").navigation();
        Intent tipsIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ServerP2pFirstActivity tips = Robolectric.buildActivity(ServerP2pFirstActivity.class, tipsIntent).setup().get();
        // The tips screen's call button likewise starts the next screen through the application,
        // which is where the following line looks for it.
        tips.findViewById(R.id.tv_call).performClick();
        Intent callIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchP2pNewActivity.class.getName(), callIntent.getComponent().getClassName());

        final MatchP2pNewActivity call = Robolectric.buildActivity(MatchP2pNewActivity.class, callIntent).setup().get();
        idleFor(300);
        // Waits for a detail request aimed at t1 in particular, since other requests to the same
        // path may also be recorded.
        waitUntil(() -> api.requests(USER).stream().anyMatch(r -> "t1".equals(r.form().get("targetUserId"))));
        // and its answer handled, so the order names that tutor
        waitUntil(() -> ReflectionHelpers.getField(call, "serveUser") != null);
        // The match row is clicked only once the tutor is known. The form must then carry mode 2
        // and the tutor's id.
        call.findViewById(R.id.ll_match_now).performClick();
        Map<String, String> order = awaitRequest(PLACE_ORDER).get(0).form();
        assertEquals("2", order.get("mode"));
        assertEquals("t1", order.get("serveUserId"));

        waitUntil(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent waiting = shadowOf(call).getNextStartedActivity();
        assertEquals(ServerConnectFrdAActivity.class.getName(), waiting.getComponent().getClassName());
        // targetId holds the order id o3 from the order answer, not the tutor's user id.
        WDTutorInfo tutor = (WDTutorInfo) waiting.getSerializableExtra("extra_tutor_info");
        assertEquals("o3", tutor.targetId);
        assertEquals("Tom", tutor.userNickName);
    }
}
