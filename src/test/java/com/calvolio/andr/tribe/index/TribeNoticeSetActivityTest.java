/*
 * Checks the tribe notice settings activity. It loads the followed tribes and sets each row's news
 * switch from presentAct.dynamicEnable. A tap must post the opposite value for that tribe, and the
 * switch must then flip. The activity is started from a plain Activity and fetched with
 * openStarted. ENABLE answers SUCCESS_JSON so the change is accepted.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeNoticeSetActivityTest {

    private static final String FOLLOWED = "calvolio_clan2c_api/v1/tribe/follow/tribe_pages";
    private static final String ENABLE = "calvolio_clan2c_api/v1/tribe/follow/dynamic_enable";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // dynamicEnable true makes the switch start selected, so a single tap is expected to send
        // false.
        api.setResponse(FOLLOWED, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t4\","
                + "\"name\":\"Kanji Daily\",\"presentAct\":{\"dynamicEnable\":true}}]}}");
        api.setResponse(ENABLE, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The user's followed tribes each have a news switch; turning one off tells the server and flips once it agrees. */
    @Test
    public void turningATribesNewsOffIsSentAndShown() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeNoticeSetActivity.start(from);
        TribeNoticeSetActivity activity = openStarted(TribeNoticeSetActivity.class);

        assertEquals("u1", awaitForm(api, FOLLOWED, 1).get("targetUserId"));
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Kanji Daily".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));
        View toggle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_dyna_switch);
        // The switch's on state is read from the view's selected flag.
        assertTrue(toggle.isSelected());

        toggle.performClick();
        Map<String, String> sent = awaitForm(api, ENABLE, 1);
        assertEquals("t4", sent.get("tribeId"));
        assertEquals("false", sent.get("dynamicEnable"));
        // The holder and switch are looked up again inside the wait, so a row rebound after the
        // reply is still checked.
        waitFor(() -> !list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_dyna_switch).isSelected());
    }
}
