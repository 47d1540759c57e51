/*
 * Holds one course album's details as its result, reusing LearnnerCourseListRsp's course detail
 * type without adding fields.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.learnnercourse.LearnnerCourseListRsp;

/**
 * ProviderCourseDetailRsp
 * <p>
 * 教程专辑详情接口
 */
public class ProviderCourseDetailRsp extends WDBaseBeanJava {

    public LearnnerCourseListRsp.CourseDetailInfo result;


}
