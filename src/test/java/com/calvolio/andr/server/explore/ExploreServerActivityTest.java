/*
 * Drives ExploreServerActivity, which searches chat partners at a chosen level and lists them. The
 * level and business type come in as extras. The first search page request is checked for its
 * query. The first row's name and price are checked once the list binds. Tapping the row starts
 * ServerP2pFirstActivity with the tutor's id.
 */
package com.calvolio.andr.server.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.ServerTestApp;
import com.calvolio.andr.server.ServerTestSupport;
import com.calvolio.andr.server.match.ServerP2pFirstActivity;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching chat partners at a level and calling one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerTestApp.class)
public class ExploreServerActivityTest extends ServerTestSupport {

    /**
     * The paged search endpoint; its single item is Tom with one service level.
     */
    private static final String SEARCH = "calvolio_serveprovider2c_api/v1/serve_v2/user/search_chatpal_index/page";

    @Test
    public void listsTutorsAtTheWantedLevelAndCallingOneShowsTheFirstCallTips() throws Exception {
        api.setResponse(SEARCH, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"userId\":\"t1\",\"userNickName\":\"Tom\",\"serviceLevels\":[{\"serviceLevelAmount\":\"20\"}]}]}}");
        // The level is parsed from JSON, not built in code, so its fields are filled exactly as
        // the activity reads them; the serverLevel id L2 is what must reach the query.
        EarthCardTagRsp.WantedLevels level = new Gson().fromJson("{\"serviceLevels\":\"L2\",\"serverLevel\":{\"id\":\"L2\"}}",
                EarthCardTagRsp.WantedLevels.class);
        Intent intent = new Intent().putExtra("extra_level", level).putExtra("extra_butype", "1");
        final ExploreServerActivity activity = Robolectric.buildActivity(ExploreServerActivity.class, intent).setup().get();

        Map<String, String> query = awaitRequest(SEARCH).get(0).form();
        assertEquals("L2", query.get("serveLevels"));
        // serveLanguage is not passed in the intent, so the activity supplies "Chinese" itself.
        assertEquals("Chinese", query.get("serveLanguage"));
        // No district filter is sent when none was chosen.
        assertFalse(query.containsKey("district"));
        final RecyclerView list = activity.findViewById(R.id.rv);
        // The holder can exist before its row is inflated, so the wait also requires the nickname
        // view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tom", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // The 20 comes from the first serviceLevelAmount and is shown per minute.
        assertEquals("Call(20P/min)", ((TextView) row.findViewById(R.id.tv_match)).getText().toString());

        row.findViewById(R.id.rela_match).performClick();
        // The start is recorded on the application, not on the activity, so it is read from the
        // application's shadow.
        Intent tips = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerP2pFirstActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("t1", tips.getStringExtra("extra_user_id"));
    }
}
