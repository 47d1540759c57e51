package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

/**
 * 下单
 */
public class ServePlaceAnorderResponse extends WDBaseBeanJava {
    /**
     * Outcome of placing an order.
     */
    public ServePlaceAnorder result;

    /**
     * validTime is a long and matchServeUserNum counts the serving users that matched.
     */
    public class ServePlaceAnorder {
        //        validTime、Integer	bool_id
        //        order
        //        matchServeUserNum

        public long validTime;
        public int matchServeUserNum;
        /**
         * The created order. The same type is returned by grab, cancel and context calls.
         */
        public OrderInfo order;

    }

    /**
     * Static nested class, so it can be built without an outer response instance. Several
     * responses embed it.
     */
    public static class OrderInfo implements Serializable {
        public String id;
        /**
         * A:支付押金 B:接收服务
         */
        public String buType;
        /**
         * PUSH_DEMAND("PD", "抢单模式"),
         * AUTO_DEMAND("AD", "自动抢单模式"),
         * PREALLOCATION("PA", "预分配模式"),
         * COURSE_LIVE_LESSON("CLL", "课程直播课模式"),
         * HOTLINE("HT", "热线联系模式"),
         * REBATES("RB", "退款模式"),
         * CALVOLIO_CROWD_FUNDING("WCF", "WORDOOR众筹直播模式");
         */
        public String mode;
        /**
         * H(10, "热线"),
         * ACA(0, "实时联系"),
         * ACC(1, "语聊"),
         * VAA(2, "视频"),
         * TEA(3, "文字聊"),
         * CCA(4, "跟拍"),
         * CSA(5, "现场服务"),
         * CRB(6,"退款服务"),
         * CWF(7,"WORDOOR众筹"),
         * SERVE_STATUS_GAME_LIVE_BROADCAST(8,"游戏直播"),
         * SERVE_STATUS_SALON_LIVE_BROADCAST(9,"沙龙直播");
         */
        public String type;
        /**
         * NOT_PAY(0, "未支付"),
         * UNDER_WAY(2, "进行中"),
         * HAS_COMPLETED(1, "已完成"),
         * CANCELED(3, "已撤销"),
         * USER_APPLY_REBATES(5,"用户申请退款"),
         * SYSTEM_CANCELED(4, "平台取消"),
         * COMPLAINT_OR_REFUND(6,"投诉退款中"),
         * REFUND(7,"已退款");
         */
        public String status;
        /**
         * 订单资源(地点、图片等)
         */
        public String resource;
        /**
         * video:视频  audio:语音  pic:图片
         */
        public String resourceType;
        /**
         * 按分钟计算的时长
         */
        public int duration;
        /**
         * 服务时长
         */
        public long serveUserRespAtStamp;
        /**
         * 订单的开始时间
         */
        public long createdAtStamp;


        /**
         * Language the order is served in.
         */
        public WDIdentify serveLanguage;

        /**
         * Id of the serving user; userId is the ordering user.
         */
        public String serveUserId;

        public String userId;

        /**
         * Amount as a string, like the amounts on OrderDetail.
         */
        public String amount;
    }
}
