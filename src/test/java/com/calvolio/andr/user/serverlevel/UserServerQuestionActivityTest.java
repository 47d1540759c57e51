/*
 * Follows a level 5 application across three screens. On the question screen the tutor records a
 * spoken answer, on the certificate screen a photo is picked and uploaded, and the complete screen
 * comes last. Each screen is built from the intent the previous one launched as it finished. The
 * single apply request at the end must carry both documents, the answer under Lv5 and the
 * certificate under Lv4. Two uploads must have reached the root path.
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
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserTestSupport.Microphone.class)
public class UserServerQuestionActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** The tutor answers the question aloud, uploads a certificate, and the application goes out with both. */
    @Test
    public void answeredQuestionAndCertificateAreSubmitted() throws Exception {
        WDApplication.getInstance().getUserInfo().userId = "u4";
        WDIdentify english = new WDIdentify();
        english.id = "English";
        // The language id English is what the apply form must send as language.
        WDApplication.getInstance().getUserInfo().nativeLanguage = english;
        // Gives external storage nonzero StatFs figures for free-space queries.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        QiniuStore.standIn(api, "answers");
        // The answer holds one question, q1, with a duration of 2. The three-second take below is
        // longer than that.
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/applyQuestions", "{\"code\":200,\"result\":"
                + "{\"question\":[{\"id\":\"q1\",\"question\":\"Describe your city\",\"duration\":2}]}}");
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/apply", ApiServer.SUCCESS_JSON);
        Activity levelPage = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity launches the question screen, and the intent read back from its shadow
        // builds it.
        UserServerQuestionActivity.launch(levelPage, "5", "Level 5", null, 0, "34");
        UserServerQuestionActivity questions = Robolectric.buildActivity(UserServerQuestionActivity.class,
                shadowOf(levelPage).getNextStartedActivity()).setup().get();
        // Marks the window visible as a device's window manager does (Robolectric adds it unmarked); the recording timer runs only then.
        questions.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The record area appears once the questions answer has been applied.
        await(() -> questions.findViewById(R.id.rela_record).isShown());

        View next = questions.findViewById(R.id.tv_next);
        // Next is checked hidden before the take, hidden during it, and shown once the second tap
        // on img_record_play stops it.
        assertFalse("Next offered before the take", next.isShown());
        tap(questions.findViewById(R.id.img_record_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("Next offered during the take", next.isShown());
        tap(questions.findViewById(R.id.img_record_play));
        assertTrue("the take did not stop", next.isShown());
        tap(next);
        // The question screen finishes and launches the certificate screen, whose intent is read
        // from its shadow.
        await(questions::isFinishing);
        UserServerCertificateActivity certificate = Robolectric.buildActivity(UserServerCertificateActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();

        // The photo file is written to the cache directory so the picker result names a file that
        // exists.
        File photo = new File(certificate.getCacheDir(), "diploma.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        tap(certificate.findViewById(R.id.img_certificate));
        // The picker started by tapping img_certificate is answered with the path as a one-item
        // list under extra_choose_phone.
        shadowOf(certificate).receiveResult(shadowOf(certificate).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_choose_phone", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Submit becomes enabled only some time after the picked photo is handled, so it is polled
        // for rather than tapped at once.
        await(() -> certificate.findViewById(R.id.tv_submit).isEnabled());
        tap(certificate.findViewById(R.id.tv_submit));

        Map<String, String> sent = awaitRequest(api, "/calvolio_serveprovider2c_api/v1/provider/apply").form();
        assertEquals("5", sent.get("applyToLv"));
        assertEquals("English", sent.get("language"));
        JsonObject documents = new Gson().fromJson(sent.get("applyDocument"), JsonObject.class);
        JsonObject answer = documents.getAsJsonArray("Lv5").get(0).getAsJsonObject();
        assertEquals("q1", answer.get("questionId").getAsString());
        // The spoken answer is sent with the aac suffix and tied to question q1.
        assertEquals("aac", answer.get("suffix").getAsString());
        assertTrue(documents.getAsJsonArray("Lv4").get(0).getAsJsonObject().get("url").getAsString()
                .startsWith("https://image1.cdn.example/"));
        // Two requests on the root path: one for the answer recording and one for the certificate
        // photo.
        assertEquals(2, api.requests("/").size());
        await(certificate::isFinishing);
        Activity complete = Robolectric.buildActivity(UserServerCompleteActivity.class,
                shadowOf(certificate).getNextStartedActivity()).setup().get();
        // The complete screen shows the level name that was passed to launch.
        assertEquals("Level 5", ((TextView) complete.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("Your application has been sent. We will review it soon.",
                ((TextView) complete.findViewById(R.id.tv_tips)).getText().toString());
    }
}
