/*
 * Holds one page of courses: result carries the total item count, the last-page and empty flags,
 * and the page's items as CourseDetailInfo records from LearnnerCourseListRsp.
 */
package com.calvolio.andr.corelib.entity.response.course.clancourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.learnnercourse.LearnnerCourseListRsp;

import java.util.List;

public class ClanCourseRsp extends WDBaseBeanJava {

    public ClanCourseInfo result;

    public class ClanCourseInfo {
        public int totalItemsCount;

        public boolean lastPage;

        public List<LearnnerCourseListRsp.CourseDetailInfo> items;

        public boolean empty;
    }
}
