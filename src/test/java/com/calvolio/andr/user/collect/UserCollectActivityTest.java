/*
 * Tests the collections screen, which holds a course tab and a post tab as separate fragments.
 * Each tab loads its own page from the stub server, and listOf finds a tab's list by fragment
 * class. One test checks how course rows format their counts and that an empty post page shows a
 * tip row. The other checks that a collected post carrying only a tribe id is still listed.
 */
package com.calvolio.andr.user.collect;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
public class UserCollectActivityTest {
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
     * Returns the recycler_view of the first attached fragment of the given class, or null when
     * none is attached yet.
     */
    private static RecyclerView listOf(UserCollectActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void collectedCoursesAreListedAndNoPostsShowsItsTip() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse("calvolio_content_api/v1/newcourse/myCollect", "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"courseId\":\"c1\",\"course\":{\"id\":\"c1\",\"name\":\"Spanish A1\",\"sectionNum\":12,"
                + "\"statistics\":{\"leanedNum\":30,\"purchaseNum\":5}}}]}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe/post/user_collect/page",
                "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        UserCollectActivity activity = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        // The course request carries the signed-in user id.
        assertEquals("u1", awaitRequest(api, "/calvolio_content_api/v1/newcourse/myCollect").form().get("userId"));
        RecyclerView courses = listOf(activity, UserCourseCollectFragment.class);
        await(() -> row(courses, R.id.tv_title, "Spanish A1") != null);
        View course = row(courses, R.id.tv_title, "Spanish A1");
        // A sectionNum of 12 is rendered as "12 sections".
        assertEquals("12 sections", ((TextView) course.findViewById(R.id.tv_c_nums)).getText().toString());
        // leanedNum 30 and purchaseNum 5 are rendered as "30 learners | 5 bought".
        assertEquals("30 learners | 5 bought", ((TextView) course.findViewById(R.id.tv_s_nums)).getText().toString());

        awaitRequest(api, "/calvolio_clan2c_api/v1/tribe/post/user_collect/page");
        RecyclerView posts = listOf(activity, UserPostCollectFragment.class);
        // An empty page still puts one row in the list: the tip text in tv_empty.
        await(() -> row(posts, R.id.tv_empty, "No collected posts yet") != null);
    }

    @Test
    public void aCollectedPostWithoutItsTribeIsListed() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        api.setResponse("calvolio_content_api/v1/newcourse/myCollect",
                "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe/post/user_collect/page", "{\"code\":200,\"result\":{\"lastPage\":true,"
                + "\"totalItemsCount\":1,\"items\":[{\"id\":\"p1\",\"title\":\"Market day\",\"tribeId\":\"t1\"}]}}");
        UserCollectActivity activity = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        awaitRequest(api, "/calvolio_clan2c_api/v1/tribe/post/user_collect/page");
        RecyclerView posts = listOf(activity, UserPostCollectFragment.class);
        await(() -> row(posts, R.id.tv_title, "Market day") != null);
        // The post has a tribeId but no tribe object, so the source line shows only its "From "
        // prefix with nothing after it.
        assertEquals("From ", ((TextView) row(posts, R.id.tv_title, "Market day").findViewById(R.id.tv_s_nums)).getText().toString());
    }
}
