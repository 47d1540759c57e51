package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * Full detail of a single order. The same OrderDetail type is reused as the item type of the order
 * list.
 */
public class OrderDetailResponse extends WDBaseBeanJava {
    public OrderDetail result;

    /**
     * Status, mode and type are codes kept as strings. Compare them as text against the lists in
     * the comments below, not as ints.
     */
    public class OrderDetail {
        //        "amount": "10.571428571",
        public String amount;
        //        "createdAtStamp": 1507880370319,
        public long createdAtStamp;
        //        "dayNum": 7,
        public int dayNum;
        /**
         * Order id as a string.
         */
        public String id;

        /**
         * Evaluation attached to this order, or null when none was sent.
         */
        public ServerRemark serveOrderEvaluatesVTO;

        //NOT_PAY(0, "未支付"),
        //UNDER_WAY(2, "进行中"),
        //HAS_COMPLETED(1, "已完成"),
        //CANCELED(3, "已撤销"),
        //USER_APPLY_REBATES(5,"用户申请退款"),
        //SYSTEM_CANCELED(4, "平台取消"),
        //COMPLAINT_OR_REFUND(6,"投诉退款中"),
        //REFUND(7,"已退款");
        //TIME_OUT(8,"超时结算");
        public String status;


        /**
         * Brief view of the serving user on this order.
         */
        public UserSimpleInfo userServeBriefViewVTO;

        /**
         * Language the order is served in.
         */
        public WDIdentify serveLanguage;

        //A:支付押金 B:接收服务
        public String buType;
        //        //PUSH_DEMAND("PD", "抢单模式"),
        //        //AUTO_DEMAND("AD", "自动抢单模式"),
        //        //PREALLOCATION("PA", "预分配模式"),
        //        //COURSE_LIVE_LESSON("CLL", "课程直播课模式"),
        //        //HOTLINE("HT", "热线联系模式"),
        //        //REBATES("RB", "退款模式"),
        //        //CALVOLIO_CROWD_FUNDING("WCF", "WORDOOR众筹直播模式"),
        //        //ACCOMPANY_RECREATION("AR","陪玩模式"),
        //        //CALVOLIO_CROWD_FUNDING_VIP("WCFV", "WORDOOR众筹直播vip模式");
        public String mode;
        //        //H(10, "热线"),
        //        //ACA(0, "实时联系"),
        //        //ACC(1, "语聊"),
        //        //VAA(2, "视频"),
        //        //TEA(3, "文字聊"),
        //        //CCA(4, "跟拍"),
        //        //CSA(5, "现场服务"),
        //        //CRB(6,"退款服务"),
        //        //CWF(7,"WORDOOR众筹"),
        //        //SERVE_STATUS_GAME_LIVE_BROADCAST(8,"游戏直播"),
        //        //SERVE_STATUS_SALON_LIVE_BROADCAST(9,"沙龙直播"),
        //        //SERVE_STATUS_ALEXA(11,"Alexa");
        public String type;

        //订单资源(地点、图片等)
        public String resource;
        //        //video:视频  audio:语音  pic:图片
        public String resourceType;

        //按分钟计算的时长
        public int duration;

        //[实时联系,热线模式] 表示接单者最迟响应时间(毫秒时间戳)
        public long effectiveAtTimeStamp;
        /**
         * End of the effective window, as a millisecond timestamp like effectiveAtTimeStamp.
         */
        public long effectiveEndTimeStamp;
        /**
         * Id of the user who serves the order; userId below is the one who placed it.
         */
        public String serveUserId;
        public String userId;

        /**
         * Settlement fields. Amounts stay strings like amount above, so parse them before doing
         * arithmetic.
         */
        public String settlementStatus;
        public String settlementAmount;
        public String settlementPayAmount;
        /**
         * Settled duration as an int, beside duration, which is counted in minutes.
         */
        public int settlementDuration;
        public int settlementErrDuration;
        /**
         * Time of settlement as a long, matching the other stamp fields.
         */
        public long settlementTimeStamp;

        /**
         * Chat records of the service session. May be null or empty.
         */
        public List<ServerChatList> servRecordRes;
        // 获取服务者的评分
        public int serveEvalStars;
        /**
         * Stars given by the ordering user, next to serveEvalStars for the server.
         */
        public int userEvalStars;
    }

    /**
     * One chat line. type marks the speaker, as in the "U" sample, and avatar holds a base64 image
     * rather than a link.
     */
    public class ServerChatList {
        /**
        {"type":"U","avatar":"base64头像"} //查询到用户通话用户id之后，redis获取base64头像
         */
        public String type;
        public String avatar;
        public String content;
        public String userId;
    }

    /**
     * Evaluation left on an order. Stars are a float, so half values fit.
     */
    public class ServerRemark implements Serializable {
            //        "audioComment": null,
        //        "audioInfo": null,
        //        "comment": "asdaf",
        public String audioComment;
        /**
         * Audio comment fields; the sample shows both may be null.
         */
        public String audioInfo;
        public String comment;
        //        "fromUserId": "ca63a095a926498b8c286a8c5b465258",
        public String fromUserId;
        //        "head": null,
        //        "id": "1829f6b4ccfa43c2b6066cf5b82ad157",
        public String id;
        //        "orderId": "4bd9f1e352ae457b8c49288d37ef620e",
        public String orderId;
        //        "proLevel": "E3"
        //        "serviceStars":5,
        //        "toUserId": "ca63a095a926498b8c286a8c5b465258",
        //        "type": "N",
        public float serviceStars;
        /**
         * Id of the evaluated user; fromUserId is the writer.
         */
        public String toUserId;
        //'N' COMMENTS_TYPE_NORMAL   普通用户评论
        //'O' COMMENTS_TYPE_OFFICIAL 客服评论',
        //'A' COMMENTS_TYPE_FINANCE  财务评论',
        //'T' COMMENTS_TYPE_TECO     技术评论'
        public String type;

    }

}
