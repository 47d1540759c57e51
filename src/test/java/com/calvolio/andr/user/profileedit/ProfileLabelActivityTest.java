/*
 * Checks the label picker's rule that five to ten labels are needed before saving. The labels the
 * caller already has are counted as chosen. The server offers one group of five labels, and the
 * caller passes four of their ids. Next is refused until the fifth is tapped, after which the
 * profile update carries all five ids and the screen finishes with RESULT_OK.
 */
package com.calvolio.andr.user.profileedit;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileLabelActivityTest {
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
     * Scans only the direct children of the flow layout for a TextView with exactly this text, and
     * returns null when none matches. That null lets a wait poll until the labels have loaded.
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

    /** Labels are saved only with five to ten chosen; the ones the profile has count among them. */
    @Test
    public void labelsAreSavedOnceFiveAreChosen() {
        WDApplication.getInstance().getUserInfo().userId = "u8";
        // The loop makes labels with ids 1 to 5, shown as L1 to L5, and puts beans with ids 1 to 4
        // into had. The caller therefore starts with four of the five labels chosen.
        StringBuilder extra = new StringBuilder();
        Set<WDTagBean> had = new HashSet<>();
        for (int i = 1; i <= 5; i++) {
            extra.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"display\":\"L").append(i).append("\"}");
            if (i < 5) {
                WDTagBean bean = new WDTagBean();
                bean.id = String.valueOf(i);
                had.add(bean);
            }
        }
        api.setResponse("calvolio_uaas_api/v1/tag/biz/tags", "{\"code\":200,\"result\":[{\"id\":\"g\",\"extra\":[" + extra + "]}]}");
        api.setResponse("calvolio_uaas_api/v1/account/upd_profile", "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u8\"},\"config\":{}}}");
        // A bare Activity serves as the caller, and the intent ProfileLabelActivity.start launches
        // from it is read back from its shadow.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileLabelActivity.start(profile, had, 35);
        ProfileLabelActivity labels = Robolectric.buildActivity(ProfileLabelActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ViewGroup flow = labels.findViewById(R.id.flowlayout);
        await(() -> tag(flow, "L5") != null);

        // With only the four labels from had chosen, next shows the toast and sends no update.
        tap(labels.findViewById(R.id.ll_next));
        assertEquals("Select 5 to 10 tags", UserTestSupport.toast());
        assertTrue(api.requests("/calvolio_uaas_api/v1/account/upd_profile").isEmpty());

        tap(tag(flow, "L5"));
        tap(labels.findViewById(R.id.ll_next));
        // Tapping L5 makes five chosen. skillTag lists the ids in order, each followed by a space,
        // which gives "1 2 3 4 5 ".
        assertEquals("1 2 3 4 5 ", awaitRequest(api, "/calvolio_uaas_api/v1/account/upd_profile").form().get("skillTag"));
        await(labels::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
    }
}
