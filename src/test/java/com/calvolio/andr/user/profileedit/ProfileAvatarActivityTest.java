/*
 * Drives the avatar screen from its launch intent through picking, cropping and saving a picture,
 * against an ApiServer that the class starts once and stops after all its tests. The picker and
 * crop results are fed back through the activity shadow in the order the screen starts them. The
 * picture is then saved from the options menu. The test checks that the profile update carries an
 * address from the image store, that exactly one request reached the root path, and that the
 * screen finishes with RESULT_OK.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarActivityTest {
    /**
     * Shared by every test in the class, so the answers set on it and the requests it records
     * carry over between tests.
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

    /**
     * No screen of the app opens it: started by its manifest entry, a picked and cropped picture is saved with the
     * menu; it goes to the image store, its address goes to the profile update, and the screen closes with OK.
     */
    @Test
    public void savedPictureBecomesTheAvatar() throws Exception {
        // User info is written straight onto the application's instance. userAvatar is cleared so
        // the test does not depend on an avatar left in that shared object.
        WDApplication.getInstance().getUserInfo().userId = "u1";
        WDApplication.getInstance().getUserInfo().userAvatar = null;
        QiniuStore.standIn(api, "avatars");
        // The update's answer must be registered before the menu save, because the save request is
        // sent in the background once the item is clicked.
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile",
                "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u1\",\"name\":\"Mei\"},\"config\":{}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileAvatarActivity.class);
        ProfileAvatarActivity activity = Robolectric.buildActivity(ProfileAvatarActivity.class, intent).setup().get();
        // A real 4 by 4 image is compressed into the cache directory, so the path handed back in
        // both results points at a picture that can be decoded.
        File picture = new File(activity.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(activity.findViewById(R.id.rl_add));
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity pops launched intents in order. The first is the picker opened by
        // tapping rl_add, answered with the path as a one-item list under extra_choose_phone. The
        // crop screen's intent exists only after that result is delivered, so the second call must
        // follow it.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_choose_phone", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_image_path", picture.getPath()));
        // riv_pic being shown confirms that the cropped path reached the preview before saving.
        assertTrue(activity.findViewById(R.id.riv_pic).isShown());

        shadow.clickMenuItem(R.id.action_text);
        String avatar = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form().get("avatar");
        assertTrue(avatar, avatar.startsWith("https://image1.cdn.example/"));
        // One request on the root path means the picture went up exactly once.
        assertEquals(1, api.requests("/").size());
        // Saving completes asynchronously, so finishing is polled for before the result code is
        // read.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
