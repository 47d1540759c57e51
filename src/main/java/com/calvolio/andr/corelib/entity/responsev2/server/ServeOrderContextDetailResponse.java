/*
 * Gathers the context of one serve order. It holds the order info, simple views of the serving
 * user and the ordering user, and renewal details. It also has two course content fields, one of
 * soft-course type and one of course-section media type, each reused from other response types.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.subscribe.CoursesSoftRsp;
import com.calvolio.andr.corelib.entity.responsev2.course.CourseSectionRsp;

import java.io.Serializable;

/**
 * 上下文
 */
public class ServeOrderContextDetailResponse extends WDBaseBeanJava {
    public OrderContextDetail result;

    public class OrderContextDetail implements Serializable {
        public ServePlaceAnorderResponse.OrderInfo order;

        public UserSimpleInfo serveUserView;
        public UserSimpleInfo userView;

        public RenewalInfo renewal;

        public CoursesSoftRsp.CourseSoftInfo softCourseContent;
        public CourseSectionRsp.MediaDetailBean newCourseResourceContent;

    }

    /**
     * renewalPerMinuteAmount is a string, so any arithmetic must parse it first, while
     * renewalDuration is an int.
     */
    public class RenewalInfo implements Serializable {
        public boolean canRenewal;
        public String renewalPerMinuteAmount;
        public int renewalDuration;
    }
}
