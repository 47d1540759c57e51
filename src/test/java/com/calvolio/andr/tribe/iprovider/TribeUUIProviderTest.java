/*
 * Checks that searching the user's followed tribes sends a separate request and fills a separate
 * list, leaving the followed-tribes tab untouched. The setup starts a local API server and answers
 * the followed-tribes path with one tribe. The test opens the follow activity in tribe mode and
 * waits for the tab's first load. It then searches and waits for a second request on the same
 * path. Finally it clears the search and checks that the tab still shows the same number of rows.
 */
package com.calvolio.andr.tribe.iprovider;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.idle;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.index.TribeStaggeredFragment;
import com.calvolio.andr.user.follow.FollowFollowActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeUUIProviderTest {

    /**
     * The tab load and the search both post to this path, so the test tells them apart only by the
     * order of the requests.
     */
    private static final String FOLLOWED = "calvolio_clan2c_api/v1/tribe/follow/tribe_pages";

    private ApiServer api;
    private ActivityController<FollowFollowActivity> controller;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // One followed tribe on one last page, so the tab's item count settles at 1 and no further
        // page is requested.
        api.setResponse(FOLLOWED, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t8\","
                + "\"name\":\"Hanzi Club\",\"memberNum\":4,\"presentAct\":{\"followed\":true}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        TribeTesting.stopApi(api);
    }

    /**
     * Searching the followed tribes goes through the tribe provider (/tribe/ipro) to the search list only;
     * clearing the search leaves the followed tribes tab as it was.
     */
    @Test
    public void followedTribesSearchReachesTheSearchListAndClearingKeepsTheTab() {
        // Without this extra the activity does not show the tribe tab the test looks for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFollowActivity.class).putExtra("extra_is_tribe", true);
        controller = Robolectric.buildActivity(FollowFollowActivity.class, intent).setup();
        FollowFollowActivity activity = controller.get();
        // Blocks until the first request to the followed path arrives, so the tab's fragment
        // exists and has a load underway before the loop below looks for it.
        awaitForm(api, FOLLOWED, 1);
        Fragment tab = null;
        // Keeps the last TribeStaggeredFragment the manager holds; if there is none, tab stays
        // null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeStaggeredFragment) {
                tab = f;
            }
        }
        RecyclerView tabList = tab.getView().findViewById(R.id.rv);
        // The holder check makes sure row 0 is laid out, not just counted, before the count is
        // recorded as the baseline.
        waitFor(() -> tabList.getAdapter().getItemCount() > 0 && tabList.findViewHolderForAdapterPosition(0) != null);
        int shown = tabList.getAdapter().getItemCount();

        activity.findViewById(R.id.tv_search).performClick();
        idle();
        EditText field = activity.findViewById(R.id.edt_search);
        field.setText("hanzi");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the second request on the path, which is the search, and returns its form
        // fields.
        Map<String, String> form = awaitForm(api, FOLLOWED, 2);
        assertEquals("hanzi", form.get("q"));
        // The test never sets targetUserId in the intent, so u1 comes from the test environment
        // and must still reach the search request.
        assertEquals("u1", form.get("targetUserId"));
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.fra_container_search_tribe);
        RecyclerView found = search.getView().findViewById(R.id.rv);
        waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);

        activity.findViewById(R.id.img_clear).performClick();
        idle();
        // Clearing must not reload or empty the tab, so its count has to equal the baseline taken
        // before the search.
        assertEquals(shown, tabList.getAdapter().getItemCount());
    }
}
