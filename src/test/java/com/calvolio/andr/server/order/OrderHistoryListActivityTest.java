/*
 * Follows the soft-course branch of the order history: the home screen's soft counter starts the
 * list screen, which titles itself for courses, shows two tabs with counts from the index response
 * and loads each tab with its own list request. Clicking a row in this list opens nothing, while
 * the row's rate button starts the rating screen for a result, passing a LiveSubsInfo built from
 * that row's order.
 */
package com.calvolio.andr.server.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.appself.LiveSubsInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.remark.RemarkServiceNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order list of soft courses: its two tabs, and rating a course order from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class OrderHistoryListActivityTest extends ServerTestSupport {

    private static final String INDEX = "calvolio_serveprovider2c_api/v1/serve/user/order/index2";
    private static final String LIST = "calvolio_serveprovider2c_api/v1/serve/orders/list";

    @Test
    public void softCourseOrdersHaveNoRatingTabAndARowIsRatedAsALiveLesson() throws Exception {
        // creSoftNum 4 and creAbnormalSoftNum 2 become the tab labels "All(4)" and
        // "Interrupted(2)".
        api.setResponse(INDEX, "{\"code\":200,\"result\":{\"creChatPalNum\":1,\"creSoftNum\":4,\"creAbnormalSoftNum\":2}}");
        // The same unpaid course order (settlementStatus "0") is served to every list request,
        // whichever tab sends it.
        api.setResponse(LIST, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,\"items\":[{\"id\":\"o8\","
                + "\"buType\":\"1\",\"createdAtStamp\":1700000000000,\"settlementDuration\":600,\"settlementStatus\":\"0\","
                + "\"settlementPayAmount\":\"15\",\"userServeBriefViewVTO\":{\"userId\":\"t2\",\"userNickName\":\"Ann\"}}]}}");

        final OrderHistoryActivity home = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        // Waiting for the text "4", and not just for the view, makes sure the index response has
        // been applied before the click.
        waitUntil(() -> home.findViewById(R.id.tv_soft_num) != null
                && "4".contentEquals(((TextView) home.findViewById(R.id.tv_soft_num)).getText()));
        home.findViewById(R.id.rela_soft).performClick();
        final OrderHistoryListActivity list = Robolectric.buildActivity(OrderHistoryListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("Course orders", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = list.findViewById(R.id.tab);
        // There are only two tabs; a course list has no rating tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("All(4)", tabs.getTabAt(0).getText().toString());
        assertEquals("Interrupted(2)", tabs.getTabAt(1).getText().toString());
        // Each tab sends its own list request, so two are expected; they may arrive in either
        // order, which is why the query types are checked with contains.
        waitUntil(() -> api.requests(LIST).size() == 2);
        List<String> queried = new ArrayList<>();
        for (apiserver.ApiServer.Request request : api.requests(LIST)) {
            // Every course tab query sets softCourse to true, unlike the chat order list.
            assertEquals("true", request.form().get("softCourse"));
            queried.add(request.form().get("orderQueryType"));
        }
        // Both query types, 0 and 2, must appear among the two requests.
        assertEquals(true, queried.contains("0") && queried.contains("2"));

        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // A course order has no detail screen.
        row.performClick();
        // peek leaves the queue unchanged, so null here means the click started nothing.
        assertNull(shadowOf(list).peekNextStartedActivity());

        TextView rate = row.findViewById(R.id.tv_mark);
        assertEquals("Rate", rate.getText().toString());
        rate.performClick();
        // The rating screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent remark = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(RemarkServiceNewActivity.class.getName(), remark.getComponent().getClassName());
        // The order travels to the rating screen as a serializable LiveSubsInfo under
        // extra_live_info.
        LiveSubsInfo lesson = (LiveSubsInfo) remark.getSerializableExtra("extra_live_info");
        assertEquals("o8", lesson.getOrderId());
        // reward_real carries the order's settlementPayAmount, "15".
        assertEquals("15", lesson.getReward_real());
        idleFor(100);
    }
}
