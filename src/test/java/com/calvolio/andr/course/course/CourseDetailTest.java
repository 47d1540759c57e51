package com.calvolio.andr.course.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;
import com.calvolio.andr.course.CourseAppTest;
import com.calvolio.andr.course.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CourseDetailTest extends CourseAppTest {

    private static final String DETAIL = "calvolio_content_api/v1/newcourse/userCourseDetail";
    private static final String SECTIONS = "calvolio_content_api/v1/newcourse/courseSection";
    private static final String EVALUATES = "calvolio_content_api/v1/newcourse/courseEvaluates";
    private static final String COLLECT = "calvolio_content_api/v1/newcourse/doCollect";

    @Test
    public void showsTheCourseItsLessonsAndCollectsIt() throws Exception {
        api.setResponse(DETAIL, "{\"code\":200,\"result\":{\"id\":\"c1\",\"name\":\"Travel Spanish\",\"about\":\"<p>Talk on the road</p>\","
                + "\"price\":\"30\",\"sectionNum\":2,\"collected\":0,\"statistics\":{\"leanedUserNum\":12,\"eveNum\":1}}}");
        api.setResponse(SECTIONS, "{\"code\":200,\"result\":[{\"id\":\"s1\",\"courseId\":\"c1\",\"index\":\"1\",\"title\":\"At the airport\","
                + "\"audition\":1,\"mediaDetail\":{\"id\":\"m1\",\"name\":\"At the airport\",\"resourceType\":1,\"resourceFile\":{\"url\":\"" + api.baseUrl()
                + "/media/m1.mp3\"}}},{\"id\":\"s2\",\"courseId\":\"c1\",\"index\":\"2\",\"title\":\"At the hotel\",\"locked\":true}]}");
        api.setResponse(EVALUATES, "{\"code\":200,\"result\":{\"evaluates\":{\"lastPage\":true,\"totalItemsCount\":1,\"items\":["
                + "{\"id\":\"v1\",\"userId\":\"u2\",\"star\":5,\"content\":\"Clear and useful\",\"createdAt\":\"2026-12-01 10:00:00\","
                + "\"user\":{\"id\":\"u2\",\"name\":\"Lea\"}}]}}}");

        ARouter.getInstance().build("/course/detail").withString("id", "c1").navigation();
        CourseDetailActivity detail = startedActivity(CourseDetailActivity.class);
        awaitRequest(DETAIL);
        awaitRequest(SECTIONS);
        frame();
        assertEquals("c1", api.requests(DETAIL).get(0).form().get("id"));
        assertEquals("Travel Spanish", text(detail, R.id.tv_title));
        assertEquals("2 lessons", text(detail, R.id.tv_nums));
        assertEquals("30P  Buy now", text(detail, R.id.tv_buy));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        frame();
        assertTrue(shows(detail.getWindow().getDecorView(), "At the hotel"));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        awaitRequest(EVALUATES);
        assertEquals("c1", api.requests(EVALUATES).get(0).form().get("courseId"));
        frame();
        assertTrue(shows(detail.getWindow().getDecorView(), "Lea"));

        detail.findViewById(R.id.tv_collect).performClick();
        awaitRequest(COLLECT);
        assertEquals("1", api.requests(COLLECT).get(0).form().get("collect"));
        assertEquals("Collected", latestToast());
        assertEquals("Collected", text(detail, R.id.tv_collect));

        // the free trial plays the first lesson that may be heard
        idle();
        detail.findViewById(R.id.fra_left).performClick();
        Intent listen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseListenActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals("s1", ((CourseSectionRsp.SectionBean) listen.getSerializableExtra("section")).id);
    }
}
