/*
 * Checks the user show v2 fragment, routed by /tribe/usershowv2 for user u9. It asks the identify
 * path twice, first with identitys CT and then with NS. It shows the created tribe as a head row
 * above the tutored tribes. Both answers are the same one-tribe page, so the head and the first
 * row both show t8. The host is resumed and made visible only after both answers, because laying
 * out earlier leaves the head row without its tribe.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeUserShowV2ListFragmentTest {

    private static final String IDENTIFY = "calvolio_clan2c_api/v1/tribe/identify/tribe_pages";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(IDENTIFY, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t8\","
                + "\"name\":\"Hanzi Club\",\"memberNum\":4,\"fansNum\":9,\"tags\":[{\"display\":\"Writing\"}]}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /**
     * Another user's profile lists the tribe they created on top, then the tribes they tutor in, asked for in that order.
     * The page is shown only once both answers came: laid out before, its head row has no tribe yet.
     */
    @Test
    public void anotherUsersCreatedTribeHeadsTheTribesTheyTutorIn() {
        // Only create and start: resume and visible are held back until both requests are
        // answered.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create().start();
        AppCompatActivity host = controller.get();
        Fragment shows = (Fragment) ARouter.getInstance().build("/tribe/usershowv2").withString("arg_param1", "u9").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shows).commitNow();

        // awaitForm waits for two requests and its form is expected to carry NS, while the first
        // recorded request carries CT; together these fix the request order.
        assertEquals("NS", awaitForm(api, IDENTIFY, 2).get("identitys"));
        Map<String, String> created = api.requests(IDENTIFY).get(0).form();
        assertEquals("u9", created.get("targetUserId"));
        assertEquals("CT", created.get("identitys"));
        // Delivers the pending answers before layout, so the head row has its tribe when it is
        // first bound.
        TribeTesting.idle();
        controller.resume().visible();
        RecyclerView list = shows.getView().findViewById(R.id.recycler_view);
        // Waiting for position 1 ensures that both the head row and the first tutored row exist.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hanzi Club", text(head, R.id.tv_title));
        // The head row shows the tag as "#Writing ", while the tutored row for the same tribe
        // hides tv_tags.
        assertEquals("#Writing ", text(head, R.id.tv_tags));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("ID:t8", text(row, R.id.tv_id));
        assertEquals(View.GONE, row.findViewById(R.id.tv_tags).getVisibility());
    }
}
