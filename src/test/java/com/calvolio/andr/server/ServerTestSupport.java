package com.calvolio.andr.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDOrderCardInfoSvr;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.google.gson.Gson;
import com.calvolio.rongcloud.WDRCContext;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

/** The API server stand-in for the server part's tests, the signed-in app and waiting on the UI. */
public abstract class ServerTestSupport {
    /**
     * Static so the static helpers can read it; startApi replaces it for every test.
     */
    protected static ApiServer api;

    /** A fresh API server stand-in for each test, the app pointed at it as its start does. */
    @Before
    public void startApi() throws Exception {
        api = new ApiServer();
        WDServerFinals.setWdJavaApiIp(api.start());
        // The app's singletons outlive one test: start each from the signed-in learner again.
        WDApplication.getInstance().setUserInfo(new Gson().fromJson(ServerTestApp.USER_JSON, WDUserBasicDetailInfo.class));
        // Drops listeners registered by an earlier test's screens, so deliverIm reaches only
        // screens opened in this test.
        WDRCContext.messageListeners = null;
        // The app's database too: no order cards from an earlier test's tutor.
        GDOrderCardInfoSvr.getInstance(WDApplication.getApp()).deleteAllOrderCardInfo();
        // ButterKnife ignores clicks until a posted runnable re-enables them; one posted by the
        // last click of an earlier test never runs once that test's screen is gone.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null is passed as the target.
        enabled.setBoolean(null, true);
    }

    @After
    public void stopApiAndIm() throws Exception {
        WDRCContext.getInstance().logout();
        api.shutdown();
    }

    /** Lets the app's 2 s delayed IM connect run. */
    protected static void connectIm() {
        idleFor(2000);
        assertTrue(WDRCContext.getInstance().isConnected());
    }

    /**
     * An IM message from another user: the IM service receives it and, as the app's main screen
     * does, it goes to the screens listening for order and session messages.
     */
    protected static void deliverIm(String fromUserId, MessageContent content) {
        Message message = RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE,
                fromUserId, fromUserId, content);
        if (WDRCContext.messageListeners != null) {
            // Iterates over a copy, so a listener that adds or removes listeners while handling
            // the message cannot cause a ConcurrentModificationException.
            for (WDRCContext.MessageListener listener : new java.util.ArrayList<>(WDRCContext.messageListeners)) {
                listener.onMessageReceived(message, 0);
            }
        }
    }

    /** The text of the app's latest toast (its own tips view). */
    protected static String latestToast() {
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        // The app's toast uses its own view, so the text is read from tips_msg rather than from
        // the toast's default text.
        return ((android.widget.TextView) toast.findViewById(com.calvolio.andr.corelib.R.id.tips_msg)).getText().toString();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (answers of the API stand-in come back on it) until the check holds. */
    protected static void waitUntil(Callable<Boolean> check) throws Exception {
        // The limit is ten seconds of real time, checked every round; each round idles the main
        // looper once and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!check.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs whatever was posted between the previous idle and the passing check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<ApiServer.Request> awaitRequest(final String path) throws Exception {
        // Once at least one request has arrived, returns every request recorded for the path, not
        // just the first.
        waitUntil(() -> !api.requests(path).isEmpty());
        return api.requests(path);
    }
}
