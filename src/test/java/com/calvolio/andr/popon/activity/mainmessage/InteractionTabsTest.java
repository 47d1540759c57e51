/*
 * Tests two pages of the interactions area against stubbed feeds. The praises tab of
 * PoMsgInteractiveActivity lists a like with its post, checks the query it sent, and opens the
 * post on a tap. MsgDynamicFragment is hosted alone in a bare AppCompatActivity: it lists the
 * feed, and its like button sends a like and raises the count. firstRow and text lay out the list
 * and read row 0's views, returning null while nothing is bound, so both can be polled.
 */
package com.calvolio.andr.popon.activity.mainmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InteractionTabsTest extends PoponTestBase {

    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // null until the adapter has bound position 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Interactions, praises tab: a like of the user's post is listed with the post, which opens on a tap. */
    @Test
    public void praiseIsListedAndOpensThePost() throws Exception {
        // rootContentItems is itself a JSON string nested in the item; the text of its entry is
        // what the row shows as the post content.
        api.setResponse("/calvolio_uaas_api/v1/commnetChaos/query_v2", "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,"
                + "\"items\":[{\"type\":2,\"publisher\":\"u3\",\"publisherName\":\"Cai\",\"rootId\":\"p9\",\"rootTitle\":\"My trip\","
                + "\"rootContentItems\":\"{\\\"contentItems\\\":[{\\\"t\\\":\\\"txt\\\",\\\"c\\\":\\\"Lisbon in May\\\"}]}\"}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoMsgInteractiveActivity.start(caller);
        ActivityController<PoMsgInteractiveActivity> screen = Robolectric.buildActivity(PoMsgInteractiveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        ((TabLayout) screen.get().findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        Fragment praises = null;
        // Keeps the last praises fragment the manager holds.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            praises = f instanceof PoNewPraisesFragment ? f : praises;
        }
        RecyclerView list = praises.getView().findViewById(R.id.recycler_view);
        await(() -> firstRow(list) != null && "Cai".equals(text(firstRow(list), R.id.tv_nickname)));

        // the comments tab asks the same query for its own action
        Map<String, String> asked = null;
        // The last request with action Praise wins, so the comments tab's own query is skipped.
        for (ApiServer.Request r : requests("/calvolio_uaas_api/v1/commnetChaos/query_v2")) {
            asked = "Praise".equals(r.form().get("action")) ? r.form() : asked;
        }
        assertEquals("u1", asked.get("targetUserId"));
        View row = firstRow(list);
        assertEquals(screen.get().getString(R.string.po_like_post), text(row, R.id.tv_tips));
        assertEquals("Lisbon in May", text(row, R.id.tv_post_content));
        click(row.findViewById(R.id.rela_post));
        // The post is started from the application context, so its intent is read from the
        // application's shadow, not the screen's.
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("p9", post.getStringExtra("postId"));
        screen.pause().stop().destroy();
    }

    /** The moments tab lists the feed; the like button likes a moment and counts it. */
    @Test
    public void momentIsListedAndLiked() throws Exception {
        // One moment, with likeCount 4 and its payload nested under normalDynamics.
        api.setResponse("/calvolio_dynamic_api/v1/dynamic/index", "{\"code\":200,\"result\":{\"normalDynamics\":{\"scoreMin\":5,"
                + "\"payload\":[{\"id\":\"d1\",\"publisher\":\"u2\",\"content\":\"Sunny in Porto\",\"status\":1,"
                + "\"statistics\":{\"likeCount\":4,\"commentCount\":1},\"publisherInfo\":{\"userNickName\":\"Bob\"}}]}}}");
        api.setResponse("/calvolio_dynamic_api/v1/dynamic/like", ApiServer.SUCCESS_JSON);
        MsgDynamicFragment moments = MsgDynamicFragment.newInstance("", "");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, moments).commitNow();
        // The hint is set by hand because no pager hosts the fragment here.
        moments.setUserVisibleHint(true);
        RecyclerView list = moments.getView().findViewById(R.id.rv);
        await(() -> firstRow(list) != null && "Sunny in Porto".equals(text(firstRow(list), R.id.tv_content)));
        assertEquals("u1", requests("/calvolio_dynamic_api/v1/dynamic/index").get(0).form().get("user"));

        click(firstRow(list).findViewById(R.id.tv_like));
        Map<String, String> like = awaitRequests("/calvolio_dynamic_api/v1/dynamic/like", 1).get(0).form();
        assertEquals("d1", like.get("dynamicId"));
        assertEquals("u1", like.get("actUser"));
        // The stubbed likeCount of 4 becomes 5 after the like.
        await(() -> "5".equals(text(firstRow(list), R.id.tv_like)));
        host.pause().stop().destroy();
    }
}
