/*
 * Holds a course search result: flags for whether related courses and recommendations exist, a
 * description string, and a RecommendInfo page of CourseDetailInfo items with total count,
 * last-page and empty flags.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/***
 * 课程搜索
 */

public class LearnnerSearchCourseRsp extends WDBaseBeanJava {

    public LearnnerSearchCourseInfo result;

    public class LearnnerSearchCourseInfo {

        public boolean hasCorrelationCourse;

        public boolean hasRecommend;

        public RecommendInfo recommend;

        public String courseQueryNoDataDesc;
    }

    public class RecommendInfo {

        public int totalItemsCount;

        public boolean lastPage;

        public List<LearnnerCourseListRsp.CourseDetailInfo> items;

        public boolean empty;
    }
}
