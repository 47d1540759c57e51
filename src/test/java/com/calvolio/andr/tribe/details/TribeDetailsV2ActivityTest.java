/*
 * Drives the tribe detail screen against a fake API server. By default it stubs tribe t7, which
 * the user neither follows nor belongs to, and single tests swap in a takedown code or an official
 * tribe. Each test opens the screen through its route and polls the view tree, because replies
 * arrive asynchronously. The tests check the forms sent to the server, the follow button's label
 * change, the takedown dialog closing the activity, a second detail request on refresh, and the
 * camp list of an official tribe.
 */
package com.calvolio.andr.tribe.details;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertTrue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeDetailsV2ActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/detail";
    private static final String FOLLOW = "calvolio_clan2c_api/v1/tribe/follow";
    private static final String CAMPS = "calvolio_clan2c_api/v1/camp/tribe/page";
    /**
     * An official tribe: it has a certification type and creator u1. Tests that use it also stub
     * CAMPS, from which the camp list is filled.
     */
    private static final String OFFICIAL = "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\",\"name\":\"Chinese Corner\","
            + "\"creator\":\"u1\",\"officialCertificationType\":\"PU\","
            + "\"presentAct\":{\"tribeId\":\"t7\",\"followed\":false,\"member\":false}}}}";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // followed is false in this reply, so the button starts as "Follow".
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\",\"name\":\"Chinese Corner\","
                + "\"description\":\"Practise together\",\"memberNum\":12,\"fansNum\":30,"
                + "\"presentAct\":{\"tribeId\":\"t7\",\"followed\":false,\"member\":false}}}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe_flow/tribe/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        // Only the server needs stopping, since activities opened with openStarted are not kept in
        // fields.
        TribeTesting.stopApi(api);
    }

    /** A tribe opened by its route shows its name; following it tells the server and turns the button. */
    @Test
    public void routeShowsTheTribeAndFollowingItTurnsTheButton() {
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        TribeDetailsV2Activity activity = openStarted(TribeDetailsV2Activity.class);
        View root = activity.getWindow().getDecorView();

        waitFor(() -> "Chinese Corner".equals(text(root, R.id.tv_title)));
        // The first recorded DETAIL request must carry the routed id as its tribeId form field.
        // This shows the route extra reaches the request.
        assertEquals("t7", api.requests(DETAIL).get(0).form().get("tribeId"));
        assertEquals("Follow", text(root, R.id.tv_follow));

        activity.findViewById(R.id.tv_follow).performClick();
        // awaitForm gives the form of the first FOLLOW request. The label change is awaited
        // separately, since it may land after the request is recorded.
        assertEquals("t7", awaitForm(api, FOLLOW, 1).get("tribeId"));
        waitFor(() -> "Following".equals(text(root, R.id.tv_follow)));
    }

    /** A tribe taken down (code 713) says so, and the screen closes on "Got it". */
    @Test
    public void takenDownTribeSaysSoAndClosesOnOk() {
        // A reply with code 713 and no result replaces the setup stub for this test only.
        api.setResponse(DETAIL, "{\"code\":713,\"codemsg\":\"down\"}");
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        TribeDetailsV2Activity activity = openStarted(TribeDetailsV2Activity.class);

        // The dialog appears only after the reply is handled, so the test polls for it before
        // reading its views.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("This tribe has been taken down", text(dialog, R.id.tv_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Tapping OK finishes the screen, and isFinishing is already true right after the click.
        assertTrue(activity.isFinishing());
    }

    /** An official tribe, once shown, is asked for again when the user pulls to refresh. */
    @Test
    public void anOfficialTribeRefreshesOnAPull() {
        api.setResponse(DETAIL, OFFICIAL);
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        TribeDetailsV2Activity activity = openStarted(TribeDetailsV2Activity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> "Chinese Corner".equals(text(root, R.id.tv_title)));

        // onRefresh is called directly instead of through a swipe. Success is counted as a second
        // DETAIL request on the server.
        activity.onRefresh();
        waitFor(() -> api.requests(DETAIL).size() == 2);
    }

    /** The creator of an official tribe with two camps sees both of them. */
    @Test
    public void theCreatorOfAnOfficialTribeSeesBothItsCamps() {
        api.setResponse(DETAIL, OFFICIAL);
        // Two items with totalItemsCount 2, so the adapter should hold exactly two rows.
        api.setResponse(CAMPS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":["
                + "{\"campId\":\"c1\",\"name\":\"Spring camp\"},{\"campId\":\"c2\",\"name\":\"Summer camp\"}]}}");
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        TribeDetailsV2Activity activity = openStarted(TribeDetailsV2Activity.class);
        RecyclerView camps = activity.findViewById(R.id.recycler_camp);

        // The test waits on the adapter, its count and a bound holder at position 0, so it never
        // reads the row before the list is laid out.
        waitFor(() -> camps.getAdapter() != null && camps.getAdapter().getItemCount() == 2
                && camps.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Spring camp", text(camps.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
        // The second row may not be bound until it is scrolled to, so the test scrolls first and
        // then waits for its holder.
        camps.scrollToPosition(1);
        waitFor(() -> camps.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Summer camp", text(camps.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
    }
}
