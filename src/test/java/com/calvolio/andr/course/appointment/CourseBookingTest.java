/*
 * Walks the light-course booking flow through four screens: course detail, time selection,
 * confirmation and result. Each screen is picked up with startedActivity after the previous one
 * launches it. Replies for detail, schedule, coupons and booking are registered first. The test
 * then checks the form each screen sends, ending with the booking's provider, course and time
 * range. A second test shows that after a failed detail load the follow button neither closes the
 * screen nor sends anything.
 */
package com.calvolio.andr.course.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CourseBookingTest extends CourseAppTest {

    private static final String DETAIL = "calvolio_content_api/v1/softcourse/courseDetail";
    private static final String SCHEDULE = "calvolio_serveprovider2c_api/v1/booking/querySchedule";
    private static final String COUPONS = "calvolio_uaas_api/v1/user/wallet/coupon/userlist";
    private static final String BOOK = "calvolio_serveprovider2c_api/v1/booking/bookingProvider";

    /**
     * Returns tomorrow at the given hour, with minutes, seconds and milliseconds cleared, in the
     * default time zone; e.g. tomorrowAt(15) is tomorrow at 15:00:00.000. Calendar.add rolls over
     * month and year ends.
     */
    private static long tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Clicks one row, with idle() before the lookup and again after the click, so that both the
     * lookup and the next check run on a settled screen.
     */
    private static void clickRow(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void booksAFreeTimeOfALightCourse() throws Exception {
        long morning = tomorrowAt(10);
        long afternoon = tomorrowAt(15);
        // Duration is in seconds: 1800 here becomes the 1,800,000 ms span between startTime and
        // endTime in the booking form.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"c7\",\"name\":\"Spoken Spanish\",\"creator\":\"t9\","
                + "\"price\":\"2\",\"duration\":1800,\"creatorInfo\":{\"userId\":\"t9\",\"name\":\"Ana\",\"avatar\":\"\"}}}");
        // Two slots tomorrow: the morning one with booking 1 and the afternoon one with booking 0.
        api.setResponse(SCHEDULE, "{\"code\":200,\"result\":{\"providerId\":\"t9\",\"bookingRecordDetailVTOList\":["
                + "{\"booking\":1,\"timeslotStamp\":" + morning + "},{\"booking\":0,\"timeslotStamp\":" + afternoon + "}]}}");
        api.setResponse(COUPONS, "{\"code\":200,\"result\":[]}");

        // The route carries courseId and providerId as string extras; providerId reappears in both
        // the schedule and booking forms.
        ARouter.getInstance().build("/course/lightdetail").withString("courseId", "c7").withString("providerId", "t9").navigation(launcher());
        CourseAppointmentActivity detail = startedActivity(CourseAppointmentActivity.class);
        awaitRequest(DETAIL);
        awaitText(detail, R.id.tv_name, "Spoken Spanish");

        detail.findViewById(R.id.tv_appointment).performClick();
        CourseSelectTimeActivity select = startedActivity(CourseSelectTimeActivity.class);
        awaitRequest(SCHEDULE);
        assertEquals("t9", api.requests(SCHEDULE).get(0).form().get("providerId"));

        // OK before a time is chosen only asks for one
        select.findViewById(R.id.tv_ok).performClick();
        assertEquals("Please choose a time", latestToast());
        // The toast is the only effect, since no activity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the booked morning slot can't be taken; the free afternoon one can
        clickRow((RecyclerView) select.findViewById(R.id.li1), 0);
        // After these two clicks the chosen time must be the afternoon stamp, as the booking
        // form's startTime shows below.
        clickRow((RecyclerView) select.findViewById(R.id.li2), 0);
        select.findViewById(R.id.tv_ok).performClick();
        CourseAptConfirmActivity confirm = startedActivity(CourseAptConfirmActivity.class);
        assertEquals("Spoken Spanish", text(confirm, R.id.tv_name));
        awaitRequest(COUPONS);

        // tv_pay sends the booking request; coupons were registered as an empty list.
        confirm.findViewById(R.id.tv_pay).performClick();
        awaitRequest(BOOK);
        Map<String, String> form = api.requests(BOOK).get(0).form();
        assertEquals("t9", form.get("providerId"));
        assertEquals("c7", form.get("contentId"));
        assertEquals(String.valueOf(afternoon), form.get("startTime"));
        // Both times go out as epoch milliseconds in decimal text, the form String.valueOf gives.
        assertEquals(String.valueOf(afternoon + 1800 * 1000L), form.get("endTime"));
        startedActivity(CourseAptResultActivity.class);
    }

    @Test
    public void tappingFollowWhenTheCourseDidNotLoadKeepsTheScreen() throws Exception {
        // A non-200 reply carrying codemsg, which the screen shows as a toast.
        api.setResponse(DETAIL, "{\"code\":500,\"codemsg\":\"Course not found\"}");

        ARouter.getInstance().build("/course/lightdetail").withString("courseId", "c8").withString("providerId", "t9").navigation(launcher());
        CourseAppointmentActivity detail = startedActivity(CourseAppointmentActivity.class);
        awaitRequest(DETAIL);
        await(() -> "Course not found".equals(latestToast()));

        // With no course loaded, follow neither finishes the screen nor sends a follow request.
        detail.findViewById(R.id.tv_follow).performClick();
        assertFalse(detail.isFinishing());
        assertTrue(api.requests("calvolio_uaas_api/v1/user/follow/add").isEmpty());
    }
}
