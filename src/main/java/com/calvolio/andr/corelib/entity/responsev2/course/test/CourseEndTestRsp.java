/*
 * Holds the end-of-course test result: an accuracy and a review, both kept as String.
 */
package com.calvolio.andr.corelib.entity.responsev2.course.test;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class CourseEndTestRsp extends WDBaseBeanJava {

    public ResultBean result;

    public class ResultBean {
        public String accuracy;
        public String review;
    }
}
