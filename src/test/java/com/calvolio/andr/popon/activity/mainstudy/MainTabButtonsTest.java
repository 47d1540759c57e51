/*
 * Checks the buttons of the main screen's earth and study tabs for a learner and for a tutor. The
 * class-level config runs under the learner application, and the tutor test overrides it with the
 * signed-in application. The main screen is opened the way the app does it: a plain caller
 * activity calls startMainActivity, and MainActivity is built from the intent that call recorded.
 * The study fragment is read from MainActivity's private currentFragment field. After each click,
 * started drains the main screen's started activities until it meets the expected screen.
 */
package com.calvolio.andr.popon.activity.mainstudy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.main.MainActivity;
import com.calvolio.andr.popon.activity.mainearth.EarthSearchActivity;
import com.calvolio.andr.popon.activity.mainearth.EarthSearchTest;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoFilterActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeCampListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeClanListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoServeEventListActivity;
import com.calvolio.andr.popon.activity.mainstudy.activity.PoStudyIJoinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@Config(application = EarthSearchTest.LearnerApp.class)
public class MainTabButtonsTest extends PoponTestBase {

    /** The next screen of that kind the main screen opens (it may open others on its own first). */
    private static Intent started(Activity main, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            return found[0] != null;
        });
        // The static lastClickTime is reset to 0 after each match, so the next click in the test
        // starts from a cleared value.
        ReflectionHelpers.setStaticField(WDCommonUtil.class, "lastClickTime", 0L);
        return found[0];
    }

    /** Opens a learner's main screen as the app starts it, its lists answered empty. */
    private static ActivityController<MainActivity> openLearnerMain() {
        // Every list the learner's main screen requests at start gets an empty answer.
        EarthSearchTest.answerEmpty("/calvolio_clan2c_api/v1/camp/recommend/page", "/calvolio_content_api/v1/newcourse/courseSpecialPage",
                "/calvolio_clan2c_api/v1/tribe/activity/stars/page", "/calvolio_content_api/v1/video_course/toc/page",
                "/calvolio_serveprovider2c_api/v1/serve_v2/user/stars/page");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller records the start intent, and building MainActivity from it gives the screen
        // the same extras the app sends.
        MainActivity.startMainActivity(caller, false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        return screen;
    }

    /** A learner's earth tab opens the search; the study tab opens what I joined and the camps' filter. */
    @Test
    public void earthAndStudyTabsOpenSearchJoinedAndFilter() throws Exception {
        ActivityController<MainActivity> screen = openLearnerMain();
        MainActivity main = screen.get();

        click(main.findViewById(R.id.img_search));
        started(main, EarthSearchActivity.class);
        click(main.findViewById(R.id.rela_bottom_3));
        // The shown tab's fragment is only reachable through the private field currentFragment.
        Fragment study = ReflectionHelpers.getField(main, "currentFragment");
        assertEquals(StudyFragment.class, study.getClass());
        click(study.getView().findViewById(R.id.img_begin_study));
        // The default of -1 makes a missing "index" extra fail instead of passing as 0.
        assertEquals(0, started(main, PoStudyIJoinActivity.class).getIntExtra("index", -1));
        click(study.getView().findViewById(R.id.tv_camp_more));
        // The default is 0 here, so only an explicit type of 1 passes.
        assertEquals(1, started(main, PoFilterActivity.class).getIntExtra("type", 0));
        screen.pause().stop().destroy();
    }

    /** The study tab's tag grid ends with the "more" tag, drawn with the more icon. */
    @Test
    public void studyTabShowsTheMoreTagIcon() throws Exception {
        ActivityController<MainActivity> screen = openLearnerMain();
        MainActivity main = screen.get();

        click(main.findViewById(R.id.rela_bottom_3));
        Fragment study = ReflectionHelpers.getField(main, "currentFragment");
        RecyclerView tags = study.getView().findViewById(R.id.recycler_view_tags);
        // The tags are laid out at 1000 by 2000 so the grid's children exist; the last child must
        // be the "more" tag.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 2000);
        ImageView more = tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.img_tag);
        Drawable icon = more.getDrawable();
        // A missing drawable maps to 0, so the assertion fails with a mismatch rather than a
        // NullPointerException.
        assertEquals(R.drawable.wd_menu_more, icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
        screen.pause().stop().destroy();
    }

    /** A tutor's study tab opens the lists of the events, camps and clans they serve. */
    @Test
    @Config(application = PoponTestBase.SignedInApp.class)
    public void tutorStudyTabOpensTheServeLists() throws Exception {
        // These are the tutor study tab's own lists, each answered empty.
        EarthSearchTest.answerEmpty("/calvolio_clan2c_api/v1/tribe/activity/my/page", "/calvolio_clan2c_api/v1/camp/user_camp/page",
                "/calvolio_clan2c_api/v1/tribe/identify/tribe_pages", "/calvolio_serveprovider2c_api/v1/booking/bookingServerPage");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startMainActivity(caller, false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        MainActivity main = screen.get();

        click(main.findViewById(R.id.rela_bottom_3));
        Fragment study = ReflectionHelpers.getField(main, "currentFragment");
        assertEquals(StudyTutorFragment.class, study.getClass());
        click(study.getView().findViewById(R.id.tv_event_more));
        started(main, PoServeEventListActivity.class);
        click(study.getView().findViewById(R.id.tv_camp_more));
        started(main, PoServeCampListActivity.class);
        click(study.getView().findViewById(R.id.tv_clan_more));
        started(main, PoServeClanListActivity.class);
        screen.pause().stop().destroy();
    }
}
