/*
 * Holds one page of sales ranking entries with lastPage and empty flags. Each entry has an id, a
 * name, a float coin total and a purchase count.
 */
package com.calvolio.andr.corelib.entity.response.course.tutorcourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * SalesRankingRsp
 * <p>
 * 销售排行
 */
public class SalesRankingRsp extends WDBaseBeanJava {
    public SalesRankingInfo result;

    public class SalesRankingInfo {
        public boolean lastPage;
        public boolean empty;
        public List<SalesRangkingItemInfo> items;
    }

    public class SalesRangkingItemInfo {
        public String id;
        public String name;
        public float soldCoinTotal;
        public int purchaseNum;
    }
}
