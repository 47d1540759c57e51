/*
 * Describes a paged list of camps, reusing TribeCampDetailRsp.CampBean for each item.
 */
package com.calvolio.andr.corelib.entity.response.clan.camp;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * 游学列表
 */

public class TribeCampListRsp extends WDBaseBeanJava{

    public ResultBean result;

    public class ResultBean {
        /**
         * Works only because CampBean is static.
         */
        public List<TribeCampDetailRsp.CampBean> items;
        public int totalItemsCount;
        public boolean lastPage;
        public boolean empty;
    }
}
