/*
 * Drives ServerConnectFrdAActivity, the screen a learner waits on after calling one tutor
 * directly, through two outcomes. Each test stubs the order context endpoint, then starts the
 * activity with a match request and a tutor card built by open. The first test lets the loaded
 * order fill in the price and title. The second delivers a decline over IM and checks the status
 * line. The stub has to be in place before open, because the activity asks for the order context
 * while it starts.
 */
package com.calvolio.andr.server.connect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.message.WDTutorInfo;
import com.calvolio.andr.corelib.entity.request.MatchNewRequest;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.rongcloud.WDOrderRejectRequestPublishMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The learner waiting for the tutor they called directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerConnectFrdAActivityTest extends ServerTestSupport {

    /**
     * The order context endpoint the activity asks for the order's current state; both tests
     * answer it before the activity starts.
     */
    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";

    /**
     * The tutor card carries the order id as targetId, so the stubbed order and any IM message
     * have to name the same id. validTime lies one minute ahead so the card is still live while
     * the test runs. duration 90 and reward "3" are what the price line in the first test is built
     * from.
     */
    private static ServerConnectFrdAActivity open(String orderId) {
        MatchNewRequest request = new MatchNewRequest();
        request.setBuType("1");
        request.setMode("2");
        WDTutorInfo tutor = new WDTutorInfo();
        tutor.targetId = orderId;
        tutor.userId = "t1";
        tutor.userNickName = "Tom";
        tutor.buType = "1";
        tutor.duration = 90;
        tutor.reward = "3";
        tutor.validTime = System.currentTimeMillis() + 60000;
        Intent intent = new Intent().putExtra("extra_match_new_request", request).putExtra("extra_tutor_info", tutor);
        return Robolectric.buildActivity(ServerConnectFrdAActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderTheTutorAlreadyTookShowsItsPriceAndWaitsForTheCall() throws Exception {
        // This status 5 order is what the test pairs with the "Order taken" title and the hidden
        // cancel button.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o3\",\"status\":\"5\"}}}");
        final ServerConnectFrdAActivity activity = open("o3");
        assertEquals("Tom", text(activity, R.id.tv_nickname));
        waitUntil(() -> activity.findViewById(R.id.tv_popcoin_tips).getVisibility() == View.VISIBLE);
        // 90 s are shown as 1.5 minutes.
        assertEquals("1.5 min / 3 Popcoin", text(activity, R.id.tv_popcoin_tips));
        assertEquals("Order taken", text(activity, R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void theTutorDecliningSaysSo() throws Exception {
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o4\",\"status\":\"0\"}}}");
        final ServerConnectFrdAActivity activity = open("o4");
        // Waiting for the context request makes sure the activity has started its lookup before
        // the decline is delivered.
        awaitRequest(CONTEXT);
        // The decline comes from t1, the card's tutor, and names o4 inside its content string,
        // matching the order the activity was opened for.
        deliverIm("t1", new WDOrderRejectRequestPublishMsg("{\"content\":\"{\\\"id\\\":\\\"o4\\\"}\"}".getBytes()));
        waitUntil(() -> activity.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("The call was declined", text(activity, R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
    }
}
