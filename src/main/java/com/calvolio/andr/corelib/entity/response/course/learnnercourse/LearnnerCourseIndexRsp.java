/*
 * Bundles three parts into one result: a paged list of the learner's courses in CourseDetailSimple
 * form, a flat list of recommended CourseDetailInfo records, and the UserStatisticsInfo bean from
 * LearnnerStatisticsRep.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class LearnnerCourseIndexRsp extends WDBaseBeanJava {

    public LearnnerCourseIndexInfo result;

    public class LearnnerCourseIndexInfo {
        public LearnnerCourseListRsp.LearnnerCourseListInfo myCourses;
        public List<LearnnerCourseListRsp.CourseDetailInfo> recommend;
        public LearnnerStatisticsRep.UserStatisticsInfo learnerStatistics;
    }
}
