/*
 * Gathers a course's evaluations for the provider side: aggregate statistics, one page of
 * evaluations, the caller's own evaluation and a few top-level fields. Each evaluation can carry a
 * nested reply and two expand flags. All members are public fields with no logic.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * CourseEvaluatesRsp
 * <p>
 * 服务者方课程获取评价详情接口
 */
public class CourseEvaluatesRsp extends WDBaseBeanJava {

    public CourseEvaluatesInfo result;

    /**
     * star and comment sit beside myEvaluate, which has its own star and content; nothing here
     * keeps the two in step.
     */
    public class CourseEvaluatesInfo {
        public StatisticsInfo statistics;
        public EvaluatesInfo evaluates;
        public String url;
        public int star;
        public String comment;
        public EvaluatesDetail myEvaluate;
    }

    public class EvaluatesInfo {
        public boolean lastPage;
        public int totalItemsCount;
        public List<EvaluatesDetail> items;
    }

    /**
     * commentExpend and replyExpend start false on each new object. parentId refers to another
     * evaluation by id, while childEva holds a reply's text and image inline.
     */
    public class EvaluatesDetail {
        public String id;
        public String userId;
        public SimpleUserInfo user;
        public int star;
        public String content;
        public String image;
        public String createdAt;
        public String progress;
        public ReplyEva childEva;
        public String parentId;
        public String courseId;
        public boolean commentExpend;
        public boolean replyExpend;
    }

    public class ReplyEva {
        public String content;
        public String image;
    }

    public class SimpleUserInfo {
        public String id;
        public String avatar;
        public String name;
    }

    /**
     * avgStar is a double here, unlike the String avgStar in BookingOrderListRsp.StasticsInfo; the
     * star counts run from five down to one.
     */
    public class StatisticsInfo implements Serializable {
        public String id;
        public String purchaseNum;
        public String serveEarning;
        public String clanUseNum;
        public String earning;
        public String creatorEarning;
        public double avgStar;
        public int evalStar5;
        public int evalStar4;
        public int evalStar3;
        public int evalStar2;
        public int evalStar1;
        public String practiceNum;
        public String eveNum;
    }
}
