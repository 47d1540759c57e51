/*
 * Checks that keyword search picks its endpoint from the current user identity. Identity 1 queries
 * the tutor search and identity 2 the normal user search. Each endpoint has its own stubbed page
 * with a differently shaped item. The test also checks that an empty keyword sends nothing and
 * that tapping a result opens the personal page for that result's id. The user identity lives on
 * the shared application object and is changed mid-test, so it is put back to 1 at the end.
 */
package com.calvolio.andr.user.follow;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;
import com.calvolio.andr.user.personal.UserPersonalActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSearchFragmentTest {
    /**
     * Kept with its leading slash for request lookups; stubbing strips it with substring(1).
     */
    private static final String TUTORS = "/calvolio_serveprovider2c_api/v1/serve_v2/user/search/page";
    /**
     * The user search stub uses "id"/"name" fields, unlike the tutor stub's
     * "userId"/"userNickName", yet both end up shown in tv_nickname.
     */
    private static final String USERS = "/calvolio_uaas_api/v1/search/user/normal_query";
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** A student's search looks for tutors, a tutor's for users; a found user opens on their page. */
    @Test
    public void searchByKeywordListsWhomTheIdentitySeeksAndOpensThem() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        WDApplication.getInstance().getUserInfo().curUserIdentity = 1;
        api.setResponse(TUTORS.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"userId\":\"t5\",\"userNickName\":\"Tutor Ana\"}]}}");
        api.setResponse(USERS.substring(1), "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"id\":\"s6\",\"name\":\"Student Ben\"}]}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Created with an empty keyword, so adding the fragment must not trigger a search, as the
        // next assertion checks.
        UserSearchFragment search = UserSearchFragment.newInstance("", "search");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        assertTrue(api.requests(TUTORS).isEmpty());

        // Setting a keyword starts a search, and the keyword is sent as the form field "q".
        search.setKeyword("ana");
        assertEquals("ana", awaitRequest(api, TUTORS).form().get("q"));
        RecyclerView list = search.getView().findViewById(R.id.recycler_view);
        await(() -> row(list, R.id.tv_nickname, "Tutor Ana") != null);
        tap(row(list, R.id.tv_nickname, "Tutor Ana"));
        // The tap starts UserPersonalActivity from the host, carrying the item's userId, t5, under
        // the "extra_target_userid" extra.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(UserPersonalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t5", opened.getStringExtra("extra_target_userid"));

        // Identity is changed before the next keyword, so the same fragment now routes its search
        // to USERS.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 2;
        search.setKeyword("ben");
        assertEquals("ben", awaitRequest(api, USERS).form().get("q"));
        await(() -> row(list, R.id.tv_nickname, "Student Ben") != null);
        // Restores identity 1 because the user info object is shared application state that other
        // tests read.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 1;
    }
}
