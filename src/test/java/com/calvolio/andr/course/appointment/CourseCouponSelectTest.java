/*
 * Pays for a lesson with a coupon picked on a separate screen. The confirm screen counts the
 * available coupons and opens the picker for a result, passing the coupon type. The test builds
 * the picker from that intent, selects a coupon and confirms. It then hands the picker's result
 * back to the confirm screen, whose booking form must carry the chosen coupon id.
 */
package com.calvolio.andr.course.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseCouponSelectTest extends CourseAppTest {

    private static final String COUPONS = "calvolio_uaas_api/v1/user/wallet/coupon/userlist";
    private static final String BOOK = "calvolio_serveprovider2c_api/v1/booking/bookingProvider";

    @Test
    public void paysWithACouponChosenInThePicker() throws Exception {
        long end = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        // k1 ends ten days from now (864,000,000 ms ahead), while k2's endTimeStamp of 1000 ms
        // after the epoch is long past; the confirm screen still counts both, as "2 coupons
        // available" shows.
        api.setResponse(COUPONS, "{\"code\":200,\"result\":[{\"id\":\"k1\",\"type\":\"Tutor_Single\",\"amount\":\"5\",\"endTimeStamp\":" + end
                + "},{\"id\":\"k2\",\"type\":\"Tutor_Single\",\"amount\":\"9\",\"endTimeStamp\":1000}]}");
        // CourseSoftInfo is a non-static inner class, so it needs an enclosing CoursesSoftRsp
        // instance.
        CoursesSoftRsp.CourseSoftInfo info = new CoursesSoftRsp().new CourseSoftInfo();
        info.id = "c7";
        info.name = "Spoken Spanish";
        info.creator = "t9";
        info.price = "2";
        info.duration = 1800;
        CourseAptConfirmActivity.launch(launcher(), info, 1000L, 2000L, "10:00", "Ana", "");
        CourseAptConfirmActivity confirm = startedActivity(CourseAptConfirmActivity.class);
        awaitText(confirm, R.id.tv_coupon, "2 coupons available");

        confirm.findViewById(R.id.tv_coupon).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("Tutor_Single", pick.getStringExtra("extra_coupon_type"));
        // Robolectric records startActivityForResult without running it, so the picker is built
        // here from the recorded intent.
        CourseCouponSelectActivity picker = Robolectric.buildActivity(CourseCouponSelectActivity.class, pick).setup().get();
        // Two coupon requests in all: one from the confirm screen and one from the picker.
        await(() -> api.requests(COUPONS).size() == 2);
        frame();
        // the expired coupon is left out
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1 selected", picker.mTvNum.getText().toString());
        // The selected amount of 5 is shown with a P suffix; both fields are read directly off the
        // activity.
        assertEquals("5P", picker.mTvPopcoin.getText().toString());
        picker.findViewById(R.id.img_confirm).performClick();
        assertTrue(picker.isFinishing());

        // receiveResult passes the picker's result code and intent to the confirm screen's
        // onActivityResult, which then shows the amount as a deduction.
        shadowOf(confirm).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("-5P", text(confirm, R.id.tv_coupon));
        idle();
        confirm.findViewById(R.id.tv_pay).performClick();
        awaitRequest(BOOK);
        assertEquals("k1", api.requests(BOOK).get(0).form().get("couponId"));
    }
}
