/*
 * Opens the lesson video screen for one video section and checks that it shows the title. It must
 * also report the lesson as started through learnSection, with the section id, status 1 and the
 * schedule id passed at start. As in the listening test, the playlist lives on the application
 * singleton and the play service's binder is registered before launch.
 */
package com.calvolio.andr.course.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDCourseSection;
import com.calvolio.andr.corelib.entity.responsev2.WDMediaBean;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.corelib.media.CourseMusicPlayService;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest extends CourseAppTest {

    private static final String LEARN = "calvolio_content_api/v1/newcourse/learnSection";

    @Test
    public void watchesALessonVideoAndMarksItStarted() throws Exception {
        CourseSectionRsp.SectionBean section = new CourseSectionRsp.SectionBean();
        section.id = "s3";
        section.courseId = "c1";
        section.title = "At the market";
        section.mediaDetail = new CourseSectionRsp.MediaDetailBean();
        section.mediaDetail.id = "m3";
        // Type 2 with an .mp4 file, while the audio lessons use type 1.
        section.mediaDetail.resourceType = 2;
        section.mediaDetail.resourceFile = new WDMediaBean();
        section.mediaDetail.resourceFile.url = api.baseUrl() + "/media/m3.mp4";
        WDCourseSection list = new WDCourseSection();
        list.list = new ArrayList<>();
        list.list.add(section);
        WDApplication.getInstance().setListenList(list);
        // The reply is registered before launch because the screen sends learnSection by itself,
        // with no tap.
        api.setResponse(LEARN, "{\"code\":200}");
        // the system binds the screen to the running play service
        Application app = RuntimeEnvironment.getApplication();
        CourseMusicPlayService service = Robolectric.buildService(CourseMusicPlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CourseMusicPlayService.class), service.onBind(null));

        // The third argument is the schedule id, which is sent back as scheduleId in the
        // learnSection form.
        CourseVideoActivity.start(launcher(), section, "sch1");
        CourseVideoActivity screen = startedActivity(CourseVideoActivity.class);
        frame();
        assertEquals("At the market", text(screen, R.id.tv_title));
        awaitRequest(LEARN);
        Map<String, String> form = api.requests(LEARN).get(0).form();
        assertEquals("s3", form.get("sectionId"));
        assertEquals("1", form.get("status"));
        assertEquals("sch1", form.get("scheduleId"));
    }
}
