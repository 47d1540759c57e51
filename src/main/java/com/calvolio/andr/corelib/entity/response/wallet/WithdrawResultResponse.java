/*
 * Returns a withdrawal's outcome: a status code string, the application time and a remark, all as
 * text. Callers therefore compare withdrawStatus as a string.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class WithdrawResultResponse extends WDBaseBeanJava {

    public WithdrawResult result;

    public class WithdrawResult {
        public String withdrawStatus;   //创建 -》待审核（PENDING）-》提交给支付宝（PAYPROCESSING）-》完成（SUCCESS）或失败（FAIL）
        public String appliedAt;        //申请时间
        public String remark;           //备注
    }
}
