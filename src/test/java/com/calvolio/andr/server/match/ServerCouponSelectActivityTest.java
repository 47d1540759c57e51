/*
 * Checks the coupon picker opened through /server/coupon. It requests the user's coupons of the
 * routed type and lists only those not yet expired. At most one can be selected at a time, a tap
 * toggles it, and the count and total labels follow the selection. On confirm it returns the
 * chosen coupon's id and amount with RESULT_OK.
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing at most one coupon for a match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ServerCouponSelectActivityTest extends ServerTestSupport {

    private static final String COUPONS = "calvolio_uaas_api/v1/user/wallet/coupon/userlist";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oneCouponAtATimeTappingItAgainClearsItAndConfirmReturnsTheChoice() throws Exception {
        // Ten days ahead in milliseconds: 10 × 24 × 3600 × 1000 = 864,000,000, added to now.
        long inTenDays = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        // The third coupon has run out and is not offered.
        api.setResponse(COUPONS, "{\"code\":200,\"result\":[{\"id\":\"c1\",\"amount\":\"5\",\"type\":\"Chatpal\",\"endTimeStamp\":" + inTenDays + "},"
                + "{\"id\":\"c2\",\"amount\":\"8\",\"type\":\"all\",\"endTimeStamp\":" + inTenDays + "},"
                + "{\"id\":\"c3\",\"amount\":\"9\",\"type\":\"all\",\"endTimeStamp\":1000}]}");
        // The extra_coupon_type value reaches the coupon request unchanged as its type.
        ARouter.getInstance().build("/server/coupon").withString("extra_coupon_type", "ChatPal_Broad").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ServerCouponSelectActivity activity = Robolectric.buildActivity(ServerCouponSelectActivity.class, started).setup().get();

        assertEquals("ChatPal_Broad", awaitRequest(COUPONS).get(0).form().get("type"));
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are bound only after the answer arrives, so the wait is for the second holder to
        // exist.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Hence two rows: an endTimeStamp of 1000 ms after the epoch is long past.
        assertEquals(2, list.getAdapter().getItemCount());
        // A coupon of type "all" is labelled "For all services".
        assertEquals("For all services", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Selecting c2 gives one selection, with its amount of 8 as the total.
        assertEquals("1 selected", text(activity, R.id.tv_num));
        assertEquals("8P", text(activity, R.id.tv_popcoin));
        idleFor(100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second tap on the same coupon clears it, bringing the count and total back to zero.
        assertEquals("0 selected", text(activity, R.id.tv_num));
        assertEquals("0P", text(activity, R.id.tv_popcoin));
        idleFor(100);
        // Now c1 is chosen; the checks below show that c2's row stays unselected.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleFor(100);
        assertEquals(true, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_select).isSelected());
        assertEquals(false, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_select).isSelected());

        activity.findViewById(R.id.img_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned id and amount are those of c1, the coupon selected last.
        assertEquals("c1", shadowOf(activity).getResultIntent().getStringExtra("extra_coupon_id"));
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("extra_coupon_amount"));
    }
}
