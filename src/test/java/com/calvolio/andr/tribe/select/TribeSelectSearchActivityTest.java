/*
 * Checks search on the event-picking screen. The test opens the picker through the router with
 * type "activity" and waits for its first event list request. It opens the search screen from the
 * picker and builds it by hand. A blank query must send nothing; a real word sends the query with
 * the tribe id and fills the results list. Both activity controllers are fields so that teardown
 * can end their lifecycles.
 */
package com.calvolio.andr.tribe.select;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeSelectSearchActivityTest {

    private static final String EVENTS = "calvolio_clan2c_api/v1/tribe/activity/list";

    private ApiServer api;
    /**
     * Kept as fields so tearDown can pause, stop and destroy each activity; both are always set by
     * the time the test ends.
     */
    private ActivityController<TribeSelectCamCouActActivity> select;
    private ActivityController<TribeSelectSearchActivity> search;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(EVENTS, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"id\":\"e3\",\"title\":\"Tea and talk\",\"joinNum\":4}]}}");
    }

    @After
    public void tearDown() throws Exception {
        // The search screen is ended first because it was opened on top of the picker.
        search.pause().stop().destroy();
        select.pause().stop().destroy();
        TribeTesting.stopApi(api);
    }

    /** Searching events to share: a blank search sends nothing, a word asks the server and lists what it found. */
    @Test
    public void blankSearchIsIgnoredAndAWordListsTheMatches() {
        ARouter.getInstance().build("/tribe/select").withString("extra_tribe_id", "t7").withString("extra_type", "activity").navigation();
        // The router only records a start intent; Robolectric has to build the activity from that
        // intent.
        select = Robolectric.buildActivity(TribeSelectCamCouActActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The picker's own first load is request 1; later counts are measured against it.
        awaitForm(api, EVENTS, 1);

        select.get().findViewById(R.id.tv_search).performClick();
        Intent open = shadowOf(select.get()).getNextStartedActivity();
        assertEquals(TribeSelectSearchActivity.class.getName(), open.getComponent().getClassName());
        search = Robolectric.buildActivity(TribeSelectSearchActivity.class, open).setup();
        EditText box = search.get().findViewById(R.id.edt_search);
        // The hint follows the "activity" type passed to the picker.
        assertEquals("Search events", box.getHint().toString());

        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TribeTesting.idle();
        // Spaces only: the count stays at 1, so a blank query is dropped before any request.
        assertEquals(1, api.requests(EVENTS).size());

        box.setText("tea");
        // The clear icon appears as soon as the box holds text, before any search runs.
        assertEquals(View.VISIBLE, search.get().findViewById(R.id.img_clear).getVisibility());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Map<String, String> form = awaitForm(api, EVENTS, 2);
        // The query goes out as "condition", and the tribe id from the picker's intent is passed
        // on through the search screen.
        assertEquals("tea", form.get("condition"));
        assertEquals("t7", form.get("tribeId"));
        // Results are drawn in a list inside the search screen's fragment container.
        RecyclerView rows = search.get().findViewById(R.id.fra_container).findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Tea and talk", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }
}
