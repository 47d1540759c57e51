package com.calvolio.andr.corelib.entity.responsev2.server;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * Carries no fields of its own. Only the base bean fields are read, and the data object in the
 * sample is not mapped.
 */
public class RemarkServiceResponse extends WDBaseBeanJava {

//    "data": {
//        "creditPointLogId": 12416
//    },
//    "code": "0",
//    "success": true,
//    "msg": "成功！",
//    "xQueueOption": "0",
//    "isSqlPageResult": false
}
