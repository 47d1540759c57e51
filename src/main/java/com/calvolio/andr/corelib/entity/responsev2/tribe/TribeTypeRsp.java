/*
 * Carries the tribe type list directly as result, one WDIdentify per type, with no paging wrapper.
 */
package com.calvolio.andr.corelib.entity.responsev2.tribe;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @ClassName TribeTypeRsp
 * @Description 部落类型列表
 */

public class TribeTypeRsp extends WDBaseBeanJava {

    public List<WDIdentify> result;
}
