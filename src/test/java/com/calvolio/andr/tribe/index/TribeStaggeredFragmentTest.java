/*
 * Checks the staggered tribe fragment built through its ARouter route with arg_param1 recommend.
 * The fragment must ask the recommend path for page 1 and show the tribe's name, tags and a Follow
 * button. Tapping Follow must post the tribe id to the follow path, after which the button reads
 * Following.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TribeStaggeredFragmentTest {

    private static final String RECOMMEND = "calvolio_clan2c_api/v1/tribe/recommend/tribe_pages";
    private static final String FOLLOW = "calvolio_clan2c_api/v1/tribe/follow";

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(RECOMMEND, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t7\","
                + "\"name\":\"Chinese Corner\",\"memberNum\":12,\"fansNum\":30,\"tags\":[{\"display\":\"Chat\"}],"
                + "\"presentAct\":{\"followed\":false}}]}}");
    }

    @After
    public void tearDown() throws Exception {
        TribeTesting.stopApi(api);
    }

    /** The tribe tab's feed, built by its route, lists recommended tribes; following one turns its button. */
    @Test
    public void routeFeedListsRecommendedTribesAndFollowsOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // navigation returns the routed object untyped, hence the cast to Fragment; arg_param1 set
        // to recommend picks the list that asks the recommend path.
        Fragment feed = (Fragment) ARouter.getInstance().build("/tribe/staggered").withString("arg_param1", "recommend").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        assertEquals("1", awaitForm(api, RECOMMEND, 1).get("pn"));
        RecyclerView list = feed.getView().findViewById(R.id.rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chinese Corner", text(row, R.id.tv_title));
        // A tag is shown as # plus its display and a trailing space, so the single tag Chat gives
        // "#Chat ".
        assertEquals("#Chat ", text(row, R.id.tv_tags));
        assertEquals("Follow", text(row, R.id.tv_follow));

        row.findViewById(R.id.tv_follow).performClick();
        assertEquals("t7", awaitForm(api, FOLLOW, 1).get("tribeId"));
        // The holder is re-read inside the wait, so a row rebound after the follow reply is still
        // checked.
        waitFor(() -> "Following".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_follow)));
    }
}
