/*
 * Tests the fans list. It loads the first page of followers with follow=false and shows the total
 * count in the toolbar title. When a search is submitted from the keyboard, it asks for the page
 * again with the keyword.
 */
package com.calvolio.andr.user.follow;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
public class FollowFansActivityTest {
    /**
     * Stored with a leading slash, which is how requests() reports paths; setResponse takes the
     * path without it, hence substring(1).
     */
    private static final String PAGES = "/calvolio_clan2c_api/v1/user/follow/pages";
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
    public void fansCountIsInTheTitleAndASearchAsksForTheKeyword() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse(PAGES.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":7,"
                + "\"items\":[{\"userId\":\"u5\",\"userNickName\":\"Ana\"}]}}");
        FollowFansActivity activity = Robolectric.buildActivity(FollowFansActivity.class).setup().get();
        assertEquals("false", awaitRequest(api, PAGES).form().get("follow"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A totalItemsCount of 7 becomes the title "Fans(7)" once the page arrives.
        await(() -> "Fans(7)".equals(String.valueOf(toolbar.getTitle())));

        // The search box opens only after tapping tv_search.
        tap(activity.findViewById(R.id.tv_search));
        EditText search = activity.findViewById(R.id.edt_search);
        search.setText("An");
        // The search is triggered by the keyboard action, not by the text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page request is also recorded, so the wait polls until some request carries
        // q=An.
        await(() -> api.requests(PAGES).stream().anyMatch(r -> "An".equals(r.form().get("q"))));
        // The newest request is read to check the other fields: it keeps follow=false and targets
        // the signed-in user.
        Map<String, String> searched = api.requests(PAGES).get(api.requests(PAGES).size() - 1).form();
        assertEquals("false", searched.get("follow"));
        assertEquals("u1", searched.get("targetUserId"));
    }
}
