/*
 * Robolectric tests of CourseListenActivity playing a lesson through CourseMusicPlayService, with
 * media playback replaced by ShadowSpeedMediaPlayer. listenTo sets a one-section listen list on
 * the app, registers a 60-second clip at URL, and makes binding to the service return a freshly
 * created instance. The tests check the title and play/pause icon, that closing the screen unbinds
 * the service, and that a resumed lesson keeps playing after close. launcher, startedActivity,
 * frame and text come from CourseAppTest.
 */
package com.calvolio.andr.course.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.ImageView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.corelib.media.CourseMusicPlayServiceTest;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CourseMusicPlayServiceTest.ShadowSpeedMediaPlayer.class)
public class CourseListenTest extends CourseAppTest {

    /**
     * All sections use this one URL, so they share the media info registered for it.
     */
    private static final String URL = "https://media.example/course/airport.mp3";

    private static int imageOf(ImageView view) {
        // The resource id the drawable was made from, so icons are compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Puts a one-section listen list in place; the system binds the screen to the running play
     * service.
     */
    private static CourseSectionRsp.SectionBean listenTo(String id, String mediaId, String name) {
        CourseSectionRsp.SectionBean section = new CourseSectionRsp.SectionBean();
        section.id = id;
        section.courseId = "c1";
        section.mediaDetail = new CourseSectionRsp.MediaDetailBean();
        // an id of its own: the download table (held app-wide) may still list other ids as cached
        section.mediaDetail.id = mediaId;
        section.mediaDetail.name = name;
        section.mediaDetail.resourceType = 1;
        section.mediaDetail.coverVTO = new WDMediaBean();
        section.mediaDetail.resourceFile = new WDMediaBean();
        section.mediaDetail.resourceFile.url = URL;
        WDCourseSection listen = new WDCourseSection();
        listen.list = new ArrayList<>();
        listen.list.add(section);
        WDApplication.getInstance().setListenList(listen);
        // MediaInfo(60000, 0) gives the clip a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the service component now returns this instance's binder, so the screen talks
        // to this service.
        CourseMusicPlayService service = Robolectric.buildService(CourseMusicPlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CourseMusicPlayService.class), service.onBind(null));
        return section;
    }

    @Test
    public void listensToALessonAndPausesIt() throws Exception {
        CourseSectionRsp.SectionBean section = listenTo("s1", "m5", "At the airport");
        section.learnedStatus = 2;

        // Launches the way the app does, then picks up the activity it started. The schedule id is
        // empty.
        CourseListenActivity.launch(launcher(), section, "");
        CourseListenActivity screen = startedActivity(CourseListenActivity.class);
        frame();
        assertEquals("At the airport", text(screen, R.id.tv_title));
        // While the lesson plays, the control shows suspended2; after the tap pauses it, the
        // control shows start2.
        assertEquals(R.drawable.course_button_suspended2, imageOf((ImageView) screen.findViewById(R.id.img_control)));

        screen.findViewById(R.id.img_control).performClick();
        frame();
        assertEquals(R.drawable.course_button_start2, imageOf((ImageView) screen.findViewById(R.id.img_control)));
    }

    private static ActivityController<CourseListenActivity> open(CourseSectionRsp.SectionBean section) {
        // Builds the intent with the section and scheduleId extras, so the test holds a controller
        // and can drive the lifecycle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListenActivity.class).putExtra("section", section).putExtra("scheduleId", "");
        // setup runs create, start, resume and makes the screen visible.
        ActivityController<CourseListenActivity> screen = Robolectric.buildActivity(CourseListenActivity.class, intent).setup();
        frame();
        return screen;
    }

    @Test
    public void unbindsThePlayServiceWhenClosed() throws Exception {
        CourseSectionRsp.SectionBean section = listenTo("s2", "m6", "At the hotel");
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<CourseListenActivity> screen = open(section);
        assertEquals("At the hotel", text(screen.get(), R.id.tv_title));
        // Exactly one connection is bound while the screen is open.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);

        // Closes the screen through the whole lifecycle.
        screen.pause().stop().destroy();
        // The same connection that was bound is now unbound.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    /** Paused and then resumed from the screen: the lesson keeps playing after the screen closes. */
    @Test
    public void lessonResumedBeforeClosingKeepsPlaying() throws Exception {
        ActivityController<CourseListenActivity> screen = open(listenTo("s3", "m7", "At the station"));
        // The first tap pauses the lesson, and the second resumes it, so the icon is back to
        // suspended2.
        screen.get().findViewById(R.id.img_control).performClick();
        frame();
        screen.get().findViewById(R.id.img_control).performClick();
        frame();
        assertEquals(R.drawable.course_button_suspended2, imageOf((ImageView) screen.get().findViewById(R.id.img_control)));

        screen.pause().stop().destroy();
        // Closing the screen did not make the service stop itself, so the resumed lesson goes on.
        assertFalse(shadowOf(CourseMusicPlayService.getSingleTon()).isStoppedBySelf());
    }
}
