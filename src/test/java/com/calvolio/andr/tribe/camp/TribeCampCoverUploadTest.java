/*
 * Replaces a camp's cover from its settings. setUp sends Qiniu uploads for bucket tribebucket to
 * the server and answers the modify path with SUCCESS_JSON. The test opens the settings screen
 * through its start method and taps the row that leads to the cover-and-name screen. It taps the
 * cover and hands back a picker result with a temporary file. It then waits for the dialog to
 * close and checks for exactly one upload to "/". Finally it saves through the menu and checks the
 * modify form, that the screen finishes and the result is RESULT_OK.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.clan.camp.TribeCampDetailRsp;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TribeCampCoverUploadTest {

    private static final String MODIFY = "calvolio_clan2c_api/v1/camp/modify";

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards; the picked picture is
     * written there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        QiniuStore.standIn(api, "tribebucket");
        api.setResponse(MODIFY, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** From the camp's settings the cover is replaced by an album picture, uploaded to the store and saved with the name. */
    @Test
    public void aNewCoverIsUploadedAndSavedWithTheName() throws Exception {
        File picture = folder.newFile("cover.jpg");
        // Writes four bytes at the path handed back as the album's choice. The file exists and is
        // not empty, but it holds no image.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        TribeCampDetailRsp.CampBean camp = new TribeCampDetailRsp.CampBean();
        camp.name = "Spring camp";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the settings screen with an empty list, camp c9 and a bean whose only field set
        // is the name. That name comes back in the saved form.
        TribeCampSettingActivity.start(from, new ArrayList<>(), "c9", camp);
        openStarted(TribeCampSettingActivity.class).findViewById(R.id.rl_change_nickname).performClick();
        TribeCampCoverAndNameActivity activity = openStarted(TribeCampCoverAndNameActivity.class);

        activity.findViewById(R.id.img_cover).performClick();
        // The intent the cover tap started. receiveResult uses it to find the request code, so the
        // result reaches the screen as if the picker had answered.
        Intent album = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                WDBaseActivity.EXTRA_CHOOSE_PHONE, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The latest dialog closing marks the end of the upload. The line below then checks that
        // the server got exactly one request at "/".
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, api.requests("/").size());

        shadowOf(activity).clickMenuItem(R.id.action_text);
        Map<String, String> saved = awaitForm(api, MODIFY, 1);
        assertEquals("c9", saved.get("campId"));
        assertEquals("Spring camp", saved.get("name"));
        // The cover sent is a URL with the expected prefix, not the local file path. On failure
        // the message shows the value that was sent.
        assertTrue(saved.get("cover"), saved.get("cover").startsWith("https://image1.cdn.example/"));
        waitFor(activity::isFinishing);
        // The screen reports RESULT_OK once it has finished after the save.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
