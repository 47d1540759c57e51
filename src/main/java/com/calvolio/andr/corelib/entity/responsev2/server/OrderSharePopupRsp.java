/*
 * Holds the data for an order share popup: an order count, two int rates, an Android share note
 * string and a user id, each named after a key in the sample comment.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class OrderSharePopupRsp extends WDBaseBeanJava {
    public OrderSharePopup result;

    public class OrderSharePopup {
        //        "creOrderNum": 23,
        //                "executionRate": 2,
        //                "languageSenseRate": 2,
        //                "shareNoteAndroid": "ShareNote-android",
        //                "userId": "2ee82fced2d48c07139778816e832092"
        public int creOrderNum;
        public int executionRate;
        public int languageSenseRate;
        public String shareNoteAndroid;
        public String userId;
    }
}
