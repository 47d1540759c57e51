/*
 * Returns a pre-order for a transfer payment: title, currency, a double fee, merchant name, bill
 * number and validity period. The nested class is static, so it can be built on its own.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class WdcTransferPaymentResponse extends WDBaseBeanJava {
    public WdcTransferPayment result;

    public static class WdcTransferPayment {
        public String title;              //报名课程标题
        public String fee_type;           //币种
        public double fee;                //金额
        public String merchantName;       //商家名称
        public String billno;             //预下单号
        public int billTimeOut;           //预下单有效期
    }
}
