/*
 * Holds the outcome of rejecting an order: the order id and a boolean rejectRet, as in the sample
 * JSON.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 拒绝
 */
public class ServeRejectOrderResponse extends WDBaseBeanJava{
    public ServeRejectOrder result;

    public  class  ServeRejectOrder{
//        "id": "c22798cab0c3467ba0776a7f25c4d569",
//                "rejectRet": true

        public String id;
        public boolean rejectRet;
    }
}
