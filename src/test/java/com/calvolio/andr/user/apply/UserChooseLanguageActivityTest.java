/*
 * Tests onboarding for a new student whose native language is already known: they pick a language
 * to learn and a goal, then enter the app. The native language is placed on the shared user info,
 * and the stub server is primed with languages, goals and the profile-save response before launch.
 * The test drives the language list, the goal list and the enter button, then checks the saved
 * form and that the returned config updates the user info. The native language is cleared at the
 * end because the user info is shared by every test in the process.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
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
public class UserChooseLanguageActivityTest {
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    /** A new student whose native language is known picks the language to learn and a goal, then enters the app. */
    @Test
    public void newStudentChoosesLanguageAndGoalAndIsSaved() throws Exception {
        WDApplication.getInstance().getUserInfo().userId = "u9";
        // The screen shows the native language from user info rather than from a request, so it is
        // set before launch.
        WDApplication.getInstance().getUserInfo().nativeLanguage = new WDIdentify();
        WDApplication.getInstance().getUserInfo().nativeLanguage.id = "Chinese";
        WDApplication.getInstance().getUserInfo().nativeLanguage.display = "Chinese";
        api.setResponse("calvolio_uaas_api/v1/tag/native_languages", "{\"code\":200,\"result\":[{\"id\":\"Chinese\",\"display\":\"Chinese\"}]}");
        api.setResponse("calvolio_uaas_api/v1/tag/learning_languages", "{\"code\":200,\"result\":["
                + "{\"id\":\"English\",\"display\":\"English\"},{\"id\":\"Japanese\",\"display\":\"Japanese\"}]}");
        api.setResponse("calvolio_uaas_api/v1/tag/biz/learning_goals", "{\"code\":200,\"result\":["
                + "{\"id\":\"3\",\"display\":\"Travel\",\"extra\":{}},{\"id\":\"17\",\"display\":\"Work\",\"extra\":{}}]}");
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile", "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u9\"},"
                + "\"config\":{\"learningLanguage\":{\"id\":\"Japanese\"}}}}");
        UserChooseLanguageActivity activity = Robolectric.buildActivity(UserChooseLanguageActivity.class).setup().get();
        // Both lists are requested on setup, and waiting for both means their responses are on the
        // way before any tap.
        awaitRequest(api, "/calvolio_uaas_api/v1/tag/learning_languages");
        awaitRequest(api, "/calvolio_uaas_api/v1/tag/biz/learning_goals");
        assertEquals("Chinese", ((TextView) activity.findViewById(R.id.tv_native)).getText().toString());
        // The enter button starts disabled while nothing has been chosen.
        assertFalse(activity.findViewById(R.id.tv_enterapp).isEnabled());

        tap(activity.findViewById(R.id.rl_learn));
        // Here the language list is part of the activity's own view tree, not a separate dialog.
        RecyclerView languages = activity.findViewById(R.id.recycler);
        await(() -> row(languages, R.id.tv_name, "Japanese") != null);
        tap(row(languages, R.id.tv_name, "Japanese"));
        assertEquals("Japanese", ((TextView) activity.findViewById(R.id.tv_learn)).getText().toString());

        tap(activity.findViewById(R.id.rl_lv));
        RecyclerView goals = activity.findViewById(R.id.recycler_tag);
        // Goal rows show their display name in tv_tag; Work has id 17 in the primed list.
        tap(row(goals, R.id.tv_tag, "Work"));
        // The chosen goals reach tv_lv only after the confirm tap.
        tap(activity.findViewById(R.id.tv_tag_ok));
        assertEquals("Work", ((TextView) activity.findViewById(R.id.tv_lv)).getText().toString());

        tap(activity.findViewById(R.id.tv_enterapp));
        Map<String, String> saved = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form();
        assertEquals("Chinese", saved.get("nativeLanguage"));
        assertEquals("Japanese", saved.get("learningLanguage"));
        // Goals are sent as ids each followed by a space, so the single goal 17 becomes "17 ".
        assertEquals("17 ", saved.get("learningGoals"));
        await(activity::isFinishing);
        // The learning language is taken from the config returned by upd_profile and applied to
        // user info before the screen finishes.
        assertEquals("Japanese", WDApplication.getInstance().getUserInfo().learningLanguage.id);
        // Reset so that later tests sharing the application object do not see this native
        // language.
        WDApplication.getInstance().getUserInfo().nativeLanguage = null;
    }
}
