/*
 * Tests the standalone tribe search activity in two cases, each with a fresh activity and the same
 * stubbed answer holding one unfollowed tribe t7. In the first, a whitespace-only query sends
 * nothing, while a real word sends q with pn 1 and lists the tribe. In the second, tapping Follow
 * on the found row posts its id and relabels the button.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.idle;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
public class TribeSearchActivityTest {

    private static final String SEARCH = "calvolio_clan2c_api/v1/tribe/search/tribe_pages";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(SEARCH, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,"
                + "\"items\":[{\"id\":\"t7\",\"name\":\"Chinese Corner\",\"memberNum\":12,\"presentAct\":{\"followed\":false}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The user types a word and presses search; matching tribes are listed. A blank query asks nothing. */
    @Test
    public void searchListsTheTribesTheServerFindsAndABlankQueryAsksNothing() {
        TribeSearchActivity activity = Robolectric.buildActivity(TribeSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.edt_search);

        // Three spaces are blank once trimmed, so no request may go out; idle runs queued work
        // first, so a late request would still be counted.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(api.requests(SEARCH).isEmpty());

        field.setText("chinese");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Map<String, String> form = awaitForm(api, SEARCH, 1);
        assertEquals("chinese", form.get("q"));
        // A fresh search is expected to send pn as "1".
        assertEquals("1", form.get("pn"));

        RecyclerView list = activity.findViewById(R.id.rv);
        // The wait needs the holder, its tv_title view and the text Chinese Corner, so a row not
        // yet bound with the answer is not taken.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null
                && "Chinese Corner".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title)));
    }

    /** Following a found tribe tells the server and turns that row's button. */
    @Test
    public void followingAFoundTribeTurnsItsRow() {
        // The follow path is stubbed only in this test, since only this test taps Follow.
        api.setResponse("calvolio_clan2c_api/v1/tribe/follow", ApiServer.SUCCESS_JSON);
        TribeSearchActivity activity = Robolectric.buildActivity(TribeSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.edt_search);
        field.setText("chinese");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow).performClick();
        // The tribeId sent is the id t7 from the search answer.
        assertEquals("t7", awaitForm(api, "calvolio_clan2c_api/v1/tribe/follow", 1).get("tribeId"));
        waitFor(() -> "Following".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_follow)));
    }
}
