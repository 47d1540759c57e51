/*
 * Exercises the main screen. It switches tabs, receives a coupon, receives order and cancel
 * messages through the IM client, and sends a chat message to a call screen. open launches
 * MainActivity through its own static starter, and shown reads the page in front by reflection.
 * The order test shares static IM state with other tests: it resets the listeners first, waits for
 * the client to connect before sending, and logs out and clears the listeners at the end.
 * awaitStarted drains the screens the main screen starts until it finds the one expected.
 */
package com.calvolio.andr.popon.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainearth.CouponGiftFrag;
import com.calvolio.andr.popon.activity.mainearth.EarthFragment;
import com.calvolio.andr.popon.activity.mainmessage.MsgMsgFragment;
import com.calvolio.andr.popon.activity.mainmine.UserMineFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.server.connect.ServerConnectFrdBActivity;
import com.calvolio.andr.server.receive.OrderTaking222Activity;
import com.calvolio.andr.server.service.SerChatpalTutorActivity;
import com.calvolio.rongcloud.WDCouponNoticeMsg;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.WDOrderCancelRequestPublishMsg;
import com.calvolio.rongcloud.WDOrderRequestPublishMsg;
import com.calvolio.rongcloud.WDRCContext;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends PoponTestBase {

    /**
     * Builds the activity from the intent its static starter produced, so the extras match a real
     * launch rather than an empty intent.
     */
    private static MainActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startMainActivity(caller, false);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static Object shown(MainActivity main) {
        // currentFragment is private, so it is read by reflection.
        return ReflectionHelpers.getField(main, "currentFragment");
    }

    /** The bottom tabs switch the main screen between earth, messages and mine. */
    @Test
    public void tabsOpenTheirPages() {
        MainActivity main = open();
        // Earth is the page shown at start. rela_bottom_4, rela_bottom_5 and rela_bottom_2 then
        // select messages, mine and earth again.
        assertTrue(shown(main) instanceof EarthFragment);
        click(main.findViewById(R.id.rela_bottom_4));
        assertTrue(shown(main) instanceof MsgMsgFragment);
        click(main.findViewById(R.id.rela_bottom_5));
        assertTrue(shown(main) instanceof UserMineFragment);
        click(main.findViewById(R.id.rela_bottom_2));
        assertTrue(shown(main) instanceof EarthFragment);
    }

    /** A coupon sent over IM while the main screen is open shows the coupon gift. */
    @Test
    public void couponMessageShowsTheCouponGift() throws Exception {
        MainActivity main = open();
        // The coupon JSON is escaped twice because it is embedded as a string value in the content
        // field below. endTime lies one day (86400000 ms) ahead of now.
        String coupon = "{\\\"amount\\\":\\\"20\\\",\\\"num\\\":\\\"1\\\",\\\"endTime\\\":" + (System.currentTimeMillis() + 86400000L) + "}";
        Message message = new Message();
        message.setContent(new WDCouponNoticeMsg(("{\"content\":\"" + coupon + "\"}").getBytes(StandardCharsets.UTF_8)));
        // Delivered straight to the activity's listener method, without going through the IM
        // client.
        main.onMessageReceived(message, 0);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("coupondialogFragment") != null);
        Fragment gift = main.getSupportFragmentManager().findFragmentByTag("coupondialogFragment");
        assertNotNull(gift);
        assertTrue(gift instanceof CouponGiftFrag);
    }

    private static void fromIm(MessageContent content) {
        // Sends content into the IM client as a private message from s1, so it takes the client's
        // receive path rather than a direct call on a screen.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "s1", "s1", content);
    }

    private static String order(String id, String mode) throws Exception {
        // The outer JSON's content field holds the order as a string. validTime lies one minute
        // (60000 ms) ahead. In this test, mode 2 leads to ServerConnectFrdBActivity and mode 1 to
        // OrderTaking222Activity.
        return new JSONObject().put("content", new JSONObject().put("id", id).put("buType", "1").put("mode", mode)
                .put("uid", "s1").put("nick", "Mia").put("validTime", System.currentTimeMillis() + 60000).toString()).toString();
    }

    /** The next screen of that kind the main screen opens (it may open others on its own first). */
    private static Intent awaitStarted(MainActivity main, Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        await(() -> {
            // Consumes started intents in order and discards those for other screens or with no
            // component. It stops at the first match or when none are left; a later poll continues
            // with intents started since then.
            for (Intent next; found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Order requests over IM open the tutor's order screens on the earth tab; elsewhere they light the tab's dot and
     * wait as the pending order, which the learner's cancel clears; a call's session messages reach its screen.
     */
    @Test
    public void orderAndCallMessagesOpenTheirScreens() throws Exception {
        // Stubs the IM token request made on the way to connecting.
        api.setResponse("calvolio_uaas_api/v1/user/fetch_rongim_token", "{\"code\":200,\"result\":{\"imToken\":\"rc-u1\"}}");
        // screens of earlier tests stay registered: only this test's main screen and call screen listen
        WDRCContext.clearListeners();
        WDRCContext.messageListeners = new java.util.ArrayList<>();
        MainActivity main = open();
        // Orders are sent only once the client reports it is connected.
        await(() -> WDRCContext.getInstance().isConnected());

        fromIm(new WDOrderRequestPublishMsg(order("o1", "2").getBytes()));
        Intent direct = awaitStarted(main, ServerConnectFrdBActivity.class);
        // The learner info passed to the direct screen carries the order id as targetId.
        assertEquals("o1", ((WDLearnerInfo) direct.getSerializableExtra("extra_learner_info")).targetId);
        fromIm(new WDOrderRequestPublishMsg(order("o2", "1").getBytes()));
        awaitStarted(main, OrderTaking222Activity.class);

        // With the messages tab in front, the next order opens no screen. It is kept as the
        // pending learner info, and the earth tab's red dot shows.
        click(main.findViewById(R.id.rela_bottom_4));
        fromIm(new WDOrderRequestPublishMsg(order("o3", "1").getBytes()));
        await(() -> WDAppConfigsInfo.getInstance().getLearnerInfo() != null);
        assertEquals("o3", WDAppConfigsInfo.getInstance().getLearnerInfo().targetId);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_bottom_2_red).getVisibility());
        // The cancel names the same order id, o3, and that clears the pending info.
        fromIm(new WDOrderCancelRequestPublishMsg(order("o3", "1").getBytes()));
        await(() -> WDAppConfigsInfo.getInstance().getLearnerInfo() == null);

        WDLearnerInfo learner = new WDLearnerInfo();
        learner.targetId = "o4";
        learner.userId = "s1";
        learner.buType = "1";
        learner.duration = 600;
        // The call screen is built directly for order o4, the id that the chat message's extra
        // names below.
        Intent call = new Intent().putExtra("extra_learner_info", learner).putExtra("extra_order_type", "matchchatpal");
        ActivityController<SerChatpalTutorActivity> session = Robolectric.buildActivity(SerChatpalTutorActivity.class, call).setup();
        ListView chat = session.get().findViewById(R.id.lv_chat);
        // The count before the message is kept, so exactly one more row is expected.
        int before = chat.getAdapter().getCount();
        WDMyServiceChatMessage hello = WDMyServiceChatMessage.obtain("Ni hao!");
        hello.setType("WD_SERVICECHATMSG_TEXT");
        hello.setExtra("{\"orderId\":\"o4\"}");
        fromIm(hello);
        await(() -> chat.getAdapter().getCount() == before + 1);
        // the call screen leaves (the app counts no call going on) and the IM goes offline
        session.pause().stop().destroy();
        // Logging out and clearing the listeners again keeps this test's screens out of later
        // tests' messages.
        WDRCContext.getInstance().logout();
        WDRCContext.clearListeners();
    }
}
