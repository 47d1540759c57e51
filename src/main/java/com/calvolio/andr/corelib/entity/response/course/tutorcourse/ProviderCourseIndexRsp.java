/*
 * Bundles the data for a provider's course index in one result. It holds provider details typed
 * from ProviderInfoRsp, published and unpublished course lists from LearnnerCourseListRsp, and the
 * published soft courses from CoursesSoftRsp.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.course.learnnercourse.LearnnerCourseListRsp;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;

/**
 * ProviderCourseIndexRsp
 * <p>
 * 教程专辑首页接口
 */
public class ProviderCourseIndexRsp extends WDBaseBeanJava {

    public ProviderCourseIndexInfo result;

    public class ProviderCourseIndexInfo {
        public ProviderInfoRsp.ProviderDetailInfo courseProvider;
        public LearnnerCourseListRsp.CourseListInfo publishedCourse;
        public LearnnerCourseListRsp.CourseListInfo unPublishedCourse;

        public CoursesSoftRsp.Providers publishedSoftCourse;
    }


}
