/*
 * Drives the app-wide EarthSearchActivity to check its tribe tab. The tab must send nothing until
 * a word is searched, then send the trimmed word with page 1. It must then list the found tribe
 * and open its details on a click. Every other tab's search path gets an empty page, so those tabs
 * finish while the tribe search is tested. The TribeListFragment is picked out of the activity's
 * support fragments after the search, and its RecyclerView is read from the fragment's view.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calvolio.andr.popon.activity.mainearth.EarthSearchActivity;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeListFragmentTest {

    private static final String SEARCH = "calvolio_clan2c_api/v1/tribe/search/tribe_pages";

    private ApiServer api;
    private ActivityController<EarthSearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // A followed tribe t7; the row is expected to show "ID:t7" and, from presentAct.followed
        // true, the label Following.
        api.setResponse(SEARCH, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t7\","
                + "\"name\":\"Chinese Corner\",\"memberNum\":12,\"fansNum\":30,\"status\":1,\"auditStatus\":1,"
                + "\"presentAct\":{\"followed\":true}}]}}");
        // The search's other tabs (courses, users, videos) search too: they find nothing.
        for (String other : new String[] {"calvolio_uaas_api/v1/search/user/normal_query",
                "calvolio_serveprovider2c_api/v1/serve_v2/user/search/page", "calvolio_content_api/v1/newcourse/courseSpecialPage",
                "calvolio_content_api/v1/video_course/toc/page"}) {
            // An empty page with lastPage true and zero items, so each of these tabs gets a
            // finished, empty result.
            api.setResponse(other, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        }
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        TribeTesting.stopApi(api);
    }

    /** The app-wide search's tribe tab asks nothing until a word is searched, lists the found tribes and opens one. */
    @Test
    public void appSearchListsFoundTribesAndOpensOne() {
        controller = Robolectric.buildActivity(EarthSearchActivity.class).setup();
        EarthSearchActivity activity = controller.get();
        // Runs pending work first, so a request sent while opening would already be recorded when
        // the count is checked against zero.
        TribeTesting.idle();
        assertEquals(0, api.requests(SEARCH).size());

        EditText field = activity.findViewById(R.id.edt_search);
        // The word is padded with spaces on purpose; the q sent is expected to be "chinese",
        // trimmed.
        field.setText(" chinese ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Map<String, String> form = awaitForm(api, SEARCH, 1);
        assertEquals("chinese", form.get("q"));
        assertEquals("1", form.get("pn"));

        TribeListFragment tribes = null;
        // If several TribeListFragments were attached, the last one wins; if none is, tribes stays
        // null and the following getView throws NullPointerException.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TribeListFragment) {
                tribes = (TribeListFragment) f;
            }
        }
        RecyclerView list = tribes.getView().findViewById(R.id.recycler_view);
        // Waits until the row at position 0 exists and has a tv_title view, so the texts below are
        // read from a bound tribe row.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chinese Corner", text(row, R.id.tv_title));
        assertEquals("ID:t7", text(row, R.id.tv_id));
        assertEquals("Following", text(row, R.id.tv_follow));

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TribeDetailsV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t7", opened.getStringExtra("extra_tribe_id"));
    }
}
