/*
 * Robolectric tests for the personal page of another user, run against one ApiServer shared by
 * both tests. Each test sets the signed-in user id on WDApplication's user info and sets canned
 * replies. It starts UserPersonalActivity with extra_target_userid, checks that the detail,
 * evaluation or photo requests carry that target id, and checks that the page shows the replies.
 * Replies are never cleared, so an endpoint answered in one test keeps that reply in the other
 * unless it is set again.
 */
package com.calvolio.andr.user.personal;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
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

@RunWith(RobolectricTestRunner.class)
public class UserPersonalActivityTest {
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
    public void personalRouteShowsTheTutorAndTheirEvaluations() throws Exception {
        // An empty last page for the tribe list endpoint.
        api.setResponse("calvolio_clan2c_api/v1/tribe/identify/tribe_pages", "{\"code\":200,\"result\":{\"totalItemsCount\":0,\"lastPage\":true,\"items\":[]}}");
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // The signed-in user is u1 with curUserIdentity 1, set before the page opens so the screen
        // reads them at start.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 1;
        // The detail reply for target u8 names the user and lists one service language.
        api.setResponse("calvolio_clan2c_api/v1/user/detail", "{\"code\":200,\"result\":{\"userId\":\"u8\",\"userNickName\":\"Sofia\","
                + "\"serviceLevels\":[{\"serviceLan\":{\"id\":\"ES\",\"display\":\"Spanish\"}}]}}");
        api.setResponse("calvolio_serveprovider2c_api/v1/serve/user/homepage/evaluate/list", "{\"code\":200,\"result\":{\"lastPage\":true,"
                + "\"totalItemsCount\":1,\"items\":[{\"id\":4,\"serviceStars\":5,\"comment\":\"Patient and clear\",\"usersBrief\":{\"userNickName\":\"Tom\"}}]}}");

        // The route is navigated and its started intent is then used to build the activity, so the
        // extra set on the route is what the screen receives.
        ARouter.getInstance().build("/user/personal").withString("extra_target_userid", "u8").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserPersonalActivity activity = Robolectric.buildActivity(UserPersonalActivity.class, intent).setup().get();
        // The detail request must name u8 as targetUserId.
        Map<String, String> detail = awaitRequest(api, "/calvolio_clan2c_api/v1/user/detail").form();
        assertEquals("u8", detail.get("targetUserId"));
        await(() -> "Sofia".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));

        // The evaluation list request carries the target id as uId.
        assertEquals("u8", awaitRequest(api, "/calvolio_serveprovider2c_api/v1/serve/user/homepage/evaluate/list").form().get("uId"));
        UserEvaluateFragment evaluations = null;
        // The last UserEvaluateFragment found is kept; if none is present, getView throws a
        // NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserEvaluateFragment) {
                evaluations = (UserEvaluateFragment) f;
            }
        }
        RecyclerView list = evaluations.getView().findViewById(R.id.recycler_view);
        // The evaluation row is found by the reviewer's nickname, and its tv_content must hold the
        // comment text.
        await(() -> row(list, R.id.tv_nickname, "Tom") != null);
        assertEquals("Patient and clear", ((TextView) row(list, R.id.tv_nickname, "Tom").findViewById(R.id.tv_content)).getText().toString());
    }

    /** A user without photos: once the photo list answers with no items, the loading overlay goes away. */
    @Test
    public void userWithoutPhotosLeavesTheLoadingOverlay() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse("calvolio_clan2c_api/v1/user/detail", "{\"code\":200,\"result\":{\"userId\":\"u9\",\"userNickName\":\"Lena\"}}");
        // The photo reply has an empty result: no items and no lastPage.
        api.setResponse("calvolio_uaas_api/v1/user/photo/myPhotos", "{\"code\":200,\"result\":{}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPersonalActivity.class)
                .putExtra("extra_target_userid", "u9");
        UserPersonalActivity activity = Robolectric.buildActivity(UserPersonalActivity.class, intent).setup().get();
        assertEquals("u9", awaitRequest(api, "/calvolio_uaas_api/v1/user/photo/myPhotos").form().get("targetUserId"));
        // fra_tips must go to GONE once the empty photo reply is handled, rather than staying up.
        await(() -> activity.findViewById(R.id.fra_tips).getVisibility() == View.GONE);
        assertEquals("Lena", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
