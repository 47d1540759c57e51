/*
 * Drives the follow list screen against a local stub API. A stubbed page of two followed users is
 * served, and the screen's page request is checked for its parameters. Tapping the first row's
 * button and confirming must then send a remove request and drop that row from the list. The stub
 * server is started once for the class and shared by its test, so responses set on it stay in
 * place for the class's lifetime.
 */
package com.calvolio.andr.user.follow;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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

@RunWith(RobolectricTestRunner.class)
public class FollowFollowActivityTest {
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
    public void followsAreListedAndOneIsUnfollowedAfterConfirming() throws Exception {
        // The logged-in user id set here has to come back as targetUserId in the page request
        // checked below.
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // Stub responses are keyed without the leading slash, while recorded requests are looked
        // up with it.
        api.setResponse("calvolio_clan2c_api/v1/user/follow/pages", "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,"
                + "\"items\":[{\"userId\":\"u5\",\"userNickName\":\"Ana\"},{\"userId\":\"u6\",\"userNickName\":\"Ben\"}]}}");
        FollowFollowActivity activity = Robolectric.buildActivity(FollowFollowActivity.class).setup().get();
        Map<String, String> page = awaitRequest(api, "/calvolio_clan2c_api/v1/user/follow/pages").form();
        // The form field "follow" set to true shows that the screen asks for the users this user
        // follows, with the logged-in id as target.
        assertEquals("true", page.get("follow"));
        assertEquals("u1", page.get("targetUserId"));
        // The activity can hold several fragments, so the FollowFragment is found by type; if none
        // is present, the next use of follows throws.
        FollowFragment follows = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowFragment) {
                follows = (FollowFragment) f;
            }
        }
        RecyclerView list = follows.getView().findViewById(R.id.recycler_view);
        // Rows exist only after the stubbed response has been bound, so the row is awaited before
        // anything is read from it.
        await(() -> row(list, R.id.tv_nickname, "Ana") != null);
        TextView followButton = row(list, R.id.tv_nickname, "Ana").findViewById(R.id.tv_follow);
        assertEquals("Following", followButton.getText().toString());

        tap(followButton);
        // Unfollowing goes through a confirm dialog, and the remove request is expected only after
        // it is confirmed.
        UserTestSupport.confirmDialog();
        Map<String, String> removed = awaitRequest(api, "/calvolio_uaas_api/v1/user/follow/remove").form();
        // The removed id is the first item's userId, u5, not the nickname shown in its row.
        assertEquals("u5", removed.get("followedUserId"));
        await(() -> row(list, R.id.tv_nickname, "Ana") == null);
        // After removal the second item sits at child position 0, which shows the row was taken
        // out of the list and not just hidden.
        assertEquals("Ben", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertNull(row(list, R.id.tv_nickname, "Ana"));
    }
}
