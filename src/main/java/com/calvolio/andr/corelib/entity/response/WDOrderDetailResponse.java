/*
 * Deprecated order reply whose result holds a created order's id, status and related user,
 * resource and department ids as strings. The outer class and its inner class both implement
 * Serializable, so the pair can travel through Java serialization together.
 */
package com.calvolio.andr.corelib.entity.response;

import java.io.Serializable;

/**
 * 描述：订单的基本信息(生成订单后)
 */
@Deprecated
public class WDOrderDetailResponse extends WDBaseBeanJava implements Serializable {

    public OrderDetailInfo result;

    public class OrderDetailInfo implements Serializable {
        public String id;
        public String status;
        /**
         * service and userType are plain strings; the notes name values such as TIANFU and GOOGLE,
         * but nothing here restricts them.
         */
        public String // "TIANFU" /TianFu,GOOGLE
        service;
        public String // "TIANFU" /TianFu,GOOGLE
        userType;
        public String userId;
        public String resourceType;
        public String resourceId;
        public String departmentId;
        public String clanTaskItemId;
    }
}
