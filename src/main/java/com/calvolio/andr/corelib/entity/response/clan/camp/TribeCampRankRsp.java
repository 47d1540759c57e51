/*
 * Describes the camp ranking response: a page of ranked entries plus the viewing user's own rank
 * entry.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 游学战绩排名
 */

public class TribeCampRankRsp extends WDBaseBeanJava {

    public ResultBean result;

    /**
     * Types differ from ItemsBean: here rowNum is a String and count an int, whereas list items
     * use an int rowNum and a String count, so matching the user's row against list rows needs
     * conversion.
     */
    public class UserRankVTOBean {
        public String name;
        public String rowNum;
        public String avatar;
        public int count;
        public String campId;
    }

    public class ItemsBean {
        public String name;
        public String avatar;
        public int rowNum;
        public String count;
        public String campId;
    }

    public class PageListBean {
        public boolean empty;
        public int totalItemsCount;
        public boolean lastPage;
        public List<ItemsBean> items;
    }

    /**
     * pageList and userRankVTO are independent; the user entry can be shown even when the page is
     * empty.
     */
    public class ResultBean {
        public PageListBean pageList;
        public UserRankVTOBean userRankVTO;
    }
}
