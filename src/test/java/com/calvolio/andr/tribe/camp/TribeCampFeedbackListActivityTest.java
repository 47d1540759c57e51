/*
 * Tests a camp's feedback list and detail with a fresh API server per test. setUp serves one
 * report and a success for PROCESS. The list is started for camp c4 through its start method, and
 * the recorded intent builds the screen. Its two tabs each request the report page with status "0"
 * or "1". Opening an unhandled report shows its detail, posts PROCESS with its id, and has both
 * tabs reload. The screen is destroyed in tearDown before the server stops.
 */
package com.calvolio.andr.tribe.camp;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeCampFeedbackListActivityTest {

    private static final String REPORTS = "calvolio_clan2c_api/v1/camp/report/page";
    private static final String PROCESS = "calvolio_clan2c_api/v1/camp/report/process";

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's requests.
     */
    private ApiServer api;
    /**
     * Kept in a field so tearDown can destroy whichever screen the test built.
     */
    private ActivityController<TribeCampFeedbackListActivity> listScreen;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(REPORTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"r1\","
                + "\"campId\":\"c4\",\"reportText\":\"Sessions start too early\",\"reportUserId\":\"u5\","
                + "\"reportUserInfo\":{\"userId\":5,\"userNickName\":\"Ana\"},\"createdAt\":\"2026-12-01\",\"contactEmail\":\"ana@example.com\"}]}}");
        // Marking a report handled always gets a success answer.
        api.setResponse(PROCESS, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        if (listScreen != null) listScreen.destroy(); // leaves the bus
        TribeTesting.stopApi(api);
    }

    /** A camp's unhandled feedback opens in detail, which marks it handled and has both tabs reload. */
    @Test
    public void openingUnhandledFeedbackMarksItHandledAndReloadsTheList() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampFeedbackListActivity.start(from, "c4");
        // start is given an Activity, yet the recorded intent is read from the application's
        // queue.
        listScreen = Robolectric.buildActivity(TribeCampFeedbackListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TribeCampFeedbackListActivity list = listScreen.get();

        // One request per tab, so two in all after the first load.
        waitFor(() -> api.requests(REPORTS).size() == 2);
        List<ApiServer.Request> asked = api.requests(REPORTS);
        assertEquals("c4", asked.get(0).form().get("campId"));
        // the two tabs load side by side, so their requests may come in either order
        assertEquals(new HashSet<>(Arrays.asList("0", "1")),
                new HashSet<>(Arrays.asList(asked.get(0).form().get("status"), asked.get(1).form().get("status"))));
        // The tag is the one FragmentPagerAdapter gives the page at position 0 of view_pager.
        View page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "Ana".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_nickname)));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Not handled", text(row, R.id.tv_status));
        assertEquals("Sessions start too early", text(row, R.id.tv_content));

        row.performClick();
        TribeCampFeedbackDetailActivity detail = openStarted(TribeCampFeedbackDetailActivity.class);
        assertEquals("Sessions start too early", text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("Contact email: ana@example.com", text(detail.getWindow().getDecorView(), R.id.tv_email));
        // The report has no image, so the cover is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.img_cover).getVisibility());
        assertEquals("r1", awaitForm(api, PROCESS, 1).get("id"));
        // Four report requests in all: two from the first load and two from the reload after
        // handling, which asks for page 1.
        assertEquals("1", awaitForm(api, REPORTS, 4).get("pn"));
    }

    /** Feedback that leaves an eleven-digit mobile number, as phone numbers have, is still listed. */
    @Test
    public void feedbackWithAContactMobileIsListed() {
        // The mobile arrives as a JSON number. 13812345678 is larger than 2147483647, the int
        // maximum, so it fits only in a long.
        api.setResponse(REPORTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"r2\","
                + "\"campId\":\"c4\",\"reportText\":\"Call me about the bus\",\"reportUserId\":\"u5\","
                + "\"reportUserInfo\":{\"userId\":5,\"userNickName\":\"Ana\"},\"createdAt\":\"2026-12-02\",\"contactMobile\":13812345678}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeCampFeedbackListActivity.start(from, "c4");
        listScreen = Robolectric.buildActivity(TribeCampFeedbackListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        // The test passes once the report's text shows in the first tab's first row.
        View page = listScreen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "Call me about the bus".equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content)));
    }
}
