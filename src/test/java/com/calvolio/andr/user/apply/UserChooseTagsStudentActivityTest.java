/*
 * Tests the goals screen that a student opens from their profile with some goals already chosen.
 * openWithWorkChosen primes the goal list and the profile save, and calls the screen's static
 * start method from a plain host activity. It then builds the real screen from the captured
 * intent, so the preselected goal arrives as an extra. One test adds a second goal and one saves
 * the preselection unchanged; both check the saved ids, the OK result and that the screen
 * finishes.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserChooseTagsStudentActivityTest {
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
    public void studentAddsAGoalToTheOnesAlreadyChosenAndSavesThem() {
        UserChooseTagsStudentActivity activity = openWithWorkChosen();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> row(list, R.id.tv_tag, "Travel") != null);
        // Chosen rows draw their text in white, so the colour tells chosen rows from the rest.
        int white = ContextCompat.getColor(activity, R.color.white);
        assertEquals(white, ((TextView) row(list, R.id.tv_tag, "Work").findViewById(R.id.tv_tag)).getCurrentTextColor());

        // Tapping Travel (id 3) adds it to the preselected Work, so the counter goes from 1 to 2.
        tap(row(list, R.id.tv_tag, "Travel"));
        assertEquals(white, ((TextView) row(list, R.id.tv_tag, "Travel").findViewById(R.id.tv_tag)).getCurrentTextColor());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_tag_num)).getText().toString());
        tap(activity.findViewById(R.id.ll_next));
        // Ids are sent in list order, each followed by a space, so Travel 3 then Work 17 gives "3
        // 17 ".
        assertEquals("3 17 ", awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form().get("learningGoals"));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Saving sets the current identity on user info to 1, even though the stubbed config is
        // empty.
        assertEquals(1, WDApplication.getInstance().getUserInfo().curUserIdentity);
    }

    @Test
    public void studentSavesTheGoalsAlreadyChosenWithoutTogglingAny() {
        UserChooseTagsStudentActivity activity = openWithWorkChosen();
        RecyclerView list = activity.findViewById(R.id.recycler);
        await(() -> row(list, R.id.tv_tag, "Work") != null);
        // The preselected Work goal is counted from the start, before any tap.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_tag_num)).getText().toString());

        String save = "/calvolio_uaas_api/v1/account/upd_profile";
        // The server is shared across the class, so an earlier test may already have posted a
        // save. Counting the requests first ties the wait below to this tap.
        int saved = api.requests(save).size();
        tap(activity.findViewById(R.id.ll_next));
        await(() -> api.requests(save).size() > saved);
        // Only the untouched preselection, id 17, is sent.
        assertEquals("17 ", awaitRequest(api, save).form().get("learningGoals"));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Opens the goals screen from the profile as user u7, with "Work" (17) already chosen. */
    private static UserChooseTagsStudentActivity openWithWorkChosen() {
        // The screen reads the user id from the shared user info, and the stubbed profile response
        // echoes the same id.
        WDApplication.getInstance().getUserInfo().userId = "u7";
        api.setResponse("calvolio_uaas_api/v1/tag/biz/learning_goals", "{\"code\":200,\"result\":["
                + "{\"id\":\"3\",\"display\":\"Travel\",\"extra\":{}},{\"id\":\"17\",\"display\":\"Work\",\"extra\":{}}]}");
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile", "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u7\"},\"config\":{}}}");
        // Only the id is set on the preselected tag. The assertions show that Work is marked
        // chosen from it.
        WDTagBean chosen = new WDTagBean();
        chosen.id = "17";
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        UserChooseTagsStudentActivity.start(profile, Collections.singleton(chosen), 45);
        // Under Robolectric, start() only records the intent on the host. Here it is read back and
        // used to build the real screen with its extras.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        UserChooseTagsStudentActivity activity = Robolectric.buildActivity(UserChooseTagsStudentActivity.class, intent).setup().get();
        return activity;
    }
}
