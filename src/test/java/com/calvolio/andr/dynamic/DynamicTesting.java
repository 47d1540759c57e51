/*
 * Helpers shared by the moment tests, which run against one ApiServer: they seed the signed-in
 * user in memory, pump the Robolectric main looper while waiting for answers from other threads,
 * and count requests relative to a per-test mark. markRequests must run at the start of each test
 * before awaitRequest or requestCount, because both subtract the counts it stored in a static map.
 */
package com.calvolio.andr.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** What the moment tests share: a signed-in user, waiting for the API stand-in, reading rows and toasts. */
final class DynamicTesting {

    private DynamicTesting() {
    }

    /** Signs in as userId with a verified account (no phone binding asked) and a token that does not expire. */
    static void signIn(String userId) {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = userId;
        user.accessToken = "at-" + userId;
        user.tokenExpiresnIn = 0;
        user.authTypes = "2";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come back on OkHttp threads). */
    static void awaitTrue(String what, BooleanSupplier condition) {
        // The wait is capped at ten seconds. Each pass idles the looper so callbacks posted from
        // OkHttp threads run, then sleeps 10 ms to let those threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checks one last time after the deadline, so the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits for the count-th request to path since the test began (tests share one server) and returns it. */
    static ApiServer.Request awaitRequest(ApiServer api, String path, int count) {
        // For example, if three requests to path came before the mark and count is 1, this waits
        // for four requests and returns the one at index 3.
        int before = earlier.getOrDefault(path, 0);
        awaitTrue(count + " request(s) to " + path, () -> api.requests(path).size() >= before + count);
        return api.requests(path).get(before + count - 1);
    }

    static int requestCount(ApiServer api, String path) {
        return api.requests(path).size() - earlier.getOrDefault(path, 0);
    }

    private static final Map<String, Integer> earlier = new HashMap<>();

    /** Marks where this test's requests begin. */
    static void markRequests(ApiServer api) {
        earlier.clear();
        for (ApiServer.Request r : api.requests()) {
            // Recorded paths carry a leading slash, which is stripped here so the keys match
            // callers' paths written without one, such as PUBLISH.
            earlier.merge(r.path.startsWith("/") ? r.path.substring(1) : r.path, 1, Integer::sum);
        }
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first and idling lets the list lay out the row; the result is null when no
        // holder is bound at that position.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // The app's toasts use a custom view, so the text is read from its tips_msg TextView
        // rather than from the toast's own message.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }
}
