/*
 * Holds one page of CourseDetailInfo records from LearnnerCourseListRsp, with the total item count
 * and flags telling whether this page is the last and whether it is empty.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class FindServerCourseRsp extends WDBaseBeanJava {

    public FindServerCourseInfo result;

    public class FindServerCourseInfo {
        public int totalItemsCount;
        public boolean lastPage;
        public List<LearnnerCourseListRsp.CourseDetailInfo> items;
        public boolean empty;
    }
}
