/*
 * Lists courses one page at a time, typing each item as CourseDetailRsp.CourseDetailBean so list
 * and detail share one shape.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class CourseListRsp extends WDBaseBeanJava {

    public CourseListBean result;

    public class CourseListBean {
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
        public List<CourseDetailRsp.CourseDetailBean> items;
    }
}
