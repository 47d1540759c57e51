/*
 * Models a coupon list; each CouponInfo carries amount, validity window and status, and derives
 * its countdown display state from a server-adjusted clock.
 */
package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CouponResponse
 * @Description Model
 */
public class CouponResponse extends WDBaseBeanJava implements Serializable{

    public List<CouponInfo> result;

    public class CouponInfo implements Serializable {
        public String id;
        public String type;
        public String channel;
        public String amount;
        //厚币类型是H，现金券是C
        public long startTimeStamp;
        public long endTimeStamp;
        public boolean isValidate;//可用与否
        public int status;//0 :用户尚未读取优惠劵（这种情况一般不存在），1:用户读取优惠劵未使用，
        // 2:用户正在使用优惠劵（订单未被支付，且超过支付有效期）
        // 3：用户使用优惠劵并且支付（订单被支付，并返回第三方支付平台返回status为支付成功）,
        // 4：用户使用优惠劵未支付或者取消订阅 （订单未被支付，或者订单被取消，并且超过支付有限期）
        public boolean flag;
        /**
         * 0  3天过期倒计时显示
         * 1 倒计时显示
         * -1 不显示
         */
        public int expireState2() {
            // Multiplies by 1000 to turn leftTimeOfSvr from seconds into milliseconds; it is read
            // from the current user info on each call.
            long serverOffset = WDApplication.getInstance().getUserInfo().leftTimeOfSvr * 1000L;
            long serverNow = System.currentTimeMillis() - serverOffset;
            // The window is the last three days (259200000 ms) before endTimeStamp, with both ends
            // exclusive. Example: an end 2 days ahead gives 0, 5 days ahead gives 1, and at or
            // past the end gives -1.
            if(serverNow < endTimeStamp && serverNow > endTimeStamp - 3 * 24 * 60 * 60 * 1000){
                return 0;
            } else if(serverNow < endTimeStamp){
                return 1;
            } else return -1;
        }

        /**
         * Compares against the raw device clock, without the server offset that expireState2 uses.
         */
        public boolean isExpire(){
            return System.currentTimeMillis() >= endTimeStamp;
        }
    }
}
