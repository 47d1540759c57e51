/*
 * Static helpers shared by the tribe screen tests. startApi runs in @Before: it starts the server,
 * points both WDApp's system property and WDServerFinals at it, fills the app-wide user info and
 * drops the OttoBus singleton. Screens then send requests whose answers arrive on the main looper.
 * waitFor and awaitForm poll by idling that looper, and openStarted turns the application's latest
 * start request into a live activity. stopApi in @After drains late answers, clears the property
 * and shuts the server down.
 */
package com.calvolio.andr.tribe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.finals.WDServerFinals;
import com.calvolio.andr.popon.app.WDApp;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the tribe tests share: the API stand-in, a signed-in user, waiting for answers. */
public final class TribeTesting {

    private TribeTesting() {
    }

    /** Starts the API stand-in, points the app at it and signs in user u1. */
    public static ApiServer startApi() throws Exception {
        ApiServer api = new ApiServer();
        String url = api.start();
        // The next startApi sets both the property and WDServerFinals again to the new server's
        // url.
        System.setProperty(WDApp.API_HOST_PROPERTY, url);
        WDServerFinals.setWdJavaApiIp(url);
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        // Tests that check creator-only screens rely on this id. For example, the announcement
        // list test's detail reply names u1 as the tribe's creator.
        user.userId = "u1";
        user.accessToken = "at1";
        user.tokenExpiresnIn = 0;
        // Screens of earlier tests are never destroyed and stay on the app's event bus: a bus of its own for each test.
        ReflectionHelpers.setStaticField(OttoBus.class, "_instance", null);
        return api;
    }

    public static void stopApi(ApiServer api) throws Exception {
        // Answers still on their way reach their screens within this test, not in the next one's start.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come back on it), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a wall-clock deadline, not the looper's clock. Each round idles and then sleeps 20
        // ms, so the loop makes at most about 500 rounds before giving up.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the loop, the looper is idled once more and the condition checked one last time. A
        // condition met during the last sleep still passes, and a timeout fails with the message.
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The form of the latest request to path, once it came. */
    public static java.util.Map<String, String> awaitForm(ApiServer api, String path, int count) {
        // count is how many requests to the path must have arrived. For example, count 2 waits for
        // a second request and returns that one's form, not the first's.
        waitFor(() -> api.requests(path).size() >= count);
        List<ApiServer.Request> got = api.requests(path);
        return got.get(got.size() - 1).form();
    }

    /** Starts the activity the app was last asked to open (by a route or a start method). */
    public static <T extends Activity> T openStarted(Class<T> type) {
        // Reads the application's shadow, so it sees starts made by any activity or by an ARouter
        // route. Robolectric removes the intent it returns, so each start can be opened only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // Checks the class name before building, so a start of the wrong screen fails and names
        // the component that was started.
        assertTrue("started: " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String latestToast() {
        // Expects the latest toast to carry a custom view with corelib's tips_msg text view. The
        // text is read from that view, not from the toast itself.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }
}
