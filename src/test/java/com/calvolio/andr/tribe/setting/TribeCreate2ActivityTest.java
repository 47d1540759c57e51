/*
 * Checks step two of tribe creation. Step one's name, intro and cover arrive in a Bundle. The
 * language and tag choices come from two server lists shown in a sheet tagged "dialog". The place
 * comes from the device's last known network location. With these set, next enables and a create
 * request sends all the fields. The activity then finishes into a success screen built from the
 * server's reply. The setup answers the three endpoints and grants coarse location with a network
 * fix.
 */
package com.calvolio.andr.tribe.setting;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.idle;
import static com.calvolio.andr.tribe.TribeTesting.openStarted;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.member.TribeCreateSuccActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TribeCreate2ActivityTest {

    private static final String LANGUAGES = "calvolio_uaas_api/v1/tag/learning_languages";
    private static final String TAGS = "calvolio_uaas_api/v1/tag/biz/tags";
    private static final String CREATE = "calvolio_clan2c_api/v1/tribe/create";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        // A single language, whose id is what the create request sends.
        api.setResponse(LANGUAGES, "{\"code\":200,\"result\":[{\"id\":\"Spanish\",\"display\":\"Spanish\"}]}");
        // One tag group with three tags, so the flow layout shows three chips.
        api.setResponse(TAGS, "{\"code\":200,\"result\":[{\"id\":\"g1\",\"extra\":[{\"id\":\"t1\",\"display\":\"Music\"},"
                + "{\"id\":\"t2\",\"display\":\"Travel\"},{\"id\":\"t3\",\"display\":\"Food\"}]}]}");
        // The reply lists only two tags, so the success screen follows the reply and not the three
        // picked.
        api.setResponse(CREATE, "{\"code\":200,\"result\":{\"id\":\"t9\",\"name\":\"Salsa and Spanish\",\"cover\":\"\","
                + "\"tags\":[{\"id\":\"t1\",\"display\":\"Music\"},{\"id\":\"t2\",\"display\":\"Travel\"}]}}");

        // The device knows where it is: a network fix in Madrid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled and have a last known location for the screen to read
        // coordinates.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.4);
        fix.setLongitude(-3.7);
        // The fix is stamped with the current time so it is as recent as the run.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /**
     * The second step of creating a tribe: the place comes from the device, the user picks the
     * language and three tags, and the tribe is created with the first step's name, intro and cover.
     */
    @Test
    public void languageTagsAndPlaceCompleteTheTribeWhichIsCreated() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Keys name, intro and url are step one's output; the create request sends them as name,
        // description and cover.
        Bundle first = new Bundle();
        first.putString("name", "Salsa and Spanish");
        first.putString("intro", "Dance and talk");
        first.putString("url", "http://img.example/cover.png");
        TribeCreate2Activity.start(from, first);
        TribeCreate2Activity activity = Robolectric.buildActivity(TribeCreate2Activity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View next = activity.findViewById(R.id.tv_next);
        // Nothing is picked yet, so next starts disabled.
        assertFalse(next.isEnabled());

        activity.findViewById(R.id.cl_language).performClick();
        // The language list is loaded only when the row is tapped.
        awaitForm(api, LANGUAGES, 1);
        RecyclerView languages = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("dialog")
                .getView().findViewById(R.id.recycler);
        waitFor(() -> languages.findViewHolderForAdapterPosition(0) != null);
        languages.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the pick apply and the sheet close before the tag sheet reuses the same "dialog"
        // tag.
        idle();

        activity.findViewById(R.id.cl_tag).performClick();
        awaitForm(api, TAGS, 1);
        // Read after the tag request, so this tag lookup finds the tag sheet and not the closed
        // language one.
        View tagSheet = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ViewGroup flow = tagSheet.findViewById(R.id.flowlayout);
        // All three chips must exist before they are tapped.
        waitFor(() -> flow.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            flow.getChildAt(i).performClick();
        }
        tagSheet.findViewById(R.id.tv_ok).performClick();
        idle();

        // Next enables once language and tags are set; the place is already known from the device.
        waitFor(next::isEnabled);
        next.performClick();
        Map<String, String> form = awaitForm(api, CREATE, 1);
        assertEquals("Salsa and Spanish", form.get("name"));
        assertEquals("Dance and talk", form.get("description"));
        assertEquals("http://img.example/cover.png", form.get("cover"));
        assertEquals("Spanish", form.get("languages"));
        // Each tag id is followed by a space, so three tags give "t1 t2 t3 " with a trailing
        // space.
        assertEquals("t1 t2 t3 ", form.get("tags"));
        // The coordinates are sent as the decimal strings of the fix, 40.4 and -3.7.
        assertEquals("40.4", form.get("locationLat"));
        assertEquals("-3.7", form.get("locationLon"));
        // A successful create finishes step two and opens the success screen.
        waitFor(activity::isFinishing);
        TribeCreateSuccActivity done = openStarted(TribeCreateSuccActivity.class);
        // The id shown is the server's, prefixed with "ID ".
        assertEquals("ID t9", text(done.getWindow().getDecorView(), R.id.tv_id));
        // Each returned tag is prefixed with "#" and joined with no separator: the two tags give
        // "#Music#Travel".
        assertEquals("#Music#Travel", text(done.getWindow().getDecorView(), R.id.tv_tags));
    }
}
