/*
 * Records voice prologues, with the microphone replaced by UserTestSupport.Microphone and
 * RECORD_AUDIO granted. The first test goes from the profile's speech row into the prologue screen
 * and records a take. It checks that the upload happens as soon as the take is confirmed, while
 * the save waits for next. It then checks that the save sends the address and duration, and that
 * both the shared user info and the profile row are updated. The second test makes the upload
 * token request fail and checks that next then refuses with a toast and saves nothing.
 * recordSixteenSeconds drives the add sheet for both tests.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.time.Duration;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserTestSupport.Microphone.class)
public class PrologueActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** From the profile the user records a voice prologue; it goes to the store and its address is saved. */
    @Test
    public void recordedPrologueIsUploadedAndSaved() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.userId = "u1";
        // Any prologue already in the shared user info is cleared, so each test starts from none.
        user.selfIntroduction = null;
        user.selfIntroductionDuration = 0;
        QiniuStore.standIn(api, "voices");
        api.setResponse("calvolio_serveprovider2c_api/v1/provider/addOpeningRemarks", ApiServer.SUCCESS_JSON);
        // The permission is granted before the screen is built, so recording is allowed the moment
        // the sheet asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        tap(profile.findViewById(R.id.rl_speech));
        ShadowActivity shadow = shadowOf(profile);
        Intent request = shadow.getNextStartedActivity();
        PrologueActivity prologue = Robolectric.buildActivity(PrologueActivity.class, request).setup().get();

        recordSixteenSeconds(prologue);
        await(() -> prologue.findViewById(R.id.tv_re_record).getVisibility() == View.VISIBLE);
        // Exactly one request on the root path before next is tapped: the take was uploaded on
        // confirm, not on save.
        assertEquals(1, api.requests("/").size());

        tap(prologue.findViewById(R.id.tv_next));
        Map<String, String> sent = awaitRequest(api, "/calvolio_serveprovider2c_api/v1/provider/addOpeningRemarks").form();
        assertTrue(sent.get("selfIntroductionVoice"), sent.get("selfIntroductionVoice").startsWith("https://image1.cdn.example/"));
        // The duration is the 16 seconds the main looper was advanced during the take, sent as a
        // string.
        assertEquals("16", sent.get("selfIntroductionDuration"));
        assertEquals("u1", sent.get("userId"));
        await(prologue::isFinishing);
        // After saving, the shared user info holds the same address that was sent.
        assertEquals(sent.get("selfIntroductionVoice"), user.selfIntroduction);
        // Delivering the prologue's result back to the profile is what turns the speech row to
        // Added.
        shadow.receiveResult(request, shadowOf(prologue).getResultCode(), shadowOf(prologue).getResultIntent());
        assertEquals("Added", ((TextView) profile.findViewById(R.id.tv_speech)).getText().toString());
    }

    /** The upload of a new recording fails: next asks for the prologue instead of saving one without an address. */
    @Test
    public void prologueWhoseUploadFailedIsNotSubmitted() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.selfIntroduction = null;
        user.selfIntroductionDuration = 0;
        // The token request answers with code 500, so the upload for the new take cannot proceed.
        api.setResponse(QiniuStore.UPLOAD_TOKEN, "{\"code\":500,\"success\":false,\"codemsg\":\"busy\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PrologueActivity prologue = Robolectric.buildActivity(PrologueActivity.class).setup().get();
        // The server is shared with the other test and keeps its requests, so baseline counts are
        // taken here and compared afterwards.
        int tokens = api.requests("/" + QiniuStore.UPLOAD_TOKEN).size();
        int saves = api.requests("/calvolio_serveprovider2c_api/v1/provider/addOpeningRemarks").size();

        recordSixteenSeconds(prologue);
        // Waits until this recording's token request has gone out. idle then lets its failed
        // answer be handled before next is tapped.
        await(() -> api.requests("/" + QiniuStore.UPLOAD_TOKEN).size() > tokens);
        UserTestSupport.idle();

        tap(prologue.findViewById(R.id.tv_next));
        assertEquals("Please fill in the information", UserTestSupport.toast());
        // The save count is unchanged, so nothing was submitted without an address.
        assertEquals(saves, api.requests("/calvolio_serveprovider2c_api/v1/provider/addOpeningRemarks").size());
    }

    /** Records a 16-second prologue in the add sheet and confirms it. */
    private static void recordSixteenSeconds(PrologueActivity prologue) {
        tap(prologue.findViewById(R.id.rl_add));
        // The sheet is the DialogFragment tagged "dialog" that tapping rl_add opened, and its view
        // holds the record controls.
        View sheet = ((DialogFragment) prologue.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        tap(sheet.findViewById(R.id.img_record));
        // Advancing the main looper's clock by 16 seconds runs the recording's delayed posts as if
        // that time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // img_recording ends the take, and tv_confirm hands it to the screen.
        tap(sheet.findViewById(R.id.img_recording));
        tap(sheet.findViewById(R.id.tv_confirm));
    }
}
