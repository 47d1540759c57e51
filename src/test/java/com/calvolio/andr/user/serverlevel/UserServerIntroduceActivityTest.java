/*
 * Films the level introduction video and submits the application, with camera, camcorder profile,
 * storage figures and microphone all supplied through Robolectric shadows. openIntroduce does the
 * shared setup and returns a screen whose questions request has been answered and whose surface
 * has been created. The tests start and stop a take with img_record_play and then press next. The
 * success test checks that the apply form carries the level and an mp4 entry under Lv2, and that
 * the complete screen follows. The retake test makes apply fail twice and checks that each take is
 * uploaded again.
 */
package com.calvolio.andr.user.serverlevel;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.user.WDApplyStatusResponse;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserTestSupport.Microphone.class)
public class UserServerIntroduceActivityTest {
    /**
     * Started once for the class, so requests from earlier tests stay in its counts.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** The tutor films the introduction the level asks for; the video goes to the store and the application out. */
    @Test
    public void recordedIntroductionIsUploadedAndSubmitted() throws Exception {
        UserServerIntroduceActivity introduce = openIntroduce(ApiServer.SUCCESS_JSON);

        View next = introduce.findViewById(R.id.tv_next);
        tap(introduce.findViewById(R.id.img_record_play));
        // Three seconds of looper time is longer than the minDuration of 2 in the applyQuestions
        // answer. Next must stay hidden until the take is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("Next offered during the take", next.isShown());
        tap(introduce.findViewById(R.id.img_record_play));
        assertTrue("the take did not stop", next.isShown());
        tap(next);

        Map<String, String> sent = awaitRequest(api, "/calvolio_serveprovider2c_api/v1/provider/apply").form();
        assertEquals("2", sent.get("applyToLv"));
        // applyDocument arrives as a JSON string, and the level 2 entries sit in the array Lv2.
        JsonObject video = new Gson().fromJson(sent.get("applyDocument"), JsonObject.class).getAsJsonArray("Lv2").get(0).getAsJsonObject();
        assertEquals("mp4", video.get("suffix").getAsString());
        assertTrue(video.get("url").getAsString(), video.get("url").getAsString().startsWith("https://image1.cdn.example/"));
        await(introduce::isFinishing);
        // Once the screen finishes, the next intent it launched must open the complete screen.
        assertEquals(UserServerCompleteActivity.class.getName(),
                shadowOf(introduce).getNextStartedActivity().getComponent().getClassName());
    }

    /** The application fails and the tutor films a new take: sending again uploads the new take. */
    @Test
    public void retakeAfterFailedApplicationIsUploaded() throws Exception {
        UserServerIntroduceActivity introduce = openIntroduce("{\"code\":500,\"codemsg\":\"busy\"}");
        String apply = "/calvolio_serveprovider2c_api/v1/provider/apply";
        // Both counts are baselines, because the shared server already holds requests from the
        // other test.
        int applies = api.requests(apply).size();
        int uploads = api.requests("/").size();

        for (int take = 1; take <= 2; take++) {
            tap(introduce.findViewById(R.id.img_record_play));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            tap(introduce.findViewById(R.id.img_record_play));
            tap(introduce.findViewById(R.id.tv_next));
            // Take 1 waits for applies + 1 apply requests and take 2 for applies + 2. The value is
            // held in a local so that the lambda can capture it.
            int sent = applies + take;
            // The wait also requires a toast, so the failed answer has been handled before
            // tv_again is tapped. The reset then makes the next take's wait need a fresh toast.
            await(() -> api.requests(apply).size() == sent && ShadowToast.getLatestToast() != null);
            ShadowToast.reset();
            tap(introduce.findViewById(R.id.tv_again));
        }
        // Two takes must add two requests on the root path. A retake that reused the first upload
        // would add only one.
        assertEquals("the retake was not uploaded", uploads + 2, api.requests("/").size());
    }

    /** Opens the level's introduction screen, its camera ready, with the server answering the application with applyAnswer. */
    private static UserServerIntroduceActivity openIntroduce(String applyAnswer) throws Exception {
        WDApplication.getInstance().getUserInfo().userId = "u4";
        // The native language is parsed from JSON with id English.
        WDApplication.getInstance().getUserInfo().nativeLanguage = new Gson().fromJson("{\"id\":\"English\"}", WDIdentify.class);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing so a camera lookup on the screen finds one.
        ShadowCamera.addCameraInfo(0, back);
        // A high-quality recording profile is registered for camera 0 so the recorder setup can
        // read one.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                180, CamcorderProfile.QUALITY_HIGH, 2, 2, 30, 2000000, 640, 480, 3, 128000, 44100, 1));
        // Gives external storage nonzero StatFs figures for free-space queries.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        QiniuStore.standIn(api, "videos");
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/applyQuestions", "{\"code\":200,\"result\":{\"minDuration\":2}}");
        // The apply answer is chosen per test: a success answer or a code 500 failure.
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/apply", applyAnswer);
        Activity levelPage = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity launches the screen, and the intent read back from its shadow builds it.
        UserServerIntroduceActivity.start(levelPage, "2", "Level 2",
                new Gson().fromJson("{\"applyStatus\":\"0\"}", WDApplyStatusResponse.ApplyStatus.class), "2");
        UserServerIntroduceActivity introduce = Robolectric.buildActivity(UserServerIntroduceActivity.class,
                shadowOf(levelPage).getNextStartedActivity()).setup().get();
        // Marks the window visible as a device's window manager does (Robolectric adds it unmarked); the recording timer runs only then.
        introduce.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Waits for the questions request so that the minDuration answer is in place before any
        // take.
        awaitRequest(api, "/calvolio_serveprovider2c_api/v1/provider/applyQuestions");
        ShadowSurfaceView.FakeSurfaceHolder display = shadowOf((SurfaceView) introduce.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // The shadow's fake holder never creates a surface on its own, so surfaceCreated is called
        // on every callback the screen registered.
        for (SurfaceHolder.Callback callback : display.getCallbacks()) {
            callback.surfaceCreated(display);
        }
        return introduce;
    }
}
