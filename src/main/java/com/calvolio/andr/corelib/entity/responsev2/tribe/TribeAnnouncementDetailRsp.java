/*
 * Holds the server reply for one tribe announcement. Its result carries an AnnouncementDetail
 * whose fields follow the keys of the sample payload, with both timestamps kept as long; creator
 * has no key in the sample.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @ClassName TribeAnnouncementDetailRsp
 * @Description 部落的通告详情
 */

public class TribeAnnouncementDetailRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "content": "",
     * "createdAtStamp": 1500397865580,
     * "daylyId": "",
     * "id": "label_03",
     * "image": "",
     * "monthlyId": "",
     * "readNum": 0,
     * "title": "标题2",
     * "tribeId": "trb9vh",
     * "updatedAtStamp": 1500434812531
     * }
     * }
     */

    public AnnouncementDetail result;

    /**
     * TribeAnnouncementListRsp also uses this as the element type of its items, so any field
     * change here alters both replies.
     */
    public class AnnouncementDetail {
        public String content;
        public long createdAtStamp;
        public String creator;
        public String daylyId;
        public String id;
        public String image;
        public String monthlyId;
        public int readNum;
        public String title;
        public String tribeId;
        public long updatedAtStamp;
    }

}
