/*
 * Holds one page of wallet transaction records with a total count and a last-page flag. Each
 * record carries type and mode codes with their descriptions, and currency, money and balance
 * amounts as strings. It also has an updatedAt timestamp and identifiers such as orderid.
 */
package com.calvolio.andr.corelib.entity.response.wallet;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class WdcTransFlowResponse extends WDBaseBeanJava {

    public WdcTransFlowIndo result;

    public class WdcTransFlowIndo {
        public int totalItemsCount;
        public boolean lastPage;
        public List<WdcTransFlow> items;
    }

    public class WdcTransFlow {
        public String id;                   //流水
        public String uid;                      //交易渠道
        public String transtype;                //in:收益，out支出
        public String transtypeDesc;
        public String transmode;                //packageCourseBuy/...
        public String transmodeDesc;
        public String vcurrency;                 //虚拟币
        public String rmoney;                 //金额
        public long updatedAt;              //更新时间
        public String description;              //流水描述
        public String memo;              //备注
        public String orderid;              //订单编号
        public String userName;             //用户名称
        public String balance;              //余额
        /**
         * canClick is set by nothing in this class. As a primitive it defaults to false, so a
         * record reads as unclickable until other code sets it.
         */
        public boolean canClick;            // 由于这个具体交易的id拿不到，当多个balance为0，且description相同时，
        //该条记录不可点击,同时对应balance记录描述修改成“已续费”，否则点击进入异常页面

    }
}
