/*
 * Checks the personal album's multi-delete. Photos are loaded for the logged-in user and select
 * mode is switched on from the menu. The chosen photo's id is sent for deletion, after which the
 * album is loaded again. The stub server is shared by both tests, and the second one re-stubs the
 * photo list mid-test so the reload returns nothing. That ends in the empty-album view.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumActivityTest {
    /**
     * Kept with its leading slash for request lookups; stubbing strips it with substring(1).
     */
    private static final String PHOTOS = "/calvolio_uaas_api/v1/user/photo/myPhotos";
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
    public void aSelectedPhotoIsDeletedAndTheAlbumReloaded() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse(PHOTOS.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,"
                + "\"items\":[{\"id\":\"3\",\"url\":\"http://img/3.png\"},{\"id\":\"7\",\"url\":\"http://img/7.png\"}]}}");
        PersonalAlbumActivity activity = Robolectric.buildActivity(PersonalAlbumActivity.class).setup().get();
        assertEquals("u1", awaitRequest(api, PHOTOS).form().get("userId"));
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Two photos give three adapter items, so the grid holds one cell beyond the photos.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.action_text);
        // In select mode the grid shows two children, matching the two photos without the extra
        // cell.
        await(() -> grid.getChildCount() == 2);
        // Position 1 is the second photo, whose id "7" is what the delete request must send.
        tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_select));
        tap(activity.findViewById(R.id.tv_delete));
        assertEquals("7", awaitRequest(api, "/calvolio_uaas_api/v1/user/photo/delPhoto").form().get("ids"));
        // A second photos request shows the album was reloaded after the delete.
        await(() -> api.requests(PHOTOS).size() == 2);
        assertEquals("Success", UserTestSupport.toast());
    }

    /** Deleting the last photo reloads an empty album: the grid drops its cells. */
    @Test
    public void deletingTheLastPhotoEmptiesTheGrid() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse(PHOTOS.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"id\":\"3\",\"url\":\"http://img/3.png\"}]}}");
        PersonalAlbumActivity activity = Robolectric.buildActivity(PersonalAlbumActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // One photo plus the extra cell gives two children before select mode.
        await(() -> grid.getChildCount() == 2);
        shadowOf(activity).clickMenuItem(R.id.action_text);
        await(() -> grid.getChildCount() == 1);
        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_select));
        // Re-stubbed before the delete so that the reload after it returns no photos.
        api.setResponse(PHOTOS.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        tap(activity.findViewById(R.id.tv_delete));
        await(() -> activity.findViewById(R.id.no_data_rl).isShown());
        // With the album empty, no photo cover view is left in the grid.
        assertNull(grid.findViewById(R.id.img_cover));
    }
}
