/*
 * Follows the path from a tribe's detail screen to its announcement list. setUp signs in, sets the
 * user's identity to 2 and gives canned replies for the detail, the tribe flow page and the
 * announcement list. The test opens the detail through an ARouter route and waits for the tribe's
 * name. It then taps the announcement banner and opens the list screen that this starts. It checks
 * the list request's tribeId, the title and the first row. tearDown destroys both screens and
 * restores the identity.
 */
package com.calvolio.andr.tribe.announcement;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeAnnouncementListActivityTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/detail";
    private static final String LIST = "calvolio_clan2c_api/v1/tribe/announcement/list";

    private ApiServer api;
    /**
     * The identity found before the test. It is restored in tearDown because the user info is
     * shared by the whole app.
     */
    private int identity;
    /**
     * Kept as controllers, not activities, so tearDown can take both screens through pause, stop
     * and destroy.
     */
    private ActivityController<TribeDetailsV2Activity> tribe;
    private ActivityController<TribeAnnouncementListActivity> list;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        identity = WDApplication.getInstance().getUserInfo().curUserIdentity;
        WDApplication.getInstance().getUserInfo().curUserIdentity = 2;
        // The detail reply names u1 as creator, the user startApi signs in, and marks that user as
        // member and follower of t7.
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\",\"name\":\"Chinese Corner\",\"creator\":\"u1\","
                + "\"presentAct\":{\"tribeId\":\"t7\",\"followed\":true,\"member\":true}}}}");
        api.setResponse("calvolio_clan2c_api/v1/tribe_flow/tribe/page", "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        // One announcement with title, content and a creation time. It is the row checked at
        // position 0.
        api.setResponse(LIST, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"title\":\"Meetup moved\","
                + "\"content\":\"We meet on Friday now\",\"createdAtStamp\":1600000000000}]}}");
    }

    @After
    public void tearDown() throws Exception {
        // The list screen is only built after the banner tap, so it is null when the test fails
        // before that.
        if (list != null) {
            // Screens are destroyed here explicitly because Robolectric leaves them alive after
            // the test.
            list.pause().stop().destroy();
        }
        tribe.pause().stop().destroy();
        WDApplication.getInstance().getUserInfo().curUserIdentity = identity;
        TribeTesting.stopApi(api);
    }

    /** The tribe's creator taps the announcement banner and gets the tribe's announcements listed. */
    @Test
    public void creatorTapsTheBannerAndSeesTheAnnouncements() {
        // The route's intent lands on the application's shadow, which is where the next line reads
        // it from.
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        tribe = Robolectric.buildActivity(TribeDetailsV2Activity.class, started).setup();
        // The title appears only once the detail reply has been handled, so waiting for it shows
        // the screen has loaded t7.
        waitFor(() -> "Chinese Corner".equals(text(tribe.get().getWindow().getDecorView(), R.id.tv_title)));

        tribe.get().findViewById(R.id.img_announcement_tips).performClick();
        Intent open = shadowOf(tribe.get()).getNextStartedActivity();
        assertEquals(TribeAnnouncementListActivity.class.getName(), open.getComponent().getClassName());
        list = Robolectric.buildActivity(TribeAnnouncementListActivity.class, open).setup();

        // Waits for the first list request and checks that it was made for t7.
        assertEquals("t7", awaitForm(api, LIST, 1).get("tribeId"));
        assertEquals("Announcements", list.get().getSupportActionBar().getTitle().toString());
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        // Waits until row 0 has been bound to a view, not just until the adapter has the item.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Meetup moved", text(row, R.id.tv_title));
        assertEquals("We meet on Friday now", text(row, R.id.tv_content));
    }
}
