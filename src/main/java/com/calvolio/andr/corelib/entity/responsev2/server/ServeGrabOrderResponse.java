/*
 * Holds the outcome of taking an order: a boolean grabRet, the order id, and the full order info
 * type shared with ServePlaceAnorderResponse.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 接单
 */
public class ServeGrabOrderResponse extends WDBaseBeanJava {
    public ServeGrabOrder result;

    public class ServeGrabOrder {
        //        "grabRet": true,
        //                "id": "63581f509a2e4cad8237c85250b3a375",
        //                "order": {...}

        public boolean grabRet;
        public String id;
        public ServePlaceAnorderResponse.OrderInfo order;
    }
}
