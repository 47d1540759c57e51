/*
 * Helpers shared by the user part's Robolectric tests. startApi and stopApi point the app's API
 * host property at a local ApiServer and clear it afterwards, so each test must call them as a
 * pair. await and awaitRequest poll by advancing the main looper, because answers are handled on
 * other threads and posted back to it. tap, confirmDialog and row drive the UI, and dialogMessage
 * and toast read what the app showed. Microphone is a MediaRecorder shadow that leaves a file
 * where the app expects its recording.
 */
package com.calvolio.andr.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.popon.app.WDApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** What the user part's tests share: the API stand-in, waiting for answers, taps, dialogs, toasts. */
public final class UserTestSupport {
    private UserTestSupport() {
    }

    public static ApiServer startApi() throws Exception {
        ApiServer api = new ApiServer();
        // The address returned by start() is stored under the property named by
        // WDApp.API_HOST_PROPERTY.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
        return api;
    }

    public static void stopApi(ApiServer api) throws Exception {
        // Cleared first, so nothing started afterwards points at the server being shut down.
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds (answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, while each pass also moves the looper's clock 100 ms
        // ahead, so delayed posts run as well.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that turns true on the last pass still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives other threads a moment to deliver before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ApiServer.Request awaitRequest(ApiServer api, String path) {
        // The newest request is returned, so if a path was called several times the caller gets
        // the latest call, not the first.
        await(() -> !api.requests(path).isEmpty());
        List<ApiServer.Request> got = api.requests(path);
        return got.get(got.size() - 1);
    }

    /** A tap: the app drops taps that follow another within 800 ms, so the clock of the last one is cleared. */
    public static void tap(View view) {
        try {
            // lastClickTime is static, hence null as the target; setting it to 0 makes the next
            // click look far from any earlier one.
            Field last = WDCommonUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Fails the test on a disabled view, which a user could not tap.
        assertTrue("tapped a disabled view", view.isEnabled());
        view.performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        idle();
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or when it has no tv_message view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    public static String toast() {
        // Reads the tips_msg text from the toast's own layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** Taps the button of the latest yes/no dialog. */
    public static void confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
    }

    /** The row of a list whose view id shows text. */
    public static View row(android.support.v7.widget.RecyclerView list, int id, String text) {
        // Idling first runs pending main-looper work; only attached children are searched, so a
        // row that is not attached gives null.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View candidate = list.getChildAt(i).findViewById(id);
            if (candidate instanceof TextView && text.equals(((TextView) candidate).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The microphone: under Robolectric a recorder writes nothing, so here it leaves a short clip in its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            // Parent directories are made first so the stream can open the path.
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                // A fixed four-byte content leaves the file non-empty after recording.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 1, 2});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
