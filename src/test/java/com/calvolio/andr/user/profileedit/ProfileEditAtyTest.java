/*
 * Robolectric tests for the profile editing screen and the screens it opens for a result. The
 * tests play both sides of an activity result by hand. They tap a row on ProfileEditAty, take the
 * next started intent from its shadow and build the child activity from that intent. They then
 * finish the child and hand its result code and intent back with receiveResult. One ApiServer
 * serves the class, and two tests remove the active network through the ConnectivityManager shadow
 * to check offline behaviour.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditAtyTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Test
    public void newNameIsSavedAndShownOnTheProfile() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // The profile update reply returns the account with the new name for user u1.
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile",
                "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u1\",\"name\":\"Mei\"},\"config\":{}}}");
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        tap(profile.findViewById(R.id.rl_name));
        ShadowActivity shadow = shadowOf(profile);
        // The intent is kept so it can be handed back with the result through receiveResult.
        Intent request = shadow.getNextStartedActivity();

        ProfileEditTextActivity edit = Robolectric.buildActivity(ProfileEditTextActivity.class, request).setup().get();
        // The editor's label shows the name field, so the tap on rl_name opened the name editor.
        assertEquals("Name", ((TextView) edit.findViewById(R.id.tv_tips)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt)).setText("Mei");
        tap(edit.findViewById(R.id.tv_next));
        // The update request must carry the new name and the signed-in userId u1.
        Map<String, String> saved = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form();
        assertEquals("Mei", saved.get("name"));
        assertEquals("u1", saved.get("userId"));
        // The editor finishes after the save, and the new nickname must already be on the
        // application's user info by then.
        await(edit::isFinishing);
        assertEquals("Mei", WDApplication.getInstance().getUserInfo().userNickName);

        // The editor's result code and intent are handed back to the profile, which must then show
        // the new name in tv_name.
        shadow.receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Mei", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Leaving the album with a photo in it marks the profile's album row as added. */
    @Test
    public void leavingTheAlbumWithAPhotoMarksTheAlbumAdded() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // The photo list holds one photo on its last page.
        api.setResponse("calvolio_uaas_api/v1/user/photo/myPhotos", "{\"code\":200,\"result\":{\"lastPage\":true,"
                + "\"totalItemsCount\":1,\"items\":[{\"id\":\"3\",\"url\":\"http://img/3.png\"}]}}");
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        tap(profile.findViewById(R.id.rl_album));
        Intent request = shadowOf(profile).getNextStartedActivity();
        PersonalAlbumActivity album = Robolectric.buildActivity(PersonalAlbumActivity.class, request).setup().get();
        awaitRequest(api, "/calvolio_uaas_api/v1/user/photo/myPhotos");
        // Two children for one photo: the album grid is expected to show one child more than it
        // has photos.
        await(() -> ((RecyclerView) album.findViewById(R.id.recycler_view)).getChildCount() == 2);

        // Finishing the album before reading its result, as happens when the user leaves it.
        album.finish();
        shadowOf(profile).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals("Added", ((TextView) profile.findViewById(R.id.tv_album)).getText().toString());
    }

    /** Leaving the album before its photos could load keeps the profile's album row as added. */
    @Test
    public void leavingTheAlbumBeforeItLoadsKeepsTheAlbumAdded() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // The detail reply gives photoNum 2, which the profile is expected to show as "Added"
        // before the album is opened.
        api.setResponse("calvolio_clan2c_api/v1/user/detail", "{\"code\":200,\"result\":{\"userId\":\"u1\",\"photoNum\":2}}");
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        TextView albumText = profile.findViewById(R.id.tv_album);
        await(() -> "Added".equals(albumText.getText().toString()));
        tap(profile.findViewById(R.id.rl_album));
        Intent request = shadowOf(profile).getNextStartedActivity();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the profile shows "Added", so the album opens offline
        // and cannot load its photos.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PersonalAlbumActivity album = Robolectric.buildActivity(PersonalAlbumActivity.class, request).setup().get();
        album.finish();
        shadowOf(profile).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // A result from an album that never loaded must not reset the row.
        assertEquals("Added", albumText.getText().toString());
    }

    /** Opened offline, the screen shows the no-network layout with its connect button, not an endless spinner. */
    @Test
    public void offlineShowsTheNoNetworkLayout() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection when the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProfileEditAty profile = Robolectric.buildActivity(ProfileEditAty.class).setup().get();
        // The no-network layout must be visible and the progress bar gone.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_not_network).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.progress_bar).getVisibility());
    }
}
