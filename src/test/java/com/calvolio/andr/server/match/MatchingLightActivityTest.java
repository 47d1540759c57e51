/*
 * Checks the light-course sheet opened by MatchingLightActivity.start from a plain launcher
 * activity. The sheet opens on its explore tab, asks for user-combination topic tags in Chinese
 * and shows the first topic. Switching to the now tab and pressing match starts
 * ExploreServerActivity with three things: the chosen topic's inner tag ids joined into one theme
 * string, a now flag set, and no region while the region is "Any".
 */
package com.calvolio.andr.server.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.explore.ExploreServerActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The light-course sheet of the earth screen: a topic to talk about leads to the tutors who teach it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class MatchingLightActivityTest extends ServerTestSupport {

    private static final String TAGS = "calvolio_serveprovider2c_api/v1/provider/earth/card/tag";
    private static final String BIZ_TAGS = "calvolio_uaas_api/v1/tag/biz/tags";

    @Test
    public void theChosenTopicsTagsGoToTheTutorsAvailableNow() throws Exception {
        // The tag answer has only retrieveMatching, with no levels or regions, so the region label
        // stays on "Any".
        api.setResponse(TAGS, "{\"code\":200,\"result\":{\"retrieveMatching\":600}}");
        // Two topics, each with inner tag ids under extra. The first, Food, is the one chosen
        // without any pick.
        api.setResponse(BIZ_TAGS, "{\"code\":200,\"result\":["
                + "{\"id\":\"food\",\"display\":\"Food\",\"extra\":[{\"id\":\"cook\"},{\"id\":\"eat\"}]},"
                + "{\"id\":\"trip\",\"display\":\"Travel\",\"extra\":[{\"id\":\"plane\"}]}]}");
        Activity earth = Robolectric.buildActivity(Activity.class).setup().get();
        // Given the source "earth" and false, the sheet opens with its explore tab selected.
        MatchingLightActivity.start(earth, "earth", false);
        final MatchingLightActivity sheet = Robolectric.buildActivity(MatchingLightActivity.class,
                shadowOf(earth).getNextStartedActivity()).setup().get();
        assertEquals(true, sheet.findViewById(R.id.rela_explore).isSelected());

        idleFor(500);
        Map<String, String> query = awaitRequest(BIZ_TAGS).get(0).form();
        assertEquals("UserCombination", query.get("tagBizType"));
        assertEquals("Chinese", query.get("supportLanguage"));
        // The label shows the first topic's display once the tag answer is handled.
        waitUntil(() -> "Food".contentEquals(((TextView) sheet.findViewById(R.id.tv_want_now)).getText()));
        assertEquals("Any", ((TextView) sheet.findViewById(R.id.tv_region_now)).getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_explore).getVisibility());

        // Tapping the now tab shows its panel, whose match button is pressed next.
        sheet.findViewById(R.id.rela_now).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_now).getVisibility());
        idleFor(100);
        sheet.findViewById(R.id.tv_match_now).performClick();
        Intent explore = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ExploreServerActivity.class.getName(), explore.getComponent().getClassName());
        // Each of Food's inner ids is followed by a space, so cook and eat give "cook eat ",
        // trailing space included.
        assertEquals("cook eat ", explore.getStringExtra("extra_theme"));
        // The default of false in the lookup shows that the now tab set the flag to true.
        assertEquals(true, explore.getBooleanExtra("extra_is_now", false));
        // "Any" region sends no region.
        assertNull(explore.getSerializableExtra("extra_region"));
        idleFor(100);
    }
}
