/*
 * Opens my coupons with one coupon that ends ten days from now and one that ended a day ago. The
 * test checks that the list is asked for the signed-in user and shows the usable coupon's amount,
 * and that tapping the footer's description opens the expired coupons screen. rowAt() forces a
 * layout so each row view exists before it is read.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CouponsTest extends PoponTestBase {

    /** My coupons lists the usable ones; the expired one is behind the footer's link. */
    @Test
    public void couponsListsTheUsableOnesAndOpensTheExpired() throws Exception {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the L keeps the product a
        // long.
        long day = 24 * 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        // End times are built from the current time, so c1 stays usable and c2 stays expired
        // whenever the test runs.
        api.setResponse("/calvolio_uaas_api/v1/user/wallet/coupon/userlist", "{\"code\":200,\"result\":["
                + "{\"id\":\"c1\",\"amount\":\"20\",\"type\":\"all\",\"endTimeStamp\":" + (now + 10 * day) + "},"
                + "{\"id\":\"c2\",\"amount\":\"5\",\"type\":\"all\",\"endTimeStamp\":" + (now - day) + "}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoMyCouponActivity.start(caller);
        Activity coupons = Robolectric.buildActivity(PoMyCouponActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals("u1", awaitRequests("/calvolio_uaas_api/v1/user/wallet/coupon/userlist", 1).get(0).form().get("user"));
        final RecyclerView list = coupons.findViewById(R.id.recycler_view);
        // The adapter reports three positions; position 1 holds the usable coupon's amount and
        // position 2 is the footer whose description is tapped below.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("20", ((TextView) rowAt(list, 1).findViewById(R.id.tv_money)).getText().toString());

        click(rowAt(list, 2).findViewById(R.id.tv_desc));
        assertEquals(PoMyExpiredCouponActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row at position, scrolled into view (a row may fill the whole list). */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling then laying out at 1000 by 3000 binds the holder for that position, so the
        // lookup below finds it.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
