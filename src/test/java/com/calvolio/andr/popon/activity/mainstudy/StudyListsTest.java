package com.calvolio.andr.popon.activity.mainstudy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.mainearth.EarthSearchTest;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeCampListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeClanListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeEventListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoStudyIJoinActivity;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyCampListFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyCourseListFragment;
import com.calvolio.andr.popon.activity.mainstudy.fragment.PoMyEventListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StudyListsTest extends PoponTestBase {

    private static final String USER_CAMPS = "/calvolio_clan2c_api/v1/camp/user_camp/page";
    private static final String MY_EVENTS = "/calvolio_clan2c_api/v1/tribe/activity/my/page";
    private static final String CLANS = "/calvolio_clan2c_api/v1/tribe/identify/tribe_pages";
    private static final String BOUGHT = "/calvolio_content_api/v1/newcourse/coursePurchase";

    /**
     * An example: page("{...}") gives
     * {"code":200,"result":{"totalItemsCount":1,"lastPage":true,"items":[{...}]}}, a single last
     * page holding that one item.
     */
    private static String page(String item) {
        return "{\"code\":200,\"result\":{\"totalItemsCount\":1,\"lastPage\":true,\"items\":[" + item + "]}}";
    }

    /**
     * Intents come off the caller's queue in the order they were started, so open() must be called
     * in the same order as the start() calls.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Activity caller) {
        return Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup();
    }

    /** The tutor's study tab lists the camps, clans and events they serve, each asked for the signed-in user. */
    @Test
    public void serveListsShowTheTutorsCampsClansAndEvents() throws Exception {
        api.setResponse(USER_CAMPS, page("{\"campId\":\"k1\",\"name\":\"Spring Camp\",\"seqNo\":1}"));
        api.setResponse(CLANS, page("{\"id\":\"t1\",\"name\":\"Tea Clan\"}"));
        api.setResponse(MY_EVENTS, page("{\"id\":\"e1\",\"title\":\"Tea Party\",\"creator\":\"u1\"}"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PoServeCampListActivity.start(caller);
        PoServeClanListActivity.start(caller);
        PoServeEventListActivity.start(caller);
        // The three screens are opened in start order (camp, clan, event), which is also the order
        // of the titles in shown.
        ActivityController<?>[] screens = {open(PoServeCampListActivity.class, caller),
                open(PoServeClanListActivity.class, caller), open(PoServeEventListActivity.class, caller)};

        // The camp list asks for the signed-in user "u1" as targetUserId, while the events list
        // sends it as userId.
        assertEquals("u1", awaitRequests(USER_CAMPS, 1).get(0).form().get("targetUserId"));
        // The clan list asks by identity "NS" rather than by user id.
        assertEquals("NS", awaitRequests(CLANS, 1).get(0).form().get("identitys"));
        assertEquals("u1", awaitRequests(MY_EVENTS, 1).get(0).form().get("userId"));
        String[] shown = {"Spring Camp", "Tea Clan", "Tea Party"};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView list = ((Activity) screens[i].get()).findViewById(R.id.recycler_view);
            // Copying shown[i] into a local lets the lambda capture it; the loop index itself
            // changes and cannot be captured.
            String title = shown[i];
            await(() -> EarthSearchTest.shows(list, title));
            screens[i].pause().stop().destroy();
        }
    }

    /** What I joined (the study tab's begin button) lists my camps, bought courses and events in its tabs. */
    @Test
    public void whatIJoinedListsMyCampsCoursesAndEvents() throws Exception {
        api.setResponse(USER_CAMPS, page("{\"campId\":\"k2\",\"name\":\"Autumn Camp\",\"seqNo\":1}"));
        api.setResponse(BOUGHT, page("{\"id\":\"c2\",\"name\":\"Tones 101\",\"sectionNum\":4}"));
        api.setResponse(MY_EVENTS, page("{\"id\":\"e2\",\"title\":\"Dumpling Night\"}"));
        // The joined screen also loads a booking list, which is answered empty; it has no title to
        // look for.
        EarthSearchTest.answerEmpty("/calvolio_serveprovider2c_api/v1/booking/bookingOrderPage");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 opens the joined screen on its first tab.
        PoStudyIJoinActivity.start(caller, 0);
        ActivityController<PoStudyIJoinActivity> screen = open(PoStudyIJoinActivity.class, caller);

        // Here the user camp endpoint is asked with campMemberIdentity "NO", where the tutor's
        // serve list used targetUserId.
        assertEquals("NO", awaitRequests(USER_CAMPS, 1).get(0).form().get("campMemberIdentity"));
        assertEquals("u1", awaitRequests(BOUGHT, 1).get(0).form().get("userId"));
        assertEquals("u1", awaitRequests(MY_EVENTS, 1).get(0).form().get("userId"));
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            // Each of the three list fragments is matched to the title its answer carries; any
            // other fragment gets null and is skipped.
            String title = tab instanceof PoMyCampListFragment ? "Autumn Camp" : tab instanceof PoMyCourseListFragment
                    ? "Tones 101" : tab instanceof PoMyEventListFragment ? "Dumpling Night" : null;
            if (title != null) {
                RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
                await(() -> EarthSearchTest.shows(list, title));
            }
        }
        screen.pause().stop().destroy();
    }
}
