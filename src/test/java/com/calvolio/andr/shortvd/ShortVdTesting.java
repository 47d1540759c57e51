/*
 * Helpers shared by the short-video Robolectric tests. Test classes first call
 * grantCameraAndStorage or clicksEnabled, then signIn before anything that talks to the API. They
 * then mix idleFor, which moves the main looper's virtual clock, with awaitTrue, which waits in
 * real time for work done on other threads. video writes a file a test can point at, and
 * MediaStoreProvider plays the device's video store. install must come before add, because install
 * clears the static list that add appends to.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the short-video tests share: permissions, the clock, video files and the device's video store. */
final class ShortVdTesting {
    /**
     * Only static helpers; no instances.
     */
    private ShortVdTesting() {
    }

    /**
     * ButterKnife drops a click that follows another until the main looper has run once; that flag is
     * static, so a test that ends right after a click would leave it set for the next test.
     */
    static void clicksEnabled() {
        try {
            // The field is private and static, so it is made accessible and set with a null
            // receiver.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or missing, the test fails here instead of running with
            // clicks silently dropped.
            throw new AssertionError(e);
        }
    }

    static void grantCameraAndStorage() {
        clicksEnabled();
        // Grants go to the application, so every activity built after this call sees all four
        // permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within the span, moving the paused clock forward.
        // idleFor(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in as userId with a verified account and a token that does not expire. */
    static void signIn(String userId) {
        // Changes the application's user info object in place; nothing is saved or sent.
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = userId;
        user.accessToken = "at-" + userId;
        user.tokenExpiresnIn = 0;
        user.authTypes = "2";
    }

    /** Runs the main looper until the condition holds (answers and workers come back on other threads). */
    static void awaitTrue(String what, BooleanSupplier condition) {
        // Sets a 10 s real-time deadline. Each pass runs the main looper, tests the condition,
        // then sleeps 10 ms so server and worker threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks one last time after the deadline, so a condition that turned true at the limit
        // still passes. The message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The text of the latest toast (the app's own toast view). */
    static String latestToast() {
        // At least one toast must have been shown before the call; the text is read from the app's
        // own layout, not from the toast's standard message.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(com.calvolio.andr.corelib.R.id.tips_msg)).getText().toString();
    }

    /** A video file as the recorder and editor write it (the stand-ins' format: length and size). */
    static String video(String name, long durationMs) throws IOException {
        // Files go in the app's cache directory, and a second call with the same name overwrites
        // the first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a single UTF-8 line: a marker, the duration in milliseconds, then two fixed
            // numbers. For example, video("a.mp4", 4000) writes a line containing 4000.
            out.write(("PLSTANDIN-VIDEO " + durationMs + " 544 960\n").getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    /** The device's video store: the videos a test puts in and the entries the app inserts. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so tests can add entries without holding the provider instance. Only install
         * clears it, and inserts from the app land in the same list.
         */
        static final List<ContentValues> videos = new ArrayList<>();

        static MediaStoreProvider install() {
            videos.clear();
            // Registering under the media authority makes resolver calls on media URIs reach this
            // class.
            return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }

        static void add(String path, long durationMs) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Video.Media.DATA, path);
            v.put(MediaStore.Video.Media.DURATION, durationMs);
            v.put(MediaStore.Video.Media.DISPLAY_NAME, new File(path).getName());
            videos.add(v);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns. A URI outside video media gets an
            // empty cursor with those columns.
            MatrixCursor c = new MatrixCursor(projection);
            if (!uri.getPath().contains("/video/media")) return c;
            for (int i = 0; i < videos.size(); i++) {
                ContentValues v = videos.get(i);
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // _ID is the 1-based list position, SIZE is always 1024, and any column
                    // starting with "date" is 0. Other columns come from the stored values, or
                    // null when absent. The second video added therefore has _ID 2.
                    row[k] = MediaStore.Video.Media._ID.equals(col) ? (Object) (i + 1)
                            : MediaStore.Video.Media.SIZE.equals(col) ? (Object) 1024L
                            : (col.startsWith("date") ? (Object) 0L : v.get(col));
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            videos.add(values);
            // The returned id is the new list size, which matches the _ID that query gives the
            // inserted row.
            return ContentUris.withAppendedId(uri, videos.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
