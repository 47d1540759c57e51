/*
 * Exercises the publish screen against a local ApiServer. One test checks the empty-description
 * toast, the bad-word check with its dialog, and saving to the device's media store. The other
 * runs a full publish: two covers and the video are uploaded in order before the create request,
 * then the screen closes, broadcasts, and clears its cache. Both tests wait for the still cover
 * file before tapping anything.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.record.ShortvdPublishActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import com.calvolio.andr.testing.QiniuStore;

@RunWith(RobolectricTestRunner.class)
public class ShortvdPublishActivityTest {

    /**
     * Endpoint paths, used both to can responses and to read back the requests the screen sent.
     */
    static final String SENSITIVE = "calvolio_content_api/v1/sensitive/word/filter_content";
    static final String CREATE = "calvolio_video_api/v1/video/create";

    private static ApiServer api;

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
     * Shared by both tests so every click lands after the debounce window; idleFor runs queued
     * main-looper work before the click.
     */
    private static void tap(ShortvdPublishActivity activity, int id) throws InterruptedException {
        Thread.sleep(850); // past the app's guard against double taps
        ShortVdTesting.idleFor(10);
        activity.findViewById(id).performClick();
    }

    @Test
    public void asksForADescriptionRefusesBadWordsAndSavesTheVideoToThePhone() throws Exception {
        ShortVdTesting.signIn("u1");
        // Installs the fake media store so a saved video can be read back from its videos list.
        ShortVdTesting.MediaStoreProvider.install();
        String video = ShortVdTesting.video("ready.mp4", 6000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortvdPublishActivity.class)
                .putExtra("MP4_PATH", video).putExtra("extra_tribe_id", "t1");
        ShortvdPublishActivity activity = Robolectric.buildActivity(ShortvdPublishActivity.class, intent).setup().get();
        // The cover is written off the main thread, so tapping before the file has content would
        // race its creation.
        ShortVdTesting.awaitTrue("the still cover", () -> new java.io.File(ShortVdPaths.STATIC_COVER_PATH).length() > 0);

        // nothing written yet
        tap(activity, R.id.fra_publish);
        assertEquals("Please describe your video", ShortVdTesting.latestToast());
        // No filter request is made for an empty description, so the screen refuses it before any
        // network call.
        assertEquals(0, api.requests(SENSITIVE).size());

        // The canned response names one bad word, which the dialog must echo.
        api.setResponse(SENSITIVE, "{\"code\":200,\"success\":true,\"result\":{\"badWords\":\"stupid\"}}");
        EditText description = activity.findViewById(R.id.edt_desc);
        description.setText("A stupid day at the beach");
        // The counter shows length over the limit: "A stupid day at the beach" is 25 characters,
        // giving 25/200.
        assertEquals("25/200", ((TextView) activity.findViewById(R.id.tv_desc_num)).getText().toString());
        tap(activity, R.id.fra_publish);
        // The filter response and the dialog arrive asynchronously, so the test polls until the
        // dialog is showing with its message view.
        ShortVdTesting.awaitTrue("the bad-words notice", () -> api.requests(SENSITIVE).size() == 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_message) != null);
        assertEquals("A stupid day at the beach", api.requests(SENSITIVE).get(0).form().get("content"));
        TextView notice = ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_message);
        // The notice is the fixed sentence with the returned word right after it in double quotes,
        // with no space between.
        assertEquals("The description contains words that are not allowed.\"stupid\"", notice.getText().toString());

        tap(activity, R.id.fra_down);
        // Saving happens in the background, so the test polls until the provider has received one
        // insert.
        ShortVdTesting.awaitTrue("the video in the phone's video store", () -> ShortVdTesting.MediaStoreProvider.videos.size() == 1);
        ContentValues saved = ShortVdTesting.MediaStoreProvider.videos.get(0);
        // The stored duration matches the 6000 ms the test video was made with, and the DATA path
        // must name a real file.
        assertEquals(6000L, (long) saved.getAsLong(MediaStore.Video.Media.DURATION));
        assertTrue(new java.io.File(saved.getAsString(MediaStore.Video.Media.DATA)).isFile());
    }

    @Test
    public void publishingUploadsCoversAndVideoThenCreatesItAndCloses() throws Exception {
        ShortVdTesting.signIn("u1");
        // Routes the store uploads to this ApiServer, so they are counted under the root path
        // below.
        QiniuStore.standIn(api, "shortvd");
        // An empty badWords value lets publishing go on past the word check.
        api.setResponse(SENSITIVE, "{\"code\":200,\"success\":true,\"result\":{\"badWords\":\"\"}}");
        api.setResponse(CREATE, "{\"code\":200,\"success\":true,\"result\":{\"id\":\"v10\"}}");
        String video = ShortVdTesting.video("beach.mp4", 6000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortvdPublishActivity.class)
                .putExtra("MP4_PATH", video).putExtra("extra_tribe_id", "t1");
        ShortvdPublishActivity activity = Robolectric.buildActivity(ShortvdPublishActivity.class, intent).setup().get();
        ShortVdTesting.awaitTrue("the still cover", () -> new java.io.File(ShortVdPaths.STATIC_COVER_PATH).length() > 0);
        // Snapshot of root-path requests so only this publish's uploads are sliced out below.
        int uploads = api.requests("/").size();

        ((EditText) activity.findViewById(R.id.edt_desc)).setText("Waves");
        tap(activity, R.id.fra_publish);
        ShortVdTesting.awaitTrue("the publish request", () -> api.requests(CREATE).size() == 1);
        // the GIF cover, the still cover and the video went to the store, in that order
        java.util.List<ApiServer.Request> stored = api.requests("/").subList(uploads, api.requests("/").size());
        // Exactly three uploads; a retried or missing upload changes this count.
        assertEquals(3, stored.size());
        assertTrue(stored.get(2).body.contains("PLSTANDIN-VIDEO 6000"));
        java.util.Map<String, String> sent = api.requests(CREATE).get(0).form();
        assertEquals("Waves", sent.get("content"));
        // The URL itself is the failure message, so a mismatch shows what was sent.
        assertTrue(sent.get("coverUrl"), sent.get("coverUrl").matches("https://image1\\.example/\\d+_.*_video_cover\\.gif"));
        assertEquals(sent.get("coverUrl"), sent.get("coverHigherUrl"));
        assertTrue(sent.get("coverStaticUrl").endsWith("_video_static_cover.jpg"));
        assertTrue(sent.get("url").endsWith("_video.mp4"));
        // Ties the create request to the uploaded file: the url's part after the host must appear
        // in the third upload's body.
        assertTrue(stored.get(2).body.contains(sent.get("url").substring("https://image1.example/".length())));
        // The duration is sent in whole seconds, so 6000 ms becomes "6".
        assertEquals("6", sent.get("duration"));
        assertEquals("t1", sent.get("tribeId"));
        assertEquals("u1", sent.get("userId"));

        ShortVdTesting.awaitTrue("the screen closing", activity::isFinishing);
        assertEquals("Video published", ShortVdTesting.latestToast());
        // The broadcast action string must match exactly, so a listener for new videos would
        // receive it.
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.calvolio.andr.popon.shortvd.creat".equals(i.getAction())));
        // the recording's cache goes a moment later
        ShortVdTesting.idleFor(1500);
        // Polled after idling 1.5 s because the cover file is removed only after the screen has
        // closed.
        ShortVdTesting.awaitTrue("the cache cleared", () -> !new java.io.File(ShortVdPaths.STATIC_COVER_PATH).exists());
    }
}
