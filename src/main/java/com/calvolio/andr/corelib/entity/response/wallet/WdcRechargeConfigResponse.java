/*
 * Lists recharge options, each with an amount, a fee, a vt value and activity details. The
 * activity flag tells whether rechargeActivity applies. flag is a separate mutable field that can
 * be set directly or through setFlag.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class WdcRechargeConfigResponse extends WDBaseBeanJava {

    public List<RechargeConfigInfo> result;

    public class RechargeConfigInfo {
        public String id;
        public String amount;   //充值金额
        public String fee;    //支付费用
        public String vt;  //vt
        public boolean activity;  // 是否参与活动
        public RechargeActivity rechargeActivity; // 活动信息
        public boolean flag;

        /**
         * Writes only flag. Because flag is also public, both this method and direct assignment
         * change the same value.
         */
        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    public class RechargeActivity {
        public String raId; //活动ID
        public String racId; //活动配置Id
        public String type; //活动类型：TIME, BONUS
        public String bonusPercent;
        public String image;
        public String reward_text; //活动名称
        public String rewardDesc; //活动描述
        public String validDuration;
        /**
         * endTimestamp is a long, while vaildFrom and validTo are strings, so time comparisons
         * need different handling for each.
         */
        public long endTimestamp;
        public String vaildFrom;
        public String validTo;
    }
}
