/*
 * Runs the tutor's session screen opened with a learner's info. A text chat message from the
 * learner's IM id adds a row to the chat list. The learner's service end message makes the screen
 * post billing with hungUp false and then start the rating screen, whose learner info carries the
 * billed price.
 */
package com.calvolio.andr.server.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDMyServiceExtensionMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutor's session: the learner's messages come in; the learner ending it bills the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class SerChatpalTutorActivityTest extends ServerTestSupport {

    private static final String BILLING = "calvolio_serveprovider2c_api/v1/serve/orders/balance/v2";

    @Test
    public void learnersMessagesShowAndTheirEndNoticeBillsAndLeadsToRatingTheLearner() throws Exception {
        // The rating screen's learner info must carry price "9" as reward_real.
        api.setResponse(BILLING, "{\"code\":200,\"result\":{\"price\":\"9\",\"duration\":240}}");
        connectIm();
        WDLearnerInfo learner = new WDLearnerInfo();
        learner.targetId = "o4";
        learner.userId = "s1";
        learner.userNickName = "Mia";
        learner.buType = "1";
        learner.duration = 600;
        Intent intent = new Intent().putExtra("extra_learner_info", learner).putExtra("extra_order_type", "matchchatpal");
        final SerChatpalTutorActivity activity = Robolectric.buildActivity(SerChatpalTutorActivity.class, intent).setup().get();
        final ListView chat = activity.findViewById(R.id.lv_chat);
        // The list may already hold rows when the screen opens, so growth is measured from this
        // count.
        final int before = chat.getAdapter().getCount();

        WDMyServiceChatMessage hello = WDMyServiceChatMessage.obtain("Ni hao!");
        hello.setType("WD_SERVICECHATMSG_TEXT");
        // The extra names order o4, the session's targetId.
        hello.setExtra("{\"orderId\":\"o4\"}");
        deliverIm("s1", hello);
        // One incoming message adds exactly one row.
        waitUntil(() -> chat.getAdapter().getCount() == before + 1);

        WDMyServiceExtensionMessage end = WDMyServiceExtensionMessage.obtain("o4");
        // PO_SERVICE_END, with the order id as its extra, ends the session from the learner's
        // side.
        end.setType("PO_SERVICE_END");
        end.setExtra("o4");
        deliverIm("s1", end);
        Map<String, String> form = awaitRequest(BILLING).get(0).form();
        assertEquals("o4", form.get("serveOrderId"));
        // hungUp is false because the end came from the other side; the learner's own screen sends
        // true.
        assertEquals("false", form.get("hungUp"));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkServiceNewActivity.class.getName(), remark.getComponent().getClassName());
        // reward_real is taken from the price in the billing response.
        assertEquals("9", ((WDLearnerInfo) remark.getSerializableExtra("extra_learner_info")).reward_real);
    }
}
