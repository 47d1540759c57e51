/*
 * Checks that TribeSettingActivity, launched through its static launch helper for tribe t7, asks
 * the server for join applications with status 0. A nonzero pending count must add a drawable to
 * the tips row, and tapping that row must open TribeApplyListActivity for the same tribe. The
 * pages answer reports totalItemsCount 2 with an empty items list, so only the count can drive the
 * mark.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TribeSettingActivityTest {

    private static final String PAGES = "calvolio_clan2c_api/v1/tribe/member/join/apply/pages";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(PAGES, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":2,\"items\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** Settings count the pending applications (a dot marks them) and lead to their list. */
    @Test
    public void pendingApplicationsAreMarkedAndTheRowOpensThem() {
        // A plain activity serves only as the launcher; launch records the intent, which is then
        // used to build the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TribeSettingActivity.launch(from, "t7");
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        TribeSettingActivity activity = Robolectric.buildActivity(TribeSettingActivity.class, intent).setup().get();

        Map<String, String> form = awaitForm(api, PAGES, 1);
        assertEquals("t7", form.get("tribeId"));
        assertEquals("0", form.get("status"));
        TextView tips = activity.findViewById(R.id.tv_apply_tips);
        // Index 2 of getCompoundDrawables is the right-hand drawable; it stays null until the
        // count answer is applied, so the test polls for it.
        waitFor(() -> tips.getCompoundDrawables()[2] != null);

        activity.findViewById(R.id.rl_apply).performClick();
        TribeApplyListActivity list = openStarted(TribeApplyListActivity.class);
        // The list screen must receive the same tribe id under its own extra key.
        assertEquals("t7", list.getIntent().getStringExtra("extra_tribe_id"));
    }
}
