/*
 * Drives LiveSubsNowActivity, a live lesson in progress opened through its ARouter route with the
 * lesson as a JSON string. The lesson JSON carries no courseware, so the activity fetches the
 * order context for it. Ending goes through a confirm dialog, then a billing request.
 * RemarkServiceNewActivity is then opened with the billed price and duration and the fetched PDF
 * URL, and the activity finishes.
 */
package com.calvolio.andr.server.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A live lesson under way: its courseware comes from the order, and ending it bills the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class LiveSubsNowActivityTest extends ServerTestSupport {

    private static final String CONTEXT = "calvolio_serveprovider2c_api/v1/serve_v2/order_context_detail";
    /**
     * The billing endpoint; it is only called after the end is confirmed.
     */
    private static final String BILLING = "calvolio_serveprovider2c_api/v1/serve/orders/balance/v2";

    @Test
    public void theLearnerEndsTheLessonWhichIsBilledAndOpensTheRating() throws Exception {
        // The first extension_content url is the courseware that reaches the rating screen.
        api.setResponse(CONTEXT, "{\"code\":200,\"result\":{\"order\":{\"id\":\"o6\",\"status\":\"5\"},"
                + "\"softCourseContent\":{\"introduction\":\"Words for the table\",\"extension_content\":[{\"url\":\"http://pdf/lc2\"}]}}}");
        // The billed price and duration, which the test later finds copied into the lesson handed
        // to the rating screen.
        api.setResponse(BILLING, "{\"code\":200,\"result\":{\"price\":\"20\",\"duration\":540}}");
        connectIm();

        // The lesson is passed as a JSON string, not a serialized object, and has no pdfUrl.
        ARouter.getInstance().build("/server/livenow").withString("extra_liveinfo_str", "{\"orderId\":\"o6\",\"targetUserId\":\"t1\","
                + "\"targetUserName\":\"Tom\",\"now\":true,\"duration\":600,\"chanelUserId\":8}").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final LiveSubsNowActivity activity = Robolectric.buildActivity(LiveSubsNowActivity.class, started).setup().get();
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.tv_name_small)).getText().toString());
        // No courseware came with the lesson: the order's is fetched.
        assertEquals("o6", awaitRequest(CONTEXT).get(0).form().get("orderId"));
        // The fetched courseware does not open the container by itself.
        assertEquals(View.GONE, activity.findViewById(R.id.fra_course_container).getVisibility());
        idleFor(100);

        activity.findViewById(R.id.img_back).performClick();
        // Back only asks first; tv_ok in the corelib dialog confirms the end.
        ShadowDialog.getLatestDialog().findViewById(com.calvolio.andr.corelib.R.id.tv_ok).performClick();
        Map<String, String> form = awaitRequest(BILLING).get(0).form();
        assertEquals("o6", form.get("serveOrderId"));
        // hungUp true marks the learner's own hang-up; the form also carries the order id and
        // user.
        assertEquals("true", form.get("hungUp"));
        assertEquals("u1", form.get("userId"));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent remark = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemarkServiceNewActivity.class.getName(), remark.getComponent().getClassName());
        LiveSubsInfo rated = (LiveSubsInfo) remark.getSerializableExtra("extra_live_info");
        // reward_real and duration_real come from the billing response, and the PDF URL from the
        // order context.
        assertEquals("20", rated.getReward_real());
        assertEquals(540, rated.getDuration_real());
        assertEquals("http://pdf/lc2", rated.getPdfUrl());
        // The activity finishes after handing over to the rating screen.
        waitUntil(activity::isFinishing);
    }
}
