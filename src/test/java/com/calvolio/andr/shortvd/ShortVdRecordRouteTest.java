/*
 * Opens a tribe's detail screen through its ARouter route, clicks its short video button, and
 * checks that the recorder screen starts with the tribe id and can record a section. The class
 * does not use the server test support, so it starts its own API server for the whole class and
 * points the app at it through a system property. Before each test it signs in and grants camera
 * and storage; after each it destroys the screens it built.
 */
package com.calvolio.andr.shortvd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.popon.app.WDApp;
import com.calvolio.andr.shortvd.record.ShortVdRecordStartActivity;
import com.calvolio.andr.tribe.details.TribeDetailsV2Activity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

/** The recorder's route /shortvd/creat, as a tribe's "short video" button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShortVdRecordRouteTest {

    private static final String DETAIL = "calvolio_clan2c_api/v1/tribe/detail";

    /**
     * Shared by every test in the class and started once.
     */
    private static ApiServer api;
    private ActivityController<TribeDetailsV2Activity> tribe;
    private ActivityController<ShortVdRecordStartActivity> recorder;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new ApiServer();
        // start returns the host that the app reads from WDApp.API_HOST_PROPERTY; it is set before
        // any screen is built.
        System.setProperty(WDApp.API_HOST_PROPERTY, api.start());
    }

    @AfterClass
    public static void stopApi() throws Exception {
        // The property is cleared before shutdown, so nothing built later points at a stopped
        // server.
        System.clearProperty(WDApp.API_HOST_PROPERTY);
        api.shutdown();
    }

    @Before
    public void signedIn() {
        ShortVdTesting.grantCameraAndStorage();
        ShortVdTesting.signIn("u1");
        // Clearing the OttoBus singleton gives each test a fresh bus, so subscribers from an
        // earlier test's screens are not carried over.
        ReflectionHelpers.setStaticField(OttoBus.class, "_instance", null);
    }

    @After
    public void closeScreens() {
        if (recorder != null) {
            // The recorder is torn down before the tribe screen that opened it.
            recorder.pause().stop().destroy();
        }
        if (tribe != null) {
            tribe.pause().stop().destroy();
        }
    }

    @Test
    public void theTribesShortVideoButtonOpensTheRecorderForThatTribeAndItRecords() {
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"tribe\":{\"id\":\"t7\",\"name\":\"Chinese Corner\","
                + "\"presentAct\":{\"tribeId\":\"t7\",\"followed\":true,\"member\":true}}}}");
        // The tribe's feed request gets an empty last page.
        api.setResponse(ShortvdPlayActivityTest.TRIBE_PAGE, "{\"code\":200,\"result\":{\"lastPage\":true,\"items\":[]}}");
        // Navigation only records the started intent; the tribe screen is built from it on the
        // next line.
        ARouter.getInstance().build("/tribe/detailv2").withString("extra_tribe_id", "t7").navigation();
        tribe = Robolectric.buildActivity(TribeDetailsV2Activity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The test waits for exactly one detail request, so the tribe's member state has been
        // requested before the button is clicked.
        ShortVdTesting.awaitTrue("the tribe", () -> api.requests(DETAIL).size() == 1);

        tribe.get().findViewById(R.id.tv_creat_shortvd).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVdRecordStartActivity.class.getName(), opened.getComponent().getClassName());
        // The tribe id reaches the recorder under the same extra name.
        assertEquals("t7", opened.getStringExtra("extra_tribe_id"));

        recorder = Robolectric.buildActivity(ShortVdRecordStartActivity.class, opened).setup();
        ShortVdTesting.idleFor(1000);
        View record = recorder.get().findViewById(R.id.rela_record_start);
        // Clicked once to start and, after about 2 s of idling, again to stop, which gives one
        // short section.
        record.performClick();
        ShortVdTesting.idleFor(2000);
        record.performClick();
        ShortVdTesting.idleFor(1000);
        // a section is recorded (it can be deleted); at 2 s it is still too short to go on
        assertEquals(View.VISIBLE, recorder.get().findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, recorder.get().findViewById(R.id.img_next).getVisibility());
    }
}
