/*
 * Carries one result of twelve int counters in two mirrored groups. The cre-prefixed group and the
 * rsp-prefixed group each hold an order count, a soft count, an abnormal soft count, a chat-pal
 * count and an abnormal chat count. Beyond those, one group adds creNiceevalChatNum and the other
 * adds rspBadChatNum.
 */
package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class OrderIndexResponse extends WDBaseBeanJava {
    public OrderIndex result;

    public class OrderIndex implements Serializable {


//        "creOrderNum": 23,
//                "creSoftNum": 3,
//                "creAbnormalSoftNum": 1,
//                "creChatPalNum": 0,
//                "creAbnormalChatNum": 0,
//                "creNiceevalChatNum": 112,
//                "rspOrderNum": 20,
//                "rspSoftNum": 1,
//                "rspAbnormalSoftNum": 2,
//                "rspChatPalNum": 0,
//                "rspBadChatNum": 2,
//                "rspAbnormalChatNum": 1

        public int creOrderNum;
        /**
         * Every field name matches a key in the sample above, and a fresh instance starts with
         * each counter at 0 by Java default.
         */
        public int creSoftNum;
        public int creAbnormalSoftNum;
        public int creChatPalNum;
        public int creAbnormalChatNum;
        public int creNiceevalChatNum;
        public int rspOrderNum;
        public int rspSoftNum;
        public int rspAbnormalSoftNum;
        public int rspChatPalNum;
        public int rspBadChatNum;
        public int rspAbnormalChatNum;

    }

}
