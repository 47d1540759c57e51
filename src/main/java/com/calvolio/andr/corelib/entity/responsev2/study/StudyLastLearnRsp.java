package com.calvolio.andr.corelib.entity.responsev2.study;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @ClassName StudyLastLearnRsp
 * @Description 学习足迹
 */

public class StudyLastLearnRsp extends WDBaseBeanJava {

    /**
     * Null when the response carries no result object.
     */
    public ResultBean result;

    /**
     * Holds the last learning record. Only the fields declared here are read, so any other key in
     * the sample JSON below is dropped.
     */
    public class ResultBean {

        /**
         * {
         * "result": {
         * "createdAt": 0,
         * "createdAtStamp": 1495610026601,
         * "id": "7edf62eb4c441c2ec54f9b53533f4436",
         * "name": "apply-local-support",
         * "type": 2,
         * "updatedAt": 0,
         * "updatedAtStamp": 1495610026601
         * }
         * }
         */

        public String createdAt;
        public String id;
        public String name;
        public int type;

    }

}
