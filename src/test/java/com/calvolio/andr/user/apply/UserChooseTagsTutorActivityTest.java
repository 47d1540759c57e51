/*
 * Tests the tutor skill-tag screen. It loads service tags from the stub server, shows them in a
 * flow layout, refuses to save while no tag is chosen, and on saving posts the chosen ids with the
 * tutor identity. The profile returned by the save is applied to the shared user info. The tag
 * helper finds a tag view by its exact text and returns null until it exists, so await can poll on
 * it.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
public class UserChooseTagsTutorActivityTest {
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
     * Checks only direct children of the flow layout. It returns null while tags are still loading
     * or when the text does not match.
     */
    private static View tag(ViewGroup flow, String text) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            View child = flow.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void tutorSavesTheChosenSkillTagsButNotNone() {
        WDApplication.getInstance().getUserInfo().userId = "u6";
        api.setResponse("calvolio_uaas_api/v1/tag/biz/tags", "{\"code\":200,\"result\":[{\"id\":\"g1\",\"extra\":["
                + "{\"id\":\"7\",\"display\":\"Business English\"},{\"id\":\"9\",\"display\":\"Exam prep\"}]}]}");
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile", "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u6\"},"
                + "\"config\":{\"skillTag\":[{\"id\":\"7\",\"display\":\"Business English\"}]}}}");
        UserChooseTagsTutorActivity activity = Robolectric.buildActivity(UserChooseTagsTutorActivity.class).setup().get();
        // The tag request is typed with tagBizType "Service".
        assertEquals("Service", awaitRequest(api, "/calvolio_uaas_api/v1/tag/biz/tags").form().get("tagBizType"));
        ViewGroup flow = activity.findViewById(R.id.flowlayout);
        await(() -> tag(flow, "Exam prep") != null);

        // With no tag chosen, the save shows a toast and posts nothing.
        tap(activity.findViewById(R.id.ll_next));
        assertEquals("Please select at least one tag", UserTestSupport.toast());
        assertTrue(api.requests("/calvolio_uaas_api/v1/account/upd_profile").isEmpty());

        tap(tag(flow, "Business English"));
        tap(activity.findViewById(R.id.ll_next));
        Map<String, String> saved = awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form();
        // Tag ids are sent each followed by a space, so id 7 becomes "7 ".
        assertEquals("7 ", saved.get("skillTag"));
        // curUserIdentity is sent as "2" with the tags.
        assertEquals("2", saved.get("curUserIdentity"));
        await(activity::isFinishing);
        // After the save, user info holds identity 2, and its skill tags come from the config
        // returned by upd_profile.
        assertEquals(2, WDApplication.getInstance().getUserInfo().curUserIdentity);
        assertEquals("7", WDApplication.getInstance().getUserInfo().skillTag.get(0).id);
    }
}
