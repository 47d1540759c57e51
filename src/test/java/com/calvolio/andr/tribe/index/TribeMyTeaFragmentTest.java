/*
 * Checks that the tutor's my tribes fragment builds three fixed tabs and sends one list request
 * per tab. Two requests go to the identify path with different identitys values, and one goes to
 * the followed path. No answers are stubbed, so only the tab labels and the requests are checked,
 * not list content.
 */
package com.calvolio.andr.tribe.index;

import static com.calvolio.andr.tribe.TribeTesting.awaitForm;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import apiserver.ApiServer;

import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeTesting;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TribeMyTeaFragmentTest {

    private static final String IDENTIFY = "calvolio_clan2c_api/v1/tribe/identify/tribe_pages";
    private static final String FOLLOWED = "calvolio_clan2c_api/v1/tribe/follow/tribe_pages";

    private ApiServer api;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        api = TribeTesting.startApi();
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
        TribeTesting.stopApi(api);
    }

    /** A tutor's "my tribes" page has the created, tutored and followed tabs, each asking for its own list. */
    @Test
    public void tutorsMyTribesPageAsksForCreatedTutoredAndFollowedTribes() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TribeMyTeaFragment mine = TribeMyTeaFragment.newInstance("", "");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        TabLayout tabs = mine.getView().findViewById(R.id.tab);
        // Labels are read from the TabLayout in index order 0 to 2, so tab order is part of what
        // is checked.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Created by me", tabs.getTabAt(0).getText().toString());
        assertEquals("Tutored by me", tabs.getTabAt(1).getText().toString());
        assertEquals("Followed by me", tabs.getTabAt(2).getText().toString());

        // Waits for two identify requests; their order is not relied on, so the identitys values
        // are gathered into a set and compared as CT and NS.
        awaitForm(api, IDENTIFY, 2);
        Set<String> roles = new HashSet<>();
        for (ApiServer.Request r : api.requests(IDENTIFY)) {
            roles.add(r.form().get("identitys"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("CT", "NS")), roles);
        // The followed list is expected to be asked for targetUserId u1, the same id the other
        // tests expect when the current user's own tribes are loaded.
        assertEquals("u1", awaitForm(api, FOLLOWED, 1).get("targetUserId"));
    }
}
