/*
 * Robolectric tests of WDRCContext, the app's singleton over RongIMClient. The first test sends a
 * service message and reads it back through history, the conversation and the unread count. The
 * second delivers an incoming message and checks that the listeners get a decoded copy. The
 * singleton and its static listener list outlive a test, so tearDown resets them. Callback results
 * land in the shared results list and are read by index right after each call, which relies on the
 * callbacks running before the call returns.
 */
package com.calvolio.rongcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IM context as the app uses it: the app's start registers the message types, a stored IM
 * token connects through reConnect, service chat messages are sent with sendCustomMessage, and
 * incoming messages reach the registered event listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class WDRCContextTest {

    /**
     * Collects callback values in arrival order; the tests read it by position (0, 1, 2).
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        // The singleton persists across tests, so its connection and listeners are reset here.
        WDRCContext.getInstance().logout();
        WDRCContext.clearListeners();
        WDRCContext.getInstance().setConnectListener(null);
        WDRCContext.getInstance().setStatusListener(null);
    }

    /** Connects with the given token the way the app does after sign-in, and returns the user id. */
    private String connect(String token) {
        final List<String> connectedAs = new ArrayList<>();
        // reConnect reads the stored token; in these tests the connected user id equals the token
        // (C101 gives C101).
        WDPreferenceUtils.setRongCloudTokenFromShared(token);
        WDRCContext.getInstance().setConnectListener(connectedAs::add);
        WDRCContext.getInstance().reConnect(false);
        // Two seconds of looper time let the connection complete; if it never does, get(0) throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return connectedAs.get(0);
    }

    /**
     * Both outcomes go into results, so an error shows up as an ErrorCode where a value was
     * expected and fails the test's cast or comparison.
     */
    private final RongIMClient.ResultCallback<Object> collect = new RongIMClient.ResultCallback<Object>() {
        @Override
        public void onSuccess(Object o) {
            results.add(o);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            results.add(errorCode);
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void sentServiceChatMessageIsStoredInItsConversation() {
        List<RongIMClient.ConnectionStatusListener.ConnectionStatus> statuses = new ArrayList<>();
        // Records every status change; only the last one is checked.
        WDRCContext.getInstance().setStatusListener(statuses::add);
        assertEquals("C101", connect("C101"));
        assertTrue(WDRCContext.getInstance().isConnected());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, statuses.get(statuses.size() - 1));

        WDMyServiceChatMessage chat = WDMyServiceChatMessage.obtain("Shall we start?");
        chat.setType("WD_SERVICECHATMSG_TEXT");
        chat.setExtra("{\"orderId\":\"o-9\"}");
        final List<Message> sent = new ArrayList<>();
        WDRCContext.getInstance().sendCustomMessage(Conversation.ConversationType.PRIVATE, "7", true, chat,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sent.add(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Read right after the call, so the send completes within sendCustomMessage.
        assertEquals(Message.SentStatus.SENT, sent.get(0).getSentStatus());
        // A service conversation's target gets the "S" prefix.
        assertEquals("S7", sent.get(0).getTargetId());

        // Same "7" and flag as the send, so history is read from the S7 conversation.
        WDRCContext.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "7", true, -1, 20,
                (RongIMClient.ResultCallback) collect);
        List<Message> history = (List<Message>) results.get(0);
        assertEquals(1, history.size());
        assertEquals("C101", history.get(0).getSenderUserId());
        assertEquals("Shall we start?", ((WDMyServiceChatMessage) history.get(0).getContent()).getContent());

        // The raw client is given "S7" with the prefix already written, since only WDRCContext
        // adds it.
        WDRCContext.getInstance().getClient().getConversation(Conversation.ConversationType.PRIVATE, "S7",
                (RongIMClient.ResultCallback) collect);
        assertEquals("Shall we start?", ((WDMyServiceChatMessage) ((Conversation) results.get(1)).getLatestMessage()).getContent());
        // Your own message is not unread.
        WDRCContext.getInstance().getUnreadCount((RongIMClient.ResultCallback) collect, Conversation.ConversationType.PRIVATE);
        // Index 2, because the history list and the conversation took 0 and 1.
        assertEquals(0, results.get(2));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void incomingMessageReachesListenersDecodedAndCountsUnread() {
        connect("C102");
        final List<Message> received = new ArrayList<>();
        // Added to the static list, which tearDown clears.
        WDRCContext.eventListeners.add(new WDRCContext.MessageEventListener() {
            @Override
            public void onMessageSent(MessageContent sent, int msgId) {
            }

            @Override
            public void onMessageReceived(Message receive, int left) {
                received.add(receive);
            }
        });

        WDMyServiceChatMessage fromTutor = WDMyServiceChatMessage.obtain("Hello, I am your tutor");
        fromTutor.setType("WD_SERVICECHATMSG_TEXT");
        // Sender and target are both S8, a service conversation seen from the receiving side.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "S8", "S8", fromTutor);
        // Delivery to the listeners runs on the application's work handler, so its looper is idled
        // before received is read.
        shadowOf(WDApplication.getInstance().getWorkHandler().getLooper()).idle();

        Message message = received.get(0);
        // Decoded from the wire into a new instance of the registered type.
        assertTrue(message.getContent() instanceof WDMyServiceChatMessage);
        assertNotSame(fromTutor, message.getContent());
        WDMyServiceChatMessage chat = (WDMyServiceChatMessage) message.getContent();
        assertEquals("Hello, I am your tutor", chat.getContent());
        assertEquals("WD_SERVICECHATMSG_TEXT", chat.getType());

        WDRCContext.getInstance().getUnreadCount((RongIMClient.ResultCallback) collect, Conversation.ConversationType.PRIVATE);
        assertEquals(1, results.get(0));
        // "8" with the service flag clears S8. Its callback result takes index 1, so the second
        // count is at index 2.
        WDRCContext.getInstance().clearUnreadStatus(Conversation.ConversationType.PRIVATE, "8", true, (RongIMClient.ResultCallback) collect);
        WDRCContext.getInstance().getUnreadCount((RongIMClient.ResultCallback) collect, Conversation.ConversationType.PRIVATE);
        assertEquals(0, results.get(2));
    }
}
