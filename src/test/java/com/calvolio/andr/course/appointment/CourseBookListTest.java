/*
 * Checks cancelling a booked lesson from the booking list. The list loads one page of orders, and
 * the row's gray button asks the server for a cancel hint. Two dialogs must then be confirmed in
 * turn, and only then does the cancel request go out, followed by a reload of the list. The
 * activity is built from the intent that start() fired, so the test keeps its controller and can
 * end its lifecycle at the close.
 */
package com.calvolio.andr.course.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseBookListTest extends CourseAppTest {

    private static final String ORDERS = "calvolio_serveprovider2c_api/v1/booking/bookingOrderPage";
    private static final String CANCEL_CHECK = "calvolio_serveprovider2c_api/v1/booking/cancelBookCheck";
    private static final String CANCEL = "calvolio_serveprovider2c_api/v1/booking/cancelBook";

    @Test
    public void cancelsABookedLessonFromTheList() throws Exception {
        // Start two days from now (2 × 24 × 3600 × 1000 = 172,800,000 ms); the end is 1,800,000 ms
        // later, matching the course's 1800-second duration.
        long start = System.currentTimeMillis() + 2L * 24 * 3600 * 1000;
        api.setResponse(ORDERS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"b1\",\"status\":1,"
                + "\"providerName\":\"Ana\",\"bookingStartStamp\":" + start + ",\"bookingEndStamp\":" + (start + 1800000)
                + ",\"softCourseVTO\":{\"id\":\"c7\",\"name\":\"Spoken Spanish\",\"duration\":1800}}]}}");
        api.setResponse(CANCEL_CHECK, "{\"code\":200,\"result\":\"Free cancel\"}");
        api.setResponse(CANCEL, "{\"code\":200}");
        CourseBookListActivity.start(launcher(), 1);
        // start() only fires an intent; building the activity from that intent with setup() runs
        // create, start and resume and keeps the controller for the teardown at the end.
        ActivityController<CourseBookListActivity> screen = Robolectric.buildActivity(CourseBookListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CourseBookListActivity list = screen.get();
        awaitRequest(ORDERS);
        // The first page is requested with a page size of 20.
        assertEquals("20", api.requests(ORDERS).get(0).form().get("ps"));
        frame();
        View row = ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ana", text(row, R.id.tv_name));
        assertEquals("Spoken Spanish", text(row, R.id.tv_lession_name));

        // The count is taken before cancelling, so the reload after success can be told apart from
        // the first load.
        final int loads = api.requests(ORDERS).size();
        row.findViewById(R.id.tv_btn_gray).performClick();
        awaitRequest(CANCEL_CHECK);
        assertEquals("b1", api.requests(CANCEL_CHECK).get(0).form().get("bookingRecordId"));
        // first the server's hint, then the app's own question
        assertEquals("Free cancel", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        // The first OK only closes the server's hint, so no cancel request may have gone out yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(api.requests(CANCEL).isEmpty());
        // The second dialog is the app's own confirmation; its OK sends cancelBook for the same
        // booking id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        awaitRequest(CANCEL);
        assertEquals("b1", api.requests(CANCEL).get(0).form().get("bookingRecordId"));
        assertEquals("Success", latestToast());
        // the list is loaded again to show the new state
        await(() -> api.requests(ORDERS).size() > loads);
        // the list listens on the app-wide bus until it is destroyed
        screen.pause().stop().destroy();
    }
}
