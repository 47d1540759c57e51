/*
 * Opens the new fans tab of the interactions screen with one stubbed fan who can be followed. The
 * test finds that fan's row and taps follow, then checks that the follow request names the fan and
 * the signed-in user. findRow and rowAt scroll each position into view before reading it, because
 * a single row may fill the list.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InteractionsTest extends PoponTestBase {

    /** Interactions, new fans tab: a new fan is listed and can be followed back. */
    @Test
    public void newFanIsListedAndFollowedBack() throws Exception {
        // canFollow true is what gives the row a follow button.
        api.setResponse("/calvolio_clan2c_api/v1/user/fansList", "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,"
                + "\"items\":[{\"userId\":\"u2\",\"userNickName\":\"Bob\",\"canFollow\":true,\"followStamp\":1700000000000}]}}");
        api.setResponse("/calvolio_uaas_api/v1/user/follow/add", ApiServer.SUCCESS_JSON);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoMsgInteractiveActivity.start(caller);
        PoMsgInteractiveActivity screen = Robolectric.buildActivity(PoMsgInteractiveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab);
        // Tab 2 is the new fans tab.
        tabs.getTabAt(2).select();
        idle();

        PoNewFansFragment fans = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PoNewFansFragment) {
                fans = (PoNewFansFragment) f;
            }
        }
        final RecyclerView list = fans.getView().findViewById(R.id.recycler_view);
        // Waits until the adapter has items and also until the fan's row is bound and found.
        await(() -> list.getAdapter().getItemCount() > 0 && findRow(list) != null);
        View row = findRow(list);
        click(row.findViewById(R.id.tv_follow));

        Map<String, String> form = awaitRequests("/calvolio_uaas_api/v1/user/follow/add", 1).get(0).form();
        assertEquals("u2", form.get("followedUserId"));
        assertEquals("u1", form.get("userId"));
    }

    /**
     * Checks positions in order and returns the first row whose nickname matches the stubbed fan,
     * or null if none does.
     */
    private static View findRow(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            TextView name = row.findViewById(R.id.tv_nickname);
            if (name != null && "Bob".contentEquals(name.getText())) {
                return row;
            }
        }
        return null;
    }

    /** The row at position, scrolled into view (a row may fill the whole list). */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling before the layout binds the position even when earlier rows fill the list's
        // height.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
