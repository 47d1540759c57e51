/*
 * Checks the study-level picker. Levels for the current learning language are loaded and the
 * user's current level is ticked. Tapping another level moves the single tick. Confirming saves
 * the new level together with the unchanged language, updates the stored level from the response,
 * finishes the screen and shows a toast. The current language and level are set on shared user
 * info before the screen is built.
 */
package com.calvolio.andr.user.personal;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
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
public class SelectStudyLngGradeActivityTest {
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
    public void currentGradeIsTickedAndAnotherOneIsSaved() {
        WDApplication.getInstance().getUserInfo().userId = "u1";
        WDApplication.getInstance().getUserInfo().learningLanguage = new WDIdentify();
        // The language id EN must come back unchanged in the save request.
        WDApplication.getInstance().getUserInfo().learningLanguage.id = "EN";
        WDApplication.getInstance().getUserInfo().learningLanguageLevel = new WDTagBean();
        // The stored level id is lowercase "b1", while the server's is "B1". The "Intermediate"
        // row is still expected to be ticked, so the match ignores case.
        WDApplication.getInstance().getUserInfo().learningLanguageLevel.id = "b1";
        api.setResponse("calvolio_uaas_api/v1/tag/user_language_levels_v2",
                "{\"code\":200,\"result\":[{\"id\":\"A1\",\"display\":\"Beginner\"},{\"id\":\"B1\",\"display\":\"Intermediate\"}]}");
        SelectStudyLngGradeActivity activity = Robolectric.buildActivity(SelectStudyLngGradeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> row(list, R.id.tv_name, "Beginner") != null);
        assertEquals(View.VISIBLE, row(list, R.id.tv_name, "Intermediate").findViewById(R.id.img_select).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.tv_name, "Beginner").findViewById(R.id.img_select).getVisibility());

        // Only one row is ticked at a time: tapping the first row ticks it and clears the previous
        // tick.
        tap(row(list, R.id.tv_name, "Beginner"));
        assertEquals(View.VISIBLE, row(list, R.id.tv_name, "Beginner").findViewById(R.id.img_select).getVisibility());
        assertEquals(View.INVISIBLE, row(list, R.id.tv_name, "Intermediate").findViewById(R.id.img_select).getVisibility());
        // Stubbed before confirming because the save request is sent as soon as confirm is tapped.
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile",
                "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u1\"},\"config\":{\"learningLanguageLevel\":{\"id\":\"A1\"}}}}");
        tap(activity.findViewById(R.id.tv_confirm));
        Map<String, String> saved = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form();
        // Sends the tapped row's id and the current language id together.
        assertEquals("A1", saved.get("learningLanguageLevel"));
        assertEquals("EN", saved.get("learningLanguage"));
        await(activity::isFinishing);
        // The stored level id is taken from the response's config, "A1", after the save.
        assertEquals("A1", WDApplication.getInstance().getUserInfo().learningLanguageLevel.id);
        assertEquals("Done", UserTestSupport.toast());
    }
}
