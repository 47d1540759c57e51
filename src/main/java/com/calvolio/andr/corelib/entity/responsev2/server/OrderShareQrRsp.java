/*
 * Holds an order count, the order time in milliseconds and a share URL, each named after a key in
 * the sample JSON in its comment.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class OrderShareQrRsp extends WDBaseBeanJava {
    public OrderShareQr result;

    public class OrderShareQr {
        //        "creOrderNum": 23,
        //                "orderTime":1503026450000,
        //                "shareUrl": "http://share.example/static/#/mshare?dc=STNU3DU0"
        public int creOrderNum;
        /**
         * Order time, a timestamp in milliseconds.
         */
        public long orderTime;
        public String shareUrl;
    }
}
