/*
 * Checks the feedback screen reached through the "/user/feedback" route against a local API server
 * that records the requests it receives. The test first tries to send with no text and expects a
 * toast and no request. It then types text and expects a form that carries the chosen type, the
 * text and the logged-in user id, after which the screen closes. The server is started once for
 * the class, so requests build up across tests in the same class.
 */
package com.calvolio.andr.user.set;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
public class UserFeedBackActivityTest {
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
    public void feedbackRouteSendsTheChosenTypeAndTextButNotWithoutText() {
        // The form reads the user id from the shared application object, so it has to be set
        // before the screen is built for "u1" to appear in the sent form.
        WDApplication.getInstance().getUserInfo().userId = "u1";
        // ARouter only starts an activity here, so the test takes the intent it produced from the
        // application shadow and builds the activity from that intent itself.
        ARouter.getInstance().build("/user/feedback").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class, intent).setup().get();
        RecyclerView types = activity.findViewById(R.id.rv_type);
        tap(row(types, R.id.tv_type, "Suggestion"));
        assertTrue(row(types, R.id.tv_type, "Suggestion").findViewById(R.id.img_selet).isSelected());

        // The send action is a menu item, not a button, so it is fired through the activity
        // shadow.
        shadowOf(activity).clickMenuItem(R.id.action_text);
        assertEquals("Please fill in all fields", UserTestSupport.toast());
        assertTrue(api.requests("/calvolio_uaas_api/v1/user/addFeedback").isEmpty());

        ((EditText) activity.findViewById(R.id.edt_content)).setText("The map does not load");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        Map<String, String> sent = awaitRequest(api, "/calvolio_uaas_api/v1/user/addFeedback").form();
        // Tapping the "Suggestion" row is what sets this field: the screen sends that row as type
        // "2".
        assertEquals("2", sent.get("feedbackType"));
        assertEquals("The map does not load", sent.get("content"));
        assertEquals("u1", sent.get("userId"));
        await(activity::isFinishing);
        assertEquals("Thanks for your feedback", UserTestSupport.toast());
    }
}
