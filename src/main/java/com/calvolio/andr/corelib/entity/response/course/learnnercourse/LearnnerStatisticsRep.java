/*
 * Collects a user's statistics in one result: a list of practice records, a page of the user's
 * courses in CourseDetailSimple form, and a UserStatisticsInfo of counters. The reward types nest.
 * UserStatisticsInfo holds one UserRewardInfoVTO directly and also a list of UserRewardVTOInfo
 * records, each wrapping its own UserRewardInfoVTO. Every nested type is an inner class, so
 * creating one by hand needs an enclosing LearnnerStatisticsRep.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/***
 * 统计数据
 */

public class LearnnerStatisticsRep extends WDBaseBeanJava {

    public LearnnerStatisticsInfo result;

    public class LearnnerStatisticsInfo {

        public List<PracticeStatisticsInfo> practiceStatistics;

        public MyCoursesInfo myCourses;

        public UserStatisticsInfo userStatistics;
    }

    /**
     * Also embedded in LearnnerCourseIndexRsp as learnerStatistics. Every counter is an int field,
     * so a value that is never set reads as 0 rather than null.
     */
    public class UserStatisticsInfo {

        public int id;

        public int learningDuration;

        public int currentDayLearnTime;

        public UserRewardInfoVTO userRewardInfoVTO;

        public List<UserRewardVTOInfo> userRewardVTOs;

        public int dynamicCount;

        public int videoCount;

        public int followerCount;

        public int followingCount;

        public int shareDealAmount;

        public int videoDubbingNum;

        public int videoPraiseNum;

        public int videoDubbingPraiseNum;

        public int points;

        public int reqChatpalNum;

        public int reqTutorNum;

        public int serveChatpalNum;

        public int serveTutorNum;

        public int serveFavourableNum;

        public int serveTutorDuration;

        public int serveChatPalDuration;

        public int clan2cLearnTime;

        public int clan2cLearnDays;
    }

    public class UserRewardVTOInfo {

        public UserRewardInfoVTO userRewardInfoVTO;

        public String createdAt;

        public String id;

        public String rewardConfigId;

        public int status;

        public String updatedAt;

        public String userId;
    }

    public class UserRewardInfoVTO {

        public String createdAt;

        public int dayNum;

        public String reward;

        public String rewardAmount;

        public String rewardNum;

        public int rewardType;
    }

    /**
     * Unlike the other paged lists in these responses, it has no lastPage flag, only the total
     * count, the empty flag and the items.
     */
    public class MyCoursesInfo {

        public int totalItemsCount;

        public boolean empty;

        public List<LearnnerCourseListRsp.CourseDetailSimple> items;
    }

    public class PracticeStatisticsInfo {

        public String dailyId;

        public String id;

        public String monthlyId;

        public String status;

        public int totalLearnTime;

        public String updatedAt;

        public String userId;

        public String createdAt;
    }
}
