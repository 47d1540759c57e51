package com.calvolio.andr.server.receive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.connect.ServerConnectFrdBActivity;
import com.calvolio.andr.server.connect.ServerConnectMatchBActivity;
import com.calvolio.rongcloud.WDOrderRequestPublishMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tutor's order cards: learners' requests come in over IM; taking one grabs it and connects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class OrderTaking222ActivityTest extends ServerTestSupport {

    private static final String REJECT = "calvolio_serveprovider2c_api/v1/serve_v2/serveuser/reject_order";
    private static final String GRAB = "calvolio_serveprovider2c_api/v1/serve_v2/serveuser/grab_order";

    private static WDOrderRequestPublishMsg request(String orderId, long validFor) throws Exception {
        return request(orderId, validFor, "1");
    }

    private static WDOrderRequestPublishMsg request(String orderId, long validFor, String mode) throws Exception {
        JSONObject order = new JSONObject().put("id", orderId).put("buType", "1").put("mode", mode).put("uid", "s1")
                .put("nick", "Mia").put("duration", 600).put("validTime", System.currentTimeMillis() + validFor);
        return new WDOrderRequestPublishMsg(new JSONObject().put("content", order.toString()).toString().getBytes());
    }

    @Test
    public void aFreshRequestBecomesACardAndTakingItGrabsTheOrderAndConnects() throws Exception {
        api.setResponse(GRAB, "{\"code\":200,\"result\":{\"grabRet\":true,\"id\":\"o6\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A tutor: order requests the IM service receives are kept as order cards.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 0;
        connectIm();
        deliverIm("s1", request("o6", 60000));
        waitUntil(() -> GDOrderCardInfoSvr.getInstance(RuntimeEnvironment.getApplication())
                .loadOrderCardInfoById("u1", "o6") != null);

        final OrderTaking222Activity activity = Robolectric.buildActivity(OrderTaking222Activity.class).setup().get();
        final RecyclerView cards = activity.findViewById(R.id.rv);
        // An order with less than 3 s left is dropped.
        deliverIm("s1", request("o0", 2000));
        waitUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mia", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());

        card.findViewById(R.id.tv_accept).performClick();
        assertEquals("o6", awaitRequest(GRAB).get(0).form().get("orderId"));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerConnectMatchBActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("o6", ((WDLearnerInfo) connect.getSerializableExtra("extra_learner_info")).targetId);
    }

    @Test
    public void aLearnersDirectRequestOpensItsOwnCardWhereTheTutorCanDecline() throws Exception {
        final OrderTaking222Activity activity = Robolectric.buildActivity(OrderTaking222Activity.class).setup().get();
        deliverIm("s1", request("o8", 60000, "2"));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerConnectFrdBActivity.class.getName(), direct.getComponent().getClassName());

        ServerConnectFrdBActivity card = Robolectric.buildActivity(ServerConnectFrdBActivity.class, direct).setup().get();
        assertEquals("Mia", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        card.findViewById(R.id.tv_refuse).performClick();
        assertEquals("o8", awaitRequest(REJECT).get(0).form().get("orderId"));
    }
}
