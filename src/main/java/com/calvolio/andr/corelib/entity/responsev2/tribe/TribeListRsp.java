/*
 * Wraps a paged tribe search reply: a total count, a last-page flag and items typed as the shared
 * TribeDetailRsp.TribeDetailInfo record.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName TribeListRsp
 * @Description 部落列表（根据部落名字关键字）
 */

public class TribeListRsp extends WDBaseBeanJava {


    /**
     * {
     * "result": {
     * "lastPage": true,
     * "totalItemsCount": 2
     * }
     * }
     */

    public TribeList result;

    public class TribeList {
        public int totalItemsCount;
        public boolean lastPage;
        public List<TribeDetailRsp.TribeDetailInfo> items;
    }
}
