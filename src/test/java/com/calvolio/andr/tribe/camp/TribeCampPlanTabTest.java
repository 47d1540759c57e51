/*
 * Robolectric tests for the plan tab of the camp detail screen, run against a local ApiServer that
 * answers the camp detail, schedule page and appraisal page endpoints with canned JSON set in
 * setUp. Each test opens camp c9 through its route and finds the TribeCampPlanFragment among the
 * activity's fragments. One test then clicks through the lesson rows, checking the title and
 * button shown beside them. The other feeds the page's WebViewClient a certificate error and
 * confirms the warning dialog. tearDown removes the activity from WDRCContext.messageListeners and
 * stops the server, so no finished test's activity stays registered there.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.camp.fragment.TribeCampPlanFragment;
import com.calvolio.rongcloud.WDRCContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TribeCampPlanTabTest {

    private ApiServer api;
    private TribeCampDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // The detail reply marks the user as a member through userPresentActuality.member, which
        // the first test waits for through activity.isMember.
        api.setResponse("calvolio_clan2c_api/v1/camp/detail", "{\"code\":200,\"result\":{\"camp\":{\"campId\":\"c9\",\"name\":\"Spring camp\","
                + "\"scheduleNum\":\"2\",\"userPresentActuality\":{\"member\":true},\"observerState\":{\"optCode\":0}}}}");
        // Two lessons of content type 2: s1 starts at timestamp 1 and s2 at a far larger one, so
        // the first test expects s1 to be learnable and s2 to read "Not started".
        api.setResponse("calvolio_clan2c_api/v1/camp/schedule/campSchedulePage", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":["
                + "{\"id\":\"s1\",\"contentType\":2,\"contentId\":\"k1\",\"title\":\"Greetings\",\"startTimeStamp\":1},"
                + "{\"id\":\"s2\",\"contentType\":2,\"contentId\":\"k2\",\"title\":\"Numbers\",\"startTimeStamp\":4102444800000}]}}");
        // An empty last page of appraisals, so that endpoint still gets a well-formed reply.
        api.setResponse("calvolio_clan2c_api/v1/camp/appraise/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        // activity is still null when a test fails before openPlan assigns it, and the listener
        // list may be null, so both are checked before removing.
        if (activity != null && WDRCContext.messageListeners != null) {
            WDRCContext.messageListeners.remove(activity);
        }
        TribeTesting.stopApi(api);
    }

    /**
     * Measuring and laying out the list at 1000 by 300 makes the RecyclerView bind its view
     * holders; without it findViewHolderForAdapterPosition returns null and reading itemView
     * throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only the direct children of root are searched for tv_title, so the titles nested inside the
     * lesson rows are never matched; null comes back when no child has that id.
     */
    private static String shown(View root) {
        ViewGroup parent = (ViewGroup) root;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.tv_title) {
                return ((TextView) parent.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** Opens camp c9 through its route and hands back its plan tab. */
    private Fragment openPlan() {
        // The route carries the camp id c9 as its id extra, and the schedule request later has to
        // echo it.
        ARouter.getInstance().build("/tribe/campdetail").withString("id", "c9").navigation();
        activity = openStarted(TribeCampDetailActivity.class);
        Fragment plan = null;
        // The last TribeCampPlanFragment found is kept; if there is none, null is returned and the
        // test fails at getView.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeCampPlanFragment) {
                plan = f;
            }
        }
        return plan;
    }

    /** A member opens the camp's plan: the first lesson is shown and opens its course; a later one is not started yet. */
    @Test
    public void aMemberLearnsTheOpenLessonOfThePlan() {
        Fragment plan = openPlan();
        // The lessons' rows have titles too: the shown lesson's is the one beside the button.
        View root = (View) plan.getView().findViewById(R.id.tv_button).getParent();
        // Both the first lesson's title beside the button and the member flag from the detail
        // reply must arrive before the rows are clicked.
        waitFor(() -> "Greetings".equals(shown(root)) && activity.isMember);
        assertEquals("c9", api.requests("calvolio_clan2c_api/v1/camp/schedule/campSchedulePage").get(0).form().get("campId"));

        RecyclerView lessons = plan.getView().findViewById(R.id.recyclerview);
        // Row 1 is the second lesson, whose start time is far later than the first lesson's, so it
        // is expected to show "Not started".
        row(lessons, 1).performClick();
        assertEquals("Numbers", shown(root));
        assertEquals("Not started", text(root, R.id.tv_button));

        row(lessons, 0).performClick();
        assertEquals("Go and learn", text(root, R.id.tv_button));
        // The button of the open lesson starts the course detail screen, passing the lesson's
        // contentId k1 as id and its schedule id s1 as scheduleid.
        root.findViewById(R.id.tv_button).performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.calvolio.andr.course.course.CourseDetailActivity", course.getComponent().getClassName());
        assertEquals("k1", course.getStringExtra("id"));
        assertEquals("s1", course.getStringExtra("scheduleid"));
    }

    /** The plan's page hits a certificate that fails and the user taps confirm in the warning: the page is not loaded. */
    @Test
    public void aPageWhoseCertificateFailsIsNotLoadedWhenTheUserConfirms() {
        Fragment plan = openPlan();
        WebView page = plan.getView().findViewById(R.id.tv_content);
        boolean[] proceeded = {false};
        boolean[] cancelled = {false};
        // The anonymous handler only records which of proceed and cancel is called, and the
        // SslError argument is null.
        page.getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // Tapping tv_ok in the latest dialog is the user's confirm; the handler must then have
        // been cancelled and never told to proceed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(cancelled[0]);
        assertFalse(proceeded[0]);
    }
}
