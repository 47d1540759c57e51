/*
 * Gives one month's coin summary for a user. All amounts are strings, so the sign of
 * monthIncomeCoins must be parsed before it can be compared.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

public class WdcMonthlyResponse extends WDBaseBeanJava {

    public WdcMonthly result;

    public class WdcMonthly {
        public String userId;
        public String monthIncomeCoins;     //月收益，为负数表示月损耗
        public String monthExpensesCoins;   //月支出
        public String monthDate;  //月份信息

    }
}
