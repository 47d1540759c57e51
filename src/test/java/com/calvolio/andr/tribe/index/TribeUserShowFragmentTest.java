/*
 * Tests the user tribe show fragment, reached through the ARouter route /tribe/usershow with the
 * user id as arg_param1. It covers three cases: a tutor's own show, another user's show, and a
 * tutor with no created tribe. setUp stubs both list paths with one tribe and builds the host
 * activity. The current user's identity on the shared WDApplication is saved first and restored in
 * tearDown, because two tests change it. show attaches the routed fragment with commitNow, so its
 * view exists as soon as it returns.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static com.calvolio.andr.tribe.TribeTesting.text;
import static com.calvolio.andr.tribe.TribeTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apiserver.ApiServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;
import com.calvolio.andr.tribe.setting.TribeCreate1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeUserShowFragmentTest {

    private static final String IDENTIFY = "calvolio_clan2c_api/v1/tribe/identify/tribe_pages";
    private static final String FOLLOWED = "calvolio_clan2c_api/v1/tribe/follow/tribe_pages";
    /**
     * One tribe t8 served by both paths, so each tab's count reads 1 and the followed list has one
     * row.
     */
    private static final String ONE_TRIBE = "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":[{\"id\":\"t8\","
            + "\"name\":\"Hanzi Club\",\"memberNum\":4,\"fansNum\":9}]}}";

    private ApiServer api;
    private ActivityController<AppCompatActivity> host;
    /**
     * curUserIdentity as it was before the test; the application object outlives a single test, so
     * tearDown writes it back.
     */
    private int identity;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
        api.setResponse(IDENTIFY, ONE_TRIBE);
        api.setResponse(FOLLOWED, ONE_TRIBE);
        identity = WDApplication.getInstance().getUserInfo().curUserIdentity;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
        WDApplication.getInstance().getUserInfo().curUserIdentity = identity;
        TribeTesting.stopApi(api);
    }

    /**
     * Builds the fragment for userId through the route and commits it at once into the host's
     * content view.
     */
    private Fragment show(String userId) {
        Fragment shows = (Fragment) ARouter.getInstance().build("/tribe/usershow").withString("arg_param1", userId).navigation();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shows).commitNow();
        return shows;
    }

    /** A tutor's own tribe show has the created and tutored tabs, labelled with the counts the server gives. */
    @Test
    public void tutorsOwnShowCountsCreatedAndTutoredTribes() {
        // Sets identity 2, the value under which the own-show tabs are expected to appear;
        // tearDown puts the saved value back.
        WDApplication.getInstance().getUserInfo().curUserIdentity = 2;
        Fragment shows = show("u1");

        // One identify request per tab; the labels end in ·1 only once both totals have come back,
        // hence the wait.
        awaitForm(api, IDENTIFY, 2);
        // Each label is the tab name, a middle dot and totalItemsCount, so a total of 1 gives
        // "Created by me·1".
        waitFor(() -> text(shows.getView(), R.id.tv_creat).endsWith("·1") && text(shows.getView(), R.id.tv_server).endsWith("·1"));
        assertEquals("Created by me·1", text(shows.getView(), R.id.tv_creat));
        assertEquals("Tutored by me·1", text(shows.getView(), R.id.tv_server));

        ViewPager pager = shows.getView().findViewById(R.id.view_pager);
        // Clicking the tutored label is expected to move the pager to page 1 and mark that label
        // selected.
        shows.getView().findViewById(R.id.tv_server).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shows.getView().findViewById(R.id.tv_server).isSelected());
    }

    /** Another user's tribe show has no tabs: it lists the tribes that user follows. */
    @Test
    public void anotherUsersShowListsTheTribesTheyFollow() {
        // The identity is left as saved and u9 is not the id treated as the current user, so the
        // other-user layout is expected.
        Fragment shows = show("u9");

        assertEquals("u9", awaitForm(api, FOLLOWED, 1).get("targetUserId"));
        assertEquals(View.GONE, shows.getView().findViewById(R.id.tv_creat).getVisibility());
        assertEquals(View.GONE, shows.getView().findViewById(R.id.tv_server).getVisibility());
        // Another user's show is expected to send no identify request at all.
        assertEquals(0, api.requests(IDENTIFY).size());
        // The list lives in the first child fragment of the show, not in the show's own view.
        Fragment page = shows.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hanzi Club", text(row, R.id.tv_title));
        // INVISIBLE rather than GONE, so the follow button is hidden while its space in the row
        // stays.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_follow).getVisibility());
    }

    /** A tutor who created no tribe gets an empty created list whose button opens the tribe creation. */
    @Test
    public void emptyCreatedListOffersToCreateATribe() {
        WDApplication.getInstance().getUserInfo().curUserIdentity = 2;
        // Replaces the setUp stub with an empty page, so the created list gets no items.
        api.setResponse(IDENTIFY, "{\"code\":200,\"result\":{\"lastPage\":true,\"totalItemsCount\":0,\"items\":[]}}");
        Fragment shows = show("u1");

        awaitForm(api, IDENTIFY, 2);
        // Child fragment 0 is taken as the created tab's list.
        Fragment created = shows.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = created.getView().findViewById(R.id.recycler_view);
        // With no items, position 0 is expected to hold a row carrying tv_button, which the wait
        // looks for.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_button) != null);
        View button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_button);
        assertEquals("Create a tribe", ((android.widget.TextView) button).getText().toString());
        button.performClick();
        assertEquals(TribeCreate1Activity.class.getName(),
                org.robolectric.Shadows.shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
