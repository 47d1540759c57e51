/*
 * Holds one page of ServeUserInfo entries from LearnnerCourseListRsp, with the total item count
 * and flags telling whether this is the last page and whether it is empty.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class FindCourseServerRsp extends WDBaseBeanJava {

    public FindCourseServerInfo result;

    public class FindCourseServerInfo {
        public int totalItemsCount;
        public boolean lastPage;
        public List<LearnnerCourseListRsp.ServeUserInfo> items;
        public boolean empty;
    }
}
