/*
 * Checks the path from the profile's avatar row to a saved avatar. Tapping the row opens a picker;
 * the picker's result starts the crop screen; the crop result leads to an upload and a profile
 * update that carries the stored address. Both results are delivered through the profile's
 * activity shadow, each right after the screen has started the matching intent. The shared
 * ApiServer then shows what was sent and how many uploads occurred.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.weixinselectimage.WDIconCropImageActivity;
import com.calvolio.andr.testing.QiniuStore;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The avatar row of ProfileEditAty (ProfileAvatarActivity has no caller). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditAvatarTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** A picked and cropped picture goes to the image store; its address is saved as the avatar. */
    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        QiniuStore.standIn(api, "avatars");
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile",
                "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u1\",\"name\":\"Mei\"},\"config\":{}}}");
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        // A small file is written to the cache directory so the path in the picker result names a
        // file that exists.
        File picture = new File(profile.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        tap(profile.findViewById(R.id.rl_avatar));
        ShadowActivity shadow = shadowOf(profile);
        // The picker's result gives the path as a one-item list under extra_choose_phone.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_choose_phone", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The crop intent exists only once the picker's result has been handled, so it is fetched
        // after that delivery.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(WDIconCropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop result returns the same path under extra_image_path, which starts the upload.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("extra_image_path", picture.getPath()));

        Map<String, String> saved = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form();
        // userId must be sent together with the avatar address.
        assertTrue(saved.get("avatar"), saved.get("avatar").startsWith("https://image1.cdn.example/"));
        assertEquals("u1", saved.get("userId"));
        // A single request on the root path means the picture was uploaded once.
        assertEquals(1, api.requests("/").size());
    }
}
