/*
 * Wraps a paged reply of tribe announcements: a total count, a last-page flag and items typed as
 * TribeAnnouncementDetailRsp.AnnouncementDetail.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName TribeAnnouncementListRsp
 * @Description 通告列表
 */

public class TribeAnnouncementListRsp extends WDBaseBeanJava {


    /**
     * {"result":{"empty":false,"lastPage":true,"totalItemsCount":0,"items":[]}}
     */

    public AnnouncementList result;

    public class AnnouncementList {
        public int totalItemsCount;
        /**
         * Follows the lastPage key, which is true in the sample, where items is empty.
         */
        public boolean lastPage;
        public List<TribeAnnouncementDetailRsp.AnnouncementDetail> items;
    }
}
