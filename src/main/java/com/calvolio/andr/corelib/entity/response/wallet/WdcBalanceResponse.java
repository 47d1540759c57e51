/*
 * Reports a user's virtual currency balance. The earning, charging and total amounts are strings,
 * and it also carries flags for password, withdrawal permission and prompting, plus a remaining
 * withdrawal count.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;

public class WdcBalanceResponse extends WDBaseBeanJava {

    public WdcBalance result;

    public static class WdcBalance {
        public String userId;
        public String vcurrencyEarning; //可提现
        public String vcurrencyCharging;
        public String vcurrencyTotal; //总计
        public boolean haspwd;
        public boolean withdraw; //提现权限
        public int withdrawTimesLeave; //剩余提现次数
        public boolean popcoinsChangeProportionNotify;//是否提示设置比例

        /**
         * WalletInfo is a non-static inner class, so it needs an enclosing WdcBalance. It splits
         * the same three amounts across two currencies, and no field here holds one.
         */
        public class WalletInfo implements Serializable {
            public String popCoinEarning; //可提现
            public String popCoinCharging;
            public String popCoinTotal; //总计

            public String diamondEarning; //可提现
            public String diamondCharging;
            public String diamondTotal; //总计
        }
    }
}
