/*
 * Reports one course purchase: channel, course, pay fee and pay type as String, an int status,
 * plus id, user id and creation time.
 */
package com.calvolio.andr.corelib.entity.responsev2.course;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class CoursePurchaseRsp extends WDBaseBeanJava {

    public ResultBean result;

    public class ResultBean {
        public String channel;
        public String courseId;
        public String createdAt;
        public String id;
        public String payFee;
        public String payType;
        public int status;
        public String userId;
    }
}
