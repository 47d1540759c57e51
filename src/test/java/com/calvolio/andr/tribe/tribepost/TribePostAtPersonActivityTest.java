/*
 * Tests the mention picker. TribePostAtPersonActivity loads the followed users, and a search sends
 * its query trimmed, with follow set to true. Tapping a result posts the chosen person on the
 * OttoBus and finishes the screen. The test class registers itself on the bus in setUp, so its
 * @Subscribe method collects every WDIdentify posted, and unregisters in tearDown so no later
 * test's events reach this instance.
 */
package com.calvolio.andr.tribe.tribepost;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribePostAtPersonActivityTest {

    private static final String FOLLOWS = "calvolio_clan2c_api/v1/user/follow/pages";

    private ApiServer api;
    /**
     * Otto delivers on the posting thread, so right after performClick this list already holds the
     * pick.
     */
    private final List<WDIdentify> mentioned = new ArrayList<>();

    @Subscribe
    public void onMention(WDIdentify person) {
        mentioned.add(person);
    }

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(FOLLOWS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"userId\":\"u8\","
                + "\"userNickName\":\"Kenji\"}]}}");
        OttoBus.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        OttoBus.getInstance().unregister(this);
        TribeTesting.stopApi(api);
    }

    /** Mentioning someone: the followed list is searched by name, and picking a person hands them to the writer and closes. */
    @Test
    public void aSearchedFollowedPersonIsPickedForTheMention() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribePostAtPersonActivity.start(from, "t1");
        TribePostAtPersonActivity activity = openStarted(TribePostAtPersonActivity.class);
        // Two follow-page requests are awaited before searching, so the search is the third;
        // counting them keeps the next wait from matching an earlier request.
        awaitForm(api, FOLLOWS, 2);

        EditText search = activity.findViewById(R.id.et_search);
        // Padded with spaces: the request must carry "Ken", which shows the query is trimmed.
        search.setText(" Ken ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Map<String, String> sent = awaitForm(api, FOLLOWS, 3);
        assertEquals("Ken", sent.get("q"));
        assertEquals("true", sent.get("follow"));

        // The results live in the activity's first fragment, so the list is looked up in that
        // fragment's view.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Kenji".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_nickname)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, mentioned.size());
        assertEquals("u8", mentioned.get(0).id);
        assertEquals("Kenji", mentioned.get(0).name);
        assertEquals(true, activity.isFinishing());
        // Runs the main-looper work left queued by the finish before tearDown unregisters from the
        // bus.
        TribeTesting.idle();
    }
}
