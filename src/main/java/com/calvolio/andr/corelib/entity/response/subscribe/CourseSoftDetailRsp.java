/*
 * Response for one course's details, reusing the course info type from the course list response as
 * its result.
 */
package com.calvolio.andr.corelib.entity.response.subscribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class CourseSoftDetailRsp extends WDBaseBeanJava {
    public CoursesSoftRsp.CourseSoftInfo result;
}
