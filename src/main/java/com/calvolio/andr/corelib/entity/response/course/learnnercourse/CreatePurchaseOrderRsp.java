/*
 * Response bean whose only added field, result, holds a single string.
 */
package com.calvolio.andr.corelib.entity.response.course.learnnercourse;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 创建请求订单
 */

public class CreatePurchaseOrderRsp extends WDBaseBeanJava {

    public String result;
}
