/*
 * Tests the country picker against a stub API server that is shared by both tests and started once
 * for the class. Each test primes the regions endpoint with two countries and launches the
 * activity. It then waits for the regions request and for the row to render, taps a country, and
 * checks the result intent the activity finishes with. The second test recreates the activity
 * before picking, to show that the choice still reaches the caller through the rebuilt screen.
 */
package com.calvolio.andr.user.apply;

import static com.calvolio.andr.user.UserTestSupport.await;
import static com.calvolio.andr.user.UserTestSupport.awaitRequest;
import static com.calvolio.andr.user.UserTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import apiserver.ApiServer;

import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserApplyChooseCountryActivityTest {
    /**
     * Shared by every test in the class. It is set in startApi and released in stopApi, so no test
     * can use it before startApi has run.
     */
    private static ApiServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = UserTestSupport.startApi();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        UserTestSupport.stopApi(api);
    }

    @Test
    public void chosenCountryIsHandedBack() {
        // The response must be primed before the activity is built, because setup() sends the
        // regions request straight away.
        api.setResponse("calvolio_uaas_api/v1/tag/regions", "{\"code\":200,\"result\":["
                + "{\"id\":\"ES\",\"display\":\"Spain\"},{\"id\":\"JP\",\"display\":\"Japan\"}]}");
        UserApplyChooseCountryActivity activity = Robolectric.buildActivity(UserApplyChooseCountryActivity.class).setup().get();
        // awaitRequest blocks until the server has seen this path and returns its form fields. The
        // top-level list is asked for with parentId "0".
        assertEquals("0", awaitRequest(api, "/calvolio_uaas_api/v1/tag/regions").form().get("parentId"));
        // The list belongs to the first fragment's view, not to the activity layout, so it is
        // reached through the fragment manager.
        RecyclerView countries = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        // Rows appear only after the response is parsed, so the tap below must wait until the
        // Spain row exists.
        await(() -> row(countries, R.id.tv_u_name, "Spain") != null);

        UserTestSupport.tap(row(countries, R.id.tv_u_name, "Spain"));
        await(activity::isFinishing);
        // The primed entry {"id":"ES","display":"Spain"} comes back split in two: display goes to
        // extra_country_name and id goes to extra_country_code.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Spain", result.getStringExtra("extra_country_name"));
        assertEquals("ES", result.getStringExtra("extra_country_code"));
    }

    @Test
    public void aCountryPickedAfterTheScreenIsRecreatedIsHandedBack() {
        api.setResponse("calvolio_uaas_api/v1/tag/regions", "{\"code\":200,\"result\":["
                + "{\"id\":\"ES\",\"display\":\"Spain\"},{\"id\":\"JP\",\"display\":\"Japan\"}]}");
        ActivityController<UserApplyChooseCountryActivity> controller = Robolectric.buildActivity(UserApplyChooseCountryActivity.class).setup();
        awaitRequest(api, "/calvolio_uaas_api/v1/tag/regions");
        // recreate() tears down and rebuilds the activity, so the activity and fragment have to be
        // fetched again from the controller.
        controller.recreate();
        UserApplyChooseCountryActivity activity = controller.get();
        // After recreation the fragment is looked up by its tag "one" rather than by position.
        RecyclerView countries = activity.getSupportFragmentManager().findFragmentByTag("one").getView().findViewById(R.id.recycler);
        // Waits on the rebuilt list showing Japan. No second regions request is awaited.
        await(() -> row(countries, R.id.tv_u_name, "Japan") != null);

        UserTestSupport.tap(row(countries, R.id.tv_u_name, "Japan"));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("JP", shadowOf(activity).getResultIntent().getStringExtra("extra_country_code"));
    }
}
