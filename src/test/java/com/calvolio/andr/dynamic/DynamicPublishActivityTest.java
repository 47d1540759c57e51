/*
 * Robolectric tests drive the moment publishing screen end to end against one local ApiServer,
 * which is started once per class and whose host reaches the app through a system property. Before
 * each test a user is signed in and the server's request counts are marked. The Qiniu upload
 * manager inside WDCdnQiNiuUtil is also swapped for one aimed at the same server, so picture
 * uploads and the publish call both land there and can be counted. Each test opens the screen
 * through its ARouter route, fills in a draft and taps the publish menu item. It then checks what
 * reached the server, which toast was shown and whether the screen closed.
 */
package com.calvolio.andr.dynamic;

import static com.calvolio.andr.dynamic.DynamicTesting.awaitRequest;
import static com.calvolio.andr.dynamic.DynamicTesting.awaitTrue;
import static com.calvolio.andr.dynamic.DynamicTesting.latestToast;
import static com.calvolio.andr.dynamic.DynamicTesting.requestCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.external.qiniu.WDCdnQiNiuUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.popon.app.WDApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicPublishActivityTest {

    /**
     * Both paths are written without a leading slash, the same form in which markRequests keys its
     * counts, so awaitRequest and requestCount subtract the right baseline.
     */
    static final String PUBLISH = "calvolio_dynamic_api/v1/dynamic/publish_normal";
    static final String UPLOAD_TOKEN = "calvolio_uaas_api/v1/user/fetch_qiniu_uptoken";

    /**
     * Shared by every test in the class, so its request list grows across tests; that is why all
     * counts are taken relative to markRequests.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // start() returns the host the app should call, and the property has to be set before the
        // app builds any request.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        // The property is cleared before the server stops, so later classes in the same JVM are
        // not sent to a closed port.
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @Before
    public void signIn() throws Exception {
        DynamicTesting.signIn("u1");
        WDAppConfigsInfo.getInstance().initConfig();
        // Must run after sign-in and before the test's own requests, because awaitRequest and
        // requestCount measure from this point.
        DynamicTesting.markRequests(api);
        api.setResponse(PUBLISH, ApiServer.SUCCESS_JSON);
        // Pictures go to the image store (Qiniu) with the upload token the API hands out; here the
        // API stand-in plays the image store too.
        String scope = UrlSafeBase64.encodeToString("{\"scope\":\"moments\",\"deadline\":2000000000}");
        api.setResponse(UPLOAD_TOKEN, "{\"code\":200,\"success\":true,\"result\":\"ak:sign:" + scope + "\"}");
        // Picture uploads are posted to the server root, so "/" answers each one with a hash and
        // an X-Reqid header, as a real upload reply carries.
        api.setResponse("/", "{\"hash\":\"h1\"}", Collections.singletonMap("X-Reqid", "req-1"));
        Configuration store = new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{api.baseUrl().substring("http://".length())})).build();
        // uploadManager is a private field of the singleton; setting it by reflection redirects
        // every upload the screen makes, and the setup breaks if the field is renamed.
        Field manager = WDCdnQiNiuUtil.class.getDeclaredField("uploadManager");
        manager.setAccessible(true);
        manager.set(WDCdnQiNiuUtil.getInstance(), new UploadManager(store));
    }

    /** Opens the publish screen through its route, as the profile and the moments list do. */
    private static DynamicPublishActivity openPublish() {
        // The route string is used as it stands; the started intent is read from the application
        // shadow, and setup() then runs create, start and resume with it.
        ARouter.getInstance().build("/dynamic/pulish").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicPublishActivity.class, intent).setup().get();
    }

    /** Taps the picture button and picks files in the album. */
    private static void pickPictures(DynamicPublishActivity activity, String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each picture is a small real file in the cache dir, so the screen gets absolute
            // paths it can read and upload.
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
            paths.add(file.getAbsolutePath());
        }
        // The picture button must open WDAlbumActivity; its result is then returned with the
        // chosen paths under "extra_choose_phone".
        activity.findViewById(R.id.img_picture).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(WDAlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_choose_phone", paths));
    }

    @Test
    public void publishesTextWithPicturesAfterUploadingThem() throws Exception {
        DynamicPublishActivity activity = openPublish();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Sunset at the beach");
        // "Sunset at the beach" has 19 characters, so the counter reads 19 against the 500 limit.
        assertEquals("19/500", ((TextView) activity.findViewById(R.id.tv_word_num)).getText().toString());
        pickPictures(activity, "a.jpg", "b.jpg");
        // Two pictures give an item count of three: the adapter holds one item beyond the picked
        // pictures.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_images)).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_publish);

        // Waits for the first publish request since the mark; by then both uploads have finished,
        // because the image field already holds their URLs.
        Map<String, String> sent = awaitRequest(api, PUBLISH, 1).form();
        assertEquals("Sunset at the beach", sent.get("content"));
        assertEquals("u1", sent.get("publisher"));
        // The image field is a JSON array of strings, with one URL per uploaded picture.
        List<String> images = new Gson().fromJson(sent.get("image"), new TypeToken<List<String>>() {
        }.getType());
        assertEquals(2, images.size());
        for (String image : images) {
            assertTrue(image, image.startsWith("https://image1.cdn.example/") && image.contains("_image_"));
        }
        // One upload per picture and no repeats: two pictures, two posts to the root.
        assertEquals(2, requestCount(api, "/"));
        // The screen finishes from a callback that arrives off the main thread, so it is polled
        // rather than asserted at once.
        awaitTrue("closed", activity::isFinishing);
        assertTrue(WDAppConfigsInfo.getInstance().isCreatDynamic());
        assertEquals("Done", latestToast());
    }

    @Test
    public void nothingToPublishIsRefusedWithAHint() {
        DynamicPublishActivity activity = openPublish();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("   ");

        shadowOf(activity).clickMenuItem(R.id.action_publish);

        // The refusal happens synchronously on the tap, so the toast can be read without waiting
        // and no request is ever sent.
        assertEquals("Write something, add a picture or record a voice first", latestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, requestCount(api, PUBLISH));
    }

    @Test
    public void aFailedPictureUploadPublishesNothingAndKeepsTheDraft() throws Exception {
        // The token request fails with code 500 and codemsg "busy", so no upload can start.
        api.setResponse(UPLOAD_TOKEN, "{\"code\":500,\"success\":false,\"codemsg\":\"busy\"}");
        DynamicPublishActivity activity = openPublish();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("Sunset");
        pickPictures(activity, "c.jpg");

        shadowOf(activity).clickMenuItem(R.id.action_publish);

        awaitRequest(api, UPLOAD_TOKEN, 1);
        // The toast joins a failure prefix, the step that failed ("token") and the server's
        // codemsg.
        awaitTrue("failure shown", () -> "Request failed:token:busy".equals(latestToast()));
        assertEquals(0, requestCount(api, PUBLISH));
        assertFalse(activity.isFinishing());
        // The draft text survives the failure, so the user can try again.
        assertEquals("Sunset", ((EditText) activity.findViewById(R.id.edt_content)).getText().toString());
    }
}
