package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * @ClassName TribeCreateRsp
 * @Description 创建部落
 */

public class TribeCreateRsp extends WDBaseBeanJava {

    /**
     * {
     * "result": {
     * "cover": "images/hngj.png",
     * "createdAtStamp": 1493281006403,
     * "description": "测试部落创建",
     * "fansNum": 0,
     * "followNum": 0,
     * "id": "trb5vp",
     * "languages": ["EN", "JP", "KO"],
     * "likeNum": 0,
     * "livenessNum": 0,
     * "memberNum": 1,
     * "name": "甲骨文",
     * "publicOfficial": "PU",
     * "tags": ["ED", "AK", "ST"],
     * "type": "EMU"
     * }
     * }
     */
    public TribeDetailRsp.TribeDetailInfo result;

}
