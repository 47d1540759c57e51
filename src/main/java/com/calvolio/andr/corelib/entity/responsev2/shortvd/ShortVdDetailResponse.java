/*
 * Returns one short video's detail by reusing TribeFlowRsp's VOBean as the result type.
 */
package com.calvolio.andr.corelib.entity.responsev2.shortvd;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;

public class ShortVdDetailResponse extends WDBaseBeanJava {

    public TribeFlowRsp.VOBean result;
}
