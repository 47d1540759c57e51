/*
 * Opens account binding via ARouter with three bindings answered, of which one is marked linked by
 * its extra "true". The test walks the rendered rows to check which accounts show and in what
 * state, then taps the unlinked row. That tap sends no binding request, because the sign-in
 * service it goes to can't be reached in this environment. rowAt() scrolls to each position and
 * lays the list out so a row view exists before it is read.
 */
package com.calvolio.andr.popon.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountBindTest extends PoponTestBase {

    /**
     * Account binding lists the linked and the linkable accounts (Google, Facebook and Twitter only
     * for users who came from Google); linking goes to the sign-in service, which can't be had here,
     * so nothing is sent to bind.
     */
    @Test
    public void bindingsShowWhatIsLinkedAndAFailedSignInBindsNothing() throws Exception {
        // Extra "true" marks the first binding as linked and "false" marks the other two as not
        // linked; the second binding does not show as a row, as the expected list below confirms.
        api.setResponse("/calvolio_uaas_api/v1/account/binding_infos", "{\"code\":200,\"result\":{\"binding\":["
                + "{\"id\":\"wechat\",\"display\":\"WeChat\",\"extra\":\"true\"},"
                + "{\"id\":\"facebook\",\"display\":\"Facebook\",\"extra\":\"false\"},"
                + "{\"id\":\"qq\",\"display\":\"QQ\",\"extra\":\"false\"}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/po/account_bind").navigation(caller);
        Activity bind = Robolectric.buildActivity(PoAccountBindActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        final RecyclerView list = bind.findViewById(R.id.recycler_view);
        // At least two rows are needed; the loop below reads every position the adapter reports.
        await(() -> list.getAdapter().getItemCount() >= 2);
        List<String> rows = new ArrayList<>();
        View qq = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            TextView name = row.findViewById(R.id.tv_third);
            // Rows without the account-name view are skipped, so only account rows land in rows.
            if (name != null) {
                rows.add(name.getText() + ": " + ((TextView) row.findViewById(R.id.tv_bind)).getText());
                if ("QQ".contentEquals(name.getText())) {
                    qq = row;
                }
            }
        }
        // Expected is the first binding as linked and the third as linkable, in adapter order,
        // joined the way List.toString() prints, e.g. "[A: x, B: y]".
        assertEquals("[WeChat: " + bind.getString(R.string.wd_linked_success) + ", QQ: "
                + bind.getString(R.string.wd_goto_linked) + "]", rows.toString());

        click(qq);
        // No request is expected, so there is nothing to wait for; the sleep gives any background
        // work a chance, and idle() runs what reached the main looper.
        Thread.sleep(300);
        idle();
        assertEquals(0, requests("/calvolio_uaas_api/v1/account/binding").size());
    }

    /** The row at position, scrolled into view (a row may fill the whole list). */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling first and then measuring and laying out at 1000 by 3000 makes the list bind
        // the holder for that position; without the layout, findViewHolderForAdapterPosition would
        // find nothing.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
