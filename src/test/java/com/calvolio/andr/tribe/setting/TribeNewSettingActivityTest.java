/*
 * Drives the tribe-settings edit flow under Robolectric. The tribe detail screen is opened through
 * its ARouter route, and its menu opens TribeNewSettingActivity, whose form is checked against the
 * local API server's canned answers. setUp registers the detail, flow and modify answers before
 * any screen starts, so the first requests already find them. tearDown destroys the detail screen
 * and resets the user identity so later tests start clean. The test checks that a blank name is
 * refused, then that a real name is sent together with the untouched description.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.latestToast;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeNewSettingActivityTest {

    /**
     * The path whose form fields the test reads back to see what the edit screen sent.
     */
    private static final String MODIFY = "calvolio_clan2c_api/v1/tribe/modify";

    private ApiServer api;
    /**
     * Kept in a field so tearDown can destroy the detail screen even when an assertion fails
     * midway.
     */
    private ActivityController<TribeDetailsV2Activity> detailScreen;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // Set before any screen reads the user info; tearDown puts it back to 0.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 0x02;
        // Tribe t7 names u1 as creator and marks presentAct.member true; the name and description
        // here are what the edit form must show prefilled.
        api.setResponse("calvolio_clan2c_api/v1/tribe/detail", "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\","
                + "\"name\":\"Chinese Corner\",\"description\":\"Practise together\",\"creator\":\"u1\","
                + "\"presentAct\":{\"tribeId\":\"t7\",\"member\":true}}}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe_flow/tribe/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        api.setResponse(MODIFY, ApiServer.SUCCESS_JSON);
    }

    @After
    public void tearDown() throws Exception {
        if (detailScreen != null) detailScreen.destroy(); // its bus subscription would answer later tests' events
        WDApplication.getInstance().getUserInfo().curUserIdentity = 0;
        TribeTesting.stopApi(api);
    }

    /** The creator edits the tribe's name and description from its page; an emptied name is refused first. */
    @Test
    public void theCreatorRenamesTheTribe() {
        // Under Robolectric the navigation only records the started intent, so the next line
        // builds the activity from that intent and its extra t7 reaches the screen.
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        detailScreen = Robolectric.buildActivity(TribeDetailsV2Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TribeDetailsV2Activity detail = detailScreen.get();
        // The detail answer arrives on another thread, so the title is polled until it shows
        // before the menu is used.
        waitFor(() -> "Chinese Corner".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        shadowOf(detail).clickMenuItem(R.id.action_icon1);
        TribeNewSettingActivity activity = openStarted(TribeNewSettingActivity.class);
        EditText name = activity.findViewById(R.id.edt_name);
        assertEquals("Chinese Corner", name.getText().toString());
        assertEquals("Practise together", text(activity.getWindow().getDecorView(), R.id.edt_desc));

        // Two spaces and nothing else: the expected refusal shows that a whitespace-only name
        // counts as empty.
        name.setText("  ");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        assertEquals("Please enter a title", latestToast());

        name.setText("Korean Corner");
        shadowOf(activity).clickMenuItem(R.id.action_text);
        // The description was never edited, so it must go out exactly as it was prefilled.
        Map<String, String> sent = awaitForm(api, MODIFY, 1);
        assertEquals("t7", sent.get("tribeId"));
        assertEquals("Korean Corner", sent.get("name"));
        assertEquals("Practise together", sent.get("description"));
        // Finishing follows the server's answer, which arrives on another thread, so it is polled
        // rather than asserted at once.
        waitFor(activity::isFinishing);
        assertEquals("Done", latestToast());
    }
}
