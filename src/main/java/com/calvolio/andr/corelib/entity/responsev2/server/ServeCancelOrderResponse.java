/*
 * Holds the outcome of cancelling an order: a boolean cancelRet, the order id, and the order info,
 * which the sample shows as null.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class ServeCancelOrderResponse extends WDBaseBeanJava {
    public ServeCancelOrder result;

    public class ServeCancelOrder {
        //        "cancelRet": true,
        //                "id": "724aa33d66af4b64a36a1af7e3d91203",
        //                "order": null
        public boolean cancelRet;
        public String id;
        public ServePlaceAnorderResponse.OrderInfo order;
    }
}
