/*
 * Walks the "My orders" screens against canned answers from the test API. Counters from INDEX fill
 * the home screen. Tapping the chat counter opens the list, whose LIST request and first row are
 * checked, and tapping that row opens the detail, whose DETAIL request must carry the order id.
 * The second test plays an order's audio comment in the detail screen, destroys the screen, and
 * checks that playback state and the headset receiver are gone. Both tests share the ORDER object,
 * which each response finishes differently.
 */
package com.calvolio.andr.server.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** "My orders": the counters, the list of chat orders, one order's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class OrderHistoryActivityTest extends ServerTestSupport {

    private static final String INDEX = "calvolio_serveprovider2c_api/v1/serve/user/order/index2";
    private static final String LIST = "calvolio_serveprovider2c_api/v1/serve/orders/list";
    private static final String DETAIL = "calvolio_serveprovider2c_api/v1/serve/orders/detail";
    /**
     * The object is left unclosed, so each response can append its own fields and braces. LIST
     * adds "}" then "]}}"; DETAIL adds ",\"servRecordRes\":[]}}", which closes the order and then
     * the outer object.
     */
    private static final String ORDER = "{\"id\":\"o5\",\"buType\":\"1\",\"createdAtStamp\":1700000000000,"
            + "\"settlementDuration\":300,\"settlementStatus\":\"2\",\"settlementPayAmount\":\"12\","
            + "\"userServeBriefViewVTO\":{\"userId\":\"t1\",\"userNickName\":\"Tom\"}";

    /**
     * Reads a TextView's text under root as a plain String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void countersLeadToTheChatOrderListAndAnOrdersDetail() throws Exception {
        api.setResponse(INDEX, "{\"code\":200,\"result\":{\"creChatPalNum\":1,\"creSoftNum\":4,\"creNiceevalChatNum\":1}}");
        api.setResponse(LIST, "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,\"items\":[" + ORDER + "}]}}");
        api.setResponse(DETAIL, "{\"code\":200,\"result\":" + ORDER + ",\"servRecordRes\":[]}}");

        final OrderHistoryActivity home = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.tv_chatpal_num) != null);
        // The counters come from creChatPalNum 1 and creSoftNum 4 in the INDEX response.
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_chatpal_num));
        assertEquals("4", text(home.getWindow().getDecorView(), R.id.tv_soft_num));

        home.findViewById(R.id.rela_chatpal).performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        final OrderHistoryListActivity list = Robolectric.buildActivity(OrderHistoryListActivity.class, listIntent).setup().get();
        // The chat counter asks the list for buType 1 with softCourse false.
        Map<String, String> query = awaitRequest(LIST).get(0).form();
        assertEquals("1", query.get("buType"));
        assertEquals("false", query.get("softCourse"));
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tom", text(row, R.id.tv_nickname));
        // The row bills the order as "Paid", with settlementStatus "2" in ORDER.
        assertEquals("Paid", text(row, R.id.tv_billing));

        row.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        final OrderHistoryDetailActivity detail = Robolectric.buildActivity(OrderHistoryDetailActivity.class, detailIntent).setup().get();
        // The detail is asked for with the id of the tapped row, o5.
        assertEquals("o5", awaitRequest(DETAIL).get(0).form().get("orderId"));
        final RecyclerView chat = detail.findViewById(R.id.recycler_view);
        waitUntil(() -> chat.findViewHolderForAdapterPosition(0) != null
                && "Tom".equals(text(chat.findViewHolderForAdapterPosition(0).itemView, R.id.tv_nickname)));
    }

    @Test
    public void leavingTheDetailWhileItsAudioCommentPlaysReleasesThePlayer() throws Exception {
        String audio = api.baseUrl() + "/remark.mp3";
        // The player's shadow learns the audio URL with a 3000 ms duration and no preparation
        // delay; without this entry the shadow has no media info for the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        api.setResponse(DETAIL, "{\"code\":200,\"result\":" + ORDER + ",\"serveOrderEvaluatesVTO\":{\"serviceStars\":5,"
                + "\"audioComment\":\"" + audio + "\",\"audioInfo\":\"3\"},\"servRecordRes\":[]}}");
        // The detail screen is opened directly with the order id extra, without the home or list
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDetailActivity.class).putExtra("extra_order_id", "o5");
        ActivityController<OrderHistoryDetailActivity> screen = Robolectric.buildActivity(OrderHistoryDetailActivity.class, intent).setup();
        final RecyclerView chat = screen.get().findViewById(R.id.recycler_view);
        waitUntil(() -> chat.findViewHolderForAdapterPosition(0) != null
                && chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_audio).getVisibility() == View.VISIBLE);
        final View play = chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_audio_play);
        play.performClick();
        // The play button turns selected once playback has started.
        waitUntil(play::isSelected);

        // Tearing the screen down mid-playback is what must release the player.
        screen.pause().stop().destroy();
        assertFalse(WDAppConfigsInfo.getInstance().isPlayingAudio());
        // The player's headset watch goes with it.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // No receiver still registered on the application may listen for ACTION_HEADSET_PLUG.
            assertFalse(receiver.intentFilter.hasAction(Intent.ACTION_HEADSET_PLUG));
        }
    }
}
