/*
 * Base class for Robolectric tests of the whole app: one ApiServer runs per class with its host
 * set as a system property, and the app starts with a user already stored in shared preferences.
 * Before each test it records where the server's request list stands and resets static state,
 * namely the toast and two tap guards, so tests in one class do not affect each other. Subclasses
 * tap views with click, wait with await or awaitRequests, and read the custom toast's text.
 */
package com.calvolio.andr.popon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDToastUtils;
import com.calvolio.andr.popon.app.WDApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as it opens for a signed-in user, its API answered by the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PoponTestBase.SignedInApp.class)
public abstract class PoponTestBase {

    /**
     * Protected so subclasses can set responses and read the base URL.
     */
    protected static ApiServer api;

    /** The app after an earlier run left a signed-in user behind. */
    public static class SignedInApp extends WDApp {
        @Override
        public void onCreate() {
            // commit rather than apply writes the stored user synchronously, so it is in place
            // before super.onCreate loads it.
            getSharedPreferences("wd_shared_userinfo_63", Context.MODE_PRIVATE).edit()
                    .putString("wd_user_info_63", "{\"userId\":\"u1\",\"accessToken\":\"at1\",\"userNickName\":\"Ann\"}")
                    .commit();
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    /**
     * The index into the server's request list where the current test's requests begin.
     */
    private int mark;

    /** Requests are counted per test; the server runs for the whole class. */
    @Before
    public void markRequests() {
        // Subclasses may call this again in the middle of a test to start a fresh count and reset
        // the tap guards.
        mark = api.requests().size();
        // the toast is kept across screens: each test starts with a new one in its own app
        WDToastUtils.cancleToast();
        // ButterKnife's tap guard is static: a tap an earlier test left pending must not block this one
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // so is the app's double-tap guard, and each test's clock starts anew
        ReflectionHelpers.setStaticField(WDCommonUtil.class, "lastClickTime", 0L);
    }

    /** Taps a view; ButterKnife takes the next tap only after the main looper ran. */
    protected static void click(View view) {
        view.performClick();
        // Idling after the tap runs the main-looper work the tap posted, which includes
        // ButterKnife re-enabling taps.
        idle();
    }

    /** The requests to path since this test began. */
    protected List<ApiServer.Request> requests(String path) {
        List<ApiServer.Request> all = api.requests();
        List<ApiServer.Request> found = new ArrayList<>();
        // Math.min keeps subList valid even if the list holds fewer than mark entries.
        for (ApiServer.Request r : all.subList(Math.min(mark, all.size()), all.size())) {
            // The wanted path is given a leading slash when it lacks one, so "a/b" and "/a/b"
            // match the same recorded requests.
            if (r.path.equals(path.startsWith("/") ? path : "/" + path)) {
                found.add(r);
            }
        }
        return found;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // the app's delayed steps (retries, timers) run as the main looper's clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Sleeps 20 ms between passes, with a ten-second cap overall.
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** The requests to path since this test began, once there are count of them. */
    protected List<ApiServer.Request> awaitRequests(final String path, final int count) throws Exception {
        await(() -> requests(path).size() >= count);
        // Idles once more so main-looper work queued by the last answer runs before the caller
        // inspects the screen.
        idle();
        return requests(path);
    }

    /** The latest toast's text, or null when none was shown yet. */
    protected static String latestToastOrNull() {
        // latestToast reads the view of the latest toast directly, so this check is needed before
        // calling it when no toast may have been shown yet.
        return ShadowToast.getLatestToast() == null ? null : latestToast();
    }

    protected static String latestToast() {
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }
}
